/*
 * Lets the player pick a boot amount, a deck count and a mode, asks the server for a private
 * table, and routes the reply. onCreate finds the views, resets the selection, builds the reply
 * handler, then sets sizes. onResume gives the shared connection that handler. The seek bar writes
 * bootValue, the deck and mode tiles write deck and mode, and the create button sends them through
 * events. Replies come back as handler messages. A join reply opens a game screen or a buy-chips
 * popup, and a chips store reply opens the store.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateTable extends AppCompatActivity implements View.OnClickListener{
    private Events events;
    private Connection connection;
    private AppData myData;
    private LayoutAdjustment layoutAdjustment;
    private RelativeLayout root_layout;
    private TextView txtTitle,txtBootValue,txtSeekChips,txtUserChips;
    private ImageView imgCancel,imgChips,imgSeekChips,imgLine;
    private SeekBar seekPrivateTable;
    private Button btnCreateTable;
    private LinearLayout seekInfoLinear,seekChipsLinear;
    private RelativeLayout youHaveLayoutMain;

    private ImageView one_deck,two_deck,three_deck, hide_mode, norvovo_mode;
    /**
     * Static, so the last choice outlives this screen for the table it opens. The response handler
     * reads deck when the join reply arrives. Each new screen starts again from one deck and hide
     * mode, as it shows.
     */
    public static long bootValue = 500;
    public static int deck = 1;
    public static int mode = 1;

    private Handler handler;
    private Loader loader;
    private CommonPopup commonPopup;

    /**
     * Boot amounts for the seek bar, smallest first. calculateBootFromProgress maps each block of
     * five progress steps to one entry, so progress 100 reaches the last of the 20.
     */
    private final long tableValues[] = {500, 1000, 2500, 5000, 10000, 15000, 30000, 50000, 75000, 100000,
            1500000, 3000000, 5000000, 7500000, 10000000, 15000000, 30000000, 50000000, 75000000, 100000000};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_table);

        layoutAdjustment = LayoutAdjustment.getInstance();
        events = Events.getInstance();
        myData = AppData.getInstance();
        connection = Connection.getInstance();
        loader = new Loader(this);
        commonPopup = new CommonPopup(this);

        // setLayoutParams and setTextSizes use the views that defineIds finds, so defineIds must
        // run before them.
        defineIds();
        initHandler();
        setLayoutParams();
        setTextSizes();
    }

    private void defineIds() {

        youHaveLayoutMain = findViewById(R.id.youHaveLayoutMain);
        seekInfoLinear = findViewById(R.id.seekInfoLinear);
        seekChipsLinear = findViewById(R.id.seekChipsLinear);

        root_layout = findViewById(R.id.root_layout);

        one_deck = findViewById(R.id.one_deck);
        two_deck = findViewById(R.id.two_deck);
        three_deck = findViewById(R.id.three_deck);

        hide_mode = findViewById(R.id.hide_mode);
        norvovo_mode = findViewById(R.id.norvovo_mode);

        // Dimmed means not selected. This starts the highlight on one deck and hide mode, and deck
        // and mode with it, whatever the last screen chose.
        deck = 1;
        mode = 1;
        two_deck.setAlpha(0.5f);
        three_deck.setAlpha(0.5f);

        norvovo_mode.setAlpha(0.5f);


        txtTitle = findViewById(R.id.txtTitle);
        txtBootValue = findViewById(R.id.txtBootValue);
        txtSeekChips = findViewById(R.id.txtSeekChips);
        txtUserChips = findViewById(R.id.txtUserChips);

        imgChips = findViewById(R.id.icnChips);
        imgSeekChips = findViewById(R.id.icnSeekChips);
        imgLine = findViewById(R.id.line1);
        imgCancel = findViewById(R.id.imgCancel);

        seekPrivateTable = findViewById(R.id.seekPrivateTable) ;

        btnCreateTable = findViewById(R.id.btnCreateTable);

        // The chip count comes from stored preferences and is set only here, in onCreate.
        txtUserChips.setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));


        // Progress 1 is ignored by the listener below. The direct call with 5 sets the starting
        // boot to 500, index 0.
        seekPrivateTable.setProgress(1);
        seekPrivateTable.setMax(100);
        calculateBootFromProgress(5);

        seekPrivateTable.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println(">>>> progress:::::" + progress);
                // Progress below 5 would give index -1. Only values above 5 are used, for example
                // 6 gives 6/5-1 = 0, which is 500, and 37 gives 6, which is 30000. Progress 5 or
                // less leaves bootValue at its last value.
                if (progress > 5){
                    calculateBootFromProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Every click lands in onClick, which tells the views apart by comparing references.
        imgCancel.setOnClickListener(this);
        btnCreateTable.setOnClickListener(this);

        one_deck.setOnClickListener(this);
        two_deck.setOnClickListener(this);
        three_deck.setOnClickListener(this);

        hide_mode.setOnClickListener(this);
        norvovo_mode.setOnClickListener(this);

        PreferenceManager.overrideFonts(getApplicationContext(), root_layout);
    }

    /**
     * Sets sizes and margins from PreferenceManager's width and height helpers on views that
     * defineIds looked up.
     */
    private void setLayoutParams(){
        layoutAdjustment.setLayoutParams(youHaveLayoutMain, LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                PreferenceManager.getWidth(15), PreferenceManager.getWidth(15), 0, 0);
        layoutAdjustment.setLayoutParams(seekInfoLinear, PreferenceManager.getWidth(700), LinearLayout.LayoutParams.WRAP_CONTENT,
                0, 0, PreferenceManager.getWidth(50), 0);
        layoutAdjustment.setLayoutParams(seekChipsLinear, RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                0, PreferenceManager.getHeight(20), 0, PreferenceManager.getHeight(20));
        layoutAdjustment.setLayoutParams(txtSeekChips, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,
                PreferenceManager.getWidth(15), 0, 0, 0);
        layoutAdjustment.setLayoutParams(txtUserChips, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,
                PreferenceManager.getWidth(10), 0, 0, 0);
        layoutAdjustment.setLayoutParams(imgChips, PreferenceManager.getWidth(35), PreferenceManager.getWidth(35));
        layoutAdjustment.setLayoutParams(imgSeekChips, PreferenceManager.getWidth(55), PreferenceManager.getWidth(55));

        layoutAdjustment.setLayoutParams(btnCreateTable, PreferenceManager.getWidth(300), RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, PreferenceManager.getHeight(60), 0, 0);



        layoutAdjustment.setLayoutParams(imgCancel, PreferenceManager.getWidth(80), PreferenceManager.getWidth(80),
                0, PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), 0);
    }

    private void setTextSizes() {
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(48));
        txtUserChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(26));
        txtSeekChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(38));
        txtBootValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(34));
        btnCreateTable.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(30));
    }

    /**
     * Builds the callback that takes server replies by message code. The connection gets it in
     * onResume. Each branch first closes the loader so the request spinner goes away whether or
     * not the reply parses.
     */
    private void initHandler(){
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1003: private table join response
                if (msg.what == 1003) {
                    try{
                        // A loader failure is only logged, so the reply is still handled.
                        loader.finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // A reply that is not valid JSON or lacks sc is only logged. The loader is
                        // already closed and the screen stays as it is.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // 1: success, 501: not enough chips
                        if (jsonObject.getInt("sc") == myData.SUCCESS) {
                            // deck is the static field read at reply time, so a tile tapped while
                            // waiting changes which screen opens. 3 opens the three-deck game, and
                            // 1 or 2 opens the standard one.
                            if (deck == 3) {
                                Intent intent = new Intent(PrivateTable.this, GameScreen_3Deck.class);
                                intent.putExtra("data", msg.obj.toString());
                                startActivity(intent);

                                // Finishing removes this screen, so going back from the game does
                                // not return here.
                                finish();
                            } else {
                                Intent intent = new Intent(PrivateTable.this, GameScreen.class);
                                intent.putExtra("data", msg.obj.toString());
                                startActivity(intent);

                                finish();
                            }
                        } else if (jsonObject.getInt("sc") == 501){
                            // The text comes from the server's Message field. Any sc other than
                            // SUCCESS or 501 does nothing beyond closing the loader.
                            commonPopup.showPopup("Alert", jsonObject.getString("Message"), "Buy Chips", "Cancel");
                            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                                @Override
                                public void onPositiveButtonClicked(Dialog dialog) {
                                    try{
                                        dialog.dismiss();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        loader.showLoader("Getting chips data...");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The store reply comes back to this same handler as code
                                    // 1020.
                                    events.getChipsStore();
                                }

                                @Override
                                public void onNegativeButtonClicked(Dialog dialog) {
                                    try{
                                        dialog.dismiss();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                // 1020: chips store data response
                }else if(msg.what == 1020){
                    try {
                        loader.finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // This screen is not finished, so leaving the store returns here, and
                        // onResume hands the connection this handler again.
                        if (jsonObject.getInt("sc") == myData.SUCCESS) {
                            Intent intent = new Intent(PrivateTable.this, ChipsStore.class);
                            intent.putExtra("data", msg.obj.toString());
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the message unhandled by the callback, so Handler also
                // passes it to its own handleMessage.
                return false;
            }
        });
    }

    /**
     * Integer division picks the entry: progress 5 to 9 gives 500, 10 to 14 gives 1000, and 100
     * gives 100000000. Callers pass 5 or more, so the index is never negative, and the length
     * check keeps it below 20.
     */
    private void calculateBootFromProgress(int progress) {
        int index = progress/5 -1;
        if (index < tableValues.length){
            bootValue = tableValues[index];
            txtSeekChips.setText("" + myData.getFormattedChips(bootValue));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so replies reach this handler again after
        // another screen such as the store was in front.
        connection.setActivity(this, loader);
        connection.setHandler(handler);
    }

    @Override
    public void onClick(View view) {

        if (view == imgCancel){
            finish();
        }else if(view == one_deck){
            deck = 1;
            one_deck.setAlpha(1f);
            two_deck.setAlpha(0.5f);
            three_deck.setAlpha(0.5f);

            myData.addEventToFabric("Private Table One Deck", "Private Table One Deck", "Private Table One Deck");

        }else if(view == two_deck){
            deck = 2;
            two_deck.setAlpha(1f);
            one_deck.setAlpha(0.5f);
            three_deck.setAlpha(0.5f);

            myData.addEventToFabric("Private Table Two Deck", "Private Table Two Deck", "Private Table Two Deck");
        }else if(view == three_deck){
            deck = 3;
            three_deck.setAlpha(1f);
            one_deck.setAlpha(0.5f);
            two_deck.setAlpha(0.5f);

            myData.addEventToFabric("Private Table three Deck", "Private Table Three Deck", "Private Table Three Deck");
        }else if(view == hide_mode){
            mode = 1;
            hide_mode.setAlpha(1f);
            norvovo_mode.setAlpha(0.5f);

            myData.addEventToFabric("Private Table Hide Mode", "Private Table Hide Mode", "Private Table Hide Mode");
        }else if(view == norvovo_mode){
            mode = 2;
            norvovo_mode.setAlpha(1f);
            hide_mode.setAlpha(0.5f);

            myData.addEventToFabric("Private Table Norvovo Mode", "Private Table Norvovo Mode", "Private Table Norvovo Mode");
        }else if(view == btnCreateTable){
            try {
                // The loader stays up until the handler closes it on the 1003 reply.
                loader.showLoader("Creating private table...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sends the current bootValue, deck and mode. The reply arrives as message 1003.
            events.joinPrivateTable(bootValue, deck, mode,1);
            myData.addEventToFabric("Create Private Table", "Create Private Table", "Create Private Table");
        }
    }
}
