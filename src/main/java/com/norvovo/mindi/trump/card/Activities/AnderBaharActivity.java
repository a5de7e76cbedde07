/*
 * Keeps one Andar Bahar round on screen and talks to the server only through the static handler,
 * which Connection and AnderBaharPlaying post replies to. onCreate reads the stake and first card,
 * a button click sends the side and shows the loader, and reply 1028 either starts
 * AnderBaharPlaying or offers the coins store. The later 1029 reply depends on isWin having been
 * set by 1028 first, so the two must arrive in that order. onResume takes the handler back and
 * refreshes both balances from PreferenceManager, which the 1029 and coins replies update.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Andar Bahar: shows the first card of the ABGFC reply (1027, given as "data") with the stake and
 * the chips to win. The player picks Andar or Bahar (ABUS, reply 1028); AnderBaharPlaying then
 * deals the cards and hands the ABCA reply (1029) back through handler, which shows the result
 * and the new balance.
 */
public class AnderBaharActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static so another screen can post to it without a reference to this activity; each onCreate
     * replaces it, so only the newest instance gets the replies.
     */
    public static Handler handler;
    private Connection connection;
    private AppData myData;
    private Events events;
    private Loader loader;
    private CommonPopup commonPopup;
    private RelativeLayout mainLayout;
    private ImageView imgCard, imgCancel;
    private TextView txtUserCoins, txtUserChips, txtBetCoinsValue, txtWinChipsValue, txtResult;
    private Button btnAnder, btnBahar;
    /**
     * Kept as the reply gave it, "<suit>-<rank>", and passed on to AnderBaharPlaying unchanged.
     */
    private String card = "";
    private int round, priceCoin, winChips;
    /**
     * Set when 1028 succeeds and read only when 1029 arrives; a 1029 without a prior successful
     * 1028 shows the losing text.
     */
    private boolean isWin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ander_bahar);
        connection = Connection.getInstance();
        myData = AppData.getInstance();
        events = Events.getInstance();
        loader = new Loader(this);
        commonPopup = new CommonPopup(this);

        defineIds();
        initHandler();

        try {
            // The reply's first card, its round, the stake in coins and the chips a win pays.
            JSONObject json = new JSONObject(getIntent().getStringExtra("data"));
            card = json.getString("card");
            round = json.getInt("round");
            priceCoin = json.getInt("pc");
            winChips = json.getInt("wc");
            String[] cardSplit = card.split("-");
            // The drawable name is the first part lowercased joined to the second, e.g. "C-10"
            // gives "c10"; a card with no "-" throws outside the JSONException catch.
            imgCard.setImageResource(getResources().getIdentifier(cardSplit[0].toLowerCase() + cardSplit[1], "drawable", getPackageName()));
            // The empty string forces setText(CharSequence), since setText(int) would look the
            // number up as a string resource.
            txtBetCoinsValue.setText("" + priceCoin);
            txtWinChipsValue.setText("" + myData.getFormattedChips(winChips));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void defineIds() {
        mainLayout = findViewById(R.id.mainLayout);
        imgCard = findViewById(R.id.imgCard);
        imgCancel = findViewById(R.id.imgCancel);
        txtUserCoins = findViewById(R.id.txtUserCoins);
        txtUserChips = findViewById(R.id.txtUserChips);
        txtBetCoinsValue = findViewById(R.id.txtBetCoinsValue);
        txtWinChipsValue = findViewById(R.id.txtWinChipsValue);
        txtResult = findViewById(R.id.txtResult);
        btnAnder = findViewById(R.id.btnAnder);
        btnBahar = findViewById(R.id.btnBahar);
        imgCancel.setOnClickListener(this);
        btnAnder.setOnClickListener(this);
        btnBahar.setOnClickListener(this);
        PreferenceManager.overrideFonts(getApplicationContext(), mainLayout);
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                try {
                    // Every reply must be JSON with an "sc" field; otherwise the JSONException
                    // skips it whatever its code, including 1029.
                    JSONObject json = new JSONObject(msg.obj.toString());
                    int sc = json.getInt("sc");
                    if (msg.what == 1028) {
                        // The loader closes for any 1028 reply; an sc other than 1 or 502 leaves
                        // the buttons up with no message, so the player can pick again.
                        loader.finish();
                        if (sc == 1) {
                            // AnderBaharPlaying reads is_win and us from this reply, and shows the
                            // first card as the one to match.
                            isWin = json.getInt("is_win") == 1;
                            // One choice a round: the buttons go once the server took it.
                            btnAnder.setVisibility(View.GONE);
                            btnBahar.setVisibility(View.GONE);
                            Intent intent = new Intent(AnderBaharActivity.this, AnderBaharPlaying.class);
                            intent.putExtra("data", json.toString());
                            intent.putExtra("card", card);
                            intent.putExtra("priceCoin", priceCoin);
                            intent.putExtra("winChips", winChips);
                            intent.putExtra("round", round);
                            startActivity(intent);
                        }
                        else if (sc == 502) {
                            // The reply's own Message is shown in the popup, so its text comes
                            // from the server.
                            showBuyCoins(json.getString("Message"));
                        }
                    }
                    else if (msg.what == 1029) {
                        // Forwarded by AnderBaharPlaying when sc is 1; chips is the new balance.
                        PreferenceManager.setUserChips(json.getLong("chips"));
                        // winChips is the amount from the first reply, not a difference of
                        // balances, so the text matches what the screen promised.
                        txtResult.setText(isWin ? "You won " + myData.getFormattedChips(winChips) + " chips!" : "Oops!! Better luck next time!");
                        txtResult.setVisibility(View.VISIBLE);
                        txtUserChips.setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));
                    }
                    else if (msg.what == 1033 && sc == 1) {
                        // Only a successful 1033 updates the coins; the stored coins in
                        // PreferenceManager are not changed here.
                        txtUserCoins.setText("" + myData.getFormattedChips(json.getLong("coins")));
                    }
                    else if (msg.what == 1021) {
                        // Closes the loader left open by the Buy Coins click even when the store
                        // data failed.
                        loader.finish();
                        if (sc == 1) {
                            Intent intent = new Intent(AnderBaharActivity.this, CoinsStore.class);
                            // The whole reply is handed on, since CoinsStore reads its packs from
                            // the "data" field.
                            intent.putExtra("data", msg.obj.toString());
                            startActivity(intent);
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /** Offers the coins store; Buy Coins asks for it (COSL), whose reply 1021 opens it. */
    private void showBuyCoins(String message) {
        // The listener is set after the popup is shown, and each call replaces the previous one,
        // so repeated 502 replies do not stack handlers.
        commonPopup.showPopup("Alert", message, "Buy Coins", "Cancel");
        commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
            @Override
            public void onPositiveButtonClicked(Dialog dialog) {
                dialog.dismiss();
                // The loader stays until the 1021 reply closes it.
                loader.showLoader("Getting coins data...");
                events.getCoinsStore();
            }

            @Override
            public void onNegativeButtonClicked(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == imgCancel) {
            finish();
        }
        else if (view == btnAnder || view == btnBahar) {
            loader.showLoader("Please wait...");
            // The round from the first reply ties the choice to this round; true means Andar,
            // false Bahar.
            events.anderBaharUserSelection(round, view == btnAnder);
        }
        try {
            // The click sound plays for every click, including the cancel button.
            PreferenceManager.playSound.playSoundButtonClick();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replies reach this screen again after AnderBaharPlaying or the coins store had them.
        connection.setActivity(this, loader);
        connection.setHandler(handler);
        // Read from PreferenceManager, which the 1029 reply and the coins store write, so the
        // screen shows the balances after a round or a purchase.
        txtUserCoins.setText("" + myData.getFormattedChips(PreferenceManager.getUserCoins()));
        txtUserChips.setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));
    }
}
