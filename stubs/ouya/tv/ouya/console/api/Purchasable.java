// Stand-in for the console store SDK (not ours, served by no registry): a product asked for,
// or a purchase request with its encrypted key, iv and payload.
package tv.ouya.console.api;

public class Purchasable
{
    private final String identifier;
    final String encryptedKey;
    final String iv;
    final String payload;

    public Purchasable(String identifier)
    {
        this(identifier, null, null, null);
    }

    public Purchasable(String identifier, String encryptedKey, String iv, String payload)
    {
        this.identifier = identifier;
        this.encryptedKey = encryptedKey;
        this.iv = iv;
        this.payload = payload;
    }

    public String a()
    {
        return identifier;
    }
}
