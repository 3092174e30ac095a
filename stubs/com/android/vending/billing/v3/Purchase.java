// Stand-in for a purchase the billing store has made.
package com.android.vending.billing.v3;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    /**
     * Takes sku and payload directly, while the sample's Purchase parses them from the purchase
     * JSON and keeps its signature.
     */
    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + sku + ", payload:" + developerPayload + ")";
    }
}
