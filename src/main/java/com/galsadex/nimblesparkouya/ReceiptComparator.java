/*
 * Orders receipts by the value returned from b() in descending order. ReceiptsListener uses it to
 * sort the receipt list before storing it.
 */
package com.galsadex.nimblesparkouya;

import java.util.Comparator;

import tv.ouya.console.api.Receipt;

class ReceiptComparator implements Comparator 
{
    final ReceiptsListener owner;

    ReceiptComparator( ReceiptsListener rec)
    {
        owner = rec;
    }

    @Override
    public int compare(Object arg0, Object arg1)
    {
        return compareReceipts((Receipt) arg0, (Receipt) arg1);
    }

    // Newest receipts first
    public int compareReceipts( Receipt arg0,  Receipt arg1)
    {
        // The arguments are swapped: for b() values 5 and 9, this returns a positive number for
        // (5, 9), so the 9 receipt sorts first. A null b() throws NullPointerException.
        return arg1.b().compareTo(arg0.b());
    }
}
