// Stand-in for the console store SDK (not ours, served by no registry): the interrupted purchase.
package tv.ouya.console.api;

import android.content.Context;

public class m
{
    /** The identifier of a purchase that was interrupted; none unless a test sets it. */
    public static String interruptedPurchase = null;

    public static String a(Context context)
    {
        return interruptedPurchase;
    }
}
