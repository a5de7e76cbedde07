/*
 * Runs the main lobby screen of the card game. It shows the stored profile, chips and notification
 * badge, lets the player pick a deck count and a mode, and turns taps into Events requests whose
 * replies come back as Messages to the static handler built in initHandler. Most reply branches
 * close the loader, then either open another activity with the raw JSON as the "data" extra,
 * update preferences and views, or show a CommonPopup. Facebook linking, logout and the daily
 * bonus are multi-step flows tracked by the flags isProceedToFbLogin, isFromLogout and isShare,
 * which later replies read to choose the next step. Rewarded video ads, a maintenance countdown
 * and a screen wake lock run alongside and are reloaded or torn down in the matching callbacks.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.MultipartUtility;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.advertise.LoadAds;
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces, so this one object receives view clicks, the settings
 * panel's login/logout tap and the rewarded video ad events; all of them share the fields below.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener, SettingsLayout.LoginOrLogoutClickedListener, RewardedVideoAdListener {

    RelativeLayout main;
    /**
     * Pop-up mode pickers, one per deck tile; a deck tap shows at most one of them and onResume
     * hides all three.
     */
    RelativeLayout hide_norvovo_mode, hide_norvovo_mode2Deck, hide_norvovo_mode3Deck;
    private ImageView one_deck,two_deck,three_deck;
    private ImageView hide_mode, norvovo_mode;
    private ImageView hide_mode2, norvovo_mode2;
    private ImageView hide_mode3, norvovo_mode3;
    RelativeLayout profile_layout, purchase_chips, purchase_diamond,mini_game;
    private ImageView private_table;
    RelativeLayout rate_us;
    private TextView txtMaintenance;
    TextView txt_userName, txt_chips, txt_diamond,txtFreeChips;
    private ImageView imgSsetting, img_invite,imgNotification;
    RelativeLayout leaderboard;

    /**
     * Daily bonus amounts read from the chosen day's entry in Daily_Bonus; chipsToBeCollected is
     * the figure showAlert reports after the 1023 reply when the player chose collect rather than
     * share.
     */
    private long chipsToBeCollected = 0, chipsToBeCollectedWithShare = 0;

    Drawable drawable;
    ImageView imgProfilePic;
    RelativeLayout fb_connect,relteenpattiads, lout_watch_video;

    /**
     * Flags linking a request to its later reply: isProceedToFbLogin and isFromLogout decide what
     * the 101 and 102 messages do after disconnectSocket, and isShare decides whether the 1023
     * bonus reply opens the WhatsApp share or the congratulations popup.
     */
    private boolean isProceedToFbLogin = false, isFromLogout = false, isShare = false;
    /**
     * Request code for the WhatsApp share; onActivityResult finishes this activity when a result
     * with this code comes back, whatever its result code.
     */
    private final int WHATSAPP_SHARE = 1;

    private CallbackManager callbackManager;
    private Events events;
    private AppData myData;
    private Connection connection;
    private Loader loader;
    private LayoutAdjustment layoutAdjustment;
    private CommonPopup commonPopup;
    private SettingsLayout settingsLayout;

    /**
     * Deck count and table bet of the last successful join, set from the 1003 reply before the
     * game screen starts; being public static, they outlive this instance and any class can read
     * them.
     */
    public static int currDeck = 0;
    public static int currBootValue = 0;
    /**
     * Seconds left in the maintenance countdown, read and decremented once per tick on the UI
     * thread.
     */
    private int maintenanceTime;
    /**
     * Static, so the single Handler built in initHandler is reachable through the class; each
     * onCreate replaces it, and onCreate and onResume both hand it to Connection.
     */
    public static Handler handler;
    /**
     * Per-second countdown started by startMaintenanceTimer; a new start cancels the old timer
     * first, so only one runs, and onDestroy cancels it.
     */
    private Timer maintenanceTimer;
    private NotificationCompat.Builder mBuilder;
    private static final int NOTIF_ID = 1234;
    private FrameLayout notificationsCountFrame;
    /**
     * Shared ad helper; Daily_Bonus uses it for the occasional full-screen ad on collect.
     */
    private LoadAds loadAds;


    TextView txtNotificationsCount;

    /**
     * Rewarded video ad instance, loaded in onCreate and again after every close, and shown on the
     * watch-video tap once it has loaded.
     */
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        loadAds = LoadAds.getInstance(Dashboard.this);
        // Resets Connection's static isPlaying flag to false whenever the lobby is created.
        Connection.isPlaying = false;
        // For accounts logged in through Facebook this starts filling myData.facebookFriends,
        // which the leaderboard request later sends; the fetch is asynchronous.
        if (PreferenceManager.getLoginType().equalsIgnoreCase("fb")){
            getFacebookFriendList();
        }

        // A screen-bright wake lock keeps the display on while this activity lives, and onDestroy
        // releases it if it is still held; failing to get the lock is only logged.
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
            this.mWakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is attached before loadAd, so onRewardedVideoAdLoaded can show an ad the
        // player has already asked for.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // Load ads video
        loadRewardedVideoAd();

        // Connection, LayoutAdjustment, AppData and Events come from getInstance calls, while
        // Loader, CommonPopup and SettingsLayout are created for this activity; the settings panel
        // reports its login/logout tap back here.
        connection = Connection.getInstance();
        layoutAdjustment = LayoutAdjustment.getInstance();
        myData = AppData.getInstance();
        events = Events.getInstance();
        loader = new Loader(this);
        commonPopup = new CommonPopup(this);
        settingsLayout = new SettingsLayout(this, loader);
        settingsLayout.setLoginOrLogoutClickedListener(this);
        // The card-open flag is cleared here, in onResume and on Cancel of the rejoin popup; only
        // the Rejoin table path sets it true.
        PreferenceManager.setCardOpen(false);

        // defineIds has to run first, because the handler branches, the rejoin popup and setData
        // all use the views it binds.
        defineIds();
        initHandler();
        // Handed to Connection before the requests below go out, so that their replies reach it;
        // onResume hands it over again on every return.
        connection.setHandler(handler);
        checkForRejoin();
        Intent intent = this.getIntent();
        // Launched with isShowDB true, the "data" extra holds the daily bonus JSON (a "data" array
        // and an "index"); a malformed value is only logged and no dialog appears.
        if (intent.getExtras() != null && intent.getExtras().containsKey("isShowDB") && intent.getExtras().getBoolean("isShowDB")) {
            try {
                JSONObject obj = new JSONObject(this.getIntent().getExtras().getString("data"));
                Daily_Bonus(obj);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The reply arrives as message 1051, which either starts the maintenance countdown or
        // shows the maintenance popup.
        events.checkMaintenanceMode();
        //for changing font
        PreferenceManager.overrideFonts(getApplicationContext(), main);

        // events.updateOneSignalId is sent only for a logged-in user whose stored OneSignal id is
        // neither null nor empty; otherwise nothing is sent.
        if (PreferenceManager.isLoggedIn()){
            String oneSignalIdInPreference = PreferenceManager.getOneSignalId();
            System.out.println(">>>>> Onesignal Id...."+oneSignalIdInPreference);
            if (oneSignalIdInPreference!=null && !oneSignalIdInPreference.equals("")){
                events.updateOneSignalId();
            }
        }
    }

    /**
     * Sends the picture as a multipart POST to BASE_URL + "/upp" on a background thread, with the
     * user's id and name as form fields and the file under "pp". An IOException becomes a response
     * starting "Exception: ", which fails JSON parsing in onPostExecute, so only the loader closes
     * and the stored picture stays unchanged.
     */
    private void uploadFile(final File fileToUpload) {
        try {
            loader.showLoader("Uploading Picture...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    String url = myData.BASE_URL + "/upp";
                    System.out.println("url to upload pp:::::"+url);
                    MultipartUtility multipart = new MultipartUtility(url, "UTF-8");
                    multipart.addFormField("user_id", PreferenceManager.getUserID());
                    multipart.addFormField("un", PreferenceManager.getUserName());
                    System.out.println("===FileToUpload===>>" + fileToUpload);
                    multipart.addFilePart("pp", fileToUpload);
                    return multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Exception: " + e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                Log.d("Receiving ::::", "receiving data::::;" + response);
                System.out.println("===Results====>>" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // 1 = success
                    if (object.getInt("status_code") == 1) {
                        PreferenceManager.setProfilePic(object.getString("img_path"));
                        PreferenceManager.setAvatar(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loader closes whether or not the response parsed.
                try {
                    loader.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Writes the bitmap to avatar.jpg in the app's external cache directory and returns its
     * absolute path. The name is fixed, so each call overwrites the previous file, and the path is
     * returned even when writing failed, since the exception is only logged.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        File dir = getExternalCacheDir();
        File file = new File(dir, "avatar.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Binds every view the class uses, routes their taps to onClick, and sizes the deck tiles and
     * the private-table button through LayoutAdjustment with values from
     * PreferenceManager.getWidth and getHeight.
     */
    private void defineIds() {
        lout_watch_video = findViewById(R.id.lout_watch_video);
        main = findViewById(R.id.main);
        hide_norvovo_mode = findViewById(R.id.hide_norvovo_mode);
        hide_mode = findViewById(R.id.hide_mode);
        norvovo_mode = findViewById(R.id.norvovo_mode);
        imgSsetting = findViewById(R.id.imgSsetting);
        imgNotification = findViewById(R.id.imgNotification);
        notificationsCountFrame = findViewById(R.id.notificationsCountFrame);
        txtNotificationsCount = findViewById(R.id.txtNotificationsCount);
        mini_game = findViewById(R.id.mini_game);
        private_table = findViewById(R.id.private_table);

        img_invite = findViewById(R.id.img_invite);
        leaderboard = findViewById(R.id.leaderboard);

        hide_norvovo_mode2Deck = findViewById(R.id.hide_norvovo_mode2Deck);
        hide_mode2 = findViewById(R.id.hide_mode2Deck);
        norvovo_mode2 = findViewById(R.id.norvovo_mode2Deck);
        hide_norvovo_mode3Deck = findViewById(R.id.hide_norvovo_mode3Deck);
        hide_mode3 = findViewById(R.id.hide_mode3Deck);
        norvovo_mode3 = findViewById(R.id.norvovo_mode3Deck);

        purchase_chips = findViewById(R.id.purchase_chips);
        purchase_diamond = findViewById(R.id.purchase_diamond);
        txtMaintenance = findViewById(R.id.txtMaintenance);
        rate_us = findViewById(R.id.rate_us);
        profile_layout = findViewById(R.id.profile_layout);
        txtFreeChips = findViewById(R.id.txtFreeChipsAmount);
        txt_userName = findViewById(R.id.txt_userName);
        txt_chips = findViewById(R.id.txt_chips);
        txt_diamond = findViewById(R.id.txt_diamond);

        one_deck = findViewById(R.id.deck_one);
        two_deck = findViewById(R.id.deck_two);
        three_deck = findViewById(R.id.deck_three);

        fb_connect = findViewById(R.id.fb_connect);
        relteenpattiads = findViewById(R.id.relteenpattiads);

        imgProfilePic = findViewById(R.id.imgProfilePic);

        // The selected state, together with the single-line setting below, is what lets a long
        // user name scroll when the layout uses marquee ellipsizing.
        txt_userName.setSelected(true);

        purchase_diamond.setOnClickListener(this);
        purchase_chips.setOnClickListener(this);

        img_invite.setOnClickListener(this);

        profile_layout.setOnClickListener(this);

        one_deck.setOnClickListener(this);
        two_deck.setOnClickListener(this);
        three_deck.setOnClickListener(this);

        hide_mode.setOnClickListener(this);
        norvovo_mode.setOnClickListener(this);

        hide_mode2.setOnClickListener(this);
        norvovo_mode2.setOnClickListener(this);

        hide_mode3.setOnClickListener(this);
        lout_watch_video.setOnClickListener(this);
        norvovo_mode3.setOnClickListener(this);

        imgSsetting.setOnClickListener(this);

        mini_game.setOnClickListener(this);
        private_table.setOnClickListener(this);
        leaderboard.setOnClickListener(this);
        imgNotification.setOnClickListener(this);
        fb_connect.setOnClickListener(this);
        relteenpattiads.setOnClickListener(this);
        txt_userName.setSingleLine();

        rate_us.setOnClickListener(this);

        // All four calls pass the same 410 height input; only the one-deck tile uses 295 instead
        // of 300 for the width input, and the three-deck tile and private table pass 30 instead of
        // 20 as the third value.
        layoutAdjustment.setLayoutParams(one_deck, PreferenceManager.getWidth(295), PreferenceManager.getHeight(410), PreferenceManager.getHeight(20), 0, 0, 0);
        layoutAdjustment.setLayoutParams(two_deck, PreferenceManager.getWidth(300), PreferenceManager.getHeight(410), PreferenceManager.getHeight(20), 0, 0, 0);
        layoutAdjustment.setLayoutParams(three_deck, PreferenceManager.getWidth(300), PreferenceManager.getHeight(410), PreferenceManager.getHeight(30), 0, 0, 0);
        layoutAdjustment.setLayoutParams(private_table, PreferenceManager.getWidth(300), PreferenceManager.getHeight(410), PreferenceManager.getHeight(30), 0, 0, PreferenceManager.getHeight(10));
        layoutAdjustment.setLayoutParams(private_table, PreferenceManager.getWidth(300), PreferenceManager.getHeight(410), PreferenceManager.getHeight(30), 0, 0, PreferenceManager.getHeight(10));

    }

    /**
     * Reads the launch extras to pick one of three prompts. With type 1, isRejoin true offers to
     * rejoin a table by roomId; otherwise isJoinTable true shows a loader and joins a friend's
     * table directly. With any other type, isRejoin true offers to rejoin a tournament by tnmtId.
     * No extras, or none of these keys, does nothing.
     */
    private void checkForRejoin() {
        // check for a rejoin or join-friend-table request
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("type")){
                if (getIntent().getExtras().getInt("type") == 1){
                    System.out.println(">>>> jointable:::111");
                    // isRejoin is checked first, so it wins when both isRejoin and isJoinTable are
                    // present.
                    if (getIntent().getExtras().containsKey("isRejoin") && getIntent().getExtras().getBoolean("isRejoin")) {
                        System.out.println(">>>> jointable:::4444");
                        boolean isRejoin = getIntent().getExtras().getBoolean("isRejoin");
                        if (isRejoin) {
                            String roomId = getIntent().getExtras().getString("roomId");
                            showRejoinPopup(roomId, "Rejoin", "would you like to join previous table?", false);
                        }
                    } else if (getIntent().getExtras().containsKey("isJoinTable")) {
                        boolean isJoinTable = getIntent().getExtras().getBoolean("isJoinTable");
                        System.out.println(">>>> jointable:::" + isJoinTable);
                        if (isJoinTable) {
                            String roomId = getIntent().getExtras().getString("roomId");
                            try {
                                loader.showLoader("Joining friend's table...");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The join reply comes back as message 1003, which closes this loader
                            // and opens the game screen for the table's deck count.
                            events.joinFriendTable(roomId);
                        }
                    }else {
                        System.out.println(">>>> jointable:::3333");
                    }
                }else {
                    if (getIntent().getExtras().containsKey("isRejoin") && getIntent().getExtras().getBoolean("isRejoin")) {
                        System.out.println(">>>> jointable:::4444");
                        boolean isRejoin = getIntent().getExtras().getBoolean("isRejoin");
                        if (isRejoin) {
                            String tournamentId = getIntent().getExtras().getString("tnmtId");
                            showRejoinPopup(tournamentId, "Rejoin Tournament", "would you like to join previous tournament?", true);
                        }
                    }
                }
            }
        } else {
            System.out.println(">>>> jointable:::222");
        }
    }

    /**
     * Shows a Rejoin/Cancel popup whose buttons act on roomId, which holds a table id or a
     * tournament id depending on isTournament.
     */
    private void showRejoinPopup(final String roomId, String title, String message, final boolean isTournament) {
        commonPopup.showPopup(title, message, "Rejoin", "Cancel");
        commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
            @Override
            public void onPositiveButtonClicked(Dialog dialog) {
                try {
                    dialog.dismiss();
                    loader.showLoader("Joining previous table...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A tournament rejoin sends the id; the table path sets the card-open flag and
                // calls events.rejoin() without passing the room id.
                if (isTournament)
                    events.rejoinTournament(roomId);
                else {
                    PreferenceManager.setCardOpen(true);
                    events.rejoin();
                }
            }

            @Override
            public void onNegativeButtonClicked(Dialog dialog) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancel clears the card-open flag and leaves on the server: tournamentRoomLeave
                // takes no id, while roomLeave gets the room id and false.
                PreferenceManager.setCardOpen(false);
                if (isTournament)
                    events.tournamentRoomLeave();
                else {
                    events.roomLeave(roomId, false);
                }
            }
        });
    }

    /**
     * Alerts the player that a friend came online with a 500 ms vibration, a sound and a
     * notification using a custom layout; tapping it opens InviteFriends. It is called from the
     * 1042 branch, with the friend's name read from preferences.
     */
    public void CustomPushNotification(String friendName) {
        vibrate();
        try {
            PreferenceManager.playSound.playSoundNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // using the notification service to show push notification
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Creates an Intent for the Activity
        Intent notifIntent = new Intent(this, InviteFriends.class);

        // If InviteFriends is already in the task, the activities above it are cleared and that
        // instance receives the intent instead of a new copy starting.
        notifIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Creates the PendingIntent
        PendingIntent notifPendingIntent = PendingIntent.getActivity(
                this,
                0,
                notifIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // modify the notification by editting its text with custom text
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.customnotification);

        contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
        // The friend's name is concatenated as-is, so a null name would show as the text null.
        contentView.setTextViewText(R.id.textmsg, "Hey, Your friend " + friendName + " just come online,please play Mindi together.");


        // Create notification
        mBuilder = new NotificationCompat.Builder(this);
        int icon = R.drawable.ic_launcher;

        // Only devices below API 11 take this branch; every newer version uses the builder path
        // below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Notification notification = new Notification(icon, null,
                    System.currentTimeMillis());
            notification.contentView = contentView;
            notification.contentIntent = notifPendingIntent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notificationManager.notify(1, mBuilder.build());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // Uses the custom view for the notification content

            mBuilder
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(false).setOngoing(false)
                    .setContentIntent(notifPendingIntent)
                    .setContent(contentView);
            // Notification id 1 is reused, so a newer friend-online alert replaces the previous
            // one instead of adding another. setAutoCancel(false) keeps it after a tap, and
            // setOngoing(false) lets the player swipe it away.
            notificationManager.notify(1, mBuilder.build());

        }
    }

    /**
     * Vibrates for 500 ms: API 26 and later take a VibrationEffect, and older versions take the
     * duration directly.
     */
    private void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }

    /**
     * Builds the Handler that receives Connection's replies and dispatches on msg.what. Most
     * branches parse msg.obj.toString() as JSON and act only when its "sc" field is 1, but 1042
     * casts msg.obj to JSONObject and 104 casts it to Long, so those messages must carry those
     * types.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // join table response
                if (msg.what == 1003) {
                    // The join loader closes before the reply is examined, so it also closes on
                    // failure codes and on replies that do not parse.
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        int sc = obj.getInt("sc");
                        if (sc == 1) {
                            // For example, a reply with data.totalDeck 3 opens GameScreen_3Deck
                            // and 1 or 2 open GameScreen; the whole reply string travels as the
                            // "data" extra, and a missing tinfo.tblbet_value throws before either
                            // screen opens.
                            int deck = obj.getJSONObject("data").getInt("totalDeck");
                            int bootValue = obj.getJSONObject("data").getJSONObject("tinfo").getInt("tblbet_value");

                            currDeck = deck;
                            currBootValue = bootValue;
                            if (deck == 3) {
                                Intent intent = new Intent(Dashboard.this, GameScreen_3Deck.class);
                                intent.putExtra("data", msg.obj.toString());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Dashboard.this, GameScreen.class);
                                intent.putExtra("data", msg.obj.toString());
                                startActivity(intent);
                            }
                        } else if (sc == 501) {
                            // not enough chips
                            commonPopup.showPopup("Alert", obj.getString("Message"), "Buy Chips", "Cancel");
                            // Buy Chips closes the popup and requests the chips store; that reply,
                            // message 1020, opens ChipsStore.
                            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                                @Override
                                public void onPositiveButtonClicked(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        loader.showLoader("Getting chips data...");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    events.getChipsStore();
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
                        } else {
                            // Any other status code shows the server's Message in an Ok popup and
                            // makes the one-deck mode buttons tappable again.
                            commonPopup.showPopup("Alert", obj.getString("Message"), "Ok", "");
                            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                                @Override
                                public void onPositiveButtonClicked(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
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
                            hide_mode.setClickable(true);
                            norvovo_mode.setClickable(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1001 || msg.what == 1019) {
                    // login / signup response
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // handleLoginResponse runs first so the stored profile is current;
                        // getNotificationCounts is sent only when no JSONException is thrown, and
                        // its reply is message 1042.
                        handleLoginResponse(msg.obj.toString());
                        events.getNotificationCounts();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 101) {
                    // socket disconnected
                    if (isProceedToFbLogin) {
                        // A disconnect that started from a Facebook connect tap begins the
                        // Facebook login; one that started from logout opens Login and finishes
                        // this activity; any other disconnect just closes the loader. Each flag is
                        // cleared before acting, so a later disconnect is not read as the same
                        // step.
                        isProceedToFbLogin = false;
                        loginWithFacebook();
                    } else if (isFromLogout) {
                        try {
                            loader.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isFromLogout = false;
                        Intent intent = new Intent(Dashboard.this, Login.class);
                        startActivity(intent);
                        finish();
                    } else {
                        try {
                            loader.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (msg.what == 102) {
                    // On 102 the socket reconnects to BASE_URL only while a Facebook connect or a
                    // logout is still flagged; otherwise the message is ignored.
                    if (isProceedToFbLogin || isFromLogout) {
                        try {
                            connection.socketConnect(myData.BASE_URL);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (msg.what == 1015) {
                    // user profile response
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // Status 1 opens Activity_Profile with isFromPlaying false; any other
                        // status only closes the loader.
                        if (obj.getInt("sc") == 1) {
                            Intent intent = new Intent(Dashboard.this, Activity_Profile.class);
                            intent.putExtra("data", msg.obj.toString());
                            intent.putExtra("isFromPlaying", false);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 1043) {
                    // notification list response
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // Status 1 opens NotificationsActivity with the full list reply; any other
                        // status only closes the loader.
                        if (obj.getInt("sc") == 1) {
                            Intent intent = new Intent(Dashboard.this, NotificationsActivity.class);
                            intent.putExtra("data", msg.obj.toString());
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 1042) {
                    // notification count
                    int count = PreferenceManager.getNotificationCount() + PreferenceManager.getFriendRequestCount();
                    // For example, 3 notifications and 2 friend requests show "5", and a total of
                    // 0 hides the badge. Both counts come from preferences rather than from this
                    // message, and msg.obj is cast directly below, so this message must carry a
                    // JSONObject.
                    if ((PreferenceManager.getNotificationCount() + PreferenceManager.getFriendRequestCount()) > 0) {
                        txtNotificationsCount.setText("" + count);
                        notificationsCountFrame.setVisibility(View.VISIBLE);
                    } else {
                        notificationsCountFrame.setVisibility(View.GONE);
                    }

                    /*==========CALL PUSH NOTIFICATION==========*/
                    // Only the event of a friend coming online names one; a count reply does not.
                    if (((JSONObject) msg.obj).has("un"))
                        CustomPushNotification(PreferenceManager.getFriendName());
                } else if (msg.what == 1017) {
                    // leaderboard response
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // Status 1 opens LeaderBoard with the reply; any other status only closes
                        // the loader.
                        if (obj.getInt("sc") == 1) {
                            Intent intent = new Intent(Dashboard.this, LeaderBoard.class);
                            intent.putExtra("data", msg.obj.toString());
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1020) {
                    // chips store response
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // Status 1 opens ChipsStore with the store reply; this is also the end of
                        // the Buy Chips path from a 501 join reply.
                        if (obj.getInt("sc") == 1) {
                            Intent intent = new Intent(Dashboard.this, ChipsStore.class);
                            intent.putExtra("data", msg.obj.toString());
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1021) {
                    // coins store response
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // Status 1 opens CoinsStore with the reply, answering the purchase_diamond
                        // tap.
                        if (obj.getInt("sc") == 1) {
                            Intent intent = new Intent(Dashboard.this, CoinsStore.class);
                            intent.putExtra("data", msg.obj.toString());
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1051) {
                    // maintenance mode check
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        // For example, sc 1 with m_mode false and time 125000 starts a countdown
                        // from 125 seconds; m_mode true passes mtime to Connection's maintenance
                        // popup instead.
                        if (object.getInt("sc") == 1) {
                            long timeFinal = object.getLong("time");
                            boolean mode = object.getBoolean("m_mode");

                            if (!mode) {
                                startMaintenanceTimer(timeFinal);
                            } else {
                                connection.showMaintenancePopup(object.getLong("mtime"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1023) {
                    // daily bonus chips added
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        JSONObject obj = new JSONObject(msg.obj.toString());

                        if (obj.getInt("sc") == 1) {
                            // The server's chip total replaces the stored one, and the collection
                            // date is recorded before the follow-up step.
                            long chips = obj.getLong("chips");
                            PreferenceManager.setUserChips(chips);
                            PreferenceManager.setLastDbCollectionDate();
                            // isShare true opens the WhatsApp share. Otherwise showAlert reports
                            // chipsToBeCollected, the amount shown in the bonus dialog rather than
                            // the server's total, and finishes the activity once dismissed.
                            if (isShare) {
                                shareAppOnWhatsApp();
                            } else {
                                showAlert(chipsToBeCollected);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1032) {
                    // user chips update
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == 1) {
                            // Only the chip text is refreshed; every other field stays as setData
                            // last drew it.
                            long chips = obj.getLong("chips");
                            Log.e("------", "" + chips);
                            PreferenceManager.setUserChips(chips);
                            txt_chips.setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 103) {
                    // removed from the table for missed turns
                    commonPopup.showPopup("Alert", "You are removed from playing as you didn't take turn 2 times.", "Ok", "");
                    // The card-open flag is cleared, and the popup's negative callback does
                    // nothing.
                    PreferenceManager.setCardOpen(false);
                    commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                        @Override
                        public void onPositiveButtonClicked(Dialog dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNegativeButtonClicked(Dialog dialog) {
                        }
                    });
                } else if (msg.what == 104) {
                    // msg.obj must be a Long here; after a 200 ms delay MoreGame opens with that
                    // value as the "chips" extra and slides in from the left.
                    final long chips = (Long) msg.obj;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("===CallMoress===>>");
                            Intent intent = new Intent(Dashboard.this, MoreGame.class);
                            intent.putExtra("chips", chips);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.slide_in_left, 0);
                        }
                    }, 200);

                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing on a plain Handler.
                return false;
            }
        });
    }

    /**
     * Redraws the lobby from preferences: name, picture, chips, coins, the Facebook or other-app
     * banner and the notification badge. A picture value containing "http" is loaded as a full
     * URL, and anything else is appended to BASE_URL; Glide shows user_default1 until the image
     * arrives.
     */
    private void setData(boolean prev) {

        txt_userName.setText(PreferenceManager.getUserName());
        if (PreferenceManager.getProfilePic().contains("http")) {
            Glide.with(this).load(PreferenceManager.getProfilePic()).apply(new RequestOptions().placeholder(R.drawable.user_default1)).into(imgProfilePic);
        } else {
            Glide.with(this).load(myData.BASE_URL + PreferenceManager.getProfilePic()).apply(new RequestOptions().placeholder(R.drawable.user_default1)).into(imgProfilePic);
        }

        txt_chips.setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));
        txt_diamond.setText("" + myData.getFormattedChips(PreferenceManager.getUserCoins()));

        // If connected to fb hide the layout for adding chips
        if (PreferenceManager.getLoginType().equalsIgnoreCase("fb")) {
            fb_connect.setVisibility(View.GONE);
            relteenpattiads.setVisibility(View.VISIBLE);
        } else {
            fb_connect.setVisibility(View.VISIBLE);
            relteenpattiads.setVisibility(View.GONE);
            // The free-chip amount is written only when myData.fbChips is positive; otherwise the
            // layout's own text remains.
            if (myData.fbChips > 0)
                txtFreeChips.setText("" + myData.getFormattedChips(myData.fbChips));
        }

        // Same badge rule as the 1042 branch, applied on every resume.
        int count = PreferenceManager.getNotificationCount() + PreferenceManager.getFriendRequestCount();
        if ((PreferenceManager.getNotificationCount() + PreferenceManager.getFriendRequestCount()) > 0) {
            notificationsCountFrame.setVisibility(View.VISIBLE);
            txtNotificationsCount.setText("" + count);
        } else {
            notificationsCountFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the daily bonus dialog from an object holding a "data" array of day entries and an
     * "index" choosing today's entry; for example, index 2 reads the third entry's "day", "amount"
     * and "amountShare". Collect and Share both send getDailyBonusCollect with isShare set to
     * match and close the dialog, and the reply is message 1023. A missing key throws
     * JSONException before the dialog is shown.
     */
    private void Daily_Bonus(JSONObject object) throws JSONException {
        // The black background at alpha 200 of 255 dims the screen heavily behind the dialog.
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable d = new ColorDrawable(Color.BLACK);
        d.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setContentView(R.layout.activity_dailybonus);

        dialog.setCancelable(true);

        TextView txt_dayvalue = dialog.findViewById(R.id.txt_dayvalue);
        TextView txt_pricetxt = dialog.findViewById(R.id.txt_pricevalue);
        Button btn_collect = dialog.findViewById(R.id.btn_collect);
        Button btn_share = dialog.findViewById(R.id.btn_share);

        JSONArray data = object.getJSONArray("data");
        int index = object.getInt("index");
        String day = data.getJSONObject(index).getString("day");

        txt_dayvalue.setText("" + day);

        txt_pricetxt.setText(myData.getFormattedChips(data.getJSONObject(index).getLong("amount")) + " Chips");

        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare = false;

                try {
                    loader.showLoader("Adding chips...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // nextInt(4) + 1 yields 1 to 4, so showFullAd(1) runs only when the value is 2, on
                // about one collect in four.
                int rndmNum = new Random().nextInt(4) + 1;
                if (rndmNum == 2) {
                    loadAds.showFullAd(1);
                }
                events.getDailyBonusCollect(isShare);
                dialog.dismiss();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare = true;

                try {
                    loader.showLoader("Adding chips & sharing...");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Share skips the random ad, and isShare stays true until the next tap, so the
                // 1023 reply knows to open the share.
                events.getDailyBonusCollect(isShare);
                dialog.dismiss();
            }
        });

        try {
            PreferenceManager.playSound.playSoundButtonClick();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both amounts are stored after the listeners are set but before show(), and are read only
        // when the reply arrives later.
        chipsToBeCollected = data.getJSONObject(index).getLong("amount");
        chipsToBeCollectedWithShare = data.getJSONObject(index).getLong("amountShare");
        dialog.show();
    }

    /**
     * Sends a plain-text invite with the stored referral link straight to the WhatsApp package. If
     * that package is missing, ActivityNotFoundException is caught and a toast asks the player to
     * install it. A result comes back to onActivityResult under WHATSAPP_SHARE, which finishes
     * this activity.
     */
    private void shareAppOnWhatsApp() {
        try {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Hey, check out this lovely card game CallbrakMultiplayer and experience the real fun of playing any card game.\n" + PreferenceManager.getReferralLink());
            startActivityForResult(whatsappIntent, WHATSAPP_SHARE);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(Dashboard.this, "Please make sure whatsApp is installed in your phone and try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Either button closes the popup and then finishes this activity.
     */
    private void showAlert(long amount) {
        commonPopup.showPopup("Alert", "Congratulations, " + myData.getFormattedChips(amount) + " chips added to your account.", "Ok", "");
        commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
            @Override
            public void onPositiveButtonClicked(Dialog dialog) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onNegativeButtonClicked(Dialog dialog) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    /**
     * On sc 1 this copies the profile under "data" into preferences, marks the user logged in,
     * refreshes the friend list for Facebook accounts, redraws the lobby and offers a rejoin when
     * "IR" is true. A missing field throws JSONException partway, leaving earlier fields saved and
     * later ones unchanged. A status other than 1 changes nothing.
     */
    private void handleLoginResponse(String response) throws JSONException {
        JSONObject object = new JSONObject(response);

        if (object.getInt("sc") == 1) {
            PreferenceManager.setUserID(object.getJSONObject("data").getString("_id"));
            PreferenceManager.setUserName(object.getJSONObject("data").getString("un"));
            PreferenceManager.setLoginType(object.getJSONObject("data").getString("ult"));
            PreferenceManager.setUserChips(object.getJSONObject("data").getLong("chips"));
            PreferenceManager.setUserCoins(object.getJSONObject("data").getLong("coins"));
            PreferenceManager.setProfilePic(object.getJSONObject("data").getString("pp"));
            PreferenceManager.setLoginType(object.getJSONObject("data").getString("ult"));
            PreferenceManager.setFormattedUserID(object.getJSONObject("data").getString("userID"));
            PreferenceManager.setUserIDForFriends(object.getJSONObject("data").getString("uid"));
            PreferenceManager.setReferralLink(object.getJSONObject("data").getString("refLink"));
            PreferenceManager.setLoggedIn(true);

            if (PreferenceManager.getLoginType().equalsIgnoreCase("fb"))
                getFacebookFriendList();

            setData(false);


            // IR is optional: absent or false means no prompt, and when true the data object must
            // also carry roomId.
            if (object.has("IR") && object.getBoolean("IR")) {
                showRejoinPopup(object.getJSONObject("data").getString("roomId"), "Rejoin", "would you like to join previous table?", false);
            }
        }
    }

    /**
     * Creates a fresh CallbackManager each time; onActivityResult forwards login results to it. On
     * success the profile fields are stored and facebookSignup is sent. Cancel, error and a failed
     * profile request only close the loader.
     */
    public void loginWithFacebook() {
        callbackManager = CallbackManager.Factory.create();

        LoginManager loginManager = LoginManager.getInstance();
        // The requested read permissions include user_friends, which the /me/friends request in
        // getFacebookFriendList relies on.
        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                        if (jsonObject == null) {
                            loader.finish();
                            return;
                        }
                        Log.d("FACEBOOK LOGIN", "LOGIN RESPONSE::::" + jsonObject.toString());
                        try {
                            PreferenceManager.setThirdPartyId(jsonObject.getString("id"));
                            PreferenceManager.setUserName(jsonObject.getString("name"));
                            if (jsonObject.has("picture"))
                                PreferenceManager.setProfilePic(jsonObject.getJSONObject("picture").getJSONObject("data").getString("url"));
                            // Any gender other than "male" is stored as 2; a missing picture,
                            // gender or email leaves the stored value as it was.
                            if (jsonObject.has("gender")) {
                                if ("male".equals(jsonObject.getString("gender")))
                                    PreferenceManager.setGender(1);
                                else
                                    PreferenceManager.setGender(2);
                            }
                            if (jsonObject.has("email"))
                                PreferenceManager.setUserEmail(jsonObject.getString("email"));
                            PreferenceManager.setLoginType("fb");

                            // Clearing the flag here means a later disconnect is not taken as a
                            // request to start the Facebook login again.
                            isProceedToFbLogin = false;

                            try {
                                loader.showLoader("Logging in...");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            events.facebookSignup();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle bundle = new Bundle();
                // Asks for a 500 by 500 picture along with name, gender, email and other fields;
                // only id, name, picture, gender and email are read in onCompleted.
                bundle.putString("fields", "id,name,picture.width(500).height(500),gender,email,birthday,first_name,last_name");
                graphRequest.setParameters(bundle);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("FACEBOOK LOGIN", "LOGIN CANCELLED");
                try {
                    loader.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(FacebookException e) {
                Log.d("FACEBOOK LOGIN", "LOGIN ERROR::" + e.getMessage());
                try {
                    loader.finish();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Signs out of Facebook when that was the login type, drops the socket and wipes the stored
     * identity and balances. isFromLogout makes the resulting disconnect message, 101, open Login
     * and finish this activity.
     */
    private void logout() {
        // disconnect facebook sso
        if (PreferenceManager.getLoginType().equalsIgnoreCase("fb")) {
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        connection.disconnectSocket();

        isFromLogout = true;
        PreferenceManager.setUserID("");
        PreferenceManager.setUserName("");
        PreferenceManager.setLoginType("");
        PreferenceManager.setUserChips(0);
        PreferenceManager.setUserCoins(0);
        PreferenceManager.setProfilePic("");
        PreferenceManager.setLoggedIn(false);
        PreferenceManager.setLoginType("");
    }

    protected PowerManager.WakeLock mWakeLock;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
        if (maintenanceTimer != null)
            maintenanceTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        connection.setActivity(this, loader);
        connection.setHandler(handler);
        setData(true);


        hide_norvovo_mode.setVisibility(View.GONE);
        hide_norvovo_mode2Deck.setVisibility(View.GONE);
        hide_norvovo_mode3Deck.setVisibility(View.GONE);

        // Each of these was made unclickable by its onClick branch or a join tap, and stays that
        // way until this point.
        hide_mode.setClickable(true);
        norvovo_mode.setClickable(true);
        hide_mode2.setClickable(true);
        norvovo_mode2.setClickable(true);
        hide_mode3.setClickable(true);
        norvovo_mode3.setClickable(true);
        PreferenceManager.setCardOpen(false);
        imgNotification.setClickable(true);
        profile_layout.setClickable(true);
        leaderboard.setClickable(true);
        mini_game.setClickable(true);
        img_invite.setClickable(true);
        purchase_chips.setClickable(true);
        purchase_diamond.setClickable(true);
    }


    /**
     * Requests an ad for the unit id held in the rewardedvideo_ad string resource; the outcome
     * arrives at onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewardedvideo_ad),
                new AdRequest.Builder().build());
    }

    /**
     * Set when a watch-video tap finds no ad ready, so the next successful load shows the ad at
     * once.
     */
    private boolean isShowAfterLoad = false;

    @Override
    public void onRewardedVideoAdLoaded() {
        // To check the watch video button is clicked or not if yes to show rewarded video ads
        if (isShowAfterLoad) {
            mRewardedVideoAd.show();
            // Cleared once the ad is shown, so the reload after each close stays hidden until the
            // player taps again.
            isShowAfterLoad = false;
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // To load the rewarded video ad irrespective of they have watch all the ad or not
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        commonPopup.showPopup("Congratulations", "5,000 chips will be credited to your account.", "OK", "");
        commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
            @Override
            public void onPositiveButtonClicked(Dialog dialog) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

        events.watchedRewardVideo(false);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A failed load is only printed; isShowAfterLoad stays set, so the ad still appears if a
        // later load succeeds.
        System.out.println(">>>> error failed code::::" + errorCode);
    }

    @Override
    public void onRewardedVideoCompleted() {
    }


    @Override
    public void onClick(View v) {


        if (v == profile_layout) {
            try {
                loader.showLoader("Fetching your profile...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requests the player's own profile by stored user id; the reply, message 1015, opens
            // Activity_Profile.
            events.getUserProfile(PreferenceManager.getUserID());
            // Stays disabled until onResume, so repeated taps cannot send several profile
            // requests.
            profile_layout.setClickable(false);
            myData.addEventToFabric("Profile ", "Profile", "Profile");

        } else if (v == fb_connect) {
            // Only non-Facebook accounts start linking: the loader shows, the flag is set and the
            // socket dropped, and the resulting 101 message calls loginWithFacebook.
            if (!PreferenceManager.getLoginType().equalsIgnoreCase("fb")) {
                try {
                    loader.showLoader("Connecting to facebook...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isProceedToFbLogin = true;
                connection.disconnectSocket();
                myData.addEventToFabric("Connect Fb", "Connect Fb", "Connect Fb");
            }
        } else if (v == relteenpattiads) {
            OpenTeenPattiAds();
        } else if (v == lout_watch_video) {
            // If no ad has loaded yet, the tap is remembered and onRewardedVideoAdLoaded shows the
            // ad when it arrives.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else {
                Toast.makeText(Dashboard.this, "Loading Video...", Toast.LENGTH_SHORT).show();
                isShowAfterLoad = true;
            }
        } else if (v == one_deck) {
            // Each deck tile shows its own picker and hides the other two; the three pickers share
            // the 320 by 200 size inputs and differ only in their third value, 50, 350 or 680.
            hide_norvovo_mode2Deck.setVisibility(View.GONE);
            hide_norvovo_mode.setVisibility(View.VISIBLE);
            hide_norvovo_mode3Deck.setVisibility(View.GONE);

            layoutAdjustment.setLayoutParams(hide_norvovo_mode, PreferenceManager.getWidth(320), PreferenceManager.getHeight(200), PreferenceManager.getWidth(50), PreferenceManager.getHeight(325), 0, 0);

            layoutAdjustment.setLayoutParams(hide_mode, PreferenceManager.getWidth(160), PreferenceManager.getHeight(70), 0, 0, 0, 0);
            layoutAdjustment.setLayoutParams(norvovo_mode, PreferenceManager.getWidth(160), PreferenceManager.getHeight(70), 0, 0, 0, 0);
            myData.addEventToFabric("One Deck", "One Deck", "One Deck");

        } else if (v == two_deck) {
            hide_norvovo_mode.setVisibility(View.GONE);
            hide_norvovo_mode2Deck.setVisibility(View.VISIBLE);
            hide_norvovo_mode3Deck.setVisibility(View.GONE);

            layoutAdjustment.setLayoutParams(hide_norvovo_mode2Deck, PreferenceManager.getWidth(320), PreferenceManager.getHeight(200), PreferenceManager.getWidth(350), PreferenceManager.getHeight(325), 0, 0);
            layoutAdjustment.setLayoutParams(hide_mode2, PreferenceManager.getWidth(160), PreferenceManager.getHeight(70), 0, 0, 0, 0);
            layoutAdjustment.setLayoutParams(norvovo_mode2, PreferenceManager.getWidth(160), PreferenceManager.getHeight(70), 0, 0, 0, 0);
            myData.addEventToFabric("Two Deck", "Two Deck", "Two Deck");

        } else if (v == three_deck) {
            hide_norvovo_mode2Deck.setVisibility(View.GONE);
            hide_norvovo_mode.setVisibility(View.GONE);
            hide_norvovo_mode3Deck.setVisibility(View.VISIBLE);
            layoutAdjustment.setLayoutParams(hide_norvovo_mode3Deck, PreferenceManager.getWidth(320), PreferenceManager.getHeight(200), PreferenceManager.getWidth(680), PreferenceManager.getHeight(325), 0, 0);
            layoutAdjustment.setLayoutParams(hide_mode3, PreferenceManager.getWidth(160), PreferenceManager.getHeight(70), 0, 0, 0, 0);
            layoutAdjustment.setLayoutParams(norvovo_mode3, PreferenceManager.getWidth(160), PreferenceManager.getHeight(70), 0, 0, 0, 0);

            myData.addEventToFabric("Three Deck", "Three Deck", "Three Deck");

        } else if (v == hide_mode) {
            // Each mode tap makes the other button of its pair unclickable, empties
            // myData.pendingMessages, shows the loader and calls joinTable. The second number is 1
            // for hide buttons and 2 for norvovo buttons, and the last is the deck count 1, 2 or
            // 3; the reply is message 1003.
            hide_mode.setClickable(true);
            norvovo_mode.setClickable(false);
            try {
                myData.pendingMessages.clear();
                loader.showLoader("Joining table...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            events.joinTable("DJ", "", 1, 1, 1, 1);
            // The picker hides right after the request goes out, while the loader stays until the
            // reply.
            hide_norvovo_mode.setVisibility(View.GONE);
            myData.addEventToFabric("One Deck Hide Mode", "One Deck Hide Mode", "One Deck Hide Mode");

        } else if (v == norvovo_mode) {
            hide_mode.setClickable(false);
            norvovo_mode.setClickable(true);
            try {
                myData.pendingMessages.clear();
                loader.showLoader("Joining table...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            events.joinTable("DJ", "", 1, 2, 1, 1);
            hide_norvovo_mode.setVisibility(View.GONE);
            myData.addEventToFabric("One Deck Norvovo Mode", "One Deck Norvovo Mode", "One Deck Norvovo Mode");

        } else if (v == hide_mode2) {
            hide_mode2.setClickable(true);
            norvovo_mode2.setClickable(false);
            try {
                myData.pendingMessages.clear();
                loader.showLoader("Joining table...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            events.joinTable("DJ", "", 1, 1, 1, 2);
            hide_norvovo_mode2Deck.setVisibility(View.GONE);
            myData.addEventToFabric("Two Deck Hide Mode", "Two Deck Hide Mode", "Two Deck Hide Mode");

        } else if (v == norvovo_mode2) {
            hide_mode2.setClickable(false);
            norvovo_mode2.setClickable(true);
            try {
                myData.pendingMessages.clear();
                loader.showLoader("Joining table...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            events.joinTable("DJ", "", 1, 2, 1, 2);
            hide_norvovo_mode2Deck.setVisibility(View.GONE);
            myData.addEventToFabric("Two Deck Norvovo Mode", "Two Deck Norvovo Mode", "Two Deck Norvovo Mode");

        } else if (v == hide_mode3) {
            hide_mode3.setClickable(true);
            norvovo_mode3.setClickable(false);
            try {
                myData.pendingMessages.clear();
                loader.showLoader("Joining table...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            events.joinTable("DJ", "", 1, 1, 1, 3);
            hide_norvovo_mode3Deck.setVisibility(View.GONE);
            myData.addEventToFabric("Three Deck Hide Mode", "Three Deck Hide Mode", "Three Deck Hide Mode");

        } else if (v == norvovo_mode3) {
            hide_mode3.setClickable(false);
            norvovo_mode3.setClickable(true);
            try {
                myData.pendingMessages.clear();
                loader.showLoader("Joining table...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            events.joinTable("DJ", "", 1, 2, 1, 3);
            hide_norvovo_mode3Deck.setVisibility(View.GONE);
            myData.addEventToFabric("Three Deck Norvovo Mode", "Three Deck Norvovo Mode", "Three Deck Norvovo Mode");

        } else if (v == imgSsetting) {
            // Showing the settings panel is all this tap does; its login/logout button calls back
            // into onLoginOrLogoutClicked.
            settingsLayout.setVisibility(View.VISIBLE);
            myData.addEventToFabric("Setting", "Setting", "Setting");

        } else if (v == mini_game) {
            startActivity(new Intent(Dashboard.this, MiniGames.class));
            // MiniGames opens directly, and the tile stays inert until onResume.
            mini_game.setClickable(false);
            myData.addEventToFabric("Mini Game", "Mini Game", "Mini Game");

        } else if (v == private_table) {
            startActivity(new Intent(Dashboard.this, PrivateTable.class));
            myData.addEventToFabric("Private Table", "Private Table", "Private Table");

        } else if (v == leaderboard) {
            try {
                loader.showLoader("Getting leaderboard...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sends the Facebook friend ids gathered by getFacebookFriendList together with the
            // numbers 1 and 2; the reply, message 1017, opens LeaderBoard.
            events.getLeaderBoard(myData.facebookFriends, 1, 2);
            leaderboard.setClickable(false);
            myData.addEventToFabric("LeaderBoard", "LeaderBoard", "LeaderBoard");

        } else if (v == imgNotification) {
            try {
                loader.showLoader("Getting Notification...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            imgNotification.setClickable(false);
            // The notification list reply, message 1043, opens NotificationsActivity.
            events.getNotificationList();
            myData.addEventToFabric("Notification", "Notification", "Notification");
        } else if (v == img_invite) {
            try {
                loader.showLoader("Getting Friend's Data...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // FriendsActivity is started directly rather than through a handler reply.
            startActivity(new Intent(Dashboard.this, FriendsActivity.class));
            img_invite.setClickable(false);
            myData.addEventToFabric("Invite", "Invite", "Invite");
        } else if (v == purchase_chips) {
            try {
                loader.showLoader("Getting chips data...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The chips store reply, message 1020, opens ChipsStore.
            events.getChipsStore();
            purchase_chips.setClickable(false);
            myData.addEventToFabric("Chips Purchase", "Chips Purchase", "Chips Purchase");
        } else if (v == purchase_diamond) {
            try {
                loader.showLoader("Getting coins data...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The coins store reply, message 1021, opens CoinsStore.
            events.getCoinsStore();
            purchase_diamond.setClickable(false);
            myData.addEventToFabric("Coin Purchase", "Coin Purchase", "Coin Purchase");

        } else if (v == rate_us) {
            launchPlayStoreApp();
            myData.addEventToFabric("Rate", "Rate", "Rate");

        }
        try {
            PreferenceManager.playSound.playSoundButtonClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** This app's store page: the store app, or the web page when no app handles market: links. */
    private void launchPlayStoreApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Opens another app's store listing, using the same market: link with web fallback as
     * launchPlayStoreApp.
     */
    public void OpenTeenPattiAds() {
        try {

            startActivity((new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.indian.teen.patti.flush.king"))));
        } catch (ActivityNotFoundException e2) {

            startActivity((new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.indian.teen.patti.flush.king"))));
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WHATSAPP_SHARE) {
            finish();
        }
        if (this.callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginOrLogoutClicked() {

        try {
            loader.showLoader("Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (PreferenceManager.getLoginType().equalsIgnoreCase("guest")) {
            isProceedToFbLogin = true;
            connection.disconnectSocket();
        } else
            logout();
    }

    /**
     * Starts a one-second countdown from time milliseconds; for example, 125000 ms gives 125 s,
     * shown as 02:05 and then 02:04 a second later. The timer thread only posts to the UI thread,
     * where maintenanceTime is read and decremented. At zero or below the text is hidden, and
     * ticks keep coming until the next start or onDestroy.
     */
    private void startMaintenanceTimer(long time) {
        if (maintenanceTimer != null) {
            maintenanceTimer.cancel();
            maintenanceTimer = null;
        }

        maintenanceTimer = new Timer();
        // Integer division drops any part-second, so 59999 ms becomes 59 s.
        long timeInSeconds = time / 1000;
        maintenanceTime = (int) timeInSeconds;
        txtMaintenance.setVisibility(View.VISIBLE);
        maintenanceTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (maintenanceTime <= 0)
                            txtMaintenance.setVisibility(View.GONE);
                        else {
                            // %02d pads to two digits, so 65 seconds shows as 01:05.
                            int min = maintenanceTime / 60;
                            int sec = maintenanceTime % 60;
                            txtMaintenance.setText("Server will go in maintenance mode\n in " + String.format("%02d", min) + ":" + String.format("%02d", sec));
                            maintenanceTime = maintenanceTime - 1;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onBackPressed() {
        RateUs_Dialog();
    }


    /**
     * Alpha 80 of 255 dims the background lightly. Rate opens the store page and closes the dialog
     * without finishing, while Exit closes it and finishes the activity.
     */
    private void RateUs_Dialog() {
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable d = new ColorDrawable(Color.BLACK);
        d.setAlpha(80);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setContentView(R.layout.rate_us_dialogue);
        dialog.setCancelable(true);

        RelativeLayout rate_us = dialog.findViewById(R.id.rate_us);
        RelativeLayout exit = dialog.findViewById(R.id.exit);


        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchPlayStoreApp();
                dialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }


    /**
     * Fetches up to 1000 friend ids from /me/friends with the current access token and appends
     * each id to myData.facebookFriends, without clearing earlier entries. A bad entry is skipped
     * on its own; if the whole response fails, for example because there is no JSON body,
     * events.friendList receives an empty array with 2.
     */
    private void getFacebookFriendList() {
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            Log.d("FACEBOOK FRIENDS", response.getJSONObject().toString());
                            JSONArray jsonArray = response.getJSONObject().getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    myData.facebookFriends.put(jsonArray.getJSONObject(i).getString("id"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("Exception=" + e);
                            events.friendList(new JSONArray(), 2);
                            e.printStackTrace();
                        }


                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id");
        parameters.putString("limit", "1000");
        request.setParameters(parameters);
        request.executeAsync();



    }
}
