/*
 * Drives the chips and coins stores from the Dashboard against the scripted game server and a
 * replaced billing service, and checks the pack tiles, the prices the billing side reports, and
 * what a purchase does to the stored chips and coins. In these tests a buy from the store ends in
 * the failure toast without a CIAP request reaching the server. Credits come only from a CIAP
 * reply that the test pushes itself, and its ptype chooses between a success popup and the reply's
 * own Message. The helpers work through the device and server fields inherited from AppTest.
 */
package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.BillingStandInService;
import com.norvovo.mindi.trump.card.Activities.ChipsStore;
import com.norvovo.mindi.trump.card.Activities.CoinsStore;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends AppTest {

    /** A Play Store that says every purchase is paid, with a signature no key of the app's made. */
    public static class PaidScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The result carries response code 0, purchase data for the chips_5000 pack and a
            // signature, so a refusal in the test that uses this screen has to come from checking
            // that signature.
            setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"chips_5000\",\"purchaseToken\":\"t1\"}")
                    .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk"));
            finish();
        }
    }

    /**
     * Keeps every field of Unpaid's getBuyIntent reply and only adds a BUY_INTENT pending intent,
     * so a buy launches PaidScreen and its result comes back to the store.
     */
    static class Paid extends BillingStandInService.Unpaid {
        Paid(Context context) {
            super(context);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle reply = super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            // FLAG_IMMUTABLE is needed for pending intents on current Android targets; the intent
            // names PaidScreen, which the test registers with the shadow package manager so that
            // it resolves.
            reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent(context, PaidScreen.class), PendingIntent.FLAG_IMMUTABLE));
            return reply;
        }
    }

    /**
     * Reads the text of the view with this id in the store list's row at adapter position n, or
     * returns null while that row is not laid out yet, so waitUntil can poll it before the list
     * has filled.
     */
    private String tile(int n, int id) {
        RecyclerView.ViewHolder row = ((RecyclerView) device.find("chipsStoreRecycler")).findViewHolderForAdapterPosition(n);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** Opens a store from the Dashboard and waits until the billing stand-in's prices show. */
    private void open(String button, String request, Class<?> store) throws Exception {
        device.tap(button);
        // The step passed to waitFor settles the device in 50 ms slices, so the UI keeps running
        // while the store's list request is awaited.
        server.waitFor(request, 2000, () -> device.settle(50));
        device.waitUntil("the store", 5000, () -> store.isInstance(device.current()));
        // Waiting for the first tile's price, not just for the list, means the later assertions
        // read the prices that the billing side reported.
        device.waitUntil("the billing prices", 5000, () -> "INR 10.00".equals(tile(0, R.id.btnChipsPurchase)));
    }

    /** Pushes the server's reply and waits for the popup it opens. */
    private void push(String reply) throws Exception {
        // The dialog count is taken before the push, so the wait spots a new popup even if one was
        // already open.
        int shown = device.dialogs().size();
        server.push(new JSONObject(reply));
        device.waitUntil("the popup", 5000, () -> device.dialogs().size() > shown);
    }

    private void buyFirstPack() {
        // Taps the first pack; whichever billing service is installed, the flow is expected to end
        // in the failure toast with no CIAP request sent to the server.
        device.item("chipsStoreRecycler", 0);
        device.waitUntil("the purchase result", 5000, () -> "Purchase failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.received().toString().contains("CIAP"));
    }

    @Test
    public void chipsStoreShowsThePacksAndAPurchaseComesBackUnpaid() throws Exception {
        signedIn();
        open("purchase_chips", "CSL", ChipsStore.class);
        assertEquals("5,000", tile(0, R.id.txtChips));
        assertEquals("40,000", tile(2, R.id.txtChips));
        assertEquals("INR 30.00", tile(2, R.id.btnChipsPurchase));
        assertEquals("10,000", text("txt_chips"));
        // The inventory query is awaited through the ChipsStore log tag, so the buy starts only
        // after that query has answered.
        device.waitUntil("the inventory", 5000, () -> ShadowLog.getLogsForTag("ChipsStore").toString().contains("Query inventory was successful."));
        buyFirstPack();
        // The balance is still the starting 10,000, so the refused purchase added nothing.
        assertEquals(10000, PreferenceManager.getUserChips());
    }

    @Test
    public void aPaidPurchaseIsRefusedByTheSignatureCheck() throws Exception {
        signedIn();
        // Installing Paid before the store opens makes the buy go through PaidScreen instead of
        // ending at the buy intent.
        device.billing(new Paid(device.app));
        shadowOf(device.app.getPackageManager()).addActivityIfNotPresent(new ComponentName(device.app, PaidScreen.class));
        open("purchase_chips", "CSL", ChipsStore.class);
        buyFirstPack();
        assertTrue(ShadowLog.getLogsForTag("ChipsStore").toString().contains("Signature verification failed."));
        assertEquals(10000, PreferenceManager.getUserChips());
    }

    @Test
    public void aCheckedPurchaseAddsTheChipsAndAnotherPtypeShowsItsMessage() throws Exception {
        signedIn();
        open("purchase_chips", "CSL", ChipsStore.class);
        // chips 15000 is the new total, the old 10,000 plus pchips 5000; the popup title, the
        // header and the stored value are all checked against it.
        push("{\"en\":\"CIAP\",\"sc\":1,\"ptype\":\"chips\",\"chips\":15000,\"pchips\":5000}");
        assertEquals("Purchase Success", text("txtTitle"));
        assertEquals("15,000", text("txt_chips"));
        assertEquals(15000, PreferenceManager.getUserChips());
        // Closing the first popup lets the next push be counted as a new dialog.
        device.tap("btnPositive");
        // A reply whose ptype is not chips shows its Message under a failure title and leaves the
        // stored chips at 15000.
        push("{\"en\":\"CIAP\",\"sc\":1,\"ptype\":\"coin\",\"Message\":\"Not a chips pack\"}");
        assertEquals("Purchase Failed", text("txtTitle"));
        assertEquals("Not a chips pack", text("txtDescription"));
        assertEquals(15000, PreferenceManager.getUserChips());
    }

    @Test
    public void coinsStoreSellsCoinPacksThroughTheSameFlow() throws Exception {
        signedIn();
        // The coins store uses the same list and tile ids as the chips store, which is why tile()
        // and the chipsStoreRecycler lookup also work here.
        open("purchase_diamond", "COSL", CoinsStore.class);
        assertEquals("100", tile(0, R.id.txtChips));
        assertEquals("250", tile(1, R.id.txtChips));
        assertEquals("50", text("txt_chips"));
        buyFirstPack();
        // coins 150 is the new total and pcoins 100 the pack bought, which the description quotes;
        // the chips stay at 10000.
        push("{\"en\":\"CIAP\",\"sc\":1,\"ptype\":\"coin\",\"coins\":150,\"pcoins\":100}");
        assertEquals("Congratulations ! 100 coins added to your account successfully.", text("txtDescription"));
        assertEquals("150", text("txt_chips"));
        assertEquals(150, PreferenceManager.getUserCoins());
        assertEquals(10000, PreferenceManager.getUserChips());
    }
}
