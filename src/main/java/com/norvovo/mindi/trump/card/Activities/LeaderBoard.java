/*
 * Shows a leaderboard screen and lets the player switch between pages, either by region and period
 * or among Facebook friends. onCreate reads a JSON page from the launching intent's "data" extra
 * and passes it to setData. setData fills a three-slot podium and gives the remaining rows to a
 * RecyclerView through LeaderBoardAdapter. Tab taps change the area and duration fields and call
 * events.getLeaderBoard with myData.facebookFriends. The Handler, which onResume registers with
 * the Connection singleton, sends successful 1017 replies back through setData and treats 1001 and
 * 1019 as login replies. A Facebook button on the friends tab runs a permission check, the SDK
 * login and a Graph profile request that stores the profile in PreferenceManager.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.norvovo.mindi.trump.card.Adapter.LeaderBoardAdapter;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.Models.LeaderBoardData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.Logs;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Number of podium slots: it sizes profile_pic and user_name, bounds the id lookup loop in
     * defineIds, and on non-friends pages it is the count of leading rows that go to the podium
     * instead of the list.
     */
    private final int TOP_THREE = 3;

    // Binding UI ids with View Objects
    private TextView txtTitle, txtThisWeek, txtAllTime, txtNational, txtGlobal,
            txtFrindsList;
    /**
     * Slot i holds the view whose id is named "imgProfilePic" + i, found by name in defineIds, so
     * index 0 is the first podium place.
     */
    private ImageView imgCancel,profile_pic[] = new ImageView[TOP_THREE];
    private RelativeLayout root_layout;
    private View line;
    private TextView user_name[] = new TextView[TOP_THREE];
    private RecyclerView leaderBoardRecycler;

    //Variable Objects...
    private Loader loader;
    /**
     * Built in initHandler during onCreate without an explicit Looper, so it runs its callback on
     * the main thread and may touch views directly.
     */
    private Handler handler;
    private Connection connection;
    private AppData myData;
    private Events events;
    LinearLayout mainLinear, linearfirst, lineasrrec, linerartwo;

    //Boolean Value..
    public static boolean isFriendsTab = false;
    public static boolean IsTabfb = false;

    // Layout Adjustment objects
    private LayoutAdjustment layoutAdjustment;

    /**
     * Created on the first setData call and reused afterwards; later pages reach it through
     * setData instead of a new adapter.
     */
    private LeaderBoardAdapter leaderBoardAdapter;
    /**
     * One list reused for every page; setData clears it before refilling, so rows never carry over
     * between tabs.
     */
    private ArrayList<LeaderBoardData> boardDataArrayList;
    /**
     * Current filter codes sent with every leaderboard request: duration 1 is this week and 2 is
     * all time; area 2 is national, 1 is global and 3 is friends. The page from the intent is
     * treated as area 2, duration 1, matching the tabs left at full alpha in defineIds. A tap on
     * the tab already selected therefore fetches nothing.
     */
    private int duration = 1, area = 2;
    /**
     * Request code passed to requestPermissions in getPermissions.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Stays null until the first loginWithFacebook call, which is why onActivityResult checks it
     * before forwarding results.
     */
    private CallbackManager callbackManager;
    ImageView fb_login;
    TextView txtfacebooks;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. defineIds must run before setLayoutParams, setTextSize and
        // setData, because they use the views it finds. The handler is built here so that onResume
        // has one to register.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        linearfirst = findViewById(R.id.linearfirst);
        lineasrrec = findViewById(R.id.lineasrrec);
        linerartwo = findViewById(R.id.linerartwo);
        //Getting Instance objects of other classes...
        layoutAdjustment = LayoutAdjustment.getInstance();
        events = Events.getInstance();
        myData = AppData.getInstance();
        connection = Connection.getInstance();
        loader = new Loader(this);
        fb_login = findViewById(R.id.fb_login);
        txtfacebooks = findViewById(R.id.txtfacebooks);
        txtfacebooks.setTypeface(PreferenceManager.game_fonts);

        mainLinear = findViewById(R.id.mainLinear);
        mainLinear.setVisibility(View.VISIBLE);
        // The board opens on the national tab, whichever tab the last board was left on.
        isFriendsTab = false;

        defineIds();
        initHandler();
        setLayoutParams();
        setTextSize();

        // Without a "data" extra the activity closes at once, because only that page can fill the
        // screen on first show; no request is made here.
        try {
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
                String data = getIntent().getExtras().getString("data");
                System.out.println("====>Datas====>>"+data + "");
                setData(data);
            }
            else finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Finding Ids of the UI resources...
    private void defineIds() {
        int playerImageId, playerNameId;
        // getIdentifier resolves names at run time, so the layout must define imgProfilePic0..2
        // and txtUserName0..2 for the podium arrays to be filled.
        for (int i = 0; i < TOP_THREE; i++) {
            playerImageId = getResources().getIdentifier("imgProfilePic" + i, "id", getPackageName());
            playerNameId = getResources().getIdentifier("txtUserName" + i, "id", getPackageName());
            profile_pic[i] = findViewById(playerImageId);
            user_name[i] = findViewById(playerNameId);
        }
        imgCancel = findViewById(R.id.imgCancel);
        root_layout = findViewById(R.id.root_layout);
        txtTitle = findViewById(R.id.txtTitle);
        txtNational = findViewById(R.id.txtNational);
        txtFrindsList = findViewById(R.id.txtFrindsList);
        txtGlobal = findViewById(R.id.txtGlobal);
        txtThisWeek = findViewById(R.id.txtThisWeek);
        txtAllTime = findViewById(R.id.txtAllTime);
        // Half alpha marks an unselected tab; the full-alpha National and This Week tabs match the
        // starting area and duration values.
        txtGlobal.setAlpha(0.5f);
        txtFrindsList.setAlpha(0.5f);
        txtAllTime.setAlpha(0.5f);
        line = findViewById(R.id.line);
        leaderBoardRecycler = findViewById(R.id.leaderboardRecycler);
        leaderBoardRecycler.setLayoutManager(new LinearLayoutManager(LeaderBoard.this, LinearLayoutManager.VERTICAL, false));

        imgCancel.setOnClickListener(this);
        txtNational.setOnClickListener(this);
        txtGlobal.setOnClickListener(this);
        txtAllTime.setOnClickListener(this);
        txtThisWeek.setOnClickListener(this);
        txtFrindsList.setOnClickListener(this);

        leaderBoardRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Applied to the whole root layout after all views are found, so every text view under it
        // gets the game font.
        PreferenceManager.overrideFonts(getApplicationContext(), root_layout);

        fb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the three permissions must be granted at run time. If any is
                // missing, the tap only asks for them and no login starts, so the user must tap
                // again. Older versions grant them at install and go straight to login.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission()) {
                        PreferenceManager.setDeviceId(PreferenceManager.getDeviceId());
                        PreferenceManager.setSerialNumber(getSerialNumber());
                        PreferenceManager.setLoginType("fb");
                        loginWithFacebook();
                        myData.addEventToFabric(" Login with Fb ", "Login with Fb", "Login with Fb");
                    }
                    else getPermissions();
                }
                else {
                    PreferenceManager.setDeviceId(PreferenceManager.getDeviceId());
                    PreferenceManager.setSerialNumber(getSerialNumber());
                    PreferenceManager.setLoginType("fb");
                    loginWithFacebook();
                    myData.addEventToFabric(" Login with Fb ", "Login with Fb", "Login with Fb");
                }
            }
        });
    }

    /**
     * Collects every permission still ungranted and asks for all of them in a single request.
     * addPermission also records a label for each one whose rationale is not due; either branch
     * ends in the same requestPermissions call with the same list, and the labels are never shown.
     * Reached only under the API 23 check, where requestPermissions exists.
     */
    private void getPermissions() {

        List<String> permissionsNeeded = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Reed Phone State");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write External storage");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read External storage");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                for (int i = 0; i < 1; i++)
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Returns true only when all three permissions are granted, since the result depends only on
     * permissionsList being empty. Example: phone state granted but both storage permissions
     * denied puts two entries in the list, so the result is false. The label list has no effect on
     * the result.
     */
    public boolean checkPermission() {

        List<String> permissionsNeeded = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Reed Phone State");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write External storage");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read External storage");

        if (permissionsList.size() > 0)
            return false;
        else {
            return true;
        }
    }

    /**
     * The Facebook SDK delivers the login result through this callback; forwarding it lets the
     * manager registered in loginWithFacebook run onSuccess, onCancel or onError.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Facebook Callback
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each call makes a new CallbackManager and registers a new callback. The login screen is
     * launched first, but its result only arrives later through onActivityResult, after this
     * method returns, so the registration is already in place.
     */
    private void loginWithFacebook() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // On success a second, asynchronous Graph "me" request fetches the fields named
                // below. Only its callback stores the profile and switches the friends tab from
                // the login button to the list.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        System.out.println("====re===>>"+loginResult +"");
                        // object is null when the profile request fails, e.g. without a network.
                        if (loginResult == null || object == null) {
                            Toast.makeText(LeaderBoard.this, "Login Failed", Toast.LENGTH_SHORT).show();
                        } else {
                            System.out.println("Access token received");
                            Log.d("FACEBOOK LOGIN", "LOGIN RESPONSE::::" + object.toString());
                            try {
                                // A missing "id" or "name" throws here; the catch below then skips
                                // the rest, including the visibility change and facebookSignup.
                                PreferenceManager.setThirdPartyId(object.getString("id"));
                                PreferenceManager.setUserName(object.getString("name"));
                                if (object.has("picture"))
                                    PreferenceManager.setProfilePic(object.getJSONObject("picture").getJSONObject("data").getString("url"));
                                // The gender code is 1 for "male" and 2 for any other value
                                // present; when the field is absent the stored gender is left
                                // unchanged.
                                if (object.has("gender")) {
                                    if ("male".equals(object.getString("gender")))
                                        PreferenceManager.setGender(1);
                                    else
                                        PreferenceManager.setGender(2);
                                }
                                if (object.has("email"))
                                    PreferenceManager.setUserEmail(object.getString("email"));
                                PreferenceManager.setLoginType("fb");
                                if (PreferenceManager.getLoginType().equals("fb")) {
                                    System.out.println("=====>>>successlogin==>");
                                    leaderBoardRecycler.setVisibility(View.VISIBLE);
                                    fb_login.setVisibility(View.GONE);
                                    txtfacebooks.setVisibility(View.GONE);
                                }
                                // Called only after the profile fields are stored in
                                // PreferenceManager, on the success path.
                                events.facebookSignup();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,picture,gender,email");
                request.setParameters(parameters);
                request.executeAsync();
            }
            @Override
            public void onCancel() {
                Log.d("FACEBOOK LOGIN", "LOGIN CANCELLED");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("FACEBOOK LOGIN", "LOGIN ERROR::" + exception.getMessage());
            }
        });
    }

    //Handling Responses From Server
    private void handleLoginResponse(String loginData) throws JSONException {
        JSONObject object = new JSONObject(loginData);
        if (object.getInt("sc") == myData.SUCCESS) {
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
            if (PreferenceManager.getLoginType().equalsIgnoreCase("fb")) {
                getFacebookFriendList();
            }

        }
    }

    /**
     * Fetches up to 1000 friend ids from the Graph "/me/friends" edge and appends each one to
     * myData.facebookFriends, which every later getLeaderBoard call sends. Only the "data" array
     * of this single response is read.
     */
    private void getFacebookFriendList() {
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            Log.d("FACEBOOK FRIENDS", response.getJSONObject().toString());
                            JSONArray friends = response.getJSONObject().getJSONArray("data");
                            for (int i = 0; i < friends.length(); i++) {
                                // A bad entry only skips that friend; the loop goes on with the
                                // rest.
                                try {
                                    myData.facebookFriends.put(friends.getJSONObject(i).getString("id"));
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

    /**
     * Returns true when the permission is already granted. Otherwise it adds the permission to the
     * list and returns shouldShowRequestPermissionRationale, which is false before the first
     * request and after the user chose not to be asked again.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    /**
     * From API 26 the hardware serial needs READ_PHONE_STATE; without it the value stays null.
     * Older versions read Build.SERIAL. Any null falls back to a random UUID, so the result then
     * differs on every call.
     */
    private String getSerialNumber() {
        String serial = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                serial = Build.getSerial();
            } else {
                serial = null;
            }
        } else {
            serial = android.os.Build.SERIAL;
        }
        Logs.print(">>> serial number is:::" + serial);
        if (serial == null)
            serial = UUID.randomUUID().toString();
        return serial;
    }

    /**
     * Uses leaderBoardRecycler, line and imgCancel, which are null until defineIds has run.
     */
    private void setLayoutParams() {

        layoutAdjustment.setLayoutParams(findViewById(R.id.mainLinear), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(20), PreferenceManager.getWidth(20),
                PreferenceManager.getWidth(20), PreferenceManager.getWidth(20));

        layoutAdjustment.setLayoutParams(leaderBoardRecycler, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        layoutAdjustment.setLayoutParams(line, PreferenceManager.getWidth(3), ViewGroup.LayoutParams.MATCH_PARENT,
                PreferenceManager.getWidth(10), 0, PreferenceManager.getWidth(10), 0);

        layoutAdjustment.setLayoutParams(imgCancel, PreferenceManager.getWidth(80), PreferenceManager.getWidth(80),
                0, PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), 0);

    }

    /**
     * COMPLEX_UNIT_PX takes the sizes from PreferenceManager.getTextSize as raw pixels, so the
     * system font scale is not applied on top.
     */
    private void setTextSize() {
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(48));
        txtThisWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtAllTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtNational.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtGlobal.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtFrindsList.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A leaderboard page: the loader is closed first in every case. setData runs only
                // when "sc" equals SUCCESS; otherwise the previous page stays on screen.
                if (msg.what == 1017) {
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (new JSONObject(msg.obj.toString()).getInt("sc") == myData.SUCCESS) {
                            System.out.println("====getdata===>>" + msg.obj.toString());
                            setData(msg.obj.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1001 || msg.what == 1019) {
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        handleLoginResponse(msg.obj.toString());
                        events.getNotificationCounts();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * Turns one server page into podium entries and list rows. Example: ten entries on the
     * national tab fill podium slots 0 to 2 and leave seven list rows; on the friends tab all ten
     * become rows and the podium keeps its previous contents. With fewer than three entries, the
     * unused podium slots also keep their old names and pictures.
     */
    private void setData(String data) {
        if (boardDataArrayList == null) boardDataArrayList = new ArrayList<>();
        else boardDataArrayList.clear();
        try {
            JSONArray jsonArray = new JSONObject(data).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                LeaderBoardData leaderBoardData = new LeaderBoardData();
                if (!isFriendsTab && i < TOP_THREE) {
                    String imageUrl = object.getString("pp");
                    user_name[i].setText("" + object.getString("un"));
                    user_name[i].setSelected(true);
                    // Any URL containing "http" is loaded as given; any other value is treated as
                    // a path and prefixed with myData.BASE_URL.
                    if (imageUrl.contains("http")) {
                        Glide.with(getApplicationContext()).load(imageUrl).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(profile_pic[i]);
                    } else {
                        Glide.with(getApplicationContext()).load(myData.BASE_URL + imageUrl).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(profile_pic[i]);
                    }

                }
                else {
                    leaderBoardData.setUserId(object.getString("_id"));
                    leaderBoardData.setUserName(object.getString("un"));
                    leaderBoardData.setUserProfilePic(object.getString("pp"));
                    // The "cwchips" value is shown when present; "chips" is the fallback.
                    if (object.has("cwchips")) {
                        leaderBoardData.setUserChips(object.getLong("cwchips"));
                    } else
                        leaderBoardData.setUserChips(object.getLong("chips"));
                    // A missing "socketId" throws. The catch below then drops the rest of the
                    // page, and the adapter is not updated, so the list is left half-filled and
                    // the screen keeps the old rows. A non-empty id marks the player online.
                    String socketId = object.getString("socketId");
                    if (socketId != null && !socketId.equalsIgnoreCase("") && socketId.length() > 0)
                        leaderBoardData.setOnline(true);
                    boardDataArrayList.add(leaderBoardData);
                    System.out.println("=====size===>>>" + boardDataArrayList.size());
                }
            }
            // The adapter is created once; each page numbers its rows for its own tab (from 1 on
            // the friends tab, after the podium on the others).
            LeaderBoardAdapter.isFriendsTab = isFriendsTab;
            if (leaderBoardAdapter == null) {
                leaderBoardAdapter = new LeaderBoardAdapter(LeaderBoard.this, boardDataArrayList, isFriendsTab);
                leaderBoardRecycler.setAdapter(leaderBoardAdapter);
            } else leaderBoardAdapter.setData(boardDataArrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Area tabs set visibility and alpha on every tap but fetch only when the area changes. Period
     * tabs do the same for duration. Example: on national, this week (area 2, duration 1), tapping
     * All Time sends area 2, duration 2; tapping it again sends nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == imgCancel) {
            finish();
        } else if (view == txtNational) {
            isFriendsTab = false;
            txtfacebooks.setVisibility(View.GONE);
            fb_login.setVisibility(View.GONE);
            leaderBoardRecycler.setVisibility(View.VISIBLE);
            linerartwo.setVisibility(View.VISIBLE);
            txtNational.setAlpha(1f);
            txtGlobal.setAlpha(0.5f);
            txtFrindsList.setAlpha(0.5f);
            if (area != 2) {
                try {
                    loader.showLoader("Getting national data...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                area = 2;
                events.getLeaderBoard(myData.facebookFriends, duration, area);
                myData.addEventToFabric("Leadeboard National", "Leadeboard National", "Leadeboard National");
            }
        } else if (view == txtGlobal) {
            isFriendsTab = false;
            txtfacebooks.setVisibility(View.GONE);
            fb_login.setVisibility(View.GONE);
            linerartwo.setVisibility(View.VISIBLE);
            leaderBoardRecycler.setVisibility(View.VISIBLE);
            txtGlobal.setAlpha(1f);
            txtNational.setAlpha(0.5f);
            txtFrindsList.setAlpha(0.5f);
            if (area != 1) {
                try {
                    loader.showLoader("Getting global data...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                area = 1;
                events.getLeaderBoard(myData.facebookFriends, duration, area);
            }
            myData.addEventToFabric("Leadeboard Global", "Leadeboard Global", "Leadeboard Global");

        } else if (view == txtFrindsList) {
            isFriendsTab = true;
            // When the stored login type is not "fb", the list is hidden and the Facebook button
            // shown instead. The friends page is still requested if the area changed.
            if (PreferenceManager.getLoginType().equals("fb")) {
                System.out.println("=====>>>successlogin==>");
                leaderBoardRecycler.setVisibility(View.VISIBLE);
            } else  {
                leaderBoardRecycler.setVisibility(View.GONE);
                fb_login.setVisibility(View.VISIBLE);
                txtfacebooks.setVisibility(View.VISIBLE);

            }

            // Hides the This Week and All Time row, so duration cannot be changed while on friends
            // and the last chosen value is sent.
            linerartwo.setVisibility(View.GONE);
            txtFrindsList.setAlpha(1f);
            txtGlobal.setAlpha(0.5f);
            txtNational.setAlpha(0.5f);
            if (area != 3) {
                try {
                    loader.showLoader("Getting Frinds List data...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                area = 3;
                events.getLeaderBoard(myData.facebookFriends, duration, area);
            }
        } else if (view == txtThisWeek) {
            txtThisWeek.setAlpha(1f);
            txtAllTime.setAlpha(0.5f);
            if (duration != 1) {
                try {
                    loader.showLoader("Getting this week data...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                duration = 1;
                events.getLeaderBoard(myData.facebookFriends, duration, area);
            }
            myData.addEventToFabric("Leadeboard Week","Leadeboard week","Leadeboard Week" );
        } else if (view == txtAllTime) {
            txtAllTime.setAlpha(1f);
            txtThisWeek.setAlpha(0.5f);
            if (duration != 2) {
                try {
                    loader.showLoader("Getting all data...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                duration = 2;
                events.getLeaderBoard(myData.facebookFriends, duration, area);
            }
            myData.addEventToFabric("Leadeboard All Time","Leadeboard All Time","Leadeboard All Time");
        }
        // Plays for every click routed here, including the close button.
        try {
            PreferenceManager.playSound.playSoundButtonClick();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connection is a singleton, so whichever activity resumed last gets its replies.
        // Registering on every resume takes them back after another screen, such as the Facebook
        // login, had them.
        connection.setHandler(handler);
        connection.setActivity(this, loader);
    }
}
