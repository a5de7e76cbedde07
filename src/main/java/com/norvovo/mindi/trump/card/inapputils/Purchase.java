package com.norvovo.mindi.trump.card.inapputils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the purchase JSON the billing service signed. IabHelper builds one only
 * after that JSON's signature has verified.
 */
public class Purchase {

    private final String originalJson, sku, developerPayload, token;

    Purchase(String jsonPurchaseInfo) throws JSONException {
        originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalJson;
    }
}
