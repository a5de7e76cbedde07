package com.norvovo.mindi.trump.card.inapputils;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases the user owns, by sku.
 */
public class Inventory {

    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    /**
     * Null when the sku is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
