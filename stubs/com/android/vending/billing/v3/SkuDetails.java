// Stand-in for the billing store's product details.
package com.android.vending.billing.v3;

public class SkuDetails {

    private final String sku;
    private final String title;
    private final String price;

    /**
     * Built from fields, while the sample's SkuDetails parses the store's JSON.
     */
    SkuDetails(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    String toJson() {
        return "{\"productId\":" + org.json.JSONObject.quote(sku) + ",\"title\":" + org.json.JSONObject.quote(title)
                + ",\"price\":" + org.json.JSONObject.quote(price) + "}";
    }
}
