// Stand-in for the console store SDK (not ours, served by no registry): the controller.
// There is no console device here, so both calls have nothing to do.
package tv.ouya.console.api;

import android.content.Context;

public class d
{
    /** Initialises the controller. */
    public static void a(Context context)
    {
    }

    /** Shows or hides the controller's cursor. */
    public static void a(boolean showCursor)
    {
    }
}
