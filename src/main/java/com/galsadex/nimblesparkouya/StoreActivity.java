/*
 * Drives the in-game store. On create it restores or fetches the product list and builds an RSA
 * public key. On start it fetches receipts and listens for account changes, and the listener
 * classes write their results back into this activity's fields. Purchases go through
 * requestPurchase, which records a random uuid in pendingPurchases before sending the encrypted
 * request, and PurchaseResponseListener removes that uuid when the answer arrives. Ownership is
 * held in fullGameOwned, set by updateOwnership from receipts, by a matched purchase, or by
 * unlockIfNoReceipts while receipts are still null.
 */
package com.galsadex.nimblesparkouya;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;
import tv.ouya.console.api.Receipt;

/**
 * fullGameOwned and purchasePending are volatile so that writes made from listener callbacks are
 * visible to readers on other threads without locking.
 */
class StoreActivity extends Activity
{		public volatile boolean fullGameOwned = false;
		public volatile boolean purchasePending = false;
		         /**
		          * Stays null if building the key in onCreate throws. Both response listeners and
		          * requestPurchase read it.
		          */
		         PublicKey publicKey;

		 /**
		  * Maps each generated uuid string to the Product it was requested for. Every access is
		  * synchronized on the map itself, because requestPurchase adds entries and
		  * PurchaseResponseListener removes them.
		  */
		 final Map pendingPurchases = new HashMap();
         List<Product> products;
         List<Receipt> receipts;
        /**
         * A single receiver instance is used so that the same object registered in onStart is the
         * one unregistered in onStop.
         */
        private BroadcastReceiver accountReceiver = new AccountChangeReceiver(this);
         // Placeholder: the application's X.509-encoded RSA public key goes here
         private static final byte[] publicKeyBytes = new byte[0];
	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);

		// Publishes this activity through OuyaBridge's static fields, which keeps a reference to
		// it for as long as those fields hold it.
		OuyaBridge.appContext = this;
		OuyaBridge.ouyaHelper = this;
		
		
        tv.ouya.console.api.d.a(this);
        tv.ouya.console.api.d.a(false);
        tv.ouya.console.api.g.a().a(this, "YOUR_DEVELOPER_ID");

        if (savedInstance != null)
        {
            /* Restore the state */

            if (savedInstance.containsKey("Products"))
            {
                 // The keys "Products" and "Receipts" must stay in step with onSaveInstanceState,
                 // which writes them only when the lists are non-null.
                 Parcelable[] productsSaved = savedInstance.getParcelableArray("Products");
                 products = new ArrayList(productsSaved.length);

                for (Parcelable parcelable: productsSaved)
                     products.add((Product) parcelable);
            } // else not yet fetched

            if (savedInstance.containsKey("Receipts"))
            {
                 Parcelable[] receiptsSaved = savedInstance.getParcelableArray("Receipts");
                 receipts = new ArrayList(receiptsSaved.length);

                for (Parcelable parcelable: receiptsSaved)
                     receipts.add((Receipt) parcelable);
            } // else not yet fetched
        }

        // Fetch the products for sale.
        if (products == null)
            fetchProducts();

        // Any failure here is only printed, leaving publicKey null for later decoding and
        // encryption.
        try
        {
             X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
             KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(publicKeySpec);
        } catch (Exception e)
        {
             System.out.println("Unable to create encryption key: " + e);
        }   
	}
	
    @Override
    public void onStart()
    {
        // Receipts are refetched on every start, so ownership is recomputed each time the activity
        // becomes visible.
        super.onStart();

        /* On start always refresh the receipts */
        fetchReceipts();

        // Configure the account change watching.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.accounts.LOGIN_ACCOUNTS_CHANGED");
        // Must be paired with the unregisterReceiver call in onStop. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        registerReceiver(accountReceiver, filter);
    }

    @Override
    public void onStop()
    {
        // Clean up receiver
        unregisterReceiver(accountReceiver);
        super.onStop();
    }

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
        tv.ouya.console.api.d.a(false);
	}

    protected void onDestroy()
    {
        tv.ouya.console.api.g.a().b();
        super.onDestroy();
    }
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK, including a cancelled request, is dropped without
        // retrying.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode)
        {
            // Request code 1 reruns the purchase of the product whose identifier
            // handlePurchaseResult looks up.
            case 1:
                // Resume the purchase that was running
                handlePurchaseResult();
                break;

            // Request code 2 is the one GamerUuidListener passes on error, so a successful result
            // here restarts the UUID fetch.
            case 2:
                fetchGamerUuid();
                break;
        }
    }

    private void handlePurchaseResult()
    {
         // A null identifier means there is nothing to resume, so the method returns early.
         String identifier = tv.ouya.console.api.m.a(this);

        if (identifier == null)
        {
            return;
        }

        // If products is still null, the loop throws NullPointerException, which is caught and
        // printed here along with any purchase exception.
        try
        {
            for ( Product product : products)
            {
                if (identifier.equals(product.a()))
                {
                    requestPurchase(product);
                    break;
                }
            }
        } catch (Exception e)
        {
             System.out.println("Error during purchase request: " + e);
        }
    }


	/**
	 * Lists are saved as Parcelable arrays only when fetched, so onCreate can tell "not yet
	 * fetched" apart from an empty list.
	 */
	protected void onSaveInstanceState(Bundle outState)
	{
		if (products != null)
			outState.putParcelableArray("Products", products.toArray( new Product[products.size()]));

		if (receipts != null)
			 outState.putParcelableArray("Receipts", receipts.toArray( new Receipt[receipts.size()]));
	}
	

    final void fetchProducts()
    {
        // The request always asks for the single "fullGame" purchasable in fullGameProducts.
        tv.ouya.console.api.g.a().a(fullGameProducts, new ProductsListener(this));
    }

    final void fetchGamerUuid()
    {
        tv.ouya.console.api.g.a().b(new GamerUuidListener(this));
    }
    
    final void fetchReceipts()
    {
        tv.ouya.console.api.g.a().a(new ReceiptsListener(this));
    }

    /**
     * Builds and sends one purchase request. The JSON {uuid, identifier, testing} is encrypted
     * with a fresh 16-byte AES key and IV in CBC mode with PKCS5 padding, and that key is in turn
     * encrypted with RSA using publicKey. PKCS5 padding rounds the payload up to the next multiple
     * of 16 bytes, so a 70-byte JSON becomes 80 bytes. The "BC" provider must be present, or
     * NoSuchProviderException is thrown.
     */
    public void requestPurchase(Product product) throws
            UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException
    {
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        purchasePending = false;
         // Hex of a random long, with no leading zeros: 255 gives "ff", and a negative value gives
         // 16 digits in two's complement form.
         String generatedUuid = Long.toHexString(sr.nextLong());

         JSONObject purchaseRequest = new JSONObject();
        purchaseRequest.put("uuid", generatedUuid);
        purchaseRequest.put("identifier", product.a());
        purchaseRequest.put("testing", "true");
         String purchaseRequestJson = purchaseRequest.toString();

         byte[] key = new byte[16];
        sr.nextBytes(key);
         SecretKeySpec sks = new SecretKeySpec(key, "AES");

         byte[] iv = new byte[16];
        sr.nextBytes(iv);
         IvParameterSpec ivParams = new IvParameterSpec(iv);

         Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, sks, ivParams);
         byte[] payload = cipher.doFinal(purchaseRequestJson.getBytes("UTF-8"));

        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
         byte[] encryptedKey = cipher.doFinal(key);

         Purchasable purchasable =
                new Purchasable(
                        product.a(),
                         Base64.encodeToString(encryptedKey, Base64.NO_WRAP),
                         Base64.encodeToString(iv, Base64.NO_WRAP),
                         Base64.encodeToString(payload, Base64.NO_WRAP)
                );

        // The entry is stored before the request is sent, so a fast response can already find it
        // under the uuid.
        synchronized (pendingPurchases)
        {
            pendingPurchases.put(generatedUuid, product);
        }

        tv.ouya.console.api.g.a().a(purchasable, new PurchaseResponseListener(this, product));
    }

    /**
     * A fixed one-element list; Arrays.asList makes it fixed-size, so adding to it throws
     * UnsupportedOperationException.
     */
    public static final List fullGameProducts = Arrays.asList(new Purchasable[]{
                new Purchasable("fullGame")
        });
    
    /**
     * Requires receipts to be non-null, because the loop throws NullPointerException otherwise.
     * Finding any receipt whose a() is "fullGame" is enough; the newest-first order does not
     * affect the result.
     */
    protected void updateOwnership()
    {
            List<Receipt> receipts = this.receipts;
            boolean owned = false;
            for (Receipt receipt : receipts)
            {
                if (receipt.a().equals("fullGame"))
                {
                    owned = true;
                    break;
                }
            }
            // A fresh receipt list without "fullGame" clears ownership, including ownership set
            // earlier by a purchase or by unlockIfNoReceipts.
            fullGameOwned = owned;
        	purchasePending = true;
        }
    
    /**
     * Becomes true once the list is fetched or restored, even if the list is empty.
     */
    public boolean hasProducts()
    {
    	return products != null;
    }
    
    public void purchaseFullGame()
    {
        // Does nothing when the game is already owned or products have not arrived, and only the
        // first product whose a() is "fullGame" is requested.
        if (!fullGameOwned && products != null)
        {
            for ( Product product : products)
            {
                if (product.a().equals("fullGame"))
                {
                    try
                    {
                        requestPurchase(product);
                    } catch (GeneralSecurityException e)
                    {
                        System.out.println("requestPurchase GeneralSecurityException: " + e);
                    } catch (JSONException e)
                    {
                        System.out.println("requestPurchase JSONException: " + e);
                    } catch (UnsupportedEncodingException e)
                    {
                        System.out.println("requestPurchase UnsupportedCodingException: " + e);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Grants ownership only while receipts is null, meaning none have been received or restored
     * yet. An empty receipt list leaves ownership unchanged.
     */
    public void unlockIfNoReceipts()
    {
    	if (receipts == null)
    		fullGameOwned = true;
    }
}
