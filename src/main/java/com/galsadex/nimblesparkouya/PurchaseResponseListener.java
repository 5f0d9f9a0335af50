/*
 * Handles the response to one purchase started by StoreActivity.requestPurchase. It decodes the
 * response with the activity's public key and uses the resulting string to remove the matching
 * entry from pendingPurchases. If that entry is missing or names a different product, it reports
 * code 3004 through its own error callback. On a match it marks the full game owned and then
 * refreshes the receipts.
 */
package com.galsadex.nimblesparkouya;

import android.os.Bundle;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ouya.console.api.Product;

class PurchaseResponseListener implements tv.ouya.console.api.n
{
        @Override
        public void a(Object result)
        {
            handlePurchaseResponse((String) result);
        }

         public void handlePurchaseResponse( String jsonDocument)
        {
            try
            {
                // The returned string is used as the key under which requestPurchase stored the
                // product, so it must match the generated uuid for the check below to pass.
                String uuid = new tv.ouya.console.api.f().b(new JSONObject(jsonDocument), activity.publicKey);
                Product requestedProduct;
                // The lock is the same map monitor that requestPurchase uses when adding entries.
                // Removing the entry means each uuid can be matched at most once.
                synchronized (activity.pendingPurchases)
                {
                    requestedProduct = (Product) activity.pendingPurchases.remove(uuid);
                }

                // Compares the identifier returned by a() on the product stored in
                // pendingPurchases with that of the product this listener was created for.
                if (requestedProduct == null || !requestedProduct.a().equals(product.a()))
                {
                    a(3004, "Purchased product is not the same as purchase request product", Bundle.EMPTY);
                    return;
                }

               // Set before the receipt refresh, so the game is unlocked even if the receipts have
               // not come back yet.
               activity.fullGameOwned = true;
            } catch (ParseException e)
            {
                a(3004, e.getMessage(), Bundle.EMPTY);
            } catch (JSONException e)
            {
                a(3004, e.getMessage(), Bundle.EMPTY);
                return;
            } catch (IOException e)
            {
                a(3004, e.getMessage(), Bundle.EMPTY);
                return;
            } catch (GeneralSecurityException e)
            {
                a(3004, e.getMessage(), Bundle.EMPTY);
                return;
            }

            // Refresh receipts
             activity.fetchReceipts();
        }

        /**
         * Every 3004 report from handlePurchaseResponse ends up here, so those failures produce no
         * log output.
         */
        @Override
        public void a(int errorCode, String errorMessage, Bundle errorBundle)
        {
            // Purchase failures are ignored
        }

        @Override
        public void a()
        {
            // Cancelled purchases are ignored
        }

         /**
          * The product this single purchase request was made for, checked against the entry
          * removed from pendingPurchases.
          */
         private Product product;
         final StoreActivity activity;

    PurchaseResponseListener(StoreActivity storeActivity, Product p)
    {
        activity = storeActivity;
        product = p;
    }
}
