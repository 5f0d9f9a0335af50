// Stand-in for the console store SDK (not ours, served by no registry): the response listener.
package tv.ouya.console.api;

import android.os.Bundle;

public interface n
{
    /** Success, with the answer. */
    void a(Object result);

    /** Failure. */
    void a(int errorCode, String errorMessage, Bundle errorBundle);

    /** Cancelled. */
    void a();
}
