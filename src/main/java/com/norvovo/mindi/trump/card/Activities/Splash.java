/*
 * Runs the splash screen: it starts a looping 24-frame loader, stores the screen size and the
 * device IP and country in preferences, then starts login through SendPostRequest if the network
 * is up, or shows a retry popup if it is not. Replies arrive as Messages on one Handler, which
 * onResume also hands to the shared Connection. Code 200 picks the socket server and may ask for
 * an update before connecting, 1001 and 1019 store the login data, 101 either signs a known user
 * up again or opens Login, and 1022 opens Dashboard. The fields isRejoin, roomID, gameType and
 * isJoinTable are filled by handleLoginResponse and read when Dashboard is opened, so login must
 * finish first.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.Logs;
import com.norvovo.mindi.trump.card.Utils.NotificationUtils;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Utils.SendPostRequest;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.advertise.LoadAds;
import com.norvovo.mindi.trump.card.commons.CommonPopup;
import com.norvovo.mindi.trump.card.commons.InternetPopup;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {
    private AppData myData;
    private Connection connection;
    private Handler handler;
    private Events events;

    private static int SPLASH_TIME_OUT = 500;
    /**
     * Set only from a login reply whose IR flag is true; gameType falls back to 1 when that reply
     * has no type key.
     */
    private boolean isRejoin = false;
    private String roomID = "";
    private int gameType = 1;
    /**
     * True only when the launch intent carries a non-empty roomId and the login reply is not a
     * rejoin; it sends the user straight to Dashboard without asking for the daily bonus.
     */
    private boolean isJoinTable = false;
    private LoadAds loadAds;
    private AnimationDrawable animationDrawable;
    private ImageView imgLoader;
    ImageView rays;
    public static int switch_table;
    Animation rotation;

    /**
     * Read through PreferenceManager.getUrl when the instance is built, so the lookup URL is fixed
     * before onCreate runs.
     */
    private String ipLookupUrl=PreferenceManager.getUrl(R.string.ip_lookup_url);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        loadAds = LoadAds.getInstance(Splash.this);

        // NotificationUtils is built only on Android 8.0 (API 26) and newer, and the instance is
        // not kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            new NotificationUtils(Splash.this);
        }
        PreferenceManager.setAvatar(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The pixel size is kept in static PreferenceManager fields so that other screens can read
        // it without measuring again.
        PreferenceManager.height=displayMetrics.heightPixels;
        PreferenceManager.width=displayMetrics.widthPixels;

        // The IP lookup is asynchronous and does not hold up the login steps below.
        getUserIp_Country_CountryCode();

        // Digests each signing certificate and logs it in Base64 under the tag KeyHash; a missing
        // package or digest algorithm is silently ignored.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        imgLoader=findViewById(R.id.imgLoader);
        connection = Connection.getInstance();
        myData = AppData.getInstance();
        events = Events.getInstance();
        // The handler must exist before proceedToLogin, which passes it to SendPostRequest.
        initHandler();
        // Needs imgLoader, which is looked up just above.
        createAnimation();
        connection.setActivity(Splash.this, null);
    // With no network, nothing is sent until the popup's reconnect button finds the network back.
    if (myData.isNetworkAvailable(Splash.this)) {
        proceedToLogin();
    } else {
        showInternetPopup();
    }
    }


    /**
     * Posts one auto-cancelling notification with id 0, so a second call replaces the first; the
     * last setContentTitle value is the one shown.
     */
    public void PushNotification(){
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(getApplicationContext())
                .setContentTitle("Hello")
                .setContentText("Hello android dev")
                .setContentTitle("Hello Android")
                .setSmallIcon(R.drawable.noti_icon)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, notification);
    }

    private void initHandler() {
        // The Handler is bound to the looper of the thread running onCreate, the main thread, so
        // each branch may touch views and start activities; returning false also lets the
        // Handler's own handleMessage run.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message codes come from the server response event table
                if (msg.what == 200) {
                    try {
                        // Code 200 carries the server-choice JSON.
                        chooseServer(msg.obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1001 || msg.what == 1019) {
                    try {
                        handleLoginResponse(msg.obj.toString());
                        // Notification counts are requested only after the login reply has been
                        // read without a JSONException.
                        events.getNotificationCounts();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 101) {
                    // A user who logged in before is signed up again with the same login type,
                    // where fb is compared without case and any other type uses guest signup; a
                    // new user goes to the Login screen.
                    if (PreferenceManager.isLoggedIn()) {
                        if (PreferenceManager.getLoginType().equalsIgnoreCase("fb")) {
                            events.facebookSignup();
                        } else {
                            events.guestSignup();
                        }
                    } else {
                        // Start login activity
                        Intent intent = new Intent(Splash.this, Login.class);
                        startActivity(intent);
                        myData.addEventToFabric(" Login Screen ","Login Screen","Login Screen");
                        try{
                            // The looping loader is stopped before the splash closes; any error
                            // while stopping is logged and ignored.
                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        finish();
                    }
                } else if (msg.what == 1022) {
                    try {
                        openDashboard(roomID, isRejoin, false);
                        JSONObject jobj =new JSONObject(msg.obj.toString());
                        // Only an sc of 1 passes the raw reply on to Dashboard as data, with
                        // isShowDB set to true.
                        int responseCode =jobj.getInt("sc");
                        if(responseCode==1){
                            Intent new_dashboard = new Intent(Splash.this,Dashboard.class);
                            new_dashboard.putExtra("data", msg.obj.toString());
                            new_dashboard.putExtra("isShowDB",true);
                            startActivity(new_dashboard);
                            finish();
                            myData.addEventToFabric(" Get daily bonus to open Dashboard ","Get daily bonus to open Dashboard","Get daily bonus to open Dashboard");

                        }
                        try{
                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        finish();
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Starts Dashboard with the rejoin flag, join flag, room id and the gameType field, then stops
     * the loader and finishes the splash so that Back does not return to it.
     */
    private void openDashboard(String roomID, boolean isRejoin, boolean isJoinTable) {
        // Start dashboard activity
        Intent intent = new Intent(Splash.this, Dashboard.class);
        intent.putExtra("isRejoin", isRejoin);
        intent.putExtra("isJoinTable", isJoinTable);
        intent.putExtra("roomId", roomID);
        intent.putExtra("type", gameType);
        startActivity(intent);
        try{
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();

    }

    /**
     * Acts only when sc is 1; any other value leaves preferences and flags untouched. Every data
     * key read here is required, so a reply missing any of them throws JSONException back to the
     * handler, which logs it.
     */
    private void handleLoginResponse(String response) throws JSONException {
        JSONObject myJson = new JSONObject(response);
        if (myJson.getInt("sc") == 1) {

            PreferenceManager.setUserID(myJson.getJSONObject("data").getString("_id"));
            PreferenceManager.setUserName(myJson.getJSONObject("data").getString("un"));
            PreferenceManager.setLoginType(myJson.getJSONObject("data").getString("ult"));
            PreferenceManager.setUserChips(myJson.getJSONObject("data").getLong("chips"));
            PreferenceManager.setUserCoins(myJson.getJSONObject("data").getLong("coins"));
            PreferenceManager.setProfilePic(myJson.getJSONObject("data").getString("pp"));
            PreferenceManager.setLoginType(myJson.getJSONObject("data").getString("ult"));
            PreferenceManager.setFormattedUserID(myJson.getJSONObject("data").getString("userID"));
            PreferenceManager.setUserIDForFriends(myJson.getJSONObject("data").getString("uid"));
            PreferenceManager.setReferralLink(myJson.getJSONObject("data").getString("refLink"));

            // Set only after all the data fields have been read, so a missing field leaves the
            // flag as it was.
            PreferenceManager.setLoggedIn(true);

            // A rejoin reply takes priority over a roomId in the launch intent. For example, IR
            // true with type 3 gives gameType 3 and the room id from data, while IR true without
            // type gives gameType 1.
            if (myJson.has("IR") && myJson.getBoolean("IR")) {
                isRejoin = myJson.getBoolean("IR");
                gameType = 1;
                if (myJson.has("type")) {
                    gameType = myJson.getInt("type");
                }
                roomID = myJson.getJSONObject("data").getString("roomId");
            } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("roomId")) {
                roomID = getIntent().getExtras().getString("roomId");
                if (roomID != null && !roomID.equalsIgnoreCase("")) {
                    isJoinTable = true;
                }
            }

            // A table join, or a bonus already collected today, goes straight to Dashboard;
            // otherwise the daily bonus is requested through Events and this method opens nothing.
            if(isJoinTable || PreferenceManager.isDbCollectedToday()){
                openDashboard(roomID,isRejoin,isJoinTable);
            }else{
                events.getDailyBonus();
            }


        }
    }

    /**
     * Both the first launch and the reconnect button go through here, and SendPostRequest is given
     * the handler.
     */
    private void proceedToLogin() {

        new SendPostRequest(handler).execute();

    }


    private void chooseServer(String response) throws JSONException {
        JSONObject myJson = new JSONObject(response);
        if (myJson.getInt("status_code") == 1) {
            String port = myJson.getJSONObject("info").getString("port");
            String host = myJson.getJSONObject("info").getString("host");
            String proto = myJson.getJSONObject("info").getString("proto");
            myData.fbChips = myJson.getLong("fc");
            if (myJson.has("rvchips")) {
                myData.rewardVideoChips = myJson.getLong("rvchips");
            }
            boolean m_mode = myJson.getJSONObject("info").getBoolean("m_mode");
            if (myJson.getJSONObject("info").has("ads")) {
                myData.moreGames = myJson.getJSONObject("info").getJSONArray("ads");
            }
            myData.BASE_URL = proto + "://" + host + ":" + port;
            Logs.print(">>> socket url is::::" + myData.BASE_URL);

            // Without uvInfo the client connects at once; with it, the installed versionName is
            // parsed as a float and compared with lv.
            if (myJson.getJSONObject("info").has("uvInfo")) {
                try {
                    float latestVersion = (float) myJson.getJSONObject("info").getDouble("lv");
                    float currentVersion = Float.parseFloat(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
                    if (currentVersion != latestVersion) {
                        JSONArray uvInfo = myJson.getJSONObject("info").getJSONArray("uvInfo");
                        boolean isExist = false;
                        // A version listed in uvInfo shows the popup with that entry's uvf as the
                        // force flag. For example, current 1.2, lv 1.5 and a 1.2 entry with uvf
                        // true give a forced popup.
                        for (int i = 0; i < uvInfo.length(); i++) {
                            float version = (float) uvInfo.getJSONObject(i).getDouble("ver");
                            System.out.println(">>>> versions:::" + currentVersion + ":::" + version);
                            if (version == currentVersion) {
                                isExist = true;
                                showUpdatePopup(uvInfo.getJSONObject(i).getBoolean("uvf"));
                                break;
                            }
                        }
                        // An unlisted version older than lv gets an optional popup, and an
                        // unlisted version newer than lv connects without asking.
                        if (!isExist) {
                            if (currentVersion < latestVersion) {
                                showUpdatePopup(false);
                            } else {
                                try {
                                    connection.socketConnect(myData.BASE_URL);
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        try {
                            connection.socketConnect(myData.BASE_URL);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the app's own package cannot be found, the version check is skipped and
                    // the client connects.
                    e.printStackTrace();
                    try {
                        connection.socketConnect(myData.BASE_URL);
                    } catch (URISyntaxException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                try {
                    connection.socketConnect(myData.BASE_URL);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * When isForceFully is true, the negative label is empty and either button finishes the
     * activity and exits the process. Otherwise either button dismisses the popup and connects the
     * socket, so the user can keep playing. The Update button opens the store first in both cases.
     */
    private void showUpdatePopup(final boolean isForceFully) {
        final CommonPopup popup = new CommonPopup(Splash.this);
        popup.showPopup("UPDATE MINDI", "Current version of Mindi is outdated. Please " +
                        "update latest version from play store and enjoy playing with latest upgraded features.", "Update",
                (isForceFully ? "" : "Cancel"));
        popup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
            @Override
            public void onPositiveButtonClicked(Dialog dialog) {
                launchPlayStoreApp();
                try {
                    dialog.dismiss();
                    if (isForceFully) {
                        finish();
                        System.exit(0);
                    } else {
                        try {
                            connection.socketConnect(myData.BASE_URL);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegativeButtonClicked(Dialog dialog) {
                try {
                    dialog.dismiss();
                    if (isForceFully) {
                        finish();
                        System.exit(0);
                    } else {
                        try {
                            connection.socketConnect(myData.BASE_URL);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void launchPlayStoreApp() {
        String packageName = getPackageName();
        try {
            // The market: scheme targets an installed store app, and the web page is opened when
            // no app handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Looks up drawables loader1 to loader24 by name and shows each for 100 ms, so one loop lasts
     * 2.4 s. A missing name gives id 0, and getDrawable then throws Resources.NotFoundException.
     */
    private void createAnimation() {
        animationDrawable = new AnimationDrawable();
        for (int i = 1; i <= 24; i++) {
            int imageResource = getResources().getIdentifier("loader" + i, "drawable", getPackageName());
            animationDrawable.addFrame(getResources().getDrawable(imageResource), 100);
        }

        imgLoader.setImageDrawable(animationDrawable);
        // Repeats until openDashboard or the handler stops it.
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    public void showInternetPopup() {
        InternetPopup internetPopup = new InternetPopup(Splash.this);
        internetPopup.showInternetPopup("Internet Disconnected", "Please make sure your device is connected " +
                "to internet and try again.", new InternetPopup.PopupButtonsClickListener() {
            @Override
            public void onReconnectClicked(Dialog dialog) {
                // A tap with the network still down does nothing and leaves the dialog open, so
                // the user can tap again.
                if (myData.isNetworkAvailable(Splash.this)) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    proceedToLogin();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The shared Connection gets this activity and its handler again whenever the splash
        // returns to the front.
        connection.setActivity(Splash.this, null);
        connection.setHandler(handler);
    }

    public void getUserIp_Country_CountryCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The IP lookup waits up to 60 seconds, and getUserIp handles the reply.
        client.setTimeout(60*1000);
        client.get(ipLookupUrl, new getUserIp());
    }

    public class getUserIp extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String res = new String(responseBody);
            Log.e("response", "" + res);
            JSONObject jsonObject;
            try {
                // All three keys are read before anything is stored, so a reply missing any of
                // them stores none of them; the field query holds the IP address.
                jsonObject = new JSONObject(res);

                String country = jsonObject.getString("country");
                String ipAddress = jsonObject.getString("query");
                String countryCode = jsonObject.getString("countryCode");

                PreferenceManager.setUserIpAddress(ipAddress);
                PreferenceManager.setUserCountry(country);
                PreferenceManager.setUserCountryCode(countryCode);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    }
}
