// Stand-in for the console store SDK (not ours, served by no registry): a product for sale.
package tv.ouya.console.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only an identifier; CREATOR rebuilds it from the one string written to a Parcel.
 */
public class Product implements Parcelable
{
    private final String identifier;

    public Product(String identifier)
    {
        this.identifier = identifier;
    }

    public String a()
    {
        return identifier;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(identifier);
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>()
    {
        public Product createFromParcel(Parcel in)
        {
            return new Product(in.readString());
        }

        public Product[] newArray(int size)
        {
            return new Product[size];
        }
    };
}
