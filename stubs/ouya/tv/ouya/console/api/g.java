// Stand-in for the console store SDK (not ours, served by no registry): the store. It answers
// at once, on the caller's thread. Nothing is ever paid here: a purchase is refused, and there
// are no receipts unless a test's own call adds one.
package tv.ouya.console.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class g
{
    private static final g instance = new g();
    private final String gamerUuid = UUID.randomUUID().toString();
    /** The receipts that the store answers: none unless a test's own call adds one. */
    public final List<Receipt> receipts = new ArrayList<Receipt>();

    public static g a()
    {
        return instance;
    }

    /** Sets the store up for a developer id. */
    public void a(Context context, String developerId)
    {
    }

    /** Shuts the store down. */
    public void b()
    {
    }

    /** Answers a product for each Purchasable asked for. */
    public void a(List purchasables, n listener)
    {
        ArrayList<Product> products = new ArrayList<Product>();
        for (Object purchasable : purchasables)
            products.add(new Product(((Purchasable) purchasable).a()));
        listener.a(products);
    }

    /** Answers the receipts document. */
    public void a(n listener)
    {
        JSONArray list = new JSONArray();
        synchronized (receipts)
        {
            for (Receipt receipt : receipts)
            {
                try
                {
                    list.put(new JSONObject().put("identifier", receipt.a()).put("purchaseDate", receipt.b().getTime()));
                } catch (JSONException e)
                {
                    listener.a(1, e.getMessage(), Bundle.EMPTY);
                    return;
                }
            }
        }
        listener.a("{\"receipts\":" + list + "}");
    }

    /** Purchases are refused: nothing is paid here. */
    public void a(Purchasable purchasable, n listener)
    {
        listener.a(2, "unpaid: " + purchasable.a(), Bundle.EMPTY);
    }

    /** Answers the gamer signed in. */
    public void b(n listener)
    {
        listener.a(new b(gamerUuid));
    }
}
