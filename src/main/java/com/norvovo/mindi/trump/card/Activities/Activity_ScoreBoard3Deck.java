/*
 * Shows the end-of-round scoreboard for six seats split into an even side (seats 0, 2, 4) and an
 * odd side (seats 1, 3, 5). onCreate binds and sizes the views, fills names and pictures from the
 * static allSeatData map, then parses the "data" intent extra. From that payload it counts each
 * side's captured mindis by prefix, marks the winning side with crowns, rotating rays and kot
 * banners, and writes the new chip totals back. If the payload has a "time", a one-second Timer
 * counts down on the UI thread and closes the screen at zero. Continue closes the screen at once,
 * and onDestroy cancels any running timer.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

public class Activity_ScoreBoard3Deck  extends AppCompatActivity {

	Button btn_continue,btn_exit;

	Animation Zoom_in,Zoom_out,rotation;
	Drawable drawable;
	RelativeLayout odd_mindicoat,odd52card_mindicoat,even_mindicoat,even52card_mindicoat,main_root;
	TextView k_mindi,c_mindi,l_mindi,f_mindi,k_mindi1,c_mindi1,l_mindi1,f_mindi1,total_hand_even,total_mindi_even,total_hand_odd,total_mindi_odd;
	private LayoutAdjustment layoutAdjustment;
	/**
	 * Sizes every per-seat array, and matches the seat keys "s0" to "s5" and the view-id suffixes
	 * 0 to 5 used in onCreate.
	 */
	private final int MAX_PLAYERS = 6;
	/**
	 * Static and filled outside this class, so it must already hold "s0" to "s5" before this
	 * activity starts. onCreate reads a name and picture for each key and writes chips back into
	 * the same SeatData objects.
	 */
	public static HashMap<String, SeatData> allSeatData;
	private TextView[] userName = new TextView[MAX_PLAYERS];
	private CircleImageView[] imgUserProfile = new CircleImageView[MAX_PLAYERS];
	private ImageView[] imgCrown = new ImageView[MAX_PLAYERS];
	private ImageView[] rays = new ImageView[MAX_PLAYERS];
	/**
	 * defineIds fills only slots 0 to 3 of LeftMindis and RightMindis, so slots 4 and 5 stay null.
	 */
	private ImageView[] LeftMindis = new ImageView[MAX_PLAYERS];
	private ImageView[] RightMindis = new ImageView[MAX_PLAYERS];
	private Timer gameStartTimer;
	/**
	 * Seconds left in the countdown. It is set from the payload's milliseconds and lowered by one
	 * on each timer tick.
	 */
	private int gameStartTime=0;
	private AppData myData;
	TextView txtGameStartTimer;

	RelativeLayout mindis,right_minndis,left_team;
	private RelativeLayout userProfile0,userProfile1,userProfile2,userProfile3,userProfile4,userProfile5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scoreboard3deck);
		myData = AppData.getInstance();
		layoutAdjustment = LayoutAdjustment.getInstance();
		// defineIds fills the mindi arrays and layout fields, so it must run before
		// setLayoutParams and before the listener is attached to btn_continue.
		defineIds();
		setLayoutParams();

		main_root = findViewById(R.id.root_main);
		PreferenceManager.overrideFonts(getApplicationContext(), main_root);

		rotation = AnimationUtils.loadAnimation(this, R.anim.rotation);
		// Overrides the duration from the anim resource, so each turn of the winner rays takes
		// 5000 ms.
		rotation.setDuration(5000);
		txtGameStartTimer = findViewById(R.id.txtGameStartTimer);
		odd_mindicoat = findViewById(R.id.odd_mindicoat);
		odd52card_mindicoat = findViewById(R.id.odd52card_mindicoat);

		k_mindi = findViewById(R.id.k_mindi);
		l_mindi = findViewById(R.id.l_mindi);
		f_mindi = findViewById(R.id.f_mindi);
		c_mindi = findViewById(R.id.c_mindi);

		k_mindi1 = findViewById(R.id.k_mindi1);
		l_mindi1 = findViewById(R.id.l_mindi1);
		f_mindi1 = findViewById(R.id.f_mindi1);
		c_mindi1 = findViewById(R.id.c_mindi1);

		// Finishes first and then plays the click sound. Sound errors are swallowed, so the
		// analytics event below is still logged.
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
				myData.addEventToFabric("Scoreboard Continue_3","Scoreboard Continue_3","Scoreboard Continue_3");
			}
		});
		// View ids are resolved by name plus the seat index, so the layout must define
		// txtUserName0..5, imgProfilePic0..5, imgCrown0..5 and ray0..5. A missing name gives id 0,
		// and findViewById then returns null.
		for(int i=0; i<MAX_PLAYERS; i++){
			String sKey = "s"+i;
			int userNameID = getResources().getIdentifier("txtUserName"+i,"id",getPackageName());
			int userImageId= getResources().getIdentifier("imgProfilePic"+i,"id",getPackageName());
			int crownId= getResources().getIdentifier("imgCrown"+i,"id",getPackageName());
			int rayId= getResources().getIdentifier("ray"+i,"id",getPackageName());
			userName[i] = findViewById(userNameID);
			rays[i] = findViewById(rayId);
			imgUserProfile[i] = findViewById(userImageId);
			imgCrown[i] = findViewById(crownId);
			userName[i].setText(allSeatData.get(sKey).getUserName());
			// Selecting the TextView lets a marquee-ellipsized name scroll.
			userName[i].setSelected(true);
			// Only seat 0, when the avatar preference is on, uses a bundled drawable named
			// "avatar_" plus the stored position. Every other case loads the seat's profile
			// picture through Glide.
			if(i==0 && PreferenceManager.isAvatar()){
				drawable = getResources().getDrawable(getResources().getIdentifier("avatar_"+PreferenceManager.getPosition(),"drawable",getPackageName()));
				imgUserProfile[0].setImageDrawable(drawable);
			}else{
				try {
					Glide.with(this).load(allSeatData.get(sKey).getProfilePic()).into(imgUserProfile[i]);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		total_hand_even = findViewById(R.id.userChips0);
		total_mindi_even = findViewById(R.id.usreBids0);
		total_hand_odd = findViewById(R.id.userChips1);
		total_mindi_odd = findViewById(R.id.usreBids1);

		try {
			// Expects data.wc (array), data.winner, data.captured.even and data.captured.odd (each
			// with a "mindi" array and an int "hath"), and data.roundWinStatus with two booleans.
			// Any missing key throws a JSONException. That exception is caught at the end, so
			// every step after the failing read is skipped.
			final JSONObject jsonObject = new JSONObject(getIntent().getExtras().getString("data"));
			JSONArray winAmount = jsonObject.getJSONObject("data").getJSONArray("wc");
			JSONObject dataObject = jsonObject.getJSONObject("data");
			final String winner = dataObject.getString("winner");
			dataObject.optLong("time");
			JSONObject even = dataObject.getJSONObject("captured").getJSONObject("even");
			JSONArray even_mindis = even.getJSONArray("mindi");
			int even_hath = even.getInt("hath");
			JSONObject odd = dataObject.getJSONObject("captured").getJSONObject("odd");
			JSONArray odd_mindis = odd.getJSONArray("mindi");
			int odd_hath = odd.getInt("hath");
			final boolean is_mindiKot = dataObject.getJSONObject("roundWinStatus").getBoolean("isMindiKot");
			final boolean is_52kot = dataObject.getJSONObject("roundWinStatus").getBoolean("is52CardMindiKot");
			ArrayList<String> evenList = new ArrayList<>();
			int even_mindi_k =0,even_mindi_l =0,even_mindi_c =0,even_mindi_f =0;
			// Each entry is split on "-" and its first part is compared case-insensitively with K,
			// L, C and F. For example, an entry "K-5" raises the K count. The label is rewritten
			// on every increment, so it ends up showing the final count. A prefix with no entries
			// keeps the layout's default text and colour.
			for (int i=0;i<even_mindis.length();i++){
				evenList.add(even_mindis.getString(i));
				String[] split = even_mindis.getString(i).split("-");
				if(split[0].equalsIgnoreCase("K"))
				{
					even_mindi_k++;
					k_mindi.setText(""+even_mindi_k);
					k_mindi.setTextColor(getResources().getColor(R.color.yellow));
				}else if(split[0].equalsIgnoreCase("L"))
				{
					even_mindi_l++;
					l_mindi.setText(""+even_mindi_l);
					l_mindi.setTextColor(getResources().getColor(R.color.yellow));
				}else if(split[0].equalsIgnoreCase("C"))
				{
					even_mindi_c++;
					c_mindi.setText(""+even_mindi_c);
					c_mindi.setTextColor(getResources().getColor(R.color.yellow));
				}else if(split[0].equalsIgnoreCase("F"))
				{
					even_mindi_f++;
					f_mindi.setText(""+even_mindi_f);
					f_mindi.setTextColor(getResources().getColor(R.color.yellow));
				}
		}
			ArrayList<String> oddList = new ArrayList<>();
			int odd_mindi_k=0,odd_mindi_l=0,odd_mindi_c=0,odd_mindi_f=0;
			// Same counting as the even side, written to the views ending in 1.
			for (int i=0;i<odd_mindis.length();i++){
				oddList.add(odd_mindis.getString(i));
				String[] split = odd_mindis.getString(i).split("-");
				if(split[0].equalsIgnoreCase("K"))
				{
					odd_mindi_k++;
					k_mindi1.setText(""+odd_mindi_k);
					k_mindi1.setTextColor(getResources().getColor(R.color.yellow));
				}else if(split[0].equalsIgnoreCase("L"))
				{
					odd_mindi_l++;
					l_mindi1.setText(""+odd_mindi_l);
					l_mindi1.setTextColor(getResources().getColor(R.color.yellow));
				}else if(split[0].equalsIgnoreCase("C"))
				{
					odd_mindi_c++;
					c_mindi1.setText(""+odd_mindi_c);
					c_mindi1.setTextColor(getResources().getColor(R.color.yellow));
				}else if(split[0].equalsIgnoreCase("F"))
				{
					odd_mindi_f++;
					f_mindi1.setText(""+odd_mindi_f);
					f_mindi1.setTextColor(getResources().getColor(R.color.yellow));
				}
			}
			// The mindi totals use the raw array length, so an entry whose prefix matches none of
			// K, L, C or F still counts here. For example, three entries show "3" even if only two
			// matched a prefix.
			total_hand_even.setText(""+even_hath);
			total_mindi_even.setText(""+even_mindis.length());
			total_hand_odd.setText(""+odd_hath);
			total_mindi_odd.setText(""+odd_mindis.length());
			// Only "odd", in any case, selects the odd side. Any other winner value, including an
			// empty one, falls through to the even side.
			if(winner.equalsIgnoreCase("odd"))
			{
				imgCrown[1].setVisibility(View.VISIBLE);
				imgCrown[3].setVisibility(View.VISIBLE);
				imgCrown[5].setVisibility(View.VISIBLE);
				imgCrown[0].setVisibility(View.GONE);
				imgCrown[2].setVisibility(View.GONE);
				imgCrown[4].setVisibility(View.GONE);

				rays[1].setVisibility(View.VISIBLE);
				rays[3].setVisibility(View.VISIBLE);
				rays[5].setVisibility(View.VISIBLE);
				rays[1].startAnimation(rotation);
				rays[3].startAnimation(rotation);
				rays[5].startAnimation(rotation);
				// The two checks are separate ifs, so both banners can show in the same round.
				if(is_mindiKot)
				{
					odd_mindicoat.setBackgroundResource(R.drawable.mindicoat_text);
				}if(is_52kot)
				{
					odd52card_mindicoat.setBackgroundResource(R.drawable.cardmindicoat_text);
				}

			}else {
				// Even side wins: crowns and rotating rays go to seats 0, 2 and 4.
				imgCrown[0].setVisibility(View.VISIBLE);
				imgCrown[2].setVisibility(View.VISIBLE);
				imgCrown[4].setVisibility(View.VISIBLE);
				imgCrown[1].setVisibility(View.GONE);
				imgCrown[3].setVisibility(View.GONE);
				imgCrown[5].setVisibility(View.GONE);

				rays[0].setVisibility(View.VISIBLE);
				rays[2].setVisibility(View.VISIBLE);
				rays[4].setVisibility(View.VISIBLE);
				rays[0].startAnimation(rotation);
				rays[2].startAnimation(rotation);
				rays[4].startAnimation(rotation);
				if(is_mindiKot)
				{
					even_mindicoat.setBackgroundResource(R.drawable.mindicoat_text);
				}if(is_52kot)
				{
					even52card_mindicoat.setBackgroundResource(R.drawable.cardmindicoat_text);
				}
			}

			// Re-reads "time" as an int in milliseconds. The countdown starts only when the key is
			// present.
			if(jsonObject.getJSONObject("data").has("time")) {
				startGameTimer(jsonObject.getJSONObject("data").getInt("time"));
			}
			// wc is indexed by seat position, so element i sets the chips of seat "s"+i. When that
			// seat's user id matches the stored user id, the stored chip count is updated as well.
			for(int i=0;i<winAmount.length();i++) {
				int chips = winAmount.getInt(i);
				String seatKey = "s" + i;
				allSeatData.get(seatKey).setUserChips(chips);
				if (allSeatData.get(seatKey).getUserId().equalsIgnoreCase(PreferenceManager.getUserID()))
					PreferenceManager.setUserChips(chips);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Must run before setLayoutParams, which reads LeftMindis, RightMindis and the layouts found
	 * here. It must also run before onCreate attaches the Continue listener.
	 */
	private void defineIds() {
		// Only four left and four right mindi slots are looked up, using ids left_0..3 and
		// right_0..3.
		for(int i=0; i<4; i++) {
			int leftId = getResources().getIdentifier("left_" + i, "id", getPackageName());
			int rightId = getResources().getIdentifier("right_" + i, "id", getPackageName());
			LeftMindis[i] = findViewById(leftId);
			RightMindis[i] = findViewById(rightId);
		}
		btn_continue = findViewById(R.id.btn_continue);
		even_mindicoat = findViewById(R.id.even_mindicoat);
		even52card_mindicoat = findViewById(R.id.even52card_mindicoat);
		odd_mindicoat = findViewById(R.id.odd_mindicoat);
		odd52card_mindicoat = findViewById(R.id.odd52card_mindicoat);
		mindis = findViewById(R.id.mindis);
		right_minndis = findViewById(R.id.right_minndis);
		left_team = findViewById(R.id.left_team);
		userProfile0 = findViewById(R.id.user_profile0);
		userProfile2 = findViewById(R.id.user_profile2);
		userProfile4 = findViewById(R.id.user_profile4);
		userProfile1 = findViewById(R.id.user_profile1);
		userProfile3 = findViewById(R.id.user_profile3);
		userProfile5 = findViewById(R.id.user_profile5);
	}
	/**
	 * Every size and offset goes through PreferenceManager.getWidth or getHeight, so the final
	 * pixels follow whatever scaling those helpers apply.
	 */
	private void setLayoutParams(){
		for(int i=0; i<4; i++) {
			layoutAdjustment.setLayoutParams(LeftMindis[i], PreferenceManager.getWidth(95), PreferenceManager.getWidth(125));
			layoutAdjustment.setLayoutParams(RightMindis[i], PreferenceManager.getWidth(95), PreferenceManager.getWidth(125));
		}
		layoutAdjustment.setLayoutParams(mindis,RelativeLayout.LayoutParams.WRAP_CONTENT, PreferenceManager.getWidth(158),PreferenceManager.getWidth(20),PreferenceManager.getHeight(50),0,0);
		layoutAdjustment.setLayoutParams(right_minndis,RelativeLayout.LayoutParams.WRAP_CONTENT, PreferenceManager.getWidth(158),PreferenceManager.getWidth(20),PreferenceManager.getHeight(50),0,0);
		layoutAdjustment.setLayoutParams(userProfile0, PreferenceManager.getWidth(175),PreferenceManager.getHeight(205), PreferenceManager.getWidth(10),0,0,0);
		layoutAdjustment.setLayoutParams(userProfile2, PreferenceManager.getWidth(175),PreferenceManager.getHeight(205), PreferenceManager.getWidth(20),0,0,0);
		layoutAdjustment.setLayoutParams(userProfile4, PreferenceManager.getWidth(175),PreferenceManager.getHeight(205), PreferenceManager.getWidth(20),0,0,0);
		layoutAdjustment.setLayoutParams(userProfile1, PreferenceManager.getWidth(175),PreferenceManager.getHeight(205), PreferenceManager.getWidth(20),0,0,0);
		layoutAdjustment.setLayoutParams(userProfile3, PreferenceManager.getWidth(175),PreferenceManager.getHeight(205), PreferenceManager.getWidth(20),0,0,0);
		layoutAdjustment.setLayoutParams(userProfile5, PreferenceManager.getWidth(175),PreferenceManager.getHeight(205), PreferenceManager.getWidth(20),0,0,0);
		layoutAdjustment.setLayoutParams(even_mindicoat, PreferenceManager.getWidth(320), PreferenceManager.getHeight(65), PreferenceManager.getWidth(200), PreferenceManager.getHeight(20), 0, 0);
		layoutAdjustment.setLayoutParams(even52card_mindicoat, PreferenceManager.getWidth(320), PreferenceManager.getHeight(120), PreferenceManager.getWidth(200), PreferenceManager.getHeight(15), 0, 0);
		layoutAdjustment.setLayoutParams(odd_mindicoat, PreferenceManager.getWidth(320), PreferenceManager.getHeight(65), PreferenceManager.getWidth(200), PreferenceManager.getHeight(20), 0, 0);
		layoutAdjustment.setLayoutParams(odd52card_mindicoat, PreferenceManager.getWidth(320), PreferenceManager.getHeight(120), PreferenceManager.getWidth(200), PreferenceManager.getHeight(15), 0, 0);
		layoutAdjustment.setLayoutParams(btn_continue, PreferenceManager.getWidth(200), PreferenceManager.getHeight(80),0,0,0,0);
	}
	/**
	 * Cancels any running timer first, so only one countdown ever drives txtGameStartTimer.
	 */
	private void startGameTimer(int milliseconds) throws JSONException {
		if(gameStartTimer!=null){
			gameStartTimer.cancel();
			gameStartTimer = null;
		}
		// Integer division drops the remainder. For example, 5500 ms gives 5 seconds.
		gameStartTime = (milliseconds/1000);

		gameStartTimer = new Timer();
		// The first tick fires after a 1000 ms delay, then every 1000 ms. Each tick hops onto the
		// UI thread because it touches views and may call finish.
		gameStartTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Trace with 3000 ms: the ticks show 3, 2, then 1. On the fourth tick the
						// value is 0, so the timer is cancelled, the text is cleared and the
						// screen closes, about four seconds after the start.
						if(gameStartTime<=0){
							try {
								if(gameStartTimer != null){
									gameStartTimer.cancel();
									gameStartTimer = null;
								}
								txtGameStartTimer.setText("");
								finish();
								overridePendingTransition(0, android.R.anim.slide_out_right);
							}catch(Exception e){
								e.printStackTrace();
							}

						}else{

							txtGameStartTimer.setVisibility(View.VISIBLE);
							txtGameStartTimer.setText("New game will start in "+(gameStartTime)+" second(s)");
						}
						gameStartTime--;
					}
				});
			}
		}, 1000, 1000);
	}
	/**
	 * Cancelling here stops further ticks after the activity is destroyed, for example after
	 * Continue has finished it first.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(gameStartTimer != null){
			gameStartTimer.cancel();
			gameStartTimer = null;
		}
	}
}
