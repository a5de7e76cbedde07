package com.norvovo.mindi.trump.card.Activities;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Models.SeatData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameScreen_3Deck extends AppCompatActivity implements View.OnClickListener {


    private ImageView hukam_Icon;


    private ImageView[] imgUsersProfilePics;
    private ImageView[] imgThrownCards;
    private TextView[] txtUserNames;


    private TextView txtTableInstructions, txtUserChipsMain;
    private Timer magicBoxTimer;


    boolean isHukamopen;
    private TextView txtBootValue,txtMagicBoxTime;
    private RelativeLayout magicBoxLayout;
    private CircleProgressBar[] turnProgress;
    private FrameLayout[] progStarLayouts;
    private Drawable drawable;
    Animation shake_Animation;
    Animation rotation;
    private ImageView imgMagicBox;
    private ImageView[] Hide_Hukam;

    String hukum_color;
    private HashMap<String, SeatData> allSeatData;
    private boolean isPrivateTable;
    private long magicBoxTime;
    private AppData myData;
    private int game_mode;
    private int[] originalSeatIndexes,userChipsCoordinates,magicBoxCoordinates;
    private ImageView[] magicBoxAnimationChips;
    private String roomId;
    private ArrayList<String> userCards;


    private void getData(String obj) throws JSONException {
        JSONObject mainJSON = new JSONObject(obj);

        allSeatData = new HashMap<String, SeatData>();

        JSONObject dataJSON = mainJSON.getJSONObject("data");
        boolean rejoin = mainJSON.has("rejoin") && mainJSON.getBoolean("rejoin");
        String turn = "";
        roomId = dataJSON.getString("_id");
        game_mode = dataJSON.getInt("mode");

        // Seats are keyed "s0" to "s5". Missing keys and empty seat objects are skipped, so
        // allSeatData holds only occupied seats.
        for (int k = 0; k < 6; k++) {
            String s = "s" + k;
            if (dataJSON.has(s)) {
                JSONObject seatJ = dataJSON.getJSONObject(s);
                if (seatJ.length() > 0) {
                    System.out.println(">>> data "+s+":::"+dataJSON.getJSONObject(s));

                    SeatData seatData = new SeatData();
                    seatData.setUserId(seatJ.getString("uid"));
                    seatData.setUserChips(seatJ.getLong("chips"));
                    seatData.setUserName(seatJ.getString("un"));
                    String ppString = seatJ.getString("pp");
                    // A value that already contains "http" is used as a full URL. Anything else is
                    // treated as a path under BASE_URL.
                    if(ppString.contains("http"))
                        seatData.setProfilePic(ppString);
                    else
                        seatData.setProfilePic(myData.BASE_URL + seatJ.getString("pp"));
                    seatData.setSeatNo(k);

                    allSeatData.put(s, seatData);
                    // The local player's own seat is mapped to display index 0. setRotatedSeatData
                    // runs right after, before setUserData reads originalSeatIndexes to place
                    // views.
                    if (PreferenceManager.getUserID().equalsIgnoreCase(seatData.getUserId())) {
                        originalSeatIndexes[k] = 0;
                        setRotatedSeatData();
                        if(rejoin) {
                            if (dataJSON.getJSONObject(s).has("card")) {
                                JSONArray cardsArray = dataJSON.getJSONObject(s).getJSONArray("card");


                                System.out.println(">>>>> user id::::" + PreferenceManager.getUserID()+":::"+cardsArray.length()+"::::"+s);
                                // Cleared before refilling so a rejoin replaces the hand instead
                                // of appending a second copy.
                                userCards.clear();

                                for (int j = 0; j < cardsArray.length(); j++) {
                                    userCards.add(cardsArray.getString(j));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Called after the loop so every seat's display index is set before names and pictures are
        // placed.
        setUserData();
        if(rejoin){
            System.out.println(">>>>> seat after rejoin 1111::::");
            String hukamInfo = dataJSON.getJSONObject("hukamInfo").getString("hukam");
            if(hukamInfo.length() > 0){
                // Only the part before the first "-" is kept as the suit letter. An empty hukam
                // leaves hukum_color unchanged.
                hukum_color = hukamInfo.split("-")[0];
            }
            isHukamopen = dataJSON.getJSONObject("hukamInfo").getBoolean("hukamOpen");


            int s1Ct = dataJSON.getJSONObject("captured").getJSONObject("odd").getInt("hath");
            int s2Ct = dataJSON.getJSONObject("captured").getJSONObject("even").getInt("hath");
            JSONArray s1Ms = dataJSON.getJSONObject("captured").getJSONObject("odd").getJSONArray("mindi");
            JSONArray s2Ms = dataJSON.getJSONObject("captured").getJSONObject("even").getJSONArray("mindi");

            //User is either left side or right side
            if(originalSeatIndexes[0] == 0 || originalSeatIndexes[0] == 2 || originalSeatIndexes[0] == 4){
                // After this swap, s1Ct and s1Ms always feed the left panel and s2Ct and s2Ms the
                // right. The left side shows the "even" team whenever seat s0 lands on display
                // index 0, 2 or 4.
                int s1 = s2Ct;
                s2Ct = s1Ct;
                s1Ct = s1;
                JSONArray set1;
                set1 = s2Ms;
                s2Ms = s1Ms;
                s1Ms = set1;
            }

            // The suit icon is shown only once the hukam is open. A letter other than K, L, F or C
            // leaves the icon as it was.
            if(isHukamopen) {
                    if (hukum_color.equalsIgnoreCase("K")) {
                        hukam_Icon.setVisibility(View.VISIBLE);
                        hukam_Icon.setBackgroundResource(R.drawable.icn_k);
                    } else if (hukum_color.equalsIgnoreCase("L")) {
                        hukam_Icon.setVisibility(View.VISIBLE);
                        hukam_Icon.setBackgroundResource(R.drawable.icn_l);
                    } else if (hukum_color.equalsIgnoreCase("F")) {
                        hukam_Icon.setVisibility(View.VISIBLE);
                        hukam_Icon.setBackgroundResource(R.drawable.icn_f);
                    } else if (hukum_color.equalsIgnoreCase("C")) {
                        hukam_Icon.setVisibility(View.VISIBLE);
                        hukam_Icon.setBackgroundResource(R.drawable.icn_c);
                    }
            }

            setLeftMindiAndHath(s1Ms,s1Ct);
            setRightMindiAndHath(s2Ms,s2Ct);



            if(!dataJSON.getJSONObject("hukamInfo").getString("hukamTurn").equalsIgnoreCase("")){
                int seatNo = getSeatInInt(dataJSON.getJSONObject("hukamInfo").getString("hukamTurn"));
                // The hidden-hukam marker spins at the choosing seat only while a hukam is chosen
                // but not yet opened.
                if(isHukamopen == false && !hukamInfo.equalsIgnoreCase("")) {
                    Hide_Hukam[originalSeatIndexes[seatNo]].setVisibility(View.VISIBLE);
                    Hide_Hukam[originalSeatIndexes[seatNo]].startAnimation(rotation);
                }
            }

            long boot = dataJSON.getJSONObject("tinfo").getLong("tblbet_value");


            // The displayed pot is six times the table bet. For example, a bet of 100 shows as
            // 600.
            txtBootValue.setText(""+myData.getFormattedChips(boot*6));
            System.out.println(">>>>> seat after rejoin 000::::"+dataJSON.getJSONArray("deck"));
            // Old thrown cards are hidden first, so only the cards in "deck" stay visible after
            // the rejoin.
            hideTableCards();
            setTableCardsAfterRejoin(dataJSON.getJSONArray("deck"));




            if(dataJSON.has("turn") && !dataJSON.getString("turn").equalsIgnoreCase("")){
                turn = dataJSON.getString("turn");
                int seatNo = getSeatInInt(turn);

                // The remaining and total turn time are passed on unchanged to startTurnTimer.
                int tt = mainJSON.getJSONObject("time").getInt("milliseconds");
                int ttt = mainJSON.getJSONObject("time").getInt("totalMilli");


                // A failure while showing the indicators is caught so the turn timer still starts.
                try {
                    if(turnProgress[originalSeatIndexes[seatNo]].getVisibility() !=  View.VISIBLE){
                        turnProgress[originalSeatIndexes[seatNo]].setVisibility(View.VISIBLE);
                    }
                    if(progStarLayouts[originalSeatIndexes[seatNo]].getVisibility() !=  View.VISIBLE){
                        progStarLayouts[originalSeatIndexes[seatNo]].setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startTurnTimer(seatNo,tt,ttt);



                try {

                    sortCards();
                    adjustCards(userCards.size());

                    //Enabling or Disabling User Cards
                    if(originalSeatIndexes[seatNo] == 0) {
                        setThrowableCards(dataJSON.getJSONArray("nuthowcard"));
                    }else{
                        disableAllUserCards(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // This hides the "Waiting for other players" text that setUserData may have just
            // shown.
            txtTableInstructions.setVisibility(View.GONE);

            startMagicBoxTimer();
        }else{
            System.out.println(">>>>> seat after rejoin 2222::::");
        }


        if(dataJSON.has("type")){
            dataJSON.getInt("type");
        }
        // A table type of "pj" marks a private table
        if(dataJSON.has("tt") && dataJSON.getString("tt").equalsIgnoreCase("pj")){
            isPrivateTable = true;
        }
    }

    /**
     * Each deck entry is drawn in the thrown-card slot of its seat's rotated display index.
     */
    private void setTableCardsAfterRejoin(JSONArray deckArray) throws  JSONException{
        for(int i = 0;i < deckArray.length();i++){
            int si = getSeatInInt(deckArray.getJSONObject(i).getString("sno"));
            System.out.println(">>>>> seat after rejoin::::"+si+":::"+originalSeatIndexes[si]);

            imgThrownCards[originalSeatIndexes[si]].setImageResource(getCardId(deckArray.getJSONObject(i).getString("card")));
            imgThrownCards[originalSeatIndexes[si]].setVisibility(View.VISIBLE);
        }
    }


    private void setMagicBoxTime(){
        magicBoxTime = PreferenceManager.getRunningMagicBoxTime();
        // A bonus is ready when no time is left and fewer boxes have been collected than have
        // timed out.
        if(magicBoxTime <= 0 && PreferenceManager.getCollectedMagicBoxCount() < PreferenceManager.getTimedOutMagicBoxCount()){
            magicBoxLayout.setEnabled(true);
            txtMagicBoxTime.setText("Collect Bonus");
            imgMagicBox.setImageResource(R.drawable.btn_openmagic);
            imgMagicBox.startAnimation(shake_Animation);
            vibrate();
        }else {
            if(magicBoxTime == 0){
                //Each collected magic box adds another 150 seconds to the wait
                if(PreferenceManager.getCollectedMagicBoxCount() > 0){
                    // For example, 3 collected boxes give 450 seconds, shown as "07:30".
                    magicBoxTime = PreferenceManager.getCollectedMagicBoxCount() * 150L;
                }else{
                    magicBoxTime = 150;
                }
            }
            int minutes = (int) magicBoxTime / 60;
            int seconds = (int) magicBoxTime % 60;
            txtMagicBoxTime.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            magicBoxLayout.setEnabled(false);
        }
    }

    private void startMagicBoxTimer(){
        // Any running timer is cancelled first so only one countdown ticks and decrements
        // magicBoxTime.
        if(magicBoxTimer != null){
            magicBoxTimer.cancel();
            magicBoxTimer = null;
        }
        magicBoxTimer = new Timer();
        // Ticks start immediately and repeat every 1000 ms. UI work is moved onto the UI thread
        // because TimerTask runs on a background thread.
        magicBoxTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(magicBoxTime <= 0){
                            magicBoxLayout.setEnabled(true);
                            imgMagicBox.setImageResource(R.drawable.btn_openmagic);
                            imgMagicBox.startAnimation(shake_Animation);
                            vibrate();
                            txtMagicBoxTime.setText("Collect Bonus");
                            try {
                                PreferenceManager.playSound.magicBoxFull();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The timer stops itself once it reaches zero, so the timed-out count
                            // below rises by one per countdown.
                            if(magicBoxTimer != null){
                                magicBoxTimer.cancel();
                                magicBoxTimer = null;
                            }
                            PreferenceManager.setTimedOutMagicBoxCount(PreferenceManager.getTimedOutMagicBoxCount() + 1);
                        }else{
                            int minutes = (int) magicBoxTime / 60;
                            int seconds = (int) magicBoxTime % 60;
                            // The label shows the value before the decrement, so a start of 150
                            // first shows "02:30".
                            txtMagicBoxTime.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                            --magicBoxTime;
                        }
                        // Saved on every tick so setMagicBoxTime can resume from the stored
                        // remaining time.
                        PreferenceManager.setRunningMagicBoxTime(magicBoxTime);
                    }
                });



            }
        }, 0, 1000);
    }

    private void startMagicBoxAnimation(){

        // Each chip moves by the offset from the magic box to the user's chip label.
        int diffX = userChipsCoordinates[0] - magicBoxCoordinates[0];
        int diffY = userChipsCoordinates[1] - magicBoxCoordinates[1];


        int toX = diffX;
        int toY = diffY;


        try {
            PreferenceManager.playSound.magicBoxCollect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for(int i = 0;i < magicBoxAnimationChips.length;i++){
            final int k = i;
            // Chip starts are staggered 80 ms apart. For example, with 5 chips the last starts at
            // 320 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation anim = new TranslateAnimation(0,toX,0,toY);
                    anim.setDuration(1000);
                    magicBoxAnimationChips[k].setVisibility(View.VISIBLE);
                    magicBoxAnimationChips[k].startAnimation(anim);
                    // When the last chip has started, the chip total is refreshed, every chip is
                    // hidden, and the countdown restarts one second later.
                    if(k == magicBoxAnimationChips.length - 1){
                        txtUserChipsMain.setText(""+myData.getFormattedChips(PreferenceManager.getUserChips()));
                        for(int i =0;i < magicBoxAnimationChips.length;i++){
                            if(magicBoxAnimationChips[i].getAnimation() != null){
                                magicBoxAnimationChips[i].clearAnimation();
                            }
                            magicBoxAnimationChips[i].setVisibility(View.GONE);
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startMagicBoxTimer();
                            }
                        }, 1000);
                    }
                }
            }, i * 80);
        }
    }

    private void setUserData(){
        for(int i = 0;i < 6;i++){
            String seat = "s"+i;
            if (allSeatData.containsKey(seat)) {
                SeatData seatData = allSeatData.get(seat);
                System.out.println(">>>> set user data::::"+i+"::::"+seatData.getUserName());
                // Names and pictures go to the rotated display index, not the raw seat number.
                txtUserNames[originalSeatIndexes[i]].setText(seatData.getUserName());
                txtUserNames[originalSeatIndexes[i]].setSelected(true);

                System.out.println(">>>>> ppppppp::::"+seatData.getProfilePic());
                // In avatar mode, the drawable comes from the stored avatar position, not from the
                // seat's data.
                if (PreferenceManager.isAvatar()) {
                    drawable = getResources().getDrawable(getResources().getIdentifier("avatar_" + PreferenceManager.getPosition(), "drawable", getPackageName()));
                    imgUsersProfilePics[originalSeatIndexes[i]].setImageDrawable(drawable);
                } else {
                    // If there is no picture URL, the view keeps its current image.
                    if (seatData.getProfilePic() != null && !seatData.getProfilePic().equalsIgnoreCase("")) {
                        Glide.with(getApplicationContext()).load(seatData.getProfilePic()).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(imgUsersProfilePics[originalSeatIndexes[i]]);
                    }
                }
                }
            }
        // Fewer than six occupied seats means the table is not full yet.
        if(allSeatData.size()<6){
            txtTableInstructions.setText("Waiting for other players...");
            txtTableInstructions.setVisibility(View.VISIBLE);
        }

    }

}
