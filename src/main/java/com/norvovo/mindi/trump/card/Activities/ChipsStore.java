/*
 * Runs an in-app store screen for chip packs: it parses a pack list passed in the intent, shows it
 * in a five-column grid and buys packs through Play Store billing. Tapping a pack starts an
 * IabHelper purchase. The finished purchase is reported to the game server with its payload and
 * then consumed, and the server's reply reaches this activity's Handler through the shared
 * Connection, where it credits the stored balance. Separately, a bound billing service fetches
 * store-localized prices on a worker thread and rewrites the displayed prices. Protected hooks
 * name the goods, balance and adapter, so a subclass can sell another currency through the same
 * flow.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.norvovo.mindi.trump.card.Adapter.ChipsStoreAdapter;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.Models.ChipsStoreData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.commons.CommonPopup;
import com.norvovo.mindi.trump.card.inapputils.IabHelper;
import com.norvovo.mindi.trump.card.inapputils.IabResult;
import com.norvovo.mindi.trump.card.inapputils.Inventory;
import com.norvovo.mindi.trump.card.inapputils.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks, the activity is the adapter's purchase listener, so a tap on any grid
 * cell reaches onPurchaseClicked with that pack's SKU.
 */
public class ChipsStore extends AppCompatActivity implements View.OnClickListener,ChipsStoreAdapter.PurchaseClickListener{

    private static final String TAG = "ChipsStore";
    private RelativeLayout root_layout;
    private TextView txtChipsStoreTitle,txtUserChips;
    private ImageView imgChipsStoreTitle;
    private ImageView imgCancel,imgChips,imgYouHaveChips;
    private LinearLayout chipsStoreMainLayout;
    private RecyclerView chipsStoreRecycler;
    private AppData myData;
    private Events events;
    private CommonPopup commonPopup;
    private Loader loader;
    private Handler handler;
    private ArrayList<ChipsStoreData> chipsStoreArrayList;
    private ChipsStoreAdapter chipsStoreAdapter;
    private Connection connection;
    private RelativeLayout youHaveLayoutMain;
    private LayoutAdjustment layoutAdjustment;

    private IabHelper mHelper;
    private IInAppBillingService mService;
    private ServiceConnection serviceConnection;
    /**
     * Request code the purchase flow is launched with; onActivityResult hands results to mHelper,
     * which uses this code to recognise its own purchase result.
     */
    private final int REQUEST_CODE=10001;
    /**
     * Extra SKU added to the price query only when it is non-empty. It starts as an empty string,
     * so by default only the listed packs are queried.
     */
    private String offerSkuId="";

