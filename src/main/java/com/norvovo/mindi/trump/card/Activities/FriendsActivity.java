/*
 * Runs the friends screen, a two-column grid with a Buddies tab (All, Online and Blocked filters)
 * and a Requests tab. onCreate asks the server through Events for pending requests and for the
 * friend list, which is seeded with Facebook friend IDs when the login type is "fb". Replies come
 * back as Messages on the handler given to Connection, keyed by what: 1035 refills three shared
 * friend lists, 1036 builds the request list, and 1003 opens a game screen or shows a popup. Tab
 * and filter clicks swap which list the grid shows. Adapter callbacks move entries between the
 * lists and send the action to the server.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.norvovo.mindi.trump.card.Adapter.FriendRequestsAdapter;
import com.norvovo.mindi.trump.card.Adapter.FriendsAdapter;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.Models.FriendsData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsActivity extends AppCompatActivity implements View.OnClickListener,
        FriendRequestsAdapter.FriendRequestAcceptListener, FriendsAdapter.FriendsActionListener {
    private TextView txtAll, txtTitle, txtOnline, txtNoData, txtBlocked, txtBuddies, txtRequests;
    private ImageView imgCancel;
    private RecyclerView friendsRecycler;
    private FriendsAdapter friendsAdapter;
    private FriendRequestsAdapter friendRequestsAdapter;
    private RelativeLayout root_layout;
    private LinearLayout buddiesFilterLinear;
    private LayoutAdjustment layoutAdjustment;
    private AppData myData;
    private Loader loader;
    private Connection connection;
    private Handler handler;
    private Events events;
    private CommonPopup commonPopup;
    /**
     * Facebook friend IDs gathered by getFacebookFriendList and sent with the friend list request;
     * nothing here clears it, so each call appends to it.
     */
    private JSONArray facebookFriends = new JSONArray();
    /**
     * The three buddy lists are filled by readFriends on each successful 1035 reply.
     * friendRequestsList starts null and stays null until a successful 1036 reply, and the
     * Requests tab uses that null to tell "not fetched yet" from "no requests".
     */
    private ArrayList<FriendsData> allFriendsDataList = new ArrayList<>(), onlineFriendsList = new ArrayList<>(),
            blockedFriendsList = new ArrayList<>(), friendRequestsList;
    /**
     * Set to 0 when the Buddies tab is chosen and 1 for the Requests tab; nothing in this class
     * reads it.
     */
    private int mainFilter = 0;

    /**
     * 1 = onlineFriendsList
     * 2 = allFriendsDataList
     * 3 = blockedFriendsList
     **/
    private int buddiesFilter = 2;

    /**
     * Views must exist before setLayoutParams and setTextSize touch them, so defineIds runs first.
     * Both server requests go out before either reply can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);

        layoutAdjustment = LayoutAdjustment.getInstance();
        events = Events.getInstance();
        myData = AppData.getInstance();
        connection = Connection.getInstance();
        loader = new Loader(this);
        commonPopup = new CommonPopup(this);

        defineIds();
        // The handler is handed to Connection before the requests below are sent, so that their
        // replies arrive through it; onResume hands it over again on every return.
        initHandler();
        connection.setHandler(handler);
        setLayoutParams();
        setTextSize();

        // Whichever of the 1035 or 1036 replies is handled first calls loader.finish, so the
        // loader stays up only until the first of the two answers.
        try {
            loader.showLoader("Getting friends...");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts with the All filter highlighted, which matches the initial buddiesFilter of 2.
        txtAll.setAlpha(1.0f);
        txtOnline.setAlpha(0.5f);
        txtBlocked.setAlpha(0.5f);
        txtRequests.setAlpha(0.5f);
        events.listFriendRequests();

        // For "fb" logins the friend list request is sent from the Graph callback once the
        // Facebook IDs are known, or with an empty array if that request fails. Any other login
        // type sends an empty array at once.
        if (PreferenceManager.getLoginType().equalsIgnoreCase("fb"))
            getFacebookFriendList();
        else
            events.friendList(new JSONArray(), 2);

        // Opening this screen resets the stored count of unseen friend requests to zero.
        PreferenceManager.setFriendRequestCount(0);

    }

    /**
     * Looks up every view, sets up the grid and registers this activity as the click listener for
     * the close button, both tabs and the three filters.
     */
    private void defineIds() {
        buddiesFilterLinear = findViewById(R.id.buddiesFilterLinear);
        root_layout = findViewById(R.id.root_layout);
        txtTitle = findViewById(R.id.txtTitle);
        imgCancel = findViewById(R.id.imgCancel);
        txtOnline = findViewById(R.id.txtOnline);
        txtAll = findViewById(R.id.txtAll);
        txtBlocked = findViewById(R.id.txtBlocked);
        txtNoData = findViewById(R.id.txtNoData);
        txtBuddies = findViewById(R.id.txtBuddies);
        txtRequests = findViewById(R.id.txtRequests);
        friendsRecycler = findViewById(R.id.friendsRecycler);

        // The grid has two columns, and a divider drawn with the vertical table-line drawable is
        // added between items.
        GridLayoutManager mLayoutManager = new GridLayoutManager(FriendsActivity.this, 2);
        DividerItemDecorator divider = new DividerItemDecorator(this, DividerItemDecoration.HORIZONTAL, 2);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.table_line_vertical));
        friendsRecycler.setLayoutManager(mLayoutManager);
        friendsRecycler.addItemDecoration(divider);

        imgCancel.setOnClickListener(this);
        txtOnline.setOnClickListener(this);
        txtAll.setOnClickListener(this);
        txtBlocked.setOnClickListener(this);
        txtBuddies.setOnClickListener(this);
        txtRequests.setOnClickListener(this);

        // overrideFonts runs over the whole root layout; setTextSize later sets game_fonts on each
        // label again.
        PreferenceManager.overrideFonts(getApplicationContext(), root_layout);
    }

    /**
     * The first two sizes of the close button both come from getWidth(80), so both scale by the
     * same factor.
     */
    private void setLayoutParams() {
        layoutAdjustment.setLayoutParams(imgCancel, PreferenceManager.getWidth(80), PreferenceManager.getWidth(80), 0,
                PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), 0);
    }

    /**
     * The sizes are set in COMPLEX_UNIT_PX, so the value from getTextSize(32) is taken as raw
     * pixels. All six labels get the same size, and the title only gets the typeface.
     */
    private void setTextSize() {
        txtOnline.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtBlocked.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtBuddies.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtRequests.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtNoData.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));

        txtTitle.setTypeface(PreferenceManager.game_fonts);
        txtOnline.setTypeface(PreferenceManager.game_fonts);
        txtAll.setTypeface(PreferenceManager.game_fonts);
        txtBlocked.setTypeface(PreferenceManager.game_fonts);
        txtBuddies.setTypeface(PreferenceManager.game_fonts);
        txtRequests.setTypeface(PreferenceManager.game_fonts);
        txtNoData.setTypeface(PreferenceManager.game_fonts);
    }

    /**
     * The Handler is built without a Looper, so it uses the one of the creating thread; onCreate
     * calls this on the main thread, which lets the callback touch views directly.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1035 = friend list, 1036 = friend requests, 1003 = game created
                if(msg.what == 1035) {
                    try {
                        // msg.obj holds the reply as text; a parse failure lands in the
                        // JSONException catch, and then the adapter and loader are left as they
                        // were.
                        JSONObject response = new JSONObject(msg.obj.toString());
                        // Only sc == 1 rebuilds the lists. Any other code leaves them as they
                        // were, or empty if no successful response has arrived yet.
                        if(response.getInt("sc") == myData.SUCCESS) {
                            // The lists are cleared in place rather than replaced, so the list
                            // objects given to FriendsAdapter and to setData stay the same objects
                            // across refreshes.
                            if (allFriendsDataList == null)
                                allFriendsDataList = new ArrayList<>();
                            else
                                allFriendsDataList.clear();

                            if (onlineFriendsList == null)
                                onlineFriendsList = new ArrayList<>();
                            else
                                onlineFriendsList.clear();

                            if (blockedFriendsList == null)
                                blockedFriendsList = new ArrayList<>();
                            else
                                blockedFriendsList.clear();

                            readFriends(response, allFriendsDataList, onlineFriendsList, blockedFriendsList);
                        }

                        // The first reply creates the adapter over allFriendsDataList, whatever
                        // filter is selected, and attaches it to the grid; later replies only
                        // notify it.
                        if(friendsAdapter == null) {
                            friendsAdapter = new FriendsAdapter(FriendsActivity.this, loader, allFriendsDataList);
                            friendsRecycler.setAdapter(friendsAdapter);
                            friendsAdapter.setFriendsActionListener(FriendsActivity.this);
                        } else
                            friendsAdapter.notifyDataSetChanged();

                        // An empty friend list shows the message that the All filter uses.
                        if(allFriendsDataList == null || allFriendsDataList.size() == 0) {
                            txtNoData.setText("No data available.");
                            txtNoData.setVisibility(View.VISIBLE);
                        } else
                            txtNoData.setVisibility(View.GONE);

                        // The loader is closed inside the JSON try, so a reply that fails to parse
                        // leaves it showing unless the 1036 reply closes it.
                        try {
                            loader.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if(msg.what == 1036) {
                    // The loader is closed before parsing, so it goes away even if this reply is
                    // malformed.
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        if(response.getInt("sc") == myData.SUCCESS) {
                            // A successful reply with an empty data array still creates the list
                            // and the adapter, so the Requests tab then opens with its empty
                            // message instead of the wait toast.
                            if (friendRequestsList == null)
                                friendRequestsList = new ArrayList<>();
                            else
                                friendRequestsList.clear();

                            FriendsData data;
                            JSONArray jsonData = response.getJSONArray("data");

                            for (int i = 0; i < jsonData.length(); i++) {
                                data = new FriendsData();
                                data.setName(jsonData.getJSONObject(i).getString("un"));
                                data.setUserId(jsonData.getJSONObject(i).getString("_id"));
                                data.setProfilePic(jsonData.getJSONObject(i).getString("pp"));
                                data.setChips(jsonData.getJSONObject(i).getLong("chips"));
                                data.setUserIdForFriends(jsonData.getJSONObject(i).getString("uid"));

                                // A request is shown as online when its socketId string is not
                                // empty.
                                String socketId = jsonData.getJSONObject(i).getString("socketId");
                                if (socketId == null || socketId.length() == 0)
                                    data.setOnline(false);
                                else
                                    data.setOnline(true);
                                friendRequestsList.add(data);
                            }

                            // This adapter is only created here; it is put on the grid when the
                            // Requests tab is clicked.
                            if(friendRequestsAdapter == null) {
                                friendRequestsAdapter = new FriendRequestsAdapter(FriendsActivity.this, loader, friendRequestsList);
                                friendRequestsAdapter.setFriendRequestAcceptListener(FriendsActivity.this);
                            } else {
                                friendRequestsAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if(msg.what == 1003) {
                    // The loader is closed before the reply is read, so it is gone whether a game
                    // starts or a popup appears.
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        int sc = response.getInt("sc");
                        System.out.println(">>>> got data....." + sc);
                        if(sc == myData.SUCCESS) {
                            // totalDeck 3 opens the three-deck screen, every other value
                            // GameScreen, as on the Dashboard.
                            int deck = response.getJSONObject("data").getInt("totalDeck");

                            Intent gameScreen = new Intent(FriendsActivity.this, deck == 3 ? GameScreen_3Deck.class : GameScreen.class);
                            // The full reply text is passed on as the "data" extra, so the game
                            // screen gets the same JSON, totalDeck included.
                            gameScreen.putExtra("data", msg.obj.toString());
                            startActivity(gameScreen);
                        } else if(sc == 501) {
                            // Code 501 gives a two-button popup showing the server's "Message";
                            // the positive button leads to the chip store.
                            commonPopup.showPopup("Alert", response.getString("Message"), "Buy Chips", "Cancel");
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

                                    // Asks the server for chip store data; its reply goes to
                                    // whichever handler Connection holds at that moment.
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
                            // Every other code shows the server's "Message" with a single "Ok"
                            // button and an empty second label; both buttons only close the
                            // dialog.
                            commonPopup.showPopup("Alert", response.getString("Message"), "Ok", "");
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
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well after this
                // callback.
                return false;
            }
        });
    }

    /**
     * Reads the friends of a friend list reply (1035) into the lists given.
     */
    static void readFriends(JSONObject response, ArrayList<FriendsData> allFriendsDataList,
            ArrayList<FriendsData> onlineFriendsList, ArrayList<FriendsData> blockedFriendsList) throws JSONException {
        FriendsData data;
        JSONArray jsonData = response.getJSONArray("data");
        // getJSONArray throws if "block" or "data" is missing. The caller's catch
        // then skips the rest of its handling of this response.
        JSONArray blockArray = response.getJSONArray("block");

        for (int i = 0; i < jsonData.length(); i++) {
            data = new FriendsData();
            data.setName(jsonData.getJSONObject(i).getString("un"));
            data.setUserId(jsonData.getJSONObject(i).getString("_id"));
            data.setProfilePic(jsonData.getJSONObject(i).getString("pp"));
            data.setChips(jsonData.getJSONObject(i).getLong("chips"));
            data.setRoomId(jsonData.getJSONObject(i).getString("roomId"));
            data.setUserIdForFriends(jsonData.getJSONObject(i).getString("uid"));
            // "osid" is optional in each entry; a missing one is stored as an empty string, while
            // every other field read here is required and throws if absent.
            if (jsonData.getJSONObject(i).has("osid"))
                data.setOneSignalPlayerId(jsonData.getJSONObject(i).getString("osid"));
            else
                data.setOneSignalPlayerId("");


            // The block list is matched on "uid", not on "_id".
            String uid = jsonData.getJSONObject(i).getString("uid");
            String socketId = jsonData.getJSONObject(i).getString("socketId");
            data.setSocketId(socketId);
            if (socketId == null || socketId.length() == 0)
                data.setOnline(false);
            else
                data.setOnline(true);

            if (containsInBlockedList(blockArray, uid)) {
                data.setBlocked(true);
                blockedFriendsList.add(data);
            } else {
                data.setBlocked(false);
                allFriendsDataList.add(data);
                if (data.isOnline())
                    onlineFriendsList.add(data);
            }
        }
    }

    /**
     * Linear scan comparing each element of the block array as a string with str; a JSONException
     * during the scan returns false, so the entry counts as not blocked.
     */
    private static boolean containsInBlockedList(JSONArray array, String str) {
        try {
            for(int i = 0; i < array.length(); i ++) {
                if(array.getString(i).equals(str))
                    return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks the Graph API for /me/friends with the current access token and only the id field, up
     * to 1000 per page. Only the first page of the reply is read; its paging part is not followed.
     */
    private void getFacebookFriendList() {
        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            Log.d("FACEBOOK FRIENDS", response.getJSONObject().toString());
                            // Any failure reading the reply, including a missing JSON body or a
                            // missing "data" array, falls to the outer catch below.
                            JSONArray dataArray = response.getJSONObject().getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                try {
                                    // A friend entry without an "id" is skipped alone; the others
                                    // are still collected.
                                    facebookFriends.put(dataArray.getJSONObject(i).getString("id"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            events.friendList(facebookFriends, 2);
                        } catch (Exception e) {
                            System.out.println("Exception=" + e);
                            // On failure the friend list is still requested, with an empty array,
                            // so a 1035 reply still arrives and closes the loader.
                            events.friendList(new JSONArray(), 2);
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id");
        parameters.putString("limit", "1000");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    /**
     * Every branch but the close button ends at the click sound below. The three filter branches
     * return early when their filter is already selected, which also skips that sound.
     */
    @Override
    public void onClick(View v) {
        if(v == imgCancel) {
            finish();
        } else if(v == txtBuddies) {
            // Switching back to Buddies puts friendsAdapter back on the grid; before the first
            // 1035 reply that adapter is still null and the grid shows nothing.
            mainFilter = 0;
            txtBuddies.setAlpha(1.0f);
            txtRequests.setAlpha(0.5f);
            friendsRecycler.setAdapter(friendsAdapter);
            buddiesFilterLinear.setVisibility(View.VISIBLE);

            // The Buddies tab does not change the filter, so the empty message matches whichever
            // list the current buddiesFilter shows.
            if (buddiesFilter == 3) {
                if(blockedFriendsList == null || blockedFriendsList.size() == 0) {
                    txtNoData.setText("Good to see that you don't need to block anyone.");
                    txtNoData.setVisibility(View.VISIBLE);
                }  else
                    txtNoData.setVisibility(View.GONE);
            } else if (buddiesFilter == 1) {
                if(onlineFriendsList == null || onlineFriendsList.size() == 0) {
                    txtNoData.setText("None of your friends is online.");
                    txtNoData.setVisibility(View.VISIBLE);
                }  else
                    txtNoData.setVisibility(View.GONE);
            } else if (buddiesFilter == 2) {
                if(allFriendsDataList == null || allFriendsDataList.size() == 0) {
                    txtNoData.setText("No data available.");
                    txtNoData.setVisibility(View.VISIBLE);
                }  else
                    txtNoData.setVisibility(View.GONE);
            }
            myData.addEventToFabric("Buddies", "Buddies", "Buddies");
        } else if(v == txtRequests) {
            // Both must exist before the tab can open; a 1036 reply that never succeeded leaves
            // them null, so every click only shows this toast.
            if(friendRequestsAdapter == null || friendRequestsList == null) {
                Toast.makeText(this, "Please wait while we fetch request list.", Toast.LENGTH_LONG).show();
                return;
            }

            mainFilter = 1;
            txtRequests.setAlpha(1.0f);
            txtBuddies.setAlpha(0.5f);
            buddiesFilterLinear.setVisibility(View.GONE);
            friendsRecycler.setAdapter(friendRequestsAdapter);

            if(friendRequestsList.size() == 0) {
                txtNoData.setText("You don't have and friend request.");
                txtNoData.setVisibility(View.VISIBLE);
            } else
                txtNoData.setVisibility(View.GONE);
            myData.addEventToFabric("Requests", "Requests", "Requests");
        } else if(v == txtAll) {
            // The highlight is updated before the early return, so pressing the selected filter
            // again still leaves it correctly highlighted.
            txtAll.setAlpha(1.0f);
            txtOnline.setAlpha(0.5f);
            txtBlocked.setAlpha(0.5f);

            if (buddiesFilter == 2)
                return;
            buddiesFilter = 2;
            // Before the first 1035 reply there is no adapter, so only buddiesFilter changes here;
            // the adapter built later starts on allFriendsDataList.
            if(friendsAdapter != null)
                friendsAdapter.setData(allFriendsDataList);

            if(allFriendsDataList == null || allFriendsDataList.size() == 0) {
                txtNoData.setText("No data available.");
                txtNoData.setVisibility(View.VISIBLE);
            } else {
                txtNoData.setVisibility(View.GONE);
            }
            myData.addEventToFabric("All", "All", "All");
        } else if(v == txtOnline) {
            txtAll.setAlpha(0.5f);
            txtOnline.setAlpha(1.0f);
            txtBlocked.setAlpha(0.5f);
            if (buddiesFilter == 1)
                return;
            buddiesFilter = 1;
            if(friendsAdapter != null)
                friendsAdapter.setData(onlineFriendsList);
            if(onlineFriendsList == null || onlineFriendsList.size() == 0) {
                txtNoData.setText("None of your friends is online.");
                txtNoData.setVisibility(View.VISIBLE);
            } else {
                txtNoData.setVisibility(View.GONE);
            }
            myData.addEventToFabric("Online", "Online", "Online");
        } else if(v == txtBlocked) {
            txtAll.setAlpha(0.5f);
            txtOnline.setAlpha(0.5f);
            txtBlocked.setAlpha(1.0f);

            if (buddiesFilter == 3)
                return;
            buddiesFilter = 3;
            if(friendsAdapter != null)
                friendsAdapter.setData(blockedFriendsList);
            if(blockedFriendsList == null || blockedFriendsList.size() == 0) {
                txtNoData.setText("Good to see that you don't need to block anyone.");
                txtNoData.setVisibility(View.VISIBLE);
            }  else {
                txtNoData.setVisibility(View.GONE);
            }
            myData.addEventToFabric("Blocked", "Blocked", "Blocked");
        }
        // Failures of the shared click sound are caught so they cannot break the click handling
        // above.
        try {
            PreferenceManager.playSound.playSoundButtonClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTextFilters(TextView txtSelectedFilter) {
        txtOnline.setAlpha(0.5f);
        txtOnline.setBackgroundResource(R.drawable.online_text);
        txtAll.setBackgroundResource(0);
        txtAll.setBackgroundResource(R.drawable.all_text);
        txtBlocked.setBackgroundResource(0);
        txtBlocked.setBackgroundResource(R.drawable.blcoked_text);
        txtSelectedFilter.setAlpha(0.5f);
    }


    /**
     * Also runs right after onCreate, and again whenever the user comes back from a screen opened
     * here, such as a game screen or the chip store.
     */
    @Override
    protected void onResume() {
        super.onResume();
        connection.setHandler(handler);
        connection.setActivity(this, loader);
    }

    /**
     * Called by the request adapter when a request is accepted or declined. Accepting adds the
     * person to allFriendsDataList only; the online and blocked lists are not touched.
     */
    @Override
    public void onFriendRequestActioned(FriendsData data, boolean accepted) {
        if(accepted) {
            allFriendsDataList.add(data);
            // Notified only under the All filter, since only then does the adapter show
            // allFriendsDataList. The new row is the last index, e.g. size 5 gives position 4.
            // Before the first 1035 response there is no adapter yet; it is built over this list.
            if (buddiesFilter == 2 && friendsAdapter != null)
                friendsAdapter.notifyItemInserted(allFriendsDataList.size() - 1);
            // The server is told the outcome with 1 for accept and 0 for decline, along with both
            // the _id and the uid of the requester.
            events.actionFriendRequest(data.getUserId(), data.getUserIdForFriends(), 1);
        } else {
            events.actionFriendRequest(data.getUserId(), data.getUserIdForFriends(), 0);
        }

        // friendRequestsList is the list the request adapter was built over, so its size when this
        // callback runs decides whether the Requests tab shows its empty message.
        if(friendRequestsList.size() == 0) {
            txtNoData.setText("You don't have any friend request.");
            txtNoData.setVisibility(View.VISIBLE);
        } else
            txtNoData.setVisibility(View.GONE);
    }

    /**
     * Called by FriendsAdapter when a friend is blocked or unblocked. Here the entry is only added
     * to its new list, and the visible grid is told about the insert when that list is the one
     * being shown. Under other filters only the empty message is recomputed from the current list
     * sizes.
     */
    @Override
    public void onActionTaken(FriendsData data, boolean blocked) {
        if(blocked) {
            // The new blocked entry is appended, so under the Blocked filter its position is the
            // last index; with 3 blocked friends before, the list has 4 and position 3 is
            // notified.
            blockedFriendsList.add(data);
            if(buddiesFilter == 3) {
                friendsAdapter.notifyItemInserted(blockedFriendsList.size() - 1);
                txtNoData.setVisibility(View.GONE);
            } else if(buddiesFilter == 1) {
                if(onlineFriendsList.size() == 0)  {
                    txtNoData.setText("None of your friends is online.");
                    txtNoData.setVisibility(View.VISIBLE);
                }  else
                    txtNoData.setVisibility(View.GONE);
            } else if(buddiesFilter == 2) {
                if(allFriendsDataList.size() == 0) {
                    txtNoData.setText("No data available.");
                    txtNoData.setVisibility(View.VISIBLE);
                }  else
                    txtNoData.setVisibility(View.GONE);
            }
        } else {
            // An unblocked friend goes back into allFriendsDataList, and into onlineFriendsList
            // when isOnline is true, which is the same split readFriends makes.
            allFriendsDataList.add(data);
            if(data.isOnline())
                onlineFriendsList.add(data);
            System.out.println(">>>> unblocked data::::" + buddiesFilter + ":::" + blockedFriendsList.size());
            // Under the Online or All filter, the last index of the list that filter shows is
            // notified; with 6 entries in allFriendsDataList after the add, position 5 is
            // inserted.
            if(buddiesFilter == 1) {
                friendsAdapter.notifyItemInserted(onlineFriendsList.size() - 1);
                txtNoData.setVisibility(View.GONE);
            } else if(buddiesFilter == 2) {
                friendsAdapter.notifyItemInserted(allFriendsDataList.size() - 1);
                txtNoData.setVisibility(View.GONE);
            } else if(buddiesFilter == 3) {
                if(blockedFriendsList.size() == 0) {
                    txtNoData.setText("Good to see that you don't need to block anyone.");
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
