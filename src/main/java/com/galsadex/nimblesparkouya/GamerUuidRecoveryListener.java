/*
 * Completes the retry path started by GamerUuidListener. On success it asks the same activity to
 * fetch the gamer UUID again, which creates a fresh GamerUuidListener. Its failure and no-argument
 * callbacks only log.
 */
package com.galsadex.nimblesparkouya;

import android.os.Bundle;

class GamerUuidRecoveryListener implements tv.ouya.console.api.n
{
    final  GamerUuidListener parent;

    GamerUuidRecoveryListener(GamerUuidListener listener)
    {
        parent = listener;
    }

    @Override
    public void a(Object result)
    {
        onUuidRecovered((Void) result);
    }

    public void onUuidRecovered( Void arg)
    {
        // Reaches the activity through the parent listener, so both listeners always act on the
        // same StoreActivity.
        parent.activity.fetchGamerUuid();
    }

    @Override
    public void a(int errorCode, String errorMessage, Bundle errorBundle)
    {
        System.out.println("Unable to fetch gamer UUID (error " + errorCode + ": " + errorMessage + ")");
    }

    @Override
    public void a()
    {
        System.out.println("Unable to fetch gamer UUID");
    }
}
