package com.norvovo.mindi.trump.card.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player's profile from the UP reply, passed whole in the "data" extra: picture, name, chips and
 * coins. On the player's own profile (the reply's "_id" is the signed-in user's) the name can be
 * changed (UUN; its reply 1018 stores and shows the new name); on another player's a friend
 * request can be sent. "isFromPlaying" (opened from a table) changes nothing here.
 */
public class Activity_Profile extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout root_layout;
    private ImageView imgCancel;
    private CircleImageView imgProfilePic;
    private TextView txtUserName, txtUserChips, txtUserCoins;
    private LinearLayout editNameLinear;
    private EditText edtUserName;
    private Button btnSaveName, btnAddFriend;

    private AppData myData;
    private Events events;
    private Connection connection;
    private Loader loader;
    private Handler handler;
    /**
     * The "data" object of the UP reply: "_id", "uid", "un", "pp", "chips", "coins".
     */
    private JSONObject profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        myData = AppData.getInstance();
        events = Events.getInstance();
        connection = Connection.getInstance();
        loader = new Loader(this);

        defineIds();
        initHandler();

        try {
            setData(getIntent().getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void defineIds() {
        root_layout = findViewById(R.id.root_layout);
        imgCancel = findViewById(R.id.imgCancel);
        imgProfilePic = findViewById(R.id.imgProfilePic);
        txtUserName = findViewById(R.id.txtUserName);
        txtUserChips = findViewById(R.id.txtUserChips);
        txtUserCoins = findViewById(R.id.txtUserCoins);
        editNameLinear = findViewById(R.id.editNameLinear);
        edtUserName = findViewById(R.id.edtUserName);
        btnSaveName = findViewById(R.id.btnSaveName);
        btnAddFriend = findViewById(R.id.btnAddFriend);

        imgCancel.setOnClickListener(this);
        btnSaveName.setOnClickListener(this);
        btnAddFriend.setOnClickListener(this);

        PreferenceManager.overrideFonts(getApplicationContext(), root_layout);
    }

    private void setData(String data) throws JSONException {
        profile = new JSONObject(data).getJSONObject("data");
        // A picture without "http" is a path under BASE_URL, as on the other screens.
        String pp = profile.getString("pp");
        Glide.with(this).load(pp.contains("http") ? pp : myData.BASE_URL + pp)
                .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(imgProfilePic);
        txtUserName.setText(profile.getString("un"));
        txtUserChips.setText(myData.getFormattedChips(profile.getLong("chips")) + " Chips");
        txtUserCoins.setText(myData.getFormattedChips(profile.getLong("coins")) + " Coins");

        if (profile.getString("_id").equals(PreferenceManager.getUserID())) {
            edtUserName.setText(profile.getString("un"));
            editNameLinear.setVisibility(View.VISIBLE);
        } else {
            btnAddFriend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 1018 answers editName. Only sc == 1 changes the name; any other reply shows its "Message".
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1018) {
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == myData.SUCCESS) {
                            String name = obj.getJSONObject("data").getString("un");
                            PreferenceManager.setUserName(name);
                            txtUserName.setText(name);
                        } else {
                            Toast.makeText(Activity_Profile.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == imgCancel) {
            finish();
        } else if (v == btnSaveName) {
            String name = edtUserName.getText().toString().trim();
            if (name.length() == 0) {
                edtUserName.setError("Must Add Your Name Here");
                return;
            }
            try {
                loader.showLoader("Updating name...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            events.editName(name);
        } else if (v == btnAddFriend) {
            try {
                // A reply without "is_robot" is a human player's.
                events.sendFriendRequest(profile.getString("_id"), profile.getString("uid"), profile.optBoolean("is_robot"));
                btnAddFriend.setEnabled(false);
                btnAddFriend.setText("Request sent");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            PreferenceManager.playSound.playSoundButtonClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies go to the screen in front, so the handler is handed to Connection on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        connection.setHandler(handler);
        connection.setActivity(this, loader);
    }
}
