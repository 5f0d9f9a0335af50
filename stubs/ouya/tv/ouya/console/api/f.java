// Stand-in for the console store SDK (not ours, served by no registry): reads the documents
// that the store answers. Here they come as plain JSON from the store stand-in, g, so the key
// has nothing to check.
package tv.ouya.console.api;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class f
{
    /** The receipts in a receipts document. */
    public List<Receipt> a(JSONObject document, PublicKey key)
            throws ParseException, JSONException, IOException, GeneralSecurityException
    {
        JSONArray list = document.getJSONArray("receipts");
        List<Receipt> receipts = new ArrayList<Receipt>(list.length());
        for (int i = 0; i < list.length(); i++)
        {
            JSONObject receipt = list.getJSONObject(i);
            receipts.add(new Receipt(receipt.getString("identifier"), new Date(receipt.getLong("purchaseDate"))));
        }
        return receipts;
    }

    /** The uuid of the purchase request that a purchase document answers. */
    public String b(JSONObject document, PublicKey key)
            throws ParseException, JSONException, IOException, GeneralSecurityException
    {
        return document.getString("uuid");
    }
}
