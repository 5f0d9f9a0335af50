// Stand-in for the console store SDK (not ours, served by no registry): sign-in error recovery.
// There is no sign-in service here, so no error can be recovered.
package tv.ouya.console.api;

import android.app.Activity;
import android.os.Bundle;

public class c
{
    public static boolean a(Activity activity, int errorCode, String errorMessage, Bundle errorBundle,
                            int requestCode, n listener)
    {
        return false;
    }
}