    /**
     * Nine drawables handed to the adapter together with the pack list. Several trailing slots
     * repeat the same image.
     */
    final int[] images = new int[]{R.drawable.chips_5,R.drawable.chips_4,R.drawable.chips_3,R.drawable.chips_2,
            R.drawable.chips_1,R.drawable.chips_0,R.drawable.chips_0,R.drawable.chips_0,R.drawable.chips_0};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chips_store);
        connection = Connection.getInstance();
        myData = AppData.getInstance();
        events = Events.getInstance();
        loader = new Loader(this);
        commonPopup = new CommonPopup(this);
        layoutAdjustment = LayoutAdjustment.getInstance();
        // Views must be looked up before the sizing and typeface steps that follow, because those
        // touch the fields assigned here.
        defineIds();
        setLayoutParams();
        setTextSizes();
        initHandler();
        // Billing setup starts before the pack list is parsed. Its callbacks arrive later on the
        // main thread, after onCreate has returned.
        initInApp();
        try
        {
            // The screen only works with a pack list. Without a "data" extra it closes at once,
            // and a malformed list is caught and logged, which leaves the grid empty.
            if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("data"))
            {
                setData(getIntent().getExtras().getString("data"));
            }
            else
            {
                finish();
            }
        }
        catch (Exception e){e.printStackTrace();}

    }

    private void defineIds()
    {
        root_layout = findViewById(R.id.root_layout);
        txtUserChips = findViewById(R.id.txt_chips);
        imgChipsStoreTitle=findViewById(R.id.txtChipsStoreTitletxtx);
        imgChipsStoreTitle.setBackgroundResource(R.drawable.chips_store_text);
        imgCancel = findViewById(R.id.imgCancel);
        chipsStoreMainLayout = findViewById(R.id.chipsStoreMainLayout);
        imgChips = findViewById(R.id.imgChips);
        imgChips.setImageResource(R.drawable.chip);
        chipsStoreRecycler = findViewById(R.id.chipsStoreRecycler);
        // Five columns, so the packs are laid out five to a row.
        GridLayoutManager layoutManager=new GridLayoutManager(ChipsStore.this,5);
        chipsStoreRecycler.setLayoutManager(layoutManager);
        // The balance comes from the overridable getBalance hook, so a subclass shows its own
        // currency here.
        txtUserChips.setText(myData.getFormattedChips(getBalance()));
        imgCancel.setOnClickListener(this);
        PreferenceManager.overrideFonts(getApplicationContext(),root_layout);
    }

    private void setLayoutParams()
    {
        // The title image takes both its width and its height from getHeight, so its proportions
        // follow a single axis.
        layoutAdjustment.setLayoutParams(imgChipsStoreTitle,PreferenceManager.getHeight(260),PreferenceManager.getHeight(62),PreferenceManager.getHeight(40),PreferenceManager.getHeight(8),0,0);
        layoutAdjustment.setLayoutParams(chipsStoreMainLayout,PreferenceManager.getWidth(950),LinearLayout.LayoutParams.MATCH_PARENT,PreferenceManager.getHeight(65),PreferenceManager.getHeight(50),PreferenceManager.getHeight(25),PreferenceManager.getHeight(40));
        layoutAdjustment.setLayoutParams(chipsStoreRecycler,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,0,0,PreferenceManager.getWidth(10),0);
        layoutAdjustment.setLayoutParams(imgCancel,PreferenceManager.getWidth(60),PreferenceManager.getWidth(60),0,PreferenceManager.getHeight(8),PreferenceManager.getHeight(15),0);
    }

    private void setTextSizes(){
        txtUserChips.setTypeface(PreferenceManager.game_fonts);
    }

    private void initHandler()
    {
        // Server replies for this screen arrive here because onResume registers this handler with
        // the shared Connection. Returning false means the message is not treated as fully
        // handled.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1050: recharge response
                if (msg.what == 1050)
                {
                    // The loader was shown when the purchase was reported. It is closed first so
                    // that it disappears even if the reply fails to parse.
                    try { loader.finish(); } catch (Exception e){e.printStackTrace();}
                    try
                    {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // When sc is not 1, nothing is credited and no popup appears; only the
                        // loader closes.
                        if (jsonObject.getInt("sc") == 1)
                        {
                            // The reply must be for the goods this screen sells. The chips store
                            // expects ptype "chips", compared case-insensitively. A reply for the
                            // other currency falls to the failure popup below.
                            if (jsonObject.getString("ptype").equalsIgnoreCase(isPurchaseChips() ? "chips" : "coin"))
                            {
                                jsonObject.getLong(goods());
                                // The credited amount is read from "p" plus goods(). For example,
                                // with a stored balance of 1000 and "pchips": 500, the balance
                                // becomes 1500 and the label is refreshed.
                                long purchasedChips = jsonObject.getLong("p"+goods());
                                setBalance(getBalance()+purchasedChips);
                                txtUserChips.setText(myData.getFormattedChips(getBalance()));
                                commonPopup.showPopup("Purchase Success","Congratulations ! "+myData.getFormattedChips(purchasedChips)+" "+goods()+" added to your account successfully.","OK","");
                                commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                                    @Override
                                    public void onPositiveButtonClicked(Dialog dialog) {
                                        try{dialog.dismiss();} catch (Exception e){e.printStackTrace();}
                                    }

                                    @Override
                                    public void onNegativeButtonClicked(Dialog dialog) {

                                    }
                                });
                            }
                            else
                            {
                                commonPopup.showPopup("Purchase Failed",jsonObject.getString("Message"),"OK","");
                                commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                                    @Override
                                    public void onPositiveButtonClicked(Dialog dialog) {
                                        try{dialog.dismiss();} catch (Exception e){e.printStackTrace();}
                                    }

                                    @Override
                                    public void onNegativeButtonClicked(Dialog dialog) {

                                    }
                                });
                            }
                        }
                    }
                    catch (JSONException e) {e.printStackTrace();}
                }
                // 1015: user balance / profile response
                else if (msg.what == 1015)
                {
                    try { loader.finish(); } catch (Exception e){e.printStackTrace();}
                    try
                    {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // A successful profile reply opens the profile screen with the raw reply
                        // and isFromPlaying set to false, then closes the store.
                        if (jsonObject.getInt("sc") == 1)
                        {
                            Intent intent = new Intent(ChipsStore.this, Activity_Profile.class);
                            intent.putExtra("data",msg.obj.toString());
                            intent.putExtra("isFromPlaying",false);
                            startActivity(intent);
                            finish();
                        }
                    }
                    catch (JSONException e) {e.printStackTrace();}
                }
                return false;
            }
        });
    }

    // Consumes the first already owned store item found in the inventory
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            // mHelper becomes null once dispose() has run, so a late callback after a failed setup
            // does nothing.
            if (mHelper == null) return;
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
            Log.d(TAG, "Query inventory was successful.");
            for (int i=0;i<chipsStoreArrayList.size();i++)
            {
                // Only SKUs listed on this screen are checked, so owned items not in the current
                // list are left untouched.
                Purchase purchase = inventory.getPurchase(chipsStoreArrayList.get(i).getSkuId());

                if (purchase != null) {
                    Purchase gasPurchase = inventory.getPurchase(purchase.getSku());
                    if (gasPurchase != null) {
                        // Consuming releases an already-owned pack so it can be bought again.
                        // Because the loop returns after the first one, any further owned packs
                        // stay owned until a later inventory query.
                        mHelper.consumeAsync(inventory.getPurchase(gasPurchase.getSku()), mConsumeFinishedListener);
                        return;
                    }
                }
            }
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (mHelper == null) return;
            if (result.isFailure()) {
                Toast.makeText(ChipsStore.this, "Purchase failed.", Toast.LENGTH_LONG).show();
                return;
            }
            Log.d(TAG, "Purchase successful.");
            System.out.println(">>>> data after purchase:::::"+purchase);
            for (int i=0;i<chipsStoreArrayList.size();i++)
            {
                // Only a SKU present in the current list is reported and consumed. A purchase for
                // an unknown SKU is logged above and ignored.
                if (purchase.getSku().equals(chipsStoreArrayList.get(i).getSkuId()))
                {
                    Log.d(TAG, "Purchase Done::::."+purchase.getSku());
                    try
                    {
                        loader.showLoader("Adding "+goods()+"...");
                    }
                    catch (Exception e){e.printStackTrace();}
                    // The server is told about the purchase, with its developer payload, its SKU
                    // and which currency it is for. The resulting reply is handled by the 1050
                    // branch of the handler.
                    events.checkInAppPurchase(purchase.getDeveloperPayload(),purchase.getSku(),isPurchaseChips());
                    // Consumption runs right after reporting, without waiting for the server
                    // reply, so the pack can be purchased again.
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    break;
                }
            }
        }
    };

    /**
     * Only logs the outcome. The balance is credited from the server reply, never from
     * consumption.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (mHelper == null) return;
            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    private void initInApp()
    {
        mHelper = new IabHelper(ChipsStore.this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mHelper.enableDebugLogging(true);
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                // When setup fails, dispose() nulls mHelper. After that the listeners return
                // early, onActivityResult falls through to super, and launchPurchase's call fails
                // inside its catch, so a tap does nothing.
                if (!result.isSuccess()) {
                    dispose();
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                if (mHelper == null) return;
                Log.d(TAG, "Setup successful. Querying inventory.");
                // The inventory query only starts after a successful setup.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

        // This second billing channel is used only for price lookup. Binding is asynchronous, so
        // prices are requested once onServiceConnected delivers the binder.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                getInAppSkuDetail();
            }
        };
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Restricting the intent to the store's package makes the bind resolve to that app's
        // billing service.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void setData(String list) throws JSONException
    {
        // Expects an object of the form {"data":[...]}. Each entry needs the goods() amount,
        // "free_" plus goods(), "price" and "sku_id", otherwise a JSONException ends parsing.
        String data = new JSONObject(list).getJSONArray("data").toString();
        JSONArray array = new JSONArray(data);
        // The list object is reused rather than replaced, because an existing adapter already
        // holds a reference to it.
        if (chipsStoreArrayList==null){ chipsStoreArrayList = new ArrayList<>();} else { chipsStoreArrayList.clear();}
        for (int i=0;i<array.length();i++)
        {
            ChipsStoreData store;
            long chips = array.getJSONObject(i).getLong(goods());
            long freeChips = array.getJSONObject(i).getLong("free_"+goods());
            // The price is read as an int and stored as a float. getInt truncates fractional
            // values, so 99.5 is shown as 99 until store prices arrive.
            float price = array.getJSONObject(i).getInt("price");
            String skuId = array.getJSONObject(i).getString("sku_id");
            store = new ChipsStoreData();
            store.setChips(chips);
            store.setFreeChips(freeChips);
            store.setPrice(price);
            store.setSkuId(skuId);
            // This is the initial label, "INR " followed by the formatted whole price. resetPrices
            // later replaces it with the store's own price string for each SKU the store returns.
            store.setPriceStr("INR "+myData.getFormattedChips((long)price));
            chipsStoreArrayList.add(store);
        }
        System.out.println(">>> list size::::"+chipsStoreArrayList.size());
        // The adapter is created and wired to this listener only once. Later calls just refresh
        // it.
        if (chipsStoreAdapter==null) {
            chipsStoreAdapter = newAdapter(chipsStoreArrayList);
            chipsStoreRecycler.setAdapter(chipsStoreAdapter);
            chipsStoreAdapter.setPurchaseClickListener(this);
        } else { chipsStoreAdapter.notifyDataSetChanged();}
    }

    @Override
    public void onClick(View view) {
        if (view==imgCancel){
            try{PreferenceManager.playSound.playSoundButtonClick();} catch (Exception e){e.printStackTrace();}
            finish();
            // The exit animation has to be set right after finish() for it to apply to this
            // transition.
            overridePendingTransition(0, android.R.anim.slide_out_right);
        }
    }

    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return;
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) { super.onActivityResult(requestCode, resultCode, data); }
        else { Log.d(TAG, "onActivityResult handled by IABUtil.");}
    }

    /////////  In App Purchase Deal   ////////////////
    private void getInAppSkuDetail()
    {
        // getSkuDetails is a blocking remote call, so it runs on a worker thread instead of the
        // main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> skuList = new ArrayList<String>();
                    for (int i=0;i<chipsStoreArrayList.size();i++){ skuList.add(chipsStoreArrayList.get(i).getSkuId());}
                    if (offerSkuId!=null && !offerSkuId.equalsIgnoreCase("")){skuList.add(offerSkuId);}
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", skuList);
                    // API version 3 and type "inapp" ask for details of one-time products in the
                    // listed SKUs.
                    Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", query);
                    HashMap<String,String> map = new HashMap<>();
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    // A response code of 0 means success. On any other code the prices are left as
                    // they are.
                    if (response == 0) {
                        ArrayList<String> responseList
                                = skuDetails.getStringArrayList("DETAILS_LIST");
                        System.out.println(">>>>> getting sku detail:::"+responseList);
                        for (int j = 0; j < responseList.size(); j++) {
                            try {
                                String sku = responseList.get(j);
                                JSONObject object = new JSONObject(sku.toString());
                                System.out.println(">>>>>> SKU DETAIL:::"+object.toString());
                                String price = object.getString("price");
                                String title = object.getString("productId");
                                object.getString("price_currency_code");
                                // The map is keyed by productId and holds the store's formatted
                                // price string, which resetPrices matches against each pack's SKU.
                                map.put(title,price);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        resetPrices(map);
                    }
                }
                catch (RemoteException e){e.printStackTrace();}
            }
        });
        thread.start();
    }

    private void resetPrices(HashMap<String,String> map)
    {
        // Packs the store did not return keep their "INR" label.
        for (int i=0;i<chipsStoreArrayList.size();i++)
        {
            if (map.containsKey(chipsStoreArrayList.get(i).getSkuId()))
            {
                chipsStoreArrayList.get(i).setPriceStr(map.get(chipsStoreArrayList.get(i).getSkuId()));
            }
        }
        // RecyclerView must be notified on the main thread, while this method is called from the
        // lookup thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chipsStoreAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initInApp.
        unbindService(serviceConnection);
    }

    // Alert dialog
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        // No dialog is shown while the activity is finishing, since its window may already be
        // going away.
        if (!isFinishing())
            bld.create().show();
    }

    // Alert dialog
    void alertPurchase(String title,String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setTitle( title);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        if (!isFinishing())
        bld.create().show();
    }

    private void launchPurchase(String sKu)
    {
        try {
            // The result comes back through onActivityResult and is then passed to
            // mPurchaseFinishedListener.
            mHelper.launchPurchaseFlow(ChipsStore.this, sKu, REQUEST_CODE, mPurchaseFinishedListener);
        }
        catch (Exception e){e.printStackTrace();}
    }

    // Disposes of the in App Purchase helper
    public void dispose() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    // What the store sells: the name of a pack's amount in the store reply ("free_" + it) and in
    // the CIAP reply ("p" + it), and the balance it adds to. CoinsStore sells coins through the same code.
    protected String goods() { return "chips"; }

    /**
     * Selects the ptype expected in the server reply ("chips" versus "coin") and the currency flag
     * sent with checkInAppPurchase.
     */
    protected boolean isPurchaseChips() { return true; }

    /**
     * Together with setBalance below, this is the stored balance that the handler adds credited
     * amounts to.
     */
    protected long getBalance() { return PreferenceManager.getUserChips(); }

    protected void setBalance(long balance) { PreferenceManager.setUserChips(balance); }

    /**
     * Overridable so a subclass can supply its own grid adapter for the same list.
     */
    protected ChipsStoreAdapter newAdapter(ArrayList<ChipsStoreData> list) {
        return new ChipsStoreAdapter(this, list, 0, images);
    }

    @Override
    public void onPurchaseClicked(String sku) {
        launchPurchase(sku);
        try{PreferenceManager.playSound.playSoundButtonClick();} catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume, not in onCreate, lets this screen take back the shared
        // Connection's replies whenever it returns to the foreground.
        connection.setActivity(this,loader);
        connection.setHandler(handler);
    }
}
