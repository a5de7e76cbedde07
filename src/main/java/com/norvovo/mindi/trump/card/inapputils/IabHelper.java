package com.norvovo.mindi.trump.card.inapputils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Play in-app billing (v3) helper for managed ("inapp") items: binds to the billing service,
 * lists owned items, runs the buy flow and consumes purchases. Every purchase it reports has been
 * checked against the app's base64 public key (SHA1withRSA over the purchase JSON); a purchase
 * whose signature does not verify, or a key that is not a valid X.509 RSA key, is a failure.
 * Listeners are called on the main thread.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private final Context context;
    private final String signatureBase64;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    private IInAppBillingService service;
    private ServiceConnection serviceConn;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Binds to the billing service and checks that it supports billing v3 for managed items. The
     * listener gets a success only when both hold.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                try {
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Error checking for billing v3 support."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Lists the owned items on a background thread. Only purchases whose signature verifies go into
     * the inventory; if any does not, the result is a failure.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final IInAppBillingService billing = service;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                IabResult result;
                try {
                    result = queryPurchases(billing, inventory);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult finalResult = result;
                logDebug("Inventory query finished: " + finalResult);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }

    private IabResult queryPurchases(IInAppBillingService billing, Inventory inventory) throws RemoteException, JSONException {
        boolean verificationFailed = false;
        String continueToken = null;
        do {
            Bundle owned = billing.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; i < purchaseDataList.size(); i++) {
                if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                    inventory.addPurchase(new Purchase(purchaseDataList.get(i)));
                } else {
                    verificationFailed = true;
                }
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        if (verificationFailed) {
            return new IabResult(IABHELPER_VERIFICATION_FAILED, "Error refreshing inventory (verifying purchases).");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Asks the service for the buy intent of sku and starts it for result with requestCode; the
     * activity must pass its result on to handleActivityResult. Failing to start it reports a
     * failure to the listener at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        logDebug("Constructing buy intent for " + sku);
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            this.requestCode = requestCode;
            purchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Returns false when the result is not the purchase flow's (another request code). Otherwise
     * the purchase listener gets the outcome: a purchase only when the service answered OK and the
     * purchase data's signature verifies.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) return false;

        IabResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else if (resultCode != Activity.RESULT_OK) {
            result = resultCode == Activity.RESULT_CANCELED
                    ? new IabResult(IABHELPER_USER_CANCELLED, "User canceled.")
                    : new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else {
            // A missing response code is read as OK, as the service has been seen to leave it out.
            int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (responseCode != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(responseCode, "Problem purchasing item.");
            } else if (!verifyPurchase(purchaseData, dataSignature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        logDebug("Purchase result: " + result);
        purchaseListener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Consumes the purchase on a background thread, so the item can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IInAppBillingService billing = service;
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    int response = billing.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                    result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                            ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. " + purchase);
                }
                final IabResult finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Unbinds from the billing service. The helper is not used afterwards.
     */
    public void dispose() {
        if (serviceConn != null) {
            context.unbindService(serviceConn);
        }
        serviceConn = null;
        service = null;
        purchaseListener = null;
    }

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the public key
     * given to the constructor. A key that is not a base64 X.509 RSA key verifies nothing.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // IllegalArgumentException: the key or the signature is not valid base64.
            Log.e(TAG, "Purchase signature not verified: " + e);
            return false;
        }
    }

    private void logDebug(String msg) {
        if (debugLog) Log.d(TAG, msg);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
