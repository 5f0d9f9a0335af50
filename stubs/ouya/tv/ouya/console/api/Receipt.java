// Stand-in for the console store SDK (not ours, served by no registry): a purchase made.
package tv.ouya.console.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Holds an identifier and date, parcelled in order as a string and milliseconds, which CREATOR
 * reads back.
 */
public class Receipt implements Parcelable
{
    private final String identifier;
    private final Date purchaseDate;

    public Receipt(String identifier, Date purchaseDate)
    {
        this.identifier = identifier;
        this.purchaseDate = purchaseDate;
    }

    public String a()
    {
        return identifier;
    }

    public Date b()
    {
        return purchaseDate;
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
        out.writeLong(purchaseDate.getTime());
    }

    public static final Parcelable.Creator<Receipt> CREATOR = new Parcelable.Creator<Receipt>()
    {
        public Receipt createFromParcel(Parcel in)
        {
            return new Receipt(in.readString(), new Date(in.readLong()));
        }

        public Receipt[] newArray(int size)
        {
            return new Receipt[size];
        }
    };
}
