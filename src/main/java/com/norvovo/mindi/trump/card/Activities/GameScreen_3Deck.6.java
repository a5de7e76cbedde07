package com.norvovo.mindi.trump.card.Activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Models.SeatData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Table screen for the 3-deck game. Every per-player array is indexed by screen position 0 to 5,
 * where 0 is the local player, whose thrown card also comes out of userCards.
 */
public class GameScreen_3Deck extends AppCompatActivity implements View.OnClickListener {

    String hukum_color;
    private AppData myData;
    private Timer turnProgressTimer;

    boolean isHukamopen=false;
    private ImageView[] leftMindiCards ,rightMindiCards;
    private TextView[] leftMindiCount, rightMindiCount;
    private LayoutAdjustment layoutAdjustment;

    JSONArray Nttc_Blank;
    private ImageView[] imgThrownCards, Hide_Hukam;
    private ImageView[] imgBubble;
    private CircleProgressBar[] turnProgress;
    private FrameLayout rightMindiLayout1,leftMindiLayout1,hukam_highlight;

    private ArrayList<String> userCards;
    private RelativeLayout leftmindihathcountlay,rightmindihathcountlay;

    private HashMap<String, SeatData> allSeatData;

    /**
     * Maps a seat number from getSeatInInt to a screen position 0 to 5. Always index the
     * per-player arrays through this, never with the raw seat number.
     */
    private int[] originalSeatIndexes;

    private TextView hand_Count,hand_Count_right;

    /**
     * Ignores the data when sc is not 1, but the throw sound plays either way.
     */
    private void throwCard(JSONObject obj) throws JSONException {
        if(obj.getInt("sc") == 1) {
            // Stops the running turn countdown so it cannot keep ticking after the turn has ended.
            if(turnProgressTimer != null) {
                turnProgressTimer.cancel();
                turnProgressTimer = null;
            }
            String seat = obj.getJSONObject("data").getString("seat");
            String card = obj.getJSONObject("data").getString("card");

            int seatIndex = getSeatInInt(seat);
            imgThrownCards[originalSeatIndexes[seatIndex]].setImageResource(getCardId(card));
            // Position 0 is the local player, so only this branch removes the card from the hand
            // and re-lays the remaining cards.
            if(originalSeatIndexes[seatIndex] == 0) {
                throwBottomCard();
                // If removing or re-laying the card fails, the error is only printed, and the rest
                // of the update still runs.
                try {
                    userCards.remove(card);
                    adjustCards(userCards.size());
                    disableAllUserCards(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if(originalSeatIndexes[seatIndex] == 1) {
                    throwLefBottomtCard();
                    disableAllUserCards(false);
                } else if(originalSeatIndexes[seatIndex] == 2) {
                    throwLeftTopCard();
                    disableAllUserCards(false);
                } else if(originalSeatIndexes[seatIndex] == 3) {
                    throwTopCard();
                    disableAllUserCards(false);
                } else if(originalSeatIndexes[seatIndex] == 4) {
                    throwRightTopCard();
                    disableAllUserCards(false);
                } else if(originalSeatIndexes[seatIndex] == 5) {
                    throwRightBottomCard();
                    disableAllUserCards(false);
                }
                // Other players' bubbles are hidden as soon as they throw. The local player's
                // bubble is left as it is.
                imgBubble[originalSeatIndexes[seatIndex]].setVisibility(View.GONE);
            }
            turnProgress[originalSeatIndexes[seatIndex]].setProgress(0);
            clearAllTurnAnims();
            // With no pending NTTC list, all six bubbles are cleared.
            if(Nttc_Blank == null || Nttc_Blank.length() <= 0) {
                for(int i = 0; i <6; i++){
                    imgBubble[i].setVisibility(View.GONE);
                }
            }
        }
        try {
            PreferenceManager.playSound.playSoundCardThrow();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void Hukam_Selection(JSONObject obj) throws JSONException {
        if(obj.getInt("sc") == 1) {
            hukum_color = obj.getJSONObject("data").getString("hukamColor");
            isHukamopen =true;
            startTrumpOpenAnimation();
            // Hides the trump highlight 2000 ms after the open animation starts.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    hukam_highlight.setVisibility(View.GONE);
                    hukam_highlight.clearAnimation();
                }
            }, 2 * 1000);
            // The hand is re-sorted once the trump colour is known.
            sortCards();
            adjustCards(userCards.size());
        }
    }


    private void Open_Hukam_Timer(JSONObject obj) throws JSONException {

        if(obj.getInt("sc") == 1) {

            String nextHukamTurnSeat = obj.getJSONObject("data").getString("hukamTurn");
            String hukamOpenBy = obj.getJSONObject("data").getString("hukamOpenBy");
             hukum_color= obj.getJSONObject("data").getString("hukamColor");
            String hukum_Card= obj.getJSONObject("data").getString("hukam");

            // Both seats are converted to seat numbers so they can be compared with getMySeatNo,
            // which is also a seat number, not a screen position.
            int seatIndex = getSeatInInt(nextHukamTurnSeat);

            int hukamOpenBySeatIndex = getSeatInInt(hukamOpenBy);

            isHukamopen =true;
            startTrumpOpenAnimation();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    hukam_highlight.setVisibility(View.GONE);
                    hukam_highlight.clearAnimation();
                }
            }, 2 * 1000);

