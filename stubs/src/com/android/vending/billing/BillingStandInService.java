/*
 * Stand-in for the Play Store's in-app billing service (v3), the service the app binds with the
 * action "com.android.vending.billing.InAppBillingService.BIND". It answers UNPAID: billing is
 * supported, every asked item has details, nothing is owned, and every purchase comes back
 * cancelled (BillingStandInActivity), so nothing is ever paid. Tests may put another answer in
 * its place in test code only, by subclassing Unpaid or overriding createBinder.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingStandInService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return createBinder();
    }

    protected IInAppBillingService.Stub createBinder() {
        return new Unpaid(this);
    }

    public static class Unpaid extends IInAppBillingService.Stub {

        public static final int BILLING_RESPONSE_RESULT_OK = 0;
        public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

        protected final Context context;

        public Unpaid(Context context) {
            this.context = context;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return BILLING_RESPONSE_RESULT_OK;
        }

        /**
         * One detail per asked item. The price comes from the item's place in ITEM_ID_LIST only:
         * the first costs "INR 10.00", the second "INR 20.00", and so on.
         */
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
            ArrayList<String> details = new ArrayList<String>();
            for (int i = 0; i < skus.size(); i++) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("productId", skus.get(i));
                item.put("type", type);
                item.put("price", "INR " + (i + 1) * 10 + ".00");
                item.put("price_currency_code", "INR");
                details.add(new JSONObject(item).toString());
            }
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }

        /**
         * The buy intent opens BillingStandInActivity, which answers "user cancelled".
         */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Intent buy = new Intent(context, BillingStandInActivity.class);
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
            return reply;
        }

        /**
         * Nothing is owned: empty lists and no continuation token.
         */
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return reply;
        }

        /**
         * Nothing is owned, so nothing can be consumed.
         */
        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
        }
    }
}
