/*
 * Shows an after-game screen with three parts: a won-or-lost chip message, three promoted apps
 * read from the shared AppData moreGames array, and a button that plays a rewarded video ad.
 * onCreate requests the first ad and binds the views in defineIds, then fills the three slots in
 * setData. defineIds must run first because setData writes into the view arrays it fills. Tapping
 * a slot opens that app's store listing. Closing either finishes the screen or shows a rate
 * dialog. The activity is its own ad listener: it reports a reward through a popup and an Events
 * call, and requests a fresh ad after each reward or close.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreGame extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * These are three parallel slot arrays, where index i holds the views named with i + 1 in the
     * layout and matches entry i of moreGames.
     */
    private TextView[] appNames = new TextView[3];
    private ImageView[] appIcons = new ImageView[3];
    private RelativeLayout[] appLayouts = new RelativeLayout[3];
    JSONArray moreGames;
    private ImageView imgClose;
    TextView txtad;
    private TextView txtYouWon;
    private RewardedVideoAd mRewardedVideoAd;
    Button btnWatchVideo;
    private CommonPopup commonPopup;
    private Events events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_game);

        // A single rewarded ad object serves the whole screen, and a new load is requested after
        // each reward or close so the button can show another one.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        btnWatchVideo = findViewById(R.id.btnWatchVideo);
        commonPopup = new CommonPopup(this);
        moreGames = AppData.getInstance().moreGames;
        events = Events.getInstance();

        txtad = findViewById(R.id.txtad);
        txtad.setTypeface(PreferenceManager.game_fonts);

        defineIds();
        try {
            setData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        btnWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no ad has finished loading, the tap does nothing and nothing retries it here.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }
        });
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewardedvideo_ad), new AdRequest.Builder().build());
    }


    private void defineIds() {

        // Layout ids are numbered 1 to 3 but the arrays are 0 to 2, hence the i - 1. getIdentifier
        // finds ids by name at run time, so the layout has to define all nine names lay1..3,
        // appName_1..3 and app_1..3.
        for (int i = 1; i <= 3; i++) {
            int resIdAppName = getResources().getIdentifier("appName_" + i, "id", getPackageName());
            int resIdAppIcon = getResources().getIdentifier("app_" + i, "id", getPackageName());
            int resLay = getResources().getIdentifier("lay" + i, "id", getPackageName());

            appNames[i - 1] = findViewById(resIdAppName);
            appIcons[i - 1] = findViewById(resIdAppIcon);
            appLayouts[i - 1] = findViewById(resLay);
            // The tag holds the zero-based slot as a string; appClickListener parses it back to
            // index moreGames.
            appLayouts[i - 1].setTag("" + (i - 1));
            appLayouts[i - 1].setOnClickListener(appClickListener);
        }

        imgClose = findViewById(R.id.imgClose);
        txtYouWon = findViewById(R.id.txtYouWon);
        // getExtras() must not be null, so the launching intent has to carry a bundle; a missing
        // "chips" key reads as 0.
        long won = getIntent().getExtras().getLong("chips");
        // The sign picks the message and Math.abs prints the size: 500 gives "won 500", -500 gives
        // "lost 500", and 0 falls to the lost branch. The font tag colours only the amount, which
        // Html.fromHtml renders.
        String str = (won > 0) ? "Congratulations! You won <font color=#FFE926> " + AppData.getInstance().getFormattedChips(Math.abs(won)) + "</font> Chips." : "Bad Luck! You lost <font color=#FFE926> " + AppData.getInstance().getFormattedChips(Math.abs(won)) + "</font> Chips.";
        txtYouWon.setText(Html.fromHtml(str));
        txtYouWon.setTypeface(PreferenceManager.game_fonts);
        ((TextView) findViewById(R.id.txtTryMoreGames)).setTypeface(PreferenceManager.game_fonts);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(2) yields 0 or 1, so about half of the close taps finish the activity,
                // and the rest open the rate dialog with this screen still open behind it.
                if (new Random().nextInt(2) != 1) {
                    finish();
                } else {
                    RateUs_Dialog();
                }

            }
        });
    }

    private void setData() throws JSONException {

        try {
            // This expects at least three entries in moreGames. A shorter or null array throws,
            // the catch below ends the loop, and any later slots keep their layout defaults.
            for (int i = 0; i < 3; i++) {

                JSONObject object = moreGames.getJSONObject(i);

                System.out.println("====MoreApps==>>apps==>>>" + (moreGames.toString()));

                appNames[i].setText("" + object.getString("name"));
                appNames[i].setTypeface(PreferenceManager.game_fonts);
                System.out.println("====MoreApps==>>" + object.getString("url"));
                // Glide loads the icon off the main thread into this slot, and it is tied to the
                // application context rather than to this activity.
                Glide.with(getApplicationContext()).load(object.getString("url")).into(appIcons[i]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private View.OnClickListener appClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set in defineIds to the slot index as a string, so a tag of "2" selects
            // moreGames entry 2.
            int tag = Integer.parseInt(v.getTag().toString());

            try {

                String pn = moreGames.getJSONObject(tag).getString("pn");
                try {
                    // The market: URI opens the store app. If no installed app handles it, the
                    // https form opens the same listing in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pn)));
                } catch (ActivityNotFoundException anf) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + pn)));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    };


    private void RateUs_Dialog() {
        final Dialog dialog = new Dialog(MoreGame.this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        // An alpha of 80 out of 255 makes the black window background translucent.
        dialogColor.setAlpha(80);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.setContentView(R.layout.rate_us_dialogue);
        dialog.setCancelable(true);

        RelativeLayout rate_us = dialog.findViewById(R.id.rate_us);
        RelativeLayout cancel = dialog.findViewById(R.id.exit);

        rate_us.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // This uses the same store-then-web fallback as appClickListener, but for this
                    // app's own package, and the dialog closes after either one.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anf) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloading on close keeps an ad ready for the next tap, whether or not the video was
        // watched to the end.
        loadRewardedVideoAd();

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        System.out.println("=====Reward=>" + rewardItem);
        // The popup states a fixed 2000 chips and the amount in rewardItem is only printed. This
        // method changes no chip count itself; it reports the reward through
        // events.watchedRewardVideo(false).
        commonPopup.showPopup("Congratulations!!", "2000 chips are credited to your account.", "OK", "");
        commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
            @Override
            public void onPositiveButtonClicked(Dialog dialog) {
                try {

                    // The dismiss is wrapped so that a failure while closing the dialog is only
                    // logged.
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onNegativeButtonClicked(Dialog dialog) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        events.watchedRewardVideo(false);
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