            // The revealed trump card joins the hand only when the next hukam turn is the local
            // player's. It is added before sorting so it lands in order.
            if(seatIndex == getMySeatNo()) {
                userCards.add(hukum_Card);
                System.out.println(">>>> add hukum card....");
            }
            sortCards();
            adjustCards(userCards.size());

            // show proper NTTC cards
            if(hukamOpenBySeatIndex == getMySeatNo()) {
                 setThrowableCards(obj.getJSONObject("data").getJSONArray("NTTC"));
            } else {
                disableAllUserCards(false);
            }

            System.out.println("=====>>>::::-----" + nextHukamTurnSeat);
            // The hidden-trump marker is removed at the screen position of the next hukam turn
            // seat.
            if (Hide_Hukam[originalSeatIndexes[seatIndex]].getAnimation() != null) {
                Hide_Hukam[originalSeatIndexes[seatIndex]].clearAnimation();
            }
            Hide_Hukam[originalSeatIndexes[seatIndex]].setVisibility(View.GONE);
        }
    }


    private void collectCards(JSONObject obj) throws JSONException {
        if(obj.getInt("sc") == 1) {
            String seat = obj.getJSONObject("data").getString("seat");
            int odd_capturedHands = obj.getJSONObject("data").getJSONObject("captured").getJSONObject("odd").getInt("hath");

            int even_capturedHands = obj.getJSONObject("data").getJSONObject("captured").getJSONObject("even").getInt("hath");
            String win = obj.getJSONObject("data").getString("currentRoundWin");

            JSONArray even_capturedCards = obj.getJSONObject("data").getJSONObject("captured").getJSONObject("even").getJSONArray("mindi");
            JSONArray odd_capturedCards = obj.getJSONObject("data").getJSONObject("captured").getJSONObject("odd").getJSONArray("mindi");

            System.out.println("====>>odd "+odd_capturedHands+"===>>even "+even_capturedHands+"win===>> "+win+" odd_mindi ====>> "+odd_capturedCards+" even_mindi====== > "+even_capturedCards);
            int seatIndex = getSeatInInt(seat);
            // The table is cleared even when the seat is no longer present. No collect animation
            // or count update happens in that case.
            if(!allSeatData.containsKey(seat)) {
                // the seat is no longer part of the table
                hideTableCards();
                return;
            }
            hideTableCards();
            // Collect animations and count updates run only while this app's task is on top.
            // Otherwise the table is just cleared.
            if(isAppInForeground()) {
                System.out.println("=====>>111:::" +originalSeatIndexes[seatIndex]);
                JSONArray capturedCards1 = odd_capturedCards;
                int capturedHands = odd_capturedHands;
                // The team comes from the parity of the seat number. An even seat uses the "even"
                // totals and an odd seat uses the "odd" totals.
                if(seatIndex%2==0) {
                    capturedCards1 = even_capturedCards;
                    capturedHands = even_capturedHands;
                }
                System.out.println("=====>>222:::" +capturedHands);
                // Even screen positions (0, 2, 4) update the left tally and odd ones (1, 3, 5)
                // update the right tally.
                if(originalSeatIndexes[seatIndex] == 0) {
                    bottomCollectCardsAnim();
                    bottomCollectTransitionAnim();
                    setLeftMindiAndHath(capturedCards1, capturedHands);
                } else if(originalSeatIndexes[seatIndex] == 1) {
                    rightCollectCardsAnim();
                    rightCollectTransitionAnim();
                    setRightMindiAndHath(capturedCards1, capturedHands);
                } else if(originalSeatIndexes[seatIndex] == 2) {
                    bottomCollectCardsAnim();
                    bottomCollectTransitionAnim();
                    setLeftMindiAndHath(capturedCards1, capturedHands);
                } else if(originalSeatIndexes[seatIndex] == 3) {
                    rightCollectCardsAnim();
                    rightCollectTransitionAnim();
                    setRightMindiAndHath(capturedCards1, capturedHands);
                } else if(originalSeatIndexes[seatIndex] == 4) {
                    bottomCollectCardsAnim();
                    bottomCollectTransitionAnim();
                    setLeftMindiAndHath(capturedCards1, capturedHands);
                } else if(originalSeatIndexes[seatIndex] == 5) {
                    rightCollectCardsAnim();
                    rightCollectTransitionAnim();
                    setRightMindiAndHath(capturedCards1, capturedHands);
                }
            } else {
                hideTableCards();
            }
            try {
                PreferenceManager.playSound.collectHand();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    /**
     * Draws the left team's captured cards. Each card string is split on "-", and the part before
     * the first "-" picks the kind: K, L, C or F. The first card of a kind takes the next free
     * slot, and later cards of that kind only raise the count on that slot. Strings with any other
     * prefix are skipped. The method only shows or overwrites slots and never hides earlier ones.
     */
    private void setLeftMindiAndHath(JSONArray capturedCards, int minicardHath) throws JSONException {
        int minindiCount_K = 0, minindiCount_Q = 0, minindiCount_J = 0, minindiCount_A = 0;
        int tt3k_Position = 0, tt3q_Position = 0, tt3j_Position = 0, tt3a_Position = 0,Count_position=0;
        for(int index = 0; index <capturedCards.length(); index++) {
            int mindiId = getCardId(capturedCards.getString(index));
            String[] capturedData = capturedCards.getString(index).split("-");
            // true only for the first card of its kind, which gets its own slot
            boolean isNewMindi = false;

            // For example, with "K-…", "C-…", "K-…": K takes slot 0 and its count ends at 2, C
            // takes slot 1 with count 1, and Count_position ends at 2.
            if(capturedData[0].equalsIgnoreCase("K")) {
                if(minindiCount_K == 0) {

                    tt3k_Position=Count_position;
                    isNewMindi = true;
                }
                minindiCount_K = minindiCount_K + 1;
                leftMindiCount[tt3k_Position].setText(""+(minindiCount_K));
            }

            else if(capturedData[0].equalsIgnoreCase("L")) {
                if(minindiCount_Q == 0) {

                    tt3q_Position=Count_position;
                    isNewMindi = true;
                }
                minindiCount_Q = minindiCount_Q + 1;
                leftMindiCount[tt3q_Position].setText(""+(minindiCount_Q));
            }

            else if(capturedData[0].equalsIgnoreCase("C")) {
                if(minindiCount_J == 0) {
                    tt3j_Position=Count_position;
                    isNewMindi = true;
                }
                minindiCount_J = minindiCount_J + 1;
                leftMindiCount[tt3j_Position].setText(""+(minindiCount_J));
            }

            else if(capturedData[0].equalsIgnoreCase("F")) {
                if(minindiCount_A == 0) {
                    tt3a_Position=Count_position;
                    isNewMindi = true;
                }
                minindiCount_A = minindiCount_A + 1;


                leftMindiCount[tt3a_Position].setText(""+(minindiCount_A));
            }

            if(isNewMindi) {
                leftMindiCount[Count_position].setVisibility(View.VISIBLE);
                leftMindiCards[Count_position].setImageResource(mindiId);
                leftMindiCards[Count_position].setVisibility(View.VISIBLE);

                // Each slot is shifted by Count_position * 35 scaled width units, so slot 2 starts
                // at 70.
                layoutAdjustment.setLayoutParams(leftMindiCards[Count_position], PreferenceManager.getWidth(60), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
                layoutAdjustment.setLayoutParams(leftMindiCount[Count_position], PreferenceManager.getWidth(50),RelativeLayout.LayoutParams.WRAP_CONTENT, PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
                leftMindiCount[Count_position].setGravity(Gravity.CENTER);
                Count_position = Count_position + 1;

            }
        }


        /*************
         *hath count shown on a deck card after the mindi cards
         ***************/
        if(minicardHath>0) {
            hand_Count.setVisibility(View.VISIBLE);
            hand_Count.setText(""+(minicardHath));
            hand_Count.setGravity(Gravity.CENTER);

            leftMindiCards[4].setImageResource(R.drawable.deckcard);
            leftMindiCards[4].setVisibility(View.VISIBLE);
            // The deck card sits right after the last used mindi slot, for example at 2 * 35 = 70
            // when two kinds were shown. It is skipped when the hand count is 0 or less.
            layoutAdjustment.setLayoutParams(leftMindiCards[4], PreferenceManager.getWidth(60), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
            layoutAdjustment.setLayoutParams(leftmindihathcountlay, PreferenceManager.getWidth(75), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
            // The whole tally is anchored with a left margin of 90 and a bottom margin of 135.
            layoutAdjustment.setLayoutParams(leftMindiLayout1, ViewGroup.LayoutParams.WRAP_CONTENT,PreferenceManager.getHeight(128), PreferenceManager.getWidth(90), 0, 0,  PreferenceManager.getHeight(135));
        }
    }

    /**
     * Works like setLeftMindiAndHath, but for the right tally views.
     */
    private void setRightMindiAndHath(JSONArray capturedCards, int minicardHath) throws JSONException {
        int minindiCount_K = 0, minindiCount_Q = 0, minindiCount_J = 0, minindiCount_A = 0;
        int tt3k_Position = 0, tt3q_Position = 0, tt3j_Position = 0, tt3a_Position = 0,Count_position=0;
        for(int index = 0; index <capturedCards.length(); index++) {
            int mindiId = getCardId(capturedCards.getString(index));
            String[] capturedData = capturedCards.getString(index).split("-");
            // true only for the first card of its kind, which gets its own slot
            boolean isNewMindi = false;

            if(capturedData[0].equalsIgnoreCase("K")) {
                if(minindiCount_K == 0) {

                    tt3k_Position=Count_position;
                    isNewMindi = true;
                }
                minindiCount_K = minindiCount_K + 1;
                rightMindiCount[tt3k_Position].setText(""+(minindiCount_K));
            }

            else if(capturedData[0].equalsIgnoreCase("L")) {
                if(minindiCount_Q == 0) {

                    tt3q_Position=Count_position;
                    isNewMindi = true;
                }
                minindiCount_Q = minindiCount_Q + 1;
                rightMindiCount[tt3q_Position].setText(""+(minindiCount_Q));
            }

            else if(capturedData[0].equalsIgnoreCase("C")) {
                if(minindiCount_J == 0) {
                    tt3j_Position=Count_position;
                    isNewMindi = true;
                }
                minindiCount_J = minindiCount_J + 1;
                rightMindiCount[tt3j_Position].setText(""+(minindiCount_J));
            }

            else if(capturedData[0].equalsIgnoreCase("F")) {
                if(minindiCount_A == 0) {
                    tt3a_Position=Count_position;
                    isNewMindi = true;
                }
                minindiCount_A = minindiCount_A + 1;


                rightMindiCount[tt3a_Position].setText(""+(minindiCount_A));
            }

            if(isNewMindi) {
                rightMindiCount[Count_position].setVisibility(View.VISIBLE);
                rightMindiCards[Count_position].setImageResource(mindiId);
                rightMindiCards[Count_position].setVisibility(View.VISIBLE);

                layoutAdjustment.setLayoutParams(rightMindiCards[Count_position], PreferenceManager.getWidth(60), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
                layoutAdjustment.setLayoutParams(rightMindiCount[Count_position], PreferenceManager.getWidth(50),RelativeLayout.LayoutParams.WRAP_CONTENT, PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
                rightMindiCount[Count_position].setGravity(Gravity.CENTER);
                Count_position = Count_position + 1;
            }
        }


        /*************
         *hath count shown on a deck card after the mindi cards
         ***************/
        if(minicardHath>0) {
            hand_Count_right.setVisibility(View.VISIBLE);
            hand_Count_right.setText(""+(minicardHath));
            hand_Count_right.setGravity(Gravity.CENTER);

            rightMindiCards[4].setImageResource(R.drawable.deckcard);
            rightMindiCards[4].setVisibility(View.VISIBLE);
            layoutAdjustment.setLayoutParams(rightMindiCards[4], PreferenceManager.getWidth(60), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
            layoutAdjustment.setLayoutParams(rightmindihathcountlay, PreferenceManager. getWidth(75), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
            // The right tally is anchored with a right margin of 90 instead of a left one.
            layoutAdjustment.setLayoutParams(rightMindiLayout1, ViewGroup.LayoutParams.WRAP_CONTENT,PreferenceManager.getHeight(128), 0, 0, PreferenceManager.getWidth(90),PreferenceManager.getHeight(135));
        }
    }




    private void hideTableCards() {
        for(int index = 0; index < imgThrownCards.length; index++) {
            // Any running animation is cleared before hiding, so the thrown card ends up hidden
            // and is not left held by an animation.
            if(imgThrownCards[index].getAnimation() != null) {
                imgThrownCards[index].clearAnimation();
            }
            imgThrownCards[index].setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the task list cannot be read because of a SecurityException. Otherwise it
     * compares the package of the top task's top activity with this app's package.
     */
    private boolean isAppInForeground() {
        try {

            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity;
            if (cn.getPackageName().toString().equalsIgnoreCase(getPackageName().toString())) {
                return true;
            } else {
                return false;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sweeps the thrown cards at positions 1, 3 and 5 toward the bottom. Positions 0, 2 and 4 are
     * not animated here.
     */
    private void bottomCollectCardsAnim() {
        AnimationSet leftAnimationSet = new AnimationSet(true);
        // The card at position 1 turns -90 degrees around a pivot near its right edge and moves
        // right by 89 scaled units.
        RotateAnimation leftAnimation = new RotateAnimation(0, -90f, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.7f);
        leftAnimation.setDuration(300);
        TranslateAnimation leftTransAnimation = new TranslateAnimation(0, PreferenceManager.getWidth(89), 0, 0);
        leftTransAnimation.setDuration(300);
        leftAnimationSet.addAnimation(leftAnimation);
        leftAnimationSet.addAnimation(leftTransAnimation);

        AnimationSet bottomAnimationSet = new AnimationSet(true);
        // The card at position 3 turns half a circle about its centre and drops 151 scaled units.
        RotateAnimation bottomAnimation = new RotateAnimation(0, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bottomAnimation.setDuration(300);
        TranslateAnimation bottomTransAnimation = new TranslateAnimation(0, 0, 0, PreferenceManager.getHeight(151));
        bottomTransAnimation.setDuration(300);
        bottomAnimationSet.addAnimation(bottomAnimation);
        bottomAnimationSet.addAnimation(bottomTransAnimation);

        AnimationSet rightAnimationSet = new AnimationSet(true);
        // The card at position 5 mirrors position 1: it turns 90 degrees around a pivot near its
        // left edge and moves left.
        RotateAnimation rightAnimation = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.7f);
        rightAnimation.setDuration(300);
        TranslateAnimation rightTransAnimation = new TranslateAnimation(0, PreferenceManager.getWidth(-89), 0, 0);
        rightTransAnimation.setDuration(300);
        rightAnimationSet.addAnimation(rightAnimation);
        rightAnimationSet.addAnimation(rightTransAnimation);

        // All parts last 300 ms, so the three cards move together.
        imgThrownCards[1].startAnimation(leftAnimationSet);
        imgThrownCards[3].startAnimation(bottomAnimationSet);
        imgThrownCards[5].startAnimation(rightAnimationSet);
    }


}
