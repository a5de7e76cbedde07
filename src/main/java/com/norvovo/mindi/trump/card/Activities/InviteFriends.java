/*
 * Loads the friend list once in onCreate and fills a two-column grid when the 1035 reply arrives.
 * The adapter starts empty and receives only the first of the three lists that
 * FriendsActivity.readFriends builds. A failed reply leaves the grid empty and the no-data text
 * unchanged.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovo.mindi.trump.card.Adapter.InviteFriendsAdapter;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.Models.FriendsData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the player's friends, blocked ones left out, each with an Invite button for the room of
 * the "roomId" extra (a table's empty seat; none from the friend-online notification).
 */
public class InviteFriends extends AppCompatActivity {
    private Connection connection;
    private Loader loader;
    private Handler handler;
    private InviteFriendsAdapter inviteFriendsAdapter;
    private TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);

        connection = Connection.getInstance();
        loader = new Loader(this);
        txtNoData = findViewById(R.id.txtNoData);

        RecyclerView friendsRecycler = findViewById(R.id.friendsRecycler);
        friendsRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // roomId is null when the extra is absent; the adapter gets it as is.
        inviteFriendsAdapter = new InviteFriendsAdapter(this, loader, new ArrayList<FriendsData>(), getIntent().getStringExtra("roomId"));
        friendsRecycler.setAdapter(inviteFriendsAdapter);

        findViewById(R.id.imgCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        PreferenceManager.overrideFonts(getApplicationContext(), findViewById(R.id.root_layout));

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1035 = friend list
                if (msg.what == 1035) {
                    try {
                        // Closed before parsing, so a reply that is not valid JSON still clears
                        // the loader.
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        if (response.getInt("sc") == AppData.getInstance().SUCCESS) {
                            ArrayList<FriendsData> friends = new ArrayList<>();
                            // The two extra lists only take the entries readFriends sorts out and
                            // are thrown away after the call.
                            FriendsActivity.readFriends(response, friends, new ArrayList<FriendsData>(), new ArrayList<FriendsData>());
                            inviteFriendsAdapter.setData(friends);
                            // Shown only after a successful reply with no entries; any other sc
                            // leaves it as it was.
                            txtNoData.setVisibility(friends.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        try {
            loader.showLoader("Getting friends...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered before the request, as the reply can come back before onResume.
        connection.setHandler(handler);
        // A Facebook player's friend ids are those the Dashboard collected, as for the leaderboard.
        if (PreferenceManager.getLoginType().equalsIgnoreCase("fb"))
            Events.getInstance().friendList(AppData.getInstance().facebookFriends, 2);
        else
            Events.getInstance().friendList(new JSONArray(), 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again because another screen may have taken Connection's handler while this one was
        // hidden.
        connection.setHandler(handler);
        connection.setActivity(this, loader);
    }
}
