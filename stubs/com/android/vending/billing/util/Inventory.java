// Stand-in for the Play billing helper's Inventory: the products owned, which is none here.
package com.android.vending.billing.util;

public class Inventory {
    public boolean hasPurchase(String sku) {
        return false;
    }
}
