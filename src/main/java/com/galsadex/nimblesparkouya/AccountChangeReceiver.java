/*
 * Fetches the receipts again each time a broadcast arrives. StoreActivity registers it for
 * account-change broadcasts in onStart and unregisters it in onStop, so it only triggers refreshes
 * while the activity is started.
 */
package com.galsadex.nimblesparkouya;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccountChangeReceiver extends BroadcastReceiver
{
    final StoreActivity activity;

    AccountChangeReceiver(StoreActivity storeActivity)
    {
        activity = storeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
         StoreActivity activity = this.activity;
        activity.fetchReceipts();
    }
}
