/*
 * Receives the receipts requested by StoreActivity.fetchReceipts. It decodes them with the
 * activity's public key, sorts them with ReceiptComparator, stores them in the activity and
 * recomputes ownership. Errors are logged and the fetch is retried.
 */
package com.galsadex.nimblesparkouya;

import android.os.Bundle;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiptsListener implements tv.ouya.console.api.n
{
    final StoreActivity activity;

    ReceiptsListener(StoreActivity storeActivity)
    {
        activity = storeActivity;
    }

    @Override
    public void a(Object result)
    {
        handleReceiptsResponse((String) result);
    }

    public void handleReceiptsResponse( String jsonDocument)
    {
        tv.ouya.console.api.f decoder = new tv.ouya.console.api.f();

        List receiptResponse;
        try
        {
            // Each of the four checked exceptions below is rethrown unchecked, so a decoding
            // failure propagates out of this callback instead of leaving the previous receipts in
            // place.
            receiptResponse = decoder.a(new JSONObject(jsonDocument), activity.publicKey);
        } catch (ParseException e)
        {
            throw new RuntimeException(e);
        } catch (JSONException e)
        {
            throw new RuntimeException(e);
        } catch (GeneralSecurityException e)
        {
            throw new RuntimeException(e);
        } catch (IOException e)
        {
            throw new RuntimeException(e);
        }

        // The list must be mutable for Collections.sort to work; sorting happens before it is
        // published to the activity.
        Collections.sort(receiptResponse, new ReceiptComparator(this));
        activity.receipts = receiptResponse;

        // Update ownership from the new receipts
        activity.updateOwnership();
	
    }

    @Override
    public void a(int errorCode, String errorMessage, Bundle errorBundle)
    {
        System.out.println("Request Receipts error (code " + errorCode + ": " + errorMessage + ")");
        // Retries immediately with a new listener and no limit, matching the retry behaviour of
        // ProductsListener.
        activity.fetchReceipts();
    }

    @Override
    public void a()
    {
    }
}
