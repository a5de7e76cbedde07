/*
 * Runs a one-round scratch-card screen with five cards. Tapping Play asks the server for a game
 * through the shared Events object, and the reply reaches the Handler that onResume installs on
 * the shared Connection. A success code fills each card from the returned chip array and enables
 * scratching. Scratching one card past 90% reveals all five, reports that card's chips through
 * Events, and a second later shows a result popup whose OK button restarts the activity for a
 * fresh round. A 502 reply offers Buy Coins, which fetches store data and opens CoinsStore, and
 * another message code updates the coin balance.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cooltechworks.views.ScratchImageView;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScratchCardActivity extends AppCompatActivity implements View.OnClickListener{

    private LayoutAdjustment layoutAdjustment;
    private Handler handler;
    private AppData myData;
    private Events events;
    private Connection connection;
    private Loader loader;
    private CommonPopup commonPopup;
    private RelativeLayout root_layout;
    private LinearLayout userCoinsLinear,userChipsLinear,mainScratchLinear,playForLinear,actionLinear;
    /**
     * Parallel arrays of five: index i in every array (frame, info panel, chip icon, chip text,
     * scratch view) belongs to the same card, and defineIds fills them by id suffix 0 to 4.
     */
    private FrameLayout scratchFrames[]=new FrameLayout[5];
    private LinearLayout scratchInfoLinears[]=new LinearLayout[5];
    private TextView txtUserCoins,txtPlusCoins,txtUserChips,txtPlayFor,txtChips[]=new TextView[5],txtTitle,txtInfo;
    private ImageView icnChips,icnCoins,imgChips[]=new ImageView[5],imgCancel,iconCoinsPlayFor;
    private ScratchImageView[] scratchImageViews=new ScratchImageView[5];
    /**
     * Chip amounts from the last success reply; entry i is the prize under card i, and 0 means no
     * prize. It stays null until setData runs, which is also when the cards become enabled.
     */
    private JSONArray scratchChips;
    /**
     * Set once the first card crosses the reveal threshold, so later progress callbacks cannot
     * award or report a prize twice; a new instance from resetScratches starts it at false again.
     */
    private boolean isRevealed=false;

    /**
     * Shared by all five scratch views; the callback receives the view being scratched, which is
     * how the loop below finds which card was picked.
     */
    ScratchImageView.IRevealListener scratchRevealListener=new ScratchImageView.IRevealListener() {
        @Override
        public void onRevealed(ScratchImageView scratchImageView) {
            System.out.println(">>>> revealing completed.....");
        }

        @Override
        public void onRevealPercentChangedListener(ScratchImageView scratchImageView, float percent) {
            // Runs before the isRevealed check, so every progress event keeps only the card being
            // scratched enabled and locks out the other four while a finger is on it.
            disableAllScratches(scratchImageView);
            if (isRevealed){
                return;
            }
            System.out.println(">>>> revealing....."+percent);
            // Percent is a fraction, so 0.9F means 90% of the cover scratched off. At that point
            // every card is uncovered and disabled, so the player sees what the other cards held.
            if (percent >= 0.9F) {
                for (int i=0;i<scratchImageViews.length;i++){
                    scratchImageViews[i].reveal();
                    scratchImageViews[i].setEnabled(false);
                    if (scratchImageView==scratchImageViews[i]){
                        isRevealed=true;
                        long chips=0;
                        try {
                            // A missing index or a non-numeric entry throws JSONException here;
                            // the catch skips the report and the popup, but the action row below
                            // is still shown.
                            chips=scratchChips.getLong(i);
                            events.scratchCardChipsAdded(scratchChips.getLong(i));
                            final long finalChips = chips;
                            // The one-second delay gives the reveal time to show before the result
                            // popup covers the cards.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDialogAlert(finalChips);
                                }
                            },1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Shows again the action row that setData hid while the round was active.
                        actionLinear.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);
        layoutAdjustment = LayoutAdjustment.getInstance();
        connection = Connection.getInstance();
        myData = AppData.getInstance();
        events=Events.getInstance();
        loader = new Loader(this);
        commonPopup=new CommonPopup(this);
        // Order matters: defineIds fills the views and card arrays that setLayoutParams and
        // setTextSizes use. The handler is built here but only attached to Connection in onResume,
        // which runs after onCreate.
        defineIds();
        setLayoutParams();
        initHandler();
        setTextSizes();
    }

    private void defineIds(){
        root_layout = findViewById(R.id.root_layout);
        userCoinsLinear = findViewById(R.id.userCoinsLinear);
        userChipsLinear = findViewById(R.id.userChipsLinear);
        mainScratchLinear = findViewById(R.id.mainScratchLinear);
        playForLinear = findViewById(R.id.playForLinear);
        actionLinear = findViewById(R.id.actionLinear);
        txtUserCoins = findViewById(R.id.txtUserCoins);
        txtPlusCoins = findViewById(R.id.txtPlusCoins);
        txtUserChips = findViewById(R.id.txtUserChips);
        txtPlayFor = findViewById(R.id.txtPlayFor);
        txtTitle = findViewById(R.id.txtTitle);
        txtInfo = findViewById(R.id.txtInfo);
        icnChips = findViewById(R.id.icnChip);
        icnCoins = findViewById(R.id.icnCoins);
        imgCancel=findViewById(R.id.imgCancel);
        iconCoinsPlayFor=findViewById(R.id.icnCoinsPlayFor);

        for (int i=0;i<scratchFrames.length;i++){
            // Ids are found by name, so the layout must define scratchFrame0 to scratchFrame4 and
            // the matching ids; a missing name gives id 0, findViewById returns null, and
            // setRevealListener below fails.
            int scratchFrame=getResources().getIdentifier("scratchFrame"+i,"id",getPackageName());
            int scratchInfoLinear=getResources().getIdentifier("scratchInfoLinear"+i,"id",getPackageName());
            int imgScratchChips=getResources().getIdentifier("imgScratchChips"+i,"id",getPackageName());
            int txtChips=getResources().getIdentifier("txtChips"+i,"id",getPackageName());
            int scratchImage=getResources().getIdentifier("scratchImage"+i,"id",getPackageName());
            scratchFrames[i]=findViewById(scratchFrame);
            scratchInfoLinears[i]=findViewById(scratchInfoLinear);
            imgChips[i]=findViewById(imgScratchChips);
            this.txtChips[i]=findViewById(txtChips);
            scratchImageViews[i]=findViewById(scratchImage);
            scratchImageViews[i].setRevealListener(scratchRevealListener);
            // Cards cannot be scratched until a game reply arrives and setData enables them.
            scratchImageViews[i].setEnabled(false);
            setLayoutParams(i);
        }

        playForLinear.setOnClickListener(this);
        imgCancel.setOnClickListener(this);

        // Both balances come from stored preferences at start; the coin figure can later be
        // replaced by a balance the server sends.
        txtUserCoins.setText(""+myData.getFormattedChips(PreferenceManager.getUserCoins()));
        txtUserChips.setText(""+myData.getFormattedChips(PreferenceManager.getUserChips()));
        PreferenceManager.overrideFonts(getApplicationContext(), root_layout);
    }

    /**
     * Sizes are scaled through PreferenceManager. For example, each scratch view is 200 scaled
     * units wide, the same as its info panel, so the cover lines up exactly with the prize
     * underneath.
     */
    private void setLayoutParams(int i){
        layoutAdjustment.setLayoutParams(scratchFrames[i],LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(15),0, PreferenceManager.getWidth(15),
                0);
        layoutAdjustment.setLayoutParams(scratchInfoLinears[i],PreferenceManager.getWidth(200),
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutAdjustment.setLayoutParams(scratchImageViews[i],PreferenceManager.getWidth(200),
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutAdjustment.setLayoutParams(imgChips[i],PreferenceManager.getWidth(100),
                PreferenceManager.getWidth(100),0,0,0, PreferenceManager.getHeight(20));
        // The cover bitmap is 200 by 250 scaled units, and 250 matches the height given to
        // mainScratchLinear, so the cover spans the full card.
        scratchImageViews[i].setBitmapSize(PreferenceManager.getWidth(200),PreferenceManager.getHeight(250));
        txtChips[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(36));
        txtChips[i].setTypeface(PreferenceManager.game_fonts);
    }

    private void setLayoutParams(){
        layoutAdjustment.setLayoutParams(userCoinsLinear,PreferenceManager.getWidth(170),
                PreferenceManager.getHeight(70), PreferenceManager.getWidth(5), PreferenceManager.getHeight(15), 0,0);
        layoutAdjustment.setLayoutParams(userChipsLinear,PreferenceManager.getWidth(230),
                PreferenceManager.getHeight(70), PreferenceManager.getWidth(5), PreferenceManager.getHeight(15), 0,0);
        userCoinsLinear.setPadding(PreferenceManager.getWidth(10), 0, 0, 0);
        userChipsLinear.setPadding(PreferenceManager.getWidth(10), 0, 0, 0);
        layoutAdjustment.setLayoutParams(mainScratchLinear,LinearLayout.LayoutParams.MATCH_PARENT,
                PreferenceManager.getHeight(250), PreferenceManager.getWidth(40),
                PreferenceManager.getHeight(100), PreferenceManager.getWidth(40),PreferenceManager.getHeight(30));
        layoutAdjustment.setLayoutParams(playForLinear,PreferenceManager.getWidth(290),
                PreferenceManager.getHeight(95),0, PreferenceManager.getHeight(20), 0, 0);
        layoutAdjustment.setLayoutParams(icnCoins,LinearLayout.LayoutParams.MATCH_PARENT,
                PreferenceManager.getWidth(42));
        layoutAdjustment.setLayoutParams(icnChips,LinearLayout.LayoutParams.MATCH_PARENT,
                PreferenceManager.getWidth(42),0,0,0, PreferenceManager.getHeight(2));
        layoutAdjustment.setLayoutParams(imgCancel,PreferenceManager.getWidth(75),PreferenceManager.getWidth(75)
                ,0, PreferenceManager.getHeight(15),PreferenceManager.getHeight(15), 0);
        layoutAdjustment.setLayoutParams(iconCoinsPlayFor,PreferenceManager.getWidth(35),
                PreferenceManager.getWidth(35));
    }

    private void setTextSizes(){
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(48));
        txtUserCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(24));
        txtUserChips.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(24));
        txtPlusCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(24));
        txtPlayFor.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(28));
        txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(28));

        txtTitle.setTypeface(PreferenceManager.game_fonts);
        txtUserCoins.setTypeface(PreferenceManager.game_fonts);
        txtUserChips.setTypeface(PreferenceManager.game_fonts);
        txtPlusCoins.setTypeface(PreferenceManager.game_fonts);
        txtPlayFor.setTypeface(PreferenceManager.game_fonts);
        txtInfo.setTypeface(PreferenceManager.game_fonts);
    }

    private void initHandler(){
        // One callback on the main thread handles every server reply for this screen, routed by
        // msg.what; msg.obj is expected to hold JSON text.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Reply with code 1030: the loader is closed first so that a JSON error cannot
                // leave it on screen.
                if (msg.what == 1030){
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try{
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        // sc must be numeric: getInt throws on other values, and the catch then
                        // makes Play clickable again. The number is turned into a string before
                        // the comparisons below.
                        String sc=String.valueOf(jsonObject.getInt("sc"));
                        // Any other code starts no game, so Play can be tapped again.
                        if (!sc.equalsIgnoreCase("1"))
                            playForLinear.setClickable(true);
                        if (sc.equalsIgnoreCase("1")){
                            // Only here does a round begin: the chip array replaces any earlier
                            // one and setData enables the cards, while Play stays unclickable.
                            scratchChips=jsonObject.getJSONArray("data");
                            setData();
                            myData.addEventToFabric("Scratch Card Win", "Scratch Card", "Scratch Card");
                        }else if (sc.equalsIgnoreCase("502")){
                            // For sc 502 the server's Message text is shown with Buy Coins and
                            // Cancel, and Play has already been made clickable again above.
                            commonPopup.showPopup("Alert", jsonObject.getString("Message"), "Buy Coins", "Cancel");
                            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                                @Override
                                public void onPositiveButtonClicked(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        loader.showLoader("Getting coins data...");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // This screen only asks for the store data; opening the store
                                    // happens when a reply with code 1021 arrives below.
                                    events.getCoinsStore();
                                }

                                @Override
                                public void onNegativeButtonClicked(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        playForLinear.setClickable(true);
                    }

                }else if (msg.what == 1033){
                    // Reply with code 1033: only replaces the shown coin balance, and only when sc
                    // is 1; the loader and Play button are left alone.
                    try{
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        String sc=String.valueOf(jsonObject.getInt("sc"));
                        if (sc.equalsIgnoreCase("1")){
                            txtUserCoins.setText(""+myData.getFormattedChips(jsonObject.getLong("coins")));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }else if (msg.what == 1021){
                    // Reply with code 1021: closes the loader, and on sc 1 passes the raw reply
                    // text to CoinsStore as the "data" extra.
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try{
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        String sc=String.valueOf(jsonObject.getInt("sc"));
                        if (sc.equalsIgnoreCase("1")){
                            Intent intent=new Intent(ScratchCardActivity.this, CoinsStore.class);
                            intent.putExtra("data",msg.obj.toString());
                            startActivity(intent);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing for this plain Handler.
                return false;
            }
        });
    }

    /**
     * Card i gets entry i of scratchChips, so the array must not hold more than five values. With
     * fewer, the remaining cards keep their old look and stay disabled.
     */
    private void setData() throws JSONException {
        for (int i=0;i<scratchChips.length();i++){
            long chips=scratchChips.getLong(i);
            txtChips[i].setText(""+myData.getFormattedChips(chips));
            // A zero prize shows the better-luck background and hides the chip icon and amount, so
            // only that background shows when the card is scratched.
            if (chips==0){
                scratchInfoLinears[i].setBackgroundResource(R.drawable.better_luck_bg);
                imgChips[i].setVisibility(View.GONE);
                txtChips[i].setVisibility(View.GONE);
            }else {
                scratchInfoLinears[i].setBackgroundResource(R.drawable.scratch_bg);
                imgChips[i].setVisibility(View.VISIBLE);
                txtChips[i].setVisibility(View.VISIBLE);
            }
            // Enables every filled card; the first progress callback then narrows this down to the
            // card being scratched.
            scratchImageViews[i].setEnabled(true);
        }
        // The action row stays hidden while a round is active and comes back once a card is
        // revealed.
        actionLinear.setVisibility(View.GONE);
    }

    /**
     * Disables every card and then re-enables the given one, which also turns that card back on if
     * a reveal had disabled it.
     */
    private void disableAllScratches(ScratchImageView exceptView){
        for (int i=0;i<scratchImageViews.length;i++){
            scratchImageViews[i].setEnabled(false);
        }
        exceptView.setEnabled(true);
    }

    /**
     * Chips of 0 give the hard-luck text; any other amount is formatted into the congratulation.
     * For example, 500 reads "Congratulations, " plus the formatted 500 plus " chips added to your
     * account."
     */
    private void showDialogAlert(long chips){
        String message="";
        if (chips==0){
            message = "Oops!! Hard luck this time. Wish you better luck for next game.";
        }else {
            message = "Congratulations, "+myData.getFormattedChips(chips)+" chips added to your account.";
        }
        // The empty negative label goes with an empty negative handler, so OK is the only way
        // forward and it starts a new round.
        commonPopup.showPopup("Alert", message, "Ok", "");
        commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
            @Override
            public void onPositiveButtonClicked(Dialog dialog) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resetScratches();
            }

            @Override
            public void onNegativeButtonClicked(Dialog dialog) {

            }
        });
    }

    /**
     * Starts a new round by recreating the activity with its original intent, which rebuilds every
     * view and field. This resets isRevealed, the card states and the Play button.
     */
    private void resetScratches(){
        finish();
        // Zero transitions on both the finish and the start make the restart look like an in-place
        // refresh, not a screen change.
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view==imgCancel){
            finish();
        }else if (view==playForLinear){
            // Blocks repeat requests while one is pending. Only a reply that starts no game turns
            // it back on; after a game a fresh instance from resetScratches starts from the layout
            // again.
            playForLinear.setClickable(false);
            try{
                loader.showLoader("Creating game...");
            }catch (Exception e){
                e.printStackTrace();
            }
            // The reply comes back through the Handler set in onResume with message code 1030,
            // which closes this loader.
            events.getScratchCard();
        }
        // The click sound plays for both buttons, including Cancel after finish has been called.
        try{
            PreferenceManager.playSound.playSoundButtonClick();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connection is a shared singleton, so each resume points it back at this screen's loader
        // and handler; without this, replies would go to whichever screen registered last.
        connection.setActivity(ScratchCardActivity.this, loader);
        connection.setHandler(handler);
    }
}
