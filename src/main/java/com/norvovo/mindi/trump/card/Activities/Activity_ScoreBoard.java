/*
 * Shows the end-of-round scoreboard from a JSON result passed in the launching Intent's "data"
 * extra, together with seat names and pictures taken from the static allSeatData map that other
 * code fills before launch. onCreate binds views through defineIds, sizes them in setLayoutParams,
 * and then fills them in one pass: per-team counts of "mindi" entries, the winning side's crowns
 * and rotating rays, and new chip totals written back into allSeatData and PreferenceManager. The
 * screen closes either from the continue button or, when the result carries "time", from a
 * once-per-second countdown that startGameTimer runs and onDestroy cancels.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Models.SeatData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ScoreBoard extends AppCompatActivity {
    private LayoutAdjustment layoutAdjustment;

    RelativeLayout main_root;
    Animation Zoom_in, Zoom_out, rotation;

    Button btn_continue, btn_exit;
    TextView total_hand_even, total_mindi_even, total_hand_odd, total_mindi_odd, txtGameStartTimer;
    TextView k_mindi, l_mindi, f_mindi, c_mindi, k_mindi1, l_mindi1, f_mindi1, c_mindi1;
    RelativeLayout even_mindicoat, odd_mindicoat, even52card_mindicoat, odd52card_mindicoat, mindis,
            right_minndis, team_info, team_info1;
    Drawable drawable;

    private final int MAX_PLAYERS = 4;

    private TextView[] userName = new TextView[MAX_PLAYERS];
    private CircleImageView[] imgUserProfile = new CircleImageView[MAX_PLAYERS];
    private ImageView[] imgCrown = new ImageView[MAX_PLAYERS];
    private ImageView[] LeftMindis = new ImageView[MAX_PLAYERS];
    private ImageView[] RightMindis = new ImageView[MAX_PLAYERS];
    private ImageView[] rays = new ImageView[MAX_PLAYERS];

    /**
     * Static and shared with the rest of the app; onCreate reads keys "s0" to "s3" without null
     * checks, so all four seats must be present before this activity starts, and the "wc" loop
     * writes chip counts back into these same objects.
     */
    public static HashMap<String, SeatData> allSeatData;
    private AppData myData;

    /**
     * Seconds still left on the countdown; it is set in startGameTimer and then read and
     * decremented only inside the runOnUiThread block, so every change happens on the main thread.
     */
    private int gameStartTime = 0;
    private Timer gameStartTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoreboard);

        // The screen size is stored in PreferenceManager's static fields before setLayoutParams
        // runs its sizing calls through PreferenceManager.getWidth and getHeight.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        PreferenceManager.height = metrics.heightPixels;
        PreferenceManager.width = metrics.widthPixels;

        myData = AppData.getInstance();
        layoutAdjustment = LayoutAdjustment.getInstance();

        // defineIds has to run before setLayoutParams, which reads the views it binds, and before
        // the click listener below, because btn_continue is bound only in defineIds.
        defineIds();
        setLayoutParams();

        main_root = findViewById(R.id.root_main);
        PreferenceManager.overrideFonts(getApplicationContext(), main_root);

        Zoom_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        Zoom_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotation);
        rotation.setDuration(5000);

        txtGameStartTimer = findViewById(R.id.txtGameStartTimer);

        k_mindi = findViewById(R.id.k_mindi);
        l_mindi = findViewById(R.id.l_mindi);
        f_mindi = findViewById(R.id.f_mindi);
        c_mindi = findViewById(R.id.c_mindi);
        k_mindi1 = findViewById(R.id.k_mindi1);
        l_mindi1 = findViewById(R.id.l_mindi1);
        f_mindi1 = findViewById(R.id.f_mindi1);
        c_mindi1 = findViewById(R.id.c_mindi1);

        // The activity is finished first, then the click sound plays; a failure in playSound is
        // caught so the analytics event below is still sent.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, android.R.anim.slide_out_right);
                try {
                    PreferenceManager.playSound.playSoundButtonClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myData.addEventToFabric("Scoreboard Continue", "Scoreboard Continue", "Scoreboard Continue");
            }
        });


        // Views are found by building resource names from the index, e.g. i = 2 gives
        // "txtUserName2", "imgProfilePic2", "imgCrown2" and "ray2", so the layout must define all
        // four of each; getIdentifier returns 0 for an unknown name and findViewById then yields
        // null.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            String seatName = "s" + i;
            int txtUserNameId = getResources().getIdentifier("txtUserName" + i, "id", getPackageName());
            int imgProfilePicId = getResources().getIdentifier("imgProfilePic" + i, "id", getPackageName());
            int imgCrownId = getResources().getIdentifier("imgCrown" + i, "id", getPackageName());
            int imgRayId = getResources().getIdentifier("ray" + i, "id", getPackageName());

            userName[i] = findViewById(txtUserNameId);
            rays[i] = findViewById(imgRayId);
            imgUserProfile[i] = findViewById(imgProfilePicId);
            imgCrown[i] = findViewById(imgCrownId);

            // A missing "s" + i entry in allSeatData makes get return null and this call throw,
            // which is not caught here.
            userName[i].setText(allSeatData.get(seatName).getUserName());
            userName[i].setSelected(true);
            // Each picture load has its own try, so a failure for one seat does not stop the names
            // and pictures of the later seats.
            try {
                Glide.with(this).load(allSeatData.get(seatName).getProfilePic()).into(imgUserProfile[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        total_hand_even = findViewById(R.id.userChips0);
        total_mindi_even = findViewById(R.id.usreBids0);
        total_hand_odd = findViewById(R.id.userChips1);
        total_mindi_odd = findViewById(R.id.usreBids1);

        try {
            // The extra must be a JSON string whose "data" object carries every key read below
            // except "time"; a JSONException at any step jumps to the catch, leaving whatever was
            // set before it on screen and skipping the rest.
            JSONObject jsonObject = new JSONObject(getIntent().getExtras().getString("data"));

            JSONArray wcArray = jsonObject.getJSONObject("data").getJSONArray("wc");

            JSONObject dataObject = jsonObject.getJSONObject("data");
            String winner = dataObject.getString("winner");
            // The value is not kept; "time" may be absent, as the timer check below allows.
            dataObject.optLong("time");

            JSONObject captured = dataObject.getJSONObject("captured");
            JSONObject evenObject = captured.getJSONObject("even");
            JSONArray evenArray = evenObject.getJSONArray("mindi");
            int even_score = evenObject.getInt("hath");

            JSONObject oddObject = captured.getJSONObject("odd");
            JSONArray oddArray = oddObject.getJSONArray("mindi");
            int odd_score = oddObject.getInt("hath");

            boolean isMindiKot = dataObject.getJSONObject("roundWinStatus").getBoolean("isMindiKot");
            boolean is52CardMindiKot = dataObject.getJSONObject("roundWinStatus").getBoolean("is52CardMindiKot");

            ArrayList<String> evenList = new ArrayList<>();
            int K_value = 0, F_value = 0, C_value = 0, L_value = 0;
            // Each entry is split on "-" and only the part before the first dash is compared,
            // ignoring case; e.g. entries "K-a", "k-b", "C-c" leave k_mindi at "2" and c_mindi at
            // "1", both yellow, while prefixes outside the four tested keep their views as the
            // layout defined them.
            for (int i = 0; i < evenArray.length(); i++) {
                evenList.add(evenArray.getString(i));
                String[] key = evenArray.getString(i).split("-");
                if (key[0].equalsIgnoreCase("K")) {
                    K_value = K_value + 1;
                    k_mindi.setText("" + K_value);
                    k_mindi.setTextColor(getResources().getColor(R.color.yellow));
                } else if (key[0].equalsIgnoreCase("L")) {
                    L_value = L_value + 1;
                    l_mindi.setText("" + L_value);
                    l_mindi.setTextColor(getResources().getColor(R.color.yellow));
                } else if (key[0].equalsIgnoreCase("C")) {
                    C_value = C_value + 1;
                    c_mindi.setText("" + C_value);
                    c_mindi.setTextColor(getResources().getColor(R.color.yellow));
                } else if (key[0].equalsIgnoreCase("F")) {
                    F_value = F_value + 1;
                    f_mindi.setText("" + F_value);
                    f_mindi.setTextColor(getResources().getColor(R.color.yellow));
                }
            }

            ArrayList<String> oddList = new ArrayList<>();
            int K1_value = 0, F1_value = 0, C1_value = 0, L1_value = 0;
            // Same tally as the even loop, into the second set of views, with its own counters, so
            // both teams count from zero.
            for (int i = 0; i < oddArray.length(); i++) {
                oddList.add(oddArray.getString(i));
                String[] key = oddArray.getString(i).split("-");

                if (key[0].equalsIgnoreCase("K")) {
                    K1_value = K1_value + 1;
                    k_mindi1.setText("" + K1_value);
                    k_mindi1.setTextColor(getResources().getColor(R.color.yellow));
                } else if (key[0].equalsIgnoreCase("L")) {
                    L1_value = L1_value + 1;
                    l_mindi1.setText("" + L1_value);
                    l_mindi1.setTextColor(getResources().getColor(R.color.yellow));
                } else if (key[0].equalsIgnoreCase("C")) {
                    C1_value = C1_value + 1;
                    c_mindi1.setText("" + C1_value);
                    c_mindi1.setTextColor(getResources().getColor(R.color.yellow));
                } else if (key[0].equalsIgnoreCase("F")) {
                    F1_value = F1_value + 1;
                    f_mindi1.setText("" + F1_value);
                    f_mindi1.setTextColor(getResources().getColor(R.color.yellow));
                }
            }

            // "hath" goes to the view named total_hand_even, and the number of captured cards
            // goes to total_mindi_even.
            total_hand_even.setText("" + even_score);
            total_mindi_even.setText("" + evenArray.length());
            total_hand_odd.setText("" + odd_score);
            total_mindi_odd.setText("" + oddArray.length());

            // Any winner value other than "odd", in any case, is handled as an even win; the odd
            // side is seats 1 and 3, the even side seats 0 and 2, and only the winning pair shows
            // crowns and rays.
            if (winner.equalsIgnoreCase("odd")) {
                imgCrown[1].setVisibility(View.VISIBLE);
                imgCrown[3].setVisibility(View.VISIBLE);
                imgCrown[0].setVisibility(View.GONE);
                imgCrown[2].setVisibility(View.GONE);

                rays[1].setVisibility(View.VISIBLE);
                rays[3].setVisibility(View.VISIBLE);
                rays[0].setVisibility(View.GONE);
                rays[2].setVisibility(View.GONE);
                // Both rays start the same Animation instance, so they turn in step with the 5000
                // ms duration set on it in onCreate.
                rays[1].startAnimation(rotation);
                rays[3].startAnimation(rotation);

                // The mindicoat backgrounds are set only for the winning side; when a flag is
                // false, or on the losing side, the layout's own background stays.
                if (isMindiKot) {
                    odd_mindicoat.setBackgroundResource(R.drawable.mindicoat_text);
                }

                if (is52CardMindiKot) {
                    odd52card_mindicoat.setBackgroundResource(R.drawable.cardmindicoat_text);
                }
            } else {
                imgCrown[0].setVisibility(View.VISIBLE);
                imgCrown[2].setVisibility(View.VISIBLE);
                imgCrown[1].setVisibility(View.GONE);
                imgCrown[3].setVisibility(View.GONE);

                rays[0].setVisibility(View.VISIBLE);
                rays[2].setVisibility(View.VISIBLE);
                rays[1].setVisibility(View.GONE);
                rays[3].setVisibility(View.GONE);
                rays[0].startAnimation(rotation);
                rays[2].startAnimation(rotation);

                if (isMindiKot) {
                    even_mindicoat.setBackgroundResource(R.drawable.mindicoat_text);
                }

                if (is52CardMindiKot) {
                    even52card_mindicoat.setBackgroundResource(R.drawable.cardmindicoat_text);
                }
            }

            // Only a result that has "time" starts the countdown; without it the screen stays open
            // until the continue button is pressed.
            if (jsonObject.getJSONObject("data").has("time")) {
                startGameTimer(jsonObject.getJSONObject("data").getInt("time"));
            }

            // Entry i of "wc" is the chip count for seat "s" + i, so the array's order must follow
            // seat order and it may hold at most as many entries as allSeatData has seats; the
            // seat whose user id matches the stored id, ignoring case, also has its count saved
            // through PreferenceManager.setUserChips.
            for (int i = 0; i < wcArray.length(); i++) {
                int chips = wcArray.getInt(i);
                String seat_player_key = "s" + i;
                allSeatData.get(seat_player_key).setUserChips(chips);
                if (allSeatData.get(seat_player_key).getUserId().equalsIgnoreCase(PreferenceManager.getUserID())) {
                    PreferenceManager.setUserChips(chips);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views that setLayoutParams sizes and that onCreate uses afterwards; the left_ and
     * right_ images are found by name for indexes 0 to 3, in the same way as the seat views in
     * onCreate.
     */
    private void defineIds() {

        for (int currentUser = 0; currentUser < MAX_PLAYERS; currentUser++) {
            int leftId = getResources().getIdentifier("left_" + currentUser, "id", getPackageName());
            int rightId = getResources().getIdentifier("right_" + currentUser, "id", getPackageName());

            LeftMindis[currentUser] = findViewById(leftId);
            RightMindis[currentUser] = findViewById(rightId);
        }

        btn_continue = findViewById(R.id.btn_continue);
        even_mindicoat = findViewById(R.id.even_mindicoat);
        odd_mindicoat = findViewById(R.id.odd_mindicoat);
        even52card_mindicoat = findViewById(R.id.even52card_mindicoat);
        odd52card_mindicoat = findViewById(R.id.odd52card_mindicoat);

        mindis = findViewById(R.id.mindis);
        right_minndis = findViewById(R.id.right_minndis);
        team_info = findViewById(R.id.team_info);
        team_info1 = findViewById(R.id.team_info1);
    }

    /**
     * Applies pixel sizes from PreferenceManager.getWidth and getHeight to the views bound in
     * defineIds, so those fields must be non-null; team_info and team_info1 get the same values
     * except the third argument, 150 against 140.
     */
    private void setLayoutParams() {
        for (int currentUser = 0; currentUser < MAX_PLAYERS; currentUser++) {
            layoutAdjustment.setLayoutParams(LeftMindis[currentUser], PreferenceManager.getWidth(95), PreferenceManager.getWidth(125));
            layoutAdjustment.setLayoutParams(RightMindis[currentUser], PreferenceManager.getWidth(95), PreferenceManager.getWidth(125));
        }

        // Both mindi rows get a fixed height of getWidth(158) and keep WRAP_CONTENT width, so
        // their width follows their children rather than the screen.
        layoutAdjustment.setLayoutParams(mindis, RelativeLayout.LayoutParams.WRAP_CONTENT, PreferenceManager.getWidth(158));
        layoutAdjustment.setLayoutParams(right_minndis, RelativeLayout.LayoutParams.WRAP_CONTENT, PreferenceManager.getWidth(158));
        layoutAdjustment.setLayoutParams(team_info, PreferenceManager.getWidth(180), PreferenceManager.getHeight(140),
                PreferenceManager.getWidth(150), PreferenceManager.getHeight(180), 0, 0);
        layoutAdjustment.setLayoutParams(team_info1, PreferenceManager.getWidth(180), PreferenceManager.getHeight(140),
                PreferenceManager.getWidth(140), PreferenceManager.getHeight(180), 0, 0);


        layoutAdjustment.setLayoutParams(even_mindicoat, PreferenceManager.getWidth(320), PreferenceManager.getHeight(65),
                PreferenceManager.getWidth(30), PreferenceManager.getHeight(30), 0, 0);
        layoutAdjustment.setLayoutParams(even52card_mindicoat, PreferenceManager.getWidth(320), PreferenceManager.getHeight(120),
                PreferenceManager.getWidth(25), PreferenceManager.getHeight(25), 0, 0);
        layoutAdjustment.setLayoutParams(odd_mindicoat, PreferenceManager.getWidth(320), PreferenceManager.getHeight(65),
                PreferenceManager.getWidth(30), PreferenceManager.getHeight(30), 0, 0);
        layoutAdjustment.setLayoutParams(odd52card_mindicoat, PreferenceManager.getWidth(320), PreferenceManager.getHeight(120),
                PreferenceManager.getWidth(25), PreferenceManager.getHeight(25), 0, 0);


        layoutAdjustment.setLayoutParams(btn_continue, PreferenceManager.getWidth(200), PreferenceManager.getHeight(80),
                0, 0, 0, 0);
    }

    /**
     * Any countdown already running is cancelled first, so a second call restarts from the new
     * value instead of running two timers that would both decrement the shared field.
     */
    private void startGameTimer(int start_time) throws JSONException {
        if (gameStartTimer != null) {
            gameStartTimer.cancel();
            gameStartTimer = null;
        }

        // start_time is in milliseconds; the countdown ticks once per second
        gameStartTime = start_time / 1000;

        gameStartTimer = new Timer();

        // The first tick comes after a 1000 ms delay and then every 1000 ms on the Timer's own
        // thread; with 5000 the text reads 5, 4, 3, 2, 1 over the first five ticks and the sixth
        // tick, six seconds in, finishes the activity.
        gameStartTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Views can only be touched on the main thread, so each tick posts its work there
                // instead of running it on the Timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (gameStartTime > 0) {
                            txtGameStartTimer.setVisibility(View.VISIBLE);
                            txtGameStartTimer.setText("New game will start in " + gameStartTime + " second(s)");
                        } else {
                            try {
                                if (gameStartTimer != null) {
                                    gameStartTimer.cancel();
                                    gameStartTimer = null;
                                }
                                txtGameStartTimer.setText("");

                                finish();
                                overridePendingTransition(0, android.R.anim.slide_out_right);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        gameStartTime = gameStartTime - 1;
                    }
                });
            }
        }, 1000, 1000);

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown when the screen closes early, such as through the continue button,
        // so no later tick updates this activity's views or calls finish on it.
        super.onDestroy();
        if (gameStartTimer != null) {
            gameStartTimer.cancel();
            gameStartTimer = null;
        }
    }
}
