// Stand-in for the billing store's inventory: the owned, unconsumed purchases and the product details.
package com.android.vending.billing.v3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Inventory {

    private final List<Purchase> purchases;
    private final Map<String, SkuDetails> details;

    Inventory(List<Purchase> purchases, Map<String, SkuDetails> details) {
        this.purchases = new ArrayList<Purchase>(purchases);
        this.details = details;
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}
