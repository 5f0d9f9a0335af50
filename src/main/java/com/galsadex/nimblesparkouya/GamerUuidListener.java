/*
 * Receives the outcome of StoreActivity.fetchGamerUuid. A successful result is cast and discarded.
 * A failure is logged and handed to tv.ouya.console.api.c.a together with request code 2 and a
 * GamerUuidRecoveryListener that can restart the fetch.
 */
package com.galsadex.nimblesparkouya;

import android.os.Bundle;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;

class GamerUuidListener extends CancelIgnoringOuyaResponseListener
{
         final StoreActivity activity;

        GamerUuidListener(StoreActivity storeActivity)
        {
            activity = storeActivity;
        }

        @Override
        public void a(Object result)
        {
            onGamerFetched((tv.ouya.console.api.b) result);
        }

        public void onGamerFetched( tv.ouya.console.api.b gamer)
        {
            // The gamer info is not used
        }

        @Override
        public void a(int errorCode, String errorMessage, Bundle errorBundle)
        {
            System.out.println("fetch gamer UUID error (code " + errorCode + ": " + errorMessage + ")");
            // Request code 2 matches the case in StoreActivity.onActivityResult that calls
            // fetchGamerUuid again. The second message is printed only when c.a returns false.
            if (!tv.ouya.console.api.c.a(activity, errorCode, errorMessage, errorBundle, 2, new GamerUuidRecoveryListener(this)))
                System.out.println("Unable to fetch gamer UUID (error " + errorCode + ": " + errorMessage + ")");
        }
    }
