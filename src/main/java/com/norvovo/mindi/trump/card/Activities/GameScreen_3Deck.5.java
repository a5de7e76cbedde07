package com.norvovo.mindi.trump.card.Activities;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.Models.SeatData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.NotificationHelper;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameScreen_3Deck extends AppCompatActivity implements View.OnClickListener {

    private ImageView[] imgUsersProfilePics, imgFristCards, imgBubble, imgUserCards, imgTurnRings, imgAnimCard;
    private ImageView hukam_Icon;
    private TextView[] txtUserNames;
    private TextView txtTableInstructions;
    private FrameLayout[] progStarLayouts;
    private ImageView[] winFrame;
    private CircleProgressBar[] turnProgress;
    private int[] selectedTrumpCoordinates;
    private int[][] FirstCard_Coordinates;   // First Card
    private int[] animCardCoordinates;       // Start Animation
    private NotificationHelper notificationHelper;
    private String roomId;
    Animation rotation;
    private ArrayList<String> userCards;
    JSONArray Nttc_Blank;
    private Events events;
    /**
     * The first four entries set the suit order used when grouping the hand; each card's first
     * character is matched against them.
     */
    private final char[] COLOR_SEQUENCE;
    String hukum_color;
    /**
     * Maps a server seat index to an on-screen position. Position 0 is this device's player, which
     * is how nextTurn recognises the local turn.
     */
    private int[] originalSeatIndexes;
    private Timer dealCardTimer, turnProgressTimer;
    private int dealCardTime, dealAnimTurnSeat;
    private HashMap<String, SeatData> allSeatData;
    private int game_mode;
    private AppData myData;

    private void setInviteLayout(int position) {
        txtUserNames[position].setText("Invite");
        imgUsersProfilePics[position].setImageResource(R.drawable.user_default);
        progStarLayouts[position].setVisibility(View.INVISIBLE);
        for (int i = 0; i < 13; i++) {
            imgUserCards[i].setVisibility(View.GONE);
        }
        if (imgTurnRings[position].getAnimation() != null) {
            imgTurnRings[position].clearAnimation();
        }
        imgTurnRings[position].setVisibility(View.GONE);
        if (turnProgress[position].getAnimation() != null) {
            turnProgress[position].clearAnimation();
        }
        turnProgress[position].setVisibility(View.INVISIBLE);
    }

    private void startTrumpOpenAnimation() {
        int trumpAnimX, trumpAnimY;
        // Translating from the deck-to-icon offset back to 0 makes the icon start over the deck
        // and slide into its own place. With the deck at (540, 900) and the icon at (500, 400) it
        // starts 40 px right and 500 px lower.
        trumpAnimX = animCardCoordinates[0] - selectedTrumpCoordinates[0];
        trumpAnimY = animCardCoordinates[1] - selectedTrumpCoordinates[1];
        AnimationSet trumpOpenAnim = new AnimationSet(true);
        // Scale and move share 700 ms so they finish together; scaling is about the icon's centre.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(700);
        TranslateAnimation translateAnim = new TranslateAnimation(trumpAnimX, 0, trumpAnimY, 0);
        translateAnim.setDuration(700);
        trumpOpenAnim.addAnimation(scaleAnim);
        trumpOpenAnim.addAnimation(translateAnim);
        trumpOpenAnim.setFillAfter(true);
        // A drawable named icn_ plus the lowercased trump colour must exist, since getIdentifier
        // returns 0 when none matches. hukum_color must be set before this runs.
        int resId = getResources().getIdentifier("icn_" + hukum_color.toLowerCase(), "drawable", getPackageName());
        hukam_Icon.setVisibility(View.VISIBLE);
        hukam_Icon.setImageResource(resId);
        hukam_Icon.startAnimation(trumpOpenAnim);
        // Sound errors are swallowed so a playback failure can't stop the reveal.
        try {
            PreferenceManager.playSound.HukamOpen();
        } catch (Exception e) {
        }

    }

    private void setNewUser(JSONObject result) throws JSONException {
        int sc = result.getInt("sc");
        if (sc == myData.SUCCESS) {
            JSONObject jsonObject = result.getJSONObject("data");
            String seatNo = jsonObject.getString("sno");
            int seatIndex = getSeatInInt(seatNo);
            String userName = jsonObject.getString("un");
            String userId = jsonObject.getString("uid");
            long userChips = jsonObject.getLong("chips");
            long userCoins = jsonObject.getLong("coins");
            String show_pic = jsonObject.getString("pp");
            userName.split(" ");
            SeatData seatData = new SeatData();
            seatData.setUserName(userName);
            seatData.setUserId(userId);
            seatData.setUserChips(userChips);
            seatData.setUserCoins(userCoins);
            seatData.setUserHands(0);
            seatData.setUserBid(0);
            // Absolute URLs are kept; anything else is a path under BASE_URL, so "img/a.png"
            // becomes BASE_URL + "img/a.png".
            if (show_pic.contains("http")) {
                seatData.setProfilePic(show_pic);
            } else {
                seatData.setProfilePic(myData.BASE_URL + show_pic);
            }
            seatData.setSeatNo(seatIndex);
            // Keyed by the raw seat string. A second join on the same seat replaces the entry and
            // doesn't grow the count checked below.
            allSeatData.put(seatNo, seatData);
            txtUserNames[originalSeatIndexes[seatIndex]].setText(userName);
            txtUserNames[originalSeatIndexes[seatIndex]].setSelected(true);
            //   =====    profile pic show  ======
            System.out.println(">>>>> profile pic url:::" + seatData.getProfilePic());
            if (seatData.getProfilePic() != null && !seatData.getProfilePic().equalsIgnoreCase("")) {
                Glide.with(this).load(seatData.getProfilePic()).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(imgUsersProfilePics[originalSeatIndexes[seatIndex]]);
            }
        } else {
            Toast.makeText(this, "Problem occurred.", Toast.LENGTH_LONG).show();
        }
        // Checked even when sc fails; the instructions hide once six seats are stored.
        if (allSeatData.size() >= 6) {
            txtTableInstructions.setVisibility(View.GONE);
        }

    }

    /**
     * Expects at least six entries in data.card, with card i for server seat i. Fewer entries make
     * getString throw.
     */
    private void first_DealCard(JSONObject result) throws JSONException {
        int sc = result.getInt("sc");
        if (sc == myData.SUCCESS) {
            JSONObject data = result.getJSONObject("data");
            JSONArray resultArray = data.getJSONArray("card");
            String jsonseatIndex = result.getJSONObject("data").getString("FirstTurn");
            int seatIndex = getSeatInInt(jsonseatIndex);
            // The 1500 ms delay lets the 600 ms first-card fly-in finish before the first-turn
            // seat is marked. Positions outside 0..5 mark nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (originalSeatIndexes[seatIndex] == 0) {
                        winFrame[0].setVisibility(View.VISIBLE);
                        winFrame[0].startAnimation(rotation);
                    } else if (originalSeatIndexes[seatIndex] == 1) {
                        winFrame[1].setVisibility(View.VISIBLE);
                        winFrame[1].startAnimation(rotation);
                    } else if (originalSeatIndexes[seatIndex] == 2) {
                        winFrame[2].setVisibility(View.VISIBLE);
                        winFrame[2].startAnimation(rotation);
                    } else if (originalSeatIndexes[seatIndex] == 3) {
                        winFrame[3].setVisibility(View.VISIBLE);
                        winFrame[3].startAnimation(rotation);
                    } else if (originalSeatIndexes[seatIndex] == 4) {
                        winFrame[4].setVisibility(View.VISIBLE);
                        winFrame[4].startAnimation(rotation);
                    } else if (originalSeatIndexes[seatIndex] == 5) {
                        winFrame[5].setVisibility(View.VISIBLE);
                        winFrame[5].startAnimation(rotation);
                    }
                }
            }, 1500);
            for (int i = 0; i < 6; i++) {
                imgFristCards[originalSeatIndexes[i]].setVisibility(View.VISIBLE);
                imgFristCards[originalSeatIndexes[i]].setImageResource(getCardId(resultArray.getString(i)));

                First_CardAnimation(originalSeatIndexes[i]);
            }

        }
    }

    /**
     * Slides a position's first card from the deck to its own spot over 600 ms, using the same
     * offset-to-zero translation as the trump reveal.
     */
    private void First_CardAnimation(int userNo) {
        int fCardPosX, fCardPosY;

        fCardPosX = animCardCoordinates[0] - FirstCard_Coordinates[userNo][0];
        fCardPosY = animCardCoordinates[1] - FirstCard_Coordinates[userNo][1];
        TranslateAnimation tAnim = new TranslateAnimation(fCardPosX, 0, fCardPosY, 0);
        tAnim.setDuration(600);
        imgFristCards[userNo].startAnimation(tAnim);

    }

    /**
     * Replaces the hand with data.card and restarts the deal animation; the same list object is
     * reused.
     */
    private void dealCards(JSONObject result) throws JSONException {
        int sc = result.getInt("sc");
        //  ==========      Deal All Cards To All Players     ==========
        if (sc == myData.SUCCESS) {
            JSONObject data = result.getJSONObject("data");
            JSONArray resultArray = data.getJSONArray("card");
            if (userCards == null) {
                userCards = new ArrayList<>();
            } else {
                userCards.clear();
            }
            for (int i = 0; i < resultArray.length(); i++) {
                userCards.add(resultArray.getString(i));
            }
            startDealCardTimer();

        }
    }

    private void startDealCardTimer() {
        // Cancelling a running deal first keeps two timers from animating and changing the
        // counters together.
        if (dealCardTimer != null) {
            dealCardTimer.cancel();
            dealCardTimer = null;
        }
        // Counters restart so each deal begins at seat 0 and runs the full 78 ticks.
        dealCardTime = 0;
        dealAnimTurnSeat = 0;
        dealCardTimer = new Timer();
        dealCardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer thread; views and counters are touched only
                // inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dealAnimTurnSeat == 0) {
                            bottomDealCardAnim();
                            try {
                                PreferenceManager.playSound.playSoundCardDistribute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dealAnimTurnSeat == 1) {
                            leftBottomDealCard();
                            try {
                                PreferenceManager.playSound.playSoundCardDistribute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dealAnimTurnSeat == 2) {
                            leftTopDealCard();
                            try {
                                PreferenceManager.playSound.playSoundCardDistribute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dealAnimTurnSeat == 3) {
                            topDealCardAnim();
                            try {
                                PreferenceManager.playSound.playSoundCardDistribute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dealAnimTurnSeat == 4) {
                            rightTopDealCardAnim();
                            try {
                                PreferenceManager.playSound.playSoundCardDistribute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dealAnimTurnSeat == 5) {
                            rightBottomDealCardAnim();
                            try {
                                PreferenceManager.playSound.playSoundCardDistribute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dealAnimTurnSeat++;
                        if (dealAnimTurnSeat >= 6) {
                            dealAnimTurnSeat = 0;
                        }
                        dealCardTime++;
                        // 78 ticks is 13 cards for each of 6 seats; at 70 ms a tick the deal takes
                        // about 5.5 s. Sorting and layout wait for the last tick so the hand
                        // appears only after every card has flown.
                        if (dealCardTime >= 78) {
                            if (dealCardTimer != null) {
                                dealCardTimer.cancel();
                                dealCardTimer = null;
                            }
                            sortCards();
                            cleanDealCards();
                            adjustCards(userCards.size());
                        }
                    }
                });
            }
        }, 0, 70);
    }

    /**
     * Groups the hand by first character in COLOR_SEQUENCE order, then by number within each
     * group. A card whose first character matches none of the first four entries is dropped when
     * userCards is rebuilt.
     */
    private void sortCards() {
        ArrayList<String> heartCards = new ArrayList<>();
        ArrayList<String> diamondCards = new ArrayList<>();
        ArrayList<String> clubCards = new ArrayList<>();
        ArrayList<String> spadeCards = new ArrayList<>();
        for (int i = 0; i < userCards.size(); i++) {
            if (userCards.get(i).charAt(0) == COLOR_SEQUENCE[0]) {
                heartCards.add(userCards.get(i));
            } else if (userCards.get(i).charAt(0) == COLOR_SEQUENCE[1]) {
                diamondCards.add(userCards.get(i));
            } else if (userCards.get(i).charAt(0) == COLOR_SEQUENCE[2]) {
                clubCards.add(userCards.get(i));
            } else if (userCards.get(i).charAt(0) == COLOR_SEQUENCE[3]) {
                spadeCards.add(userCards.get(i));
            }
        }
        sortCardNumberWise(heartCards);
        sortCardNumberWise(diamondCards);
        sortCardNumberWise(clubCards);
        sortCardNumberWise(spadeCards);
        userCards.clear();
        userCards.addAll(heartCards);
        userCards.addAll(diamondCards);
        userCards.addAll(clubCards);
        userCards.addAll(spadeCards);
    }

    private void sortCardNumberWise(ArrayList<String> cardsList) {
        Collections.sort(cardsList, new Comparator<String>() {
            public int compare(String lhs, String rhs) {
                String[] leftCard = lhs.split("-");
                String[] rightCard = rhs.split("-");
                // Compares the part between the first and second '-' as an int, so 9 sorts before
                // 10, which a string comparison would reverse. A card with no '-' or a non-numeric
                // part there throws and aborts the sort.
                return Integer.valueOf(Integer.parseInt(leftCard[1])).compareTo(Integer.parseInt(rightCard[1]));
            }
        });
    }

    private void cleanDealCards() {
        for (int i = 0; i < 6; i++) {
            if (imgAnimCard[i].getAnimation() != null) {
                imgAnimCard[i].clearAnimation();
            }
            imgAnimCard[i].setVisibility(View.INVISIBLE);
            txtTableInstructions.setText("");
            txtTableInstructions.setVisibility(View.GONE);
        }
    }

    private void hideAllCards() {
        for (int i = 0; i < 13; i++) {
            imgUserCards[i].setVisibility(View.GONE);
        }
    }

    private void hideFirstCards() {
        for (int i = 0; i < 6; i++) {
            imgFristCards[i].setVisibility(View.GONE);
        }
    }

    /**
     * Cards stay disabled either way. isDark only picks a grey tint (alpha 150 of 255) or a fully
     * transparent one. Only setThrowableCards re-enables them.
     */
    private void disableAllUserCards(boolean isDark) {
        for (int i = 0; i < imgUserCards.length; i++) {
            imgUserCards[i].setEnabled(false);
            if (isDark) {
                imgUserCards[i].setColorFilter(Color.argb(150, 77, 77, 77));
            } else {
                imgUserCards[i].setColorFilter(Color.argb(0, 0, 0, 0));
            }
        }
    }

    private void nextTurn(JSONObject result) throws JSONException {
        int sc = result.getInt("sc");
        if (sc == myData.SUCCESS) {
            if (turnProgressTimer != null) {
                turnProgressTimer.cancel();
                turnProgressTimer = null;
            }
            clearAllTurnAnims();
            String seatNo = result.getJSONObject("data").getString("seat");
            int turnTimeSec = result.getJSONObject("data").getInt("time");
            int seatIndex = getSeatInInt(seatNo);
            try {
                if (turnProgress[originalSeatIndexes[seatIndex]].getVisibility() != View.VISIBLE) {
                    turnProgress[originalSeatIndexes[seatIndex]].setVisibility(View.VISIBLE);
                }
                if (progStarLayouts[originalSeatIndexes[seatIndex]].getVisibility() != View.VISIBLE) {
                    progStarLayouts[originalSeatIndexes[seatIndex]].setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startTurnTimer(seatIndex, turnTimeSec, turnTimeSec);
            Nttc_Blank = result.getJSONObject("data").getJSONArray("NTTC");
            if (originalSeatIndexes[seatIndex] == 0) {
                if (game_mode == 1) {
                    // Darkening everything first and then re-enabling the listed cards matters; in
                    // the other order the disable would undo the enable.
                    if (Nttc_Blank != null && Nttc_Blank.length() > 0) {
                        disableAllUserCards(true); // just dark effect rest of the cards dark
                        setThrowableCards(result.getJSONObject("data").getJSONArray("NTTC"));
                    } else {
                        events.HukumOpen(roomId);
                        setThrowableCards(result.getJSONObject("data").getJSONArray("NTTC"));
                        disableAllUserCards(true); // just dark effect rest of the cards dark
                    }
                } else {
                    if (Nttc_Blank != null && Nttc_Blank.length() > 0) {
                        disableAllUserCards(true); // just dark effect rest of the cards dark
                        setThrowableCards(result.getJSONObject("data").getJSONArray("NTTC"));

                    } else {
                        // With nothing to follow, the bubble is shown and the empty array enables
                        // every held card.
                        imgBubble[originalSeatIndexes[seatIndex]].setVisibility(View.VISIBLE);
                        setThrowableCards(result.getJSONObject("data").getJSONArray("NTTC"));
                    }
                }
                try {
                    PreferenceManager.playSound.userTurn();
                    if (PreferenceManager.isVibrate()) {
                        vibrate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The notification is raised only while the app is in the background and the user
                // allows push notifications.
                if (!isAppInForeground() && PreferenceManager.isPushNotifications()) {
                    notificationHelper.createNotification("Mindi Multiplayer", "Take your turn...", 3);
                }

            } else if (game_mode == 2) {
                if (Nttc_Blank != null && Nttc_Blank.length() > 0) {
                    disableAllUserCards(false);
                } else {
                    imgBubble[originalSeatIndexes[seatIndex]].setVisibility(View.VISIBLE);
                    disableAllUserCards(false);
                }
            }
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists from API 26; older devices use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(500);
        }
    }

    /**
     * An empty array enables every held card. A non-empty one only enables matches and never
     * disables the rest, so callers disable first. imgUserCards[i] is taken to show
     * userCards.get(i).
     */
    private void setThrowableCards(JSONArray jsonArray) throws JSONException {
        System.out.println(">>>> user cards::::" + userCards);
        if (jsonArray.length() == 0) {
            for (int i = 0; i < userCards.size(); i++) {
                imgUserCards[i].setEnabled(true);
                imgUserCards[i].setColorFilter(Color.argb(0, 0, 0, 0));
            }
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                String jsonC = jsonArray.getString(i);
                for (int j = 0; j < userCards.size(); j++) {
                    String userC = userCards.get(j);
                    // Matching ignores the last two characters of each listed card and compares
                    // that many leading characters of the hand card, so every hand card sharing
                    // that prefix is enabled. A hand card shorter than that prefix makes substring
                    // throw. indexOf gives the first equal string, which is j unless the same
                    // string appears earlier in the hand.
                    if (jsonC.substring(0, jsonC.length() - 2).equalsIgnoreCase(userC.substring(0, jsonC.length() - 2))) {
                        imgUserCards[userCards.indexOf(userC)].setEnabled(true);
                        imgUserCards[userCards.indexOf(userC)].setColorFilter(Color.argb(0, 0, 0, 0));
                    }
                }
            }
        }
    }

}
