/*
 * Runs the app's login screen. On start it checks for the phone-state and storage permissions,
 * then fires a SendPostRequest whose reply reaches the static handler as message 200; chooseServer
 * reads the socket address from it, may show an update prompt, and connects. The two buttons start
 * either a Facebook login, which reads profile fields through a Graph request before calling
 * Events.facebookSignup, or a guest signup. Login replies come back on the same handler as message
 * 1001 or 1019; a successful one is stored in PreferenceManager and opens either the Dashboard or,
 * for a new user, an avatar-and-name picker that uploads the chosen picture. onResume gives this
 * activity and its handler to the shared Connection so that socket replies are routed here.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norvovo.mindi.trump.card.Adapter.ProfilePic_Adapter;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.Logs;
import com.norvovo.mindi.trump.card.Utils.MultipartUtility;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Utils.SendPostRequest;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick serves both login buttons, telling them
 * apart by comparing view references.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {
    ImageView fb_login,guest_login,rays;
    private CallbackManager callbackManager;
    private Connection connection;
    private AppData myData;
    private Events events;
    /**
     * Set from the optional "IR" flag of a successful login reply and passed to the Dashboard as
     * the "isRejoin" extra; each successful reply first resets it to false.
     */
    boolean isRejoin = false;
    private Loader loader;
    RelativeLayout main_root;
    Animation rotation;

    /**
     * Request code that getPermissions sends and onRequestPermissionsResult checks; a result with
     * any other code is ignored.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Static so that code outside this activity can post to it. SendPostRequest and Connection
     * both receive it, and initHandler replaces it every time an instance is created.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        main_root = findViewById(R.id.main);
        PreferenceManager.overrideFonts(getApplicationContext(), main_root);
        // Connection, AppData and Events are shared singletons, so the server URL and chip values
        // written here stay visible to the rest of the app after this activity finishes.
        connection= Connection.getInstance();
        myData=AppData.getInstance();
        events=Events.getInstance();
        loader = new Loader(this);
        defineIds();
        initHandler();

        // From Android M on, the permissions are granted at runtime, so the server request waits
        // until checkPermission passes. Below M they are granted at install and the request starts
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When a permission is missing, SendPostRequest starts from onRequestPermissionsResult
            // once it is granted; otherwise it starts here.
            if (!checkPermission()){
                getPermissions();
            } else {
                new SendPostRequest(handler).execute();
            }
        } else {
            new SendPostRequest(handler).execute();
        }

    }

    private void defineIds() {

        fb_login = findViewById(R.id.fb_login);
        guest_login = findViewById(R.id.guest_login);

        fb_login.setOnClickListener(this);
        guest_login.setOnClickListener(this);
    }

    /**
     * Routes messages by their what code. 200 carries the SendPostRequest reply for chooseServer.
     * 1001 and 1019 carry login replies. 101 repeats the guest signup when a login is already
     * stored. A JSON error is only printed, so a bad reply leaves the screen as it is.
     */
    private void initHandler() {
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Log.e("message",""+msg.what);
                if(msg.what==200)
                {
                    // The loader may not be showing yet, because this reply can arrive before any
                    // button is tapped, so a failure to close it is caught and ignored.
                    try{loader.finish();}catch (Exception e){ e.printStackTrace();}
                    try {
                        chooseServer(msg.obj.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // login responses
                else if(msg.what==1001 ||
                        msg.what==1019)
                {
                    try {
                        handleLoginResponse(msg.obj.toString());
                        // Notification counts are requested after every login reply with one of
                        // these codes, whether or not its sc was 1.
                        events.getNotificationCounts();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

               else if (msg.what==101){
                    if (PreferenceManager.isLoggedIn()) {
                        events.guestSignup();
                    }
                }
                // Returning false lets the Handler run its own handleMessage as well; a Handler
                // built from a bare callback has an empty one.
                return false;
            }
        });
    }

    /**
     * Does anything only when "sc" is 1; with any other value nothing is stored and no screen
     * opens. A missing key in "data" throws JSONException partway through, so fields stored before
     * it stay set while the logged-in flag is not.
     */
    private void handleLoginResponse(String response) throws JSONException {
        JSONObject jsonObject=new JSONObject(response);
        Log.e("----data----",""+jsonObject.getInt("sc"));
        if(jsonObject.getInt("sc")==1) {
            PreferenceManager.setUserID(jsonObject.getJSONObject("data").getString("_id"));
            PreferenceManager.setUserName(jsonObject.getJSONObject("data").getString("un"));
            PreferenceManager.setLoginType(jsonObject.getJSONObject("data").getString("ult"));
            PreferenceManager.setUserChips(jsonObject.getJSONObject("data").getLong("chips"));
            PreferenceManager.setUserCoins(jsonObject.getJSONObject("data").getLong("coins"));
            PreferenceManager.setProfilePic(jsonObject.getJSONObject("data").getString("pp"));
            PreferenceManager.setLoginType(jsonObject.getJSONObject("data").getString("ult"));
            PreferenceManager.setFormattedUserID(jsonObject.getJSONObject("data").getString("userID"));
            PreferenceManager.setUserIDForFriends(jsonObject.getJSONObject("data").getString("uid"));
            PreferenceManager.setReferralLink(jsonObject.getJSONObject("data").getString("refLink"));
            Log.e("===User==>>",""+jsonObject.getInt("isNewUser"));
            PreferenceManager.setNewUser(jsonObject.getInt("isNewUser"));
            PreferenceManager.setLoggedIn(true);
            // Reset before "IR" is read so that a reply without the flag never inherits the value
            // from an earlier login.
            isRejoin = false;
            if (jsonObject.has("IR")) {
                isRejoin = jsonObject.getBoolean("IR");
            }

            System.out.println("===---->>"+PreferenceManager.getNewUser());
            // An "isNewUser" of 0 goes straight to the Dashboard; any other value first opens the
            // avatar picker, which triggers a new guest signup, so this method runs again with the
            // new reply.
            if(PreferenceManager.getNewUser()==0)
            openDashboard(isRejoin);
            else
                SelectProfile_Pic();
        }
    }

    /**
     * Acts only when "status_code" is 1. It builds BASE_URL from info.proto, host and port and
     * stores the "fc" chips and the optional "rvchips" reward chips. It then decides between
     * connecting the socket now and first showing an update prompt, in which case the popup
     * buttons connect later. With no "uvInfo" key it connects at once.
     */
    private void chooseServer(String response) throws JSONException {
        JSONObject jsonObject=new JSONObject(response);

        if(jsonObject.getInt("status_code")==1)
        {

            String port=jsonObject.getJSONObject("info").getString("port");
            String host=jsonObject.getJSONObject("info").getString("host");
            String proto=jsonObject.getJSONObject("info").getString("proto");
            myData.fbChips=jsonObject.getLong("fc");
            if(jsonObject.has("rvchips")) {
                myData.rewardVideoChips=jsonObject.getLong("rvchips");
            }
            jsonObject.getJSONObject("info").getBoolean("m_mode");


            myData.BASE_URL=proto+"://"+host+":"+port;
            Logs.print(">>> socket url is::::"+myData.BASE_URL);
            if(jsonObject.getJSONObject("info").has("uvInfo")) {
                try {
                    // prompt for an update when the installed version is not the latest one
                    float latestVersion = (float) jsonObject.getJSONObject("info").getDouble("lv");
                    // The installed versionName is parsed as a float, so a name that is not a
                    // plain number throws NumberFormatException, which this try block does not
                    // catch.
                    float version = Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                    // Example: installed 1.2 with "lv" 1.5. A uvInfo entry whose "ver" is 1.2
                    // decides through "uvf" whether the prompt is forced. With no matching entry,
                    // 1.2 < 1.5 shows an optional prompt. An installed 1.6 with no entry connects
                    // without a prompt.
                    if (version != latestVersion) {
                        JSONArray uvInfo = jsonObject.getJSONObject("info").getJSONArray("uvInfo");
                        boolean isVersionInfoExists = false;
                        for (int i = 0; i < uvInfo.length(); i++) {
                            float serverVersion = (float) uvInfo.getJSONObject(i).getDouble("ver");
                            System.out.println(">>>> versions:::" + version + ":::" + serverVersion);
                            if (serverVersion == version) {
                                boolean isForceFully = uvInfo.getJSONObject(i).getBoolean("uvf");
                                showUpdatePopup(isForceFully);
                                isVersionInfoExists = true;
                                break;
                            }
                        }

                        // The loop breaks at the first matching entry, so only one popup is shown
                        // even if several entries list the same version.
                        if (!isVersionInfoExists) {
                            if (version < latestVersion) {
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
                    e.printStackTrace();
                    try {
                        connection.socketConnect(myData.BASE_URL);
                    } catch (URISyntaxException ex) {
                        ex.printStackTrace();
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
     * Each branch assigns the same message, so only the button labels differ. A forced prompt
     * passes an empty label for the negative button. In forced mode both buttons finish the
     * activity and exit the process; otherwise both connect the socket with the BASE_URL stored
     * earlier.
     */
    private void showUpdatePopup(final boolean isForceFully) {
            final CommonPopup commonPopup = new CommonPopup(Login.this);

            String message = "";
            if (isForceFully) {
                message = "Current version of TeenPatti is outdated. Please update latest version from play store and enjoy playing with latest upgraded features.";
            } else {
                message = "Current version of TeenPatti is outdated. Please update latest version from play store and enjoy playing with latest upgraded features.";
            }
            commonPopup.showPopup("UPDATE TEENPATTI", message, "Update", isForceFully ? "" : "Cancel");
            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                @Override
                public void onPositiveButtonClicked(Dialog dialog) {
                    // The store is opened before the dialog closes. In the optional case the
                    // socket connects in the background while the store app is in front.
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
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

    }

    /**
     * First tries the market: scheme, which a store app handles. If no activity can resolve it,
     * ActivityNotFoundException falls back to the web details page for the same package name.
     */
    private void launchPlayStoreApp() {
        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Creates a new CallbackManager on each call. onActivityResult forwards to it, and that is the
     * only way the login result reaches the callback registered here. The callback is registered
     * just after the login starts; the result can only arrive later, through onActivityResult.
     */
    private void loginWithFacebook() {
        callbackManager=CallbackManager.Factory.create();
        LoginManager loginManager= LoginManager.getInstance();
        loginManager.logInWithReadPermissions(Login.this, Arrays.asList("public_profile", "email", "user_friends"));
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // The Graph "me" request runs asynchronously with the fields set below. A null
                // object means the profile could not be read, so a toast is shown and no signup is
                // sent.
                GraphRequest request=GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if(object==null){
                            Toast.makeText(Login.this, "Login Failed", Toast.LENGTH_SHORT).show();
                        }else{
                            Log.d("FACEBOOK LOGIN", "LOGIN RESPONSE::::"+object.toString());
                            try {
                                PreferenceManager.setThirdPartyId(object.getString("id"));
                                PreferenceManager.setUserName(object.getString("name"));
                                if(object.has("picture")) {
                                    PreferenceManager.setProfilePic(object.getJSONObject("picture").getJSONObject("data").getString("url"));
                                }
                                // Gender is stored as 1 for "male" and 2 for any other value.
                                // Without the field, nothing is stored.
                                if(object.has("gender")) {
                                    if ("male".equals(object.getString("gender"))) {
                                        PreferenceManager.setGender(1);

                                    } else {
                                        PreferenceManager.setGender(2);
                                    }
                                }
                                if(object.has("email")) {
                                    PreferenceManager.setUserEmail(object.getString("email"));
                                }
                                PreferenceManager.setLoginType("fb");
                                // The loader stays up until a later handler step or openDashboard
                                // closes it, since facebookSignup replies through the handler
                                // rather than returning a result.
                                loader.showLoader("Logging in...");
                                events.facebookSignup();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Without these explicit fields the "me" request would not include picture, gender
                // or email, and the has() checks above would skip them.
                Bundle parameters = new Bundle();
                parameters.putString("fields","id,name,picture,gender,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("FACEBOOK LOGIN","LOGIN CANCELLED");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("FACEBOOK LOGIN","LOGIN ERROR::"+error.getMessage());
            }
        });
    }
    /**
     * Closes this activity after starting the Dashboard, so Back from the Dashboard does not
     * return to the login screen.
     */
    private void openDashboard(boolean isRejoin) {
        try{loader.finish();}catch (Exception e){ e.printStackTrace();}
        Intent dashboard_intent=new Intent(this, Dashboard.class);
        dashboard_intent.putExtra("isRejoin", isRejoin);
        startActivity(dashboard_intent);
        this.finish();
    }

    /**
     * Below Android O it reads ANDROID_ID. From O on, or when that read gives null, it uses a
     * random UUID instead. Either way the value is stored in PreferenceManager and returned.
     */
    private String createDeviceId() {
        String android_id = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            android_id = android.provider.Settings.Secure.getString(this.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
        if(android_id==null)
        {
            android_id=UUID.randomUUID().toString();
        }
        PreferenceManager.setDeviceId(android_id);
        return android_id;
    }


    /**
     * From Android O on, Build.getSerial is called only when READ_PHONE_STATE is granted; older
     * versions read Build.SERIAL. If no serial is obtained, a random UUID is returned, so each
     * such call gives a different value.
     */
    private String getSerialNumber() {
        String serial = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                serial = Build.getSerial();
            }
        } else {
            serial = Build.SERIAL;
        }
        Logs.print(">>> serial number is:::"+serial);
        if(serial==null){
            serial=UUID.randomUUID().toString();
        }
        return serial;
    }

    /**
     * On Android M and later, a tap with a permission missing only requests the permissions; the
     * user has to tap again once they are granted. The click sound plays for every tap, including
     * taps on neither button.
     */
    @Override
    public void onClick(View v) {
        if(v==fb_login) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermission()) {
                    // Writes the stored device id back unchanged. The id itself is created in
                    // createDeviceId after permissions are granted.
                    PreferenceManager.setDeviceId(PreferenceManager.getDeviceId());
                    PreferenceManager.setSerialNumber(getSerialNumber());
                    PreferenceManager.setLoginType("fb");
                    loginWithFacebook();
                    myData.addEventToFabric(" Login with Fb ", "Login with Fb", "Login with Fb");
                } else {
                    getPermissions();
                }
            } else {
                PreferenceManager.setDeviceId(PreferenceManager.getDeviceId());
                PreferenceManager.setSerialNumber(getSerialNumber());
                PreferenceManager.setLoginType("fb");
                loginWithFacebook();
                myData.addEventToFabric(" Login with Fb ", "Login with Fb", "Login with Fb");
            }
        }
        else if(v==guest_login)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermission()) {
                    // The device id here comes from PreferenceManager.getDeviceId, not from this
                    // class's createDeviceId.
                    PreferenceManager.setDeviceId(PreferenceManager.getDeviceId());
                    PreferenceManager.setSerialNumber(getSerialNumber());
                    PreferenceManager.setLoginType("guest");
                    events.guestSignup();
                    myData.addEventToFabric(" Login with guest ", "Login with guest", "Login with guest");
                    // The loader is shown after guestSignup is sent; the handler's login branch or
                    // openDashboard closes it.
                    try{loader.showLoader("Please wait...");}catch (Exception e){ e.printStackTrace(); }
                } else {
                    getPermissions();
                }
            } else {
                PreferenceManager.setDeviceId(PreferenceManager.getDeviceId());
                PreferenceManager.setSerialNumber(getSerialNumber());
                PreferenceManager.setLoginType("guest");
                events.guestSignup();
                myData.addEventToFabric(" Login with guest ", "Login with guest", "Login with guest");
                try{loader.showLoader("Please wait...");}catch (Exception e){ e.printStackTrace(); }
            }
        }
        try{
            PreferenceManager.playSound.playSoundButtonClick();
        }catch (Exception e){e.printStackTrace(); }
    }


    /**
     * Forwarding is needed for the Facebook login result to reach the callback in
     * loginWithFacebook. Before the first Facebook attempt, callbackManager is null and nothing is
     * forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(callbackManager!=null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Re-registers on every resume because Connection is shared, and another activity may have set
     * its own activity and handler while this one was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        connection.setActivity(Login.this,loader);
        connection.setHandler(handler);
    }

    // Choose Profile Pic
    private void SelectProfile_Pic(){
            // avatarNames and avatarImages are parallel arrays of 27 entries.
            // ProfilePic_Adapter.selectedPos indexes avatarImages, so both must keep the same order and length.
            String[] avatarNames = { "avatar_1" , "avatar_2", "avatar_3", "avatar_4", "avatar_5", "avatar_6",
            "avatar_7","avatar_8","avatar_9","avatar_10","avatar_11","avatar_12","avatar_13","avatar_14","avatar_15",
            "avatar_16","avatar_17","avatar_18","avatar_19","avatar_20","avatar_21","avatar_22","avatar_23","avatar_24",
            "avatar_25","avatar_26","avatar_27",};
             final int[] avatarImages = { R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3, R.drawable.avatar_4, R.drawable.avatar_5,
            R.drawable.avatar_6, R.drawable.avatar_7, R.drawable.avatar_8, R.drawable.avatar_9, R.drawable.avatar_10,
            R.drawable.avatar_11, R.drawable.avatar_12, R.drawable.avatar_13, R.drawable.avatar_14, R.drawable.avatar_15,
            R.drawable.avatar_16, R.drawable.avatar_17, R.drawable.avatar_18, R.drawable.avatar_19, R.drawable.avatar_20, R.drawable.avatar_21, R.drawable.avatar_22,
            R.drawable.avatar_23, R.drawable.avatar_24, R.drawable.avatar_25, R.drawable.avatar_26, R.drawable.avatar_27};

            // A cancelable dialog with a black background at alpha 200 of 255, drawn behind the
            // picker layout.
            final Dialog dialog = new Dialog(Login.this,R.style.GdxTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ColorDrawable colorDrawable=new ColorDrawable(Color.BLACK);
            colorDrawable.setAlpha(200);
            dialog.getWindow().setBackgroundDrawable(colorDrawable);
            dialog.setContentView(R.layout.profilepicselection);
            dialog.setCancelable(true);

            final GridView grid_view = dialog.findViewById(R.id.select_pic);
            ImageView btn_done = dialog.findViewById(R.id.btn_done);
            ImageView img_close = dialog.findViewById(R.id.img_close);
            final EditText u_name = dialog.findViewById(R.id.user_name);

        final ProfilePic_Adapter adapter = new ProfilePic_Adapter( Login.this, avatarNames, avatarImages );

        grid_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        btn_done.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                // The trimmed name is used only to reject blank input. The name
                                // stored is the text as typed, spaces included.
                                // ProfilePic_Adapter.selectPic and selectedPos are static fields
                                // that the adapter sets when a picture is tapped.
                                String trimmedName = u_name.getText().toString().trim();
                                String enteredName = u_name.getText().toString();
                                if (trimmedName.matches("")) {
                                    u_name.setError("Must Add Your Name Here");
                                } else if(u_name.getText().toString().length() >0 && ProfilePic_Adapter.selectPic){
                                    PreferenceManager.setUserName(enteredName);
                                    PreferenceManager.setDeviceId(PreferenceManager.getDeviceId());
                                    PreferenceManager.setSerialNumber(getSerialNumber());
                                    PreferenceManager.setLoginType("guest");
                                    events.guestSignup();
                                    PreferenceManager.playSound.playSoundButtonClick();
                                    PreferenceManager.setAvatar(true);
                                    Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                                            avatarImages[ProfilePic_Adapter.selectedPos]);
                                    saveToInternalStorage(largeIcon);
                                    // This path must match the one written in
                                    // saveToInternalStorage, since uploadFile reads the same
                                    // avatar.jpg.
                                    File cacheDir = getExternalCacheDir();
                                    File  f = new File(cacheDir.getAbsolutePath());
                                    File file = new File(f, "avatar.jpg");
                                    uploadFile(file);
                                    dialog.dismiss();
                                    try{loader.showLoader("Logging in...");}catch (Exception e){e.printStackTrace();}

                                } else if (u_name.getText().toString().length() >0 && !ProfilePic_Adapter.selectPic){
                                    Toast.makeText(getApplicationContext(), "Please Select One Picture", Toast.LENGTH_SHORT).show();

                                } else if(trimmedName.matches("") && ProfilePic_Adapter.selectPic) {
                                    Toast.makeText(getApplicationContext(), "Please Enter Your Name", Toast.LENGTH_SHORT).show();

                                }
                                }catch (Exception e){e.printStackTrace();}

                            }
                        });

            img_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the picker still completes signup, with a random name from Guest_0 to
                // Guest_2499 (for example "Guest_417") and the first avatar as the picture.
                PreferenceManager.setUserName("Guest_" + new Random().nextInt(2500));
                PreferenceManager.setDeviceId(PreferenceManager.getDeviceId());
                PreferenceManager.setSerialNumber(getSerialNumber());
                PreferenceManager.setLoginType("guest");
                events.guestSignup();
                PreferenceManager.playSound.playSoundButtonClick();
                PreferenceManager.setAvatar(true);
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.avatar_1);
                saveToInternalStorage(largeIcon);
                File cacheDir = getExternalCacheDir();
                File  f = new File(cacheDir.getAbsolutePath());
                File file = new File(f, "avatar.jpg");
                uploadFile(file);
                dialog.dismiss();
            }
        });
            dialog.show();
        }

    // saving profile pic locally
    private String saveToInternalStorage(Bitmap bitmapImage) {
        // Writes to the app's external cache directory and returns the absolute path. The path is
        // returned even when writing failed, because the exception is only printed.
        File directory = getExternalCacheDir();
        File mypath=new File(directory,"avatar.jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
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
        return mypath.getAbsolutePath();
    }

    /**
     * Sends a multipart POST to BASE_URL + "/upp" off the main thread and handles the reply on the
     * main thread. It depends on chooseServer having set BASE_URL and on a user id already stored
     * in PreferenceManager.
     */
    private void uploadFile(final File f){

        try{loader.showLoader("Uploading Picture...");}catch (Exception e){e.printStackTrace();}

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String charset = "UTF-8";
                    String requestURL = myData.BASE_URL+"/upp";
                    System.out.println("url to upload pp:::::"+requestURL);
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);

                    multipart.addFormField("user_id", PreferenceManager.getUserID());
                    multipart.addFormField("un",PreferenceManager.getUserName());
                    multipart.addFilePart("pp", f);

                    return multipart.finish();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // On an IOException the returned text is not JSON, so onPostExecute fails to
                    // parse it, prints the error, and keeps the old profile picture.
                    return "Exception: " + ex.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.d("Receiving ::::", "receiving data::::;"+s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int statusCode =jsonObject.getInt("status_code");
                    // Only a "status_code" of 1 replaces the stored profile picture with the
                    // server's "img_path". The loader is closed in every case.
                    if (statusCode == 1){
                        PreferenceManager.setProfilePic(jsonObject.getString("img_path"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try{loader.finish();}catch (Exception e){e.printStackTrace();}

            }

        }.execute();
    }

    //Permission
    public boolean checkPermission(){
        // Returns true only when all three permissions are granted. addPermissionToCheck adds
        // every permission that is not granted to missingPermissions, whatever it returns, so the
        // labels list does not affect the result.
        List<String> missingPermissions = new ArrayList<>();
        List<String> requestedPermissionLabels = new ArrayList<>();
        if (!addPermissionToCheck(missingPermissions, Manifest.permission.READ_PHONE_STATE)) {
            requestedPermissionLabels.add("Reed Phone State");
        }if (!addPermissionToCheck(missingPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestedPermissionLabels.add("Write External storage");
        } if (!addPermissionToCheck(missingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestedPermissionLabels.add("Read External storage");
        }
        if (missingPermissions.size() == 0) {
            return true;
        } else {
            return false;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean addPermissionToCheck(List<String> permissionsList, String permission) {
        // Returns false only when the permission is missing and no rationale is to be shown. A
        // missing permission is added to the list in both cases.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission)){
                return false;
            }
        }
        return true;
    }



    @RequiresApi(api = Build.VERSION_CODES.M)
    private void getPermissions() {
        // Collects every permission that is not yet granted. When the list is not empty, all of
        // them are requested in one system dialog under REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS;
        // both branches make the same request. If every permission is already granted, nothing is
        // requested and no result callback follows.
        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> requestedPermissionLabels = new ArrayList<>();
        if (!addPermission(permissionsNeeded, Manifest.permission.READ_PHONE_STATE)) {
            requestedPermissionLabels.add("Reed Phone State");
        }if (!addPermission(permissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestedPermissionLabels.add("Write External storage");
        } if (!addPermission(permissionsNeeded, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestedPermissionLabels.add("Read External storage");
        }
        if (permissionsNeeded.size() > 0) {
            if (requestedPermissionLabels.size() > 0) {
                for(int i = 0; i <1 ; i++)

                    requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }


    /**
     * Same rule as addPermissionToCheck: a missing permission is always added, and false means it
     * is missing with no rationale to show.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission)){
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first entry of grantResults, which is READ_PHONE_STATE when that permission was
     * requested, decides whether startup goes on. An empty result, as when the request is
     * interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length>0) {
            Log.d("data", "onRequestPermissionsResult: "+grantResults.length);
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode==REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS){

                if(PreferenceManager.getDeviceId().endsWith("")) {
                    createDeviceId();
                }
                // This is the deferred start of the server request that onCreate skipped while
                // permissions were missing. Its reply reaches the handler as message 200.
                new SendPostRequest(handler).execute();
            }
        }
    }


}
