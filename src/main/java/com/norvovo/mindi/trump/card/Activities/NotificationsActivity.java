/*
 * Lists the player's notifications from a JSON string passed in the launching intent under "data",
 * or closes at once when that extra is absent. onCreate binds and sizes the views, then setData
 * parses every entry into a NotificationsData object. All entries go into one list, which the
 * NotificationsAdapter shows in a three-column grid, and txtNoData is visible only when that list
 * is empty. The notification and friend-request counters are reset to zero only after the parse
 * succeeds. On every resume the shared Connection is handed this activity and its loader.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovo.mindi.trump.card.Adapter.NotificationsAdapter;
import com.norvovo.mindi.trump.card.Models.NotificationsData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity {
    private RelativeLayout root_layout;
    private TextView txtTitle, txtNoData;
    private RecyclerView notificationsRecycler;
    private NotificationsAdapter notificationsAdapter;
    private ArrayList<NotificationsData> notificationsDataList;
    private ImageView imgCancel;
    private LayoutAdjustment layoutAdjustment;
    private Connection connection;
    private Loader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        layoutAdjustment = LayoutAdjustment.getInstance();
        connection = Connection.getInstance();
        loader = new Loader(NotificationsActivity.this);

        defineIds();
        setLayoutParams();
        setTextSizes();

        try {
            // A parse failure in setData throws before the counters are reset and before any
            // adapter is attached, so the grid stays empty and the exception is only logged.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
                setData(getIntent().getExtras().getString("data"));
                PreferenceManager.setNotificationCount(0);
                PreferenceManager.setFriendRequestCount(0);
            } else {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void defineIds() {
        txtTitle = findViewById(R.id.txtTitle);
        root_layout = findViewById(R.id.root_layout);
        txtNoData = findViewById(R.id.txtNoData);
        notificationsRecycler = findViewById(R.id.notificationsRecycler);
        imgCancel = findViewById(R.id.imgCancel);

        // The grid has three columns per row, and the divider decorator is given the same count
        // along with the vertical line drawable.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        DividerItemDecorator divider = new DividerItemDecorator(this, DividerItemDecoration.HORIZONTAL, 3);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.table_line_vertical));
        notificationsRecycler.setLayoutManager(manager);
        notificationsRecycler.addItemDecoration(divider);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sound errors are swallowed so that the close always happens.
                    PreferenceManager.playSound.playSoundButtonClick();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finish();
            }
        });

        // overrideFonts is applied to the whole root layout, and setTextSizes later sets the game
        // typeface again on the two text views.
        PreferenceManager.overrideFonts(getApplicationContext(), root_layout);
    }

    private void setLayoutParams() {
        // Sizes and margins pass through PreferenceManager's width and height scaling helpers
        // rather than fixed pixels, so they follow the screen size.
        layoutAdjustment.setLayoutParams(imgCancel, PreferenceManager.getWidth(80), PreferenceManager.getWidth(80), 0, PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), 0);
        layoutAdjustment.setLayoutParams(notificationsRecycler, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, PreferenceManager.getHeight(25), PreferenceManager.getHeight(25), PreferenceManager.getHeight(25), PreferenceManager.getHeight(25));
    }

    private void setTextSizes() {
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(48));
        txtNoData.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(30));
        txtTitle.setTypeface(PreferenceManager.game_fonts);
        txtNoData.setTypeface(PreferenceManager.game_fonts);
    }

    /**
     * This expects an object whose "data" key holds an array. Each element must have "type",
     * "_id", "from", "at" and a "user_data" object with "un", "pp" and "uid", or getString throws
     * and the whole call stops.
     */
    private void setData(String data) throws JSONException {
        JSONObject object = new JSONObject(data);
        JSONArray jsonArray = object.getJSONArray("data");

        // The list is cleared and reused rather than replaced, because the adapter was built with
        // this same list object.
        if (notificationsDataList == null) {
            notificationsDataList = new ArrayList<>();
        } else {
            notificationsDataList.clear();
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            NotificationsData notificationsData = new NotificationsData();
            notificationsData.setNotificationType(jsonArray.getJSONObject(i).getString("type"));
            // The type decides the extra field: "FR" in any case stores the requested chips, "msg"
            // stores the message text, and any other type stores neither.
            if (notificationsData.getNotificationType().equalsIgnoreCase("FR")) {
                notificationsData.setRequestedChips(jsonArray.getJSONObject(i).getString("chips"));
            } else if (notificationsData.getNotificationType().equalsIgnoreCase("msg")) {
                notificationsData.setMessage(jsonArray.getJSONObject(i).getString("msg"));
            }
            notificationsData.setNotificationId(jsonArray.getJSONObject(i).getString("_id"));
            notificationsData.setOtherUserId(jsonArray.getJSONObject(i).getString("from"));
            notificationsData.setNotiTime(jsonArray.getJSONObject(i).getString("at"));
            notificationsData.setUserName(jsonArray.getJSONObject(i).getJSONObject("user_data").getString("un"));
            notificationsData.setUserProfilePic(jsonArray.getJSONObject(i).getJSONObject("user_data").getString("pp"));
            notificationsData.setUserId(jsonArray.getJSONObject(i).getJSONObject("user_data").getString("uid"));

            notificationsDataList.add(notificationsData);
        }

        // The first call creates and attaches the adapter, while a later call only notifies it
        // because it already holds the refilled list.
        if (notificationsAdapter == null) {
            notificationsAdapter = new NotificationsAdapter(NotificationsActivity.this, notificationsDataList, txtNoData);
            notificationsRecycler.setAdapter(notificationsAdapter);
        } else {
            notificationsAdapter.notifyDataSetChanged();
        }

        // An empty "data" array shows txtNoData instead of a blank grid.
        if (notificationsDataList.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the shared Connection is given this activity
        // and its loader each time.
        connection.setActivity(NotificationsActivity.this, loader);
    }
}
