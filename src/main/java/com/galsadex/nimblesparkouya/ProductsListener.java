/*
 * Receives the product list requested by StoreActivity.fetchProducts and stores it in the
 * activity's products field. On error it logs the failure and immediately requests the list again.
 */
package com.galsadex.nimblesparkouya;

import android.os.Bundle;

import java.util.ArrayList;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;

class ProductsListener extends CancelIgnoringOuyaResponseListener
{
    final StoreActivity activity;

    ProductsListener(StoreActivity storeActivity)
    {
        activity = storeActivity;
    }

    @Override
    public void a(Object result)
    {
        // The raw ArrayList cast is unchecked; its elements are later read as Product by
        // StoreActivity.
        setProducts((ArrayList) result);
    }

    public void setProducts( ArrayList product)
    {
         StoreActivity activity = this.activity;
        // After this assignment, products becomes non-null, so StoreActivity.hasProducts returns
        // true and purchaseFullGame can proceed.
        activity.products = product;
    }

    @Override
    public void a(int errorCode, String errorMessage, Bundle errorBundle)
    {
        System.out.println("Could not fetch product information (error " + errorCode + ": " + errorMessage + ")");

        // Try again
         StoreActivity activity = this.activity;
        // The retry has no delay and no limit, so a persistent error repeats the request on every
        // failure callback.
        activity.fetchProducts();
    }
}
