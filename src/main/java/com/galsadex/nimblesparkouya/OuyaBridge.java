/*
 * Static hooks into the OUYA console services: the account name through Android's AccountManager,
 * key-value game data through OuyaFacade, and purchase state through a StoreActivity that must be
 * assigned to ouyaHelper before the methods that use it run.
 */
package com.galsadex.nimblesparkouya;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import tv.ouya.console.api.OuyaFacade;

class OuyaBridge {
    public static volatile Context appContext = null;
    public static volatile StoreActivity ouyaHelper = null;

    public static String getAccountName() {
        AccountManager accountManager = AccountManager.get(appContext);
        Account[] accounts = accountManager.getAccountsByType("tv.ouya.account.v1");

        // Takes the first account of that type; with none registered this index throws
        // ArrayIndexOutOfBoundsException, and appContext must already be set.
        Account accountLoggedIn = accounts[0];
        return accountLoggedIn.name;
    }

    public static boolean isReady() {
        return ouyaHelper.fullGameOwned;
    }

    public static void refresh() {
        ouyaHelper.purchaseFullGame();
    }

    public static boolean isConnected() {
        return ouyaHelper.hasProducts();
    }

    public static void start() {
        ouyaHelper.unlockIfNoReceipts();
    }

    public static boolean isEnabled() {
        return ouyaHelper.purchasePending;
    }

    public static void putSetting(String key, String value) {
        OuyaFacade ouyaFacade = OuyaFacade.getInstance();
        ouyaFacade.putGameData(key, value);
    }

    public static String getSetting(String key) {
        OuyaFacade ouyaFacade = OuyaFacade.getInstance();
        return ouyaFacade.getGameData(key);
    }
}
