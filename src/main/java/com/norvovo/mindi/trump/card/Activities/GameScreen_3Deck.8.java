package com.norvovo.mindi.trump.card.Activities;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Models.SeatData;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class GameScreen_3Deck extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgUserCards[];
    private ImageView imgTurnRings[];
    private ImageView Hide_Hukam[];
    private CircleProgressBar turnProgress[];
    private FrameLayout progStarLayouts[];
    private ImageView bootAnimationChips[];
    private int originalSeatIndexes[];
    private Timer turnProgressTimer;
    private int turnProgressTime;
    private Timer gameStartTimer;
    private int gameStartTime;
    private int playingTableCoordinates[][];
    private int animCardCoordinates[];
    private AppData myData;
    private int bootValueCoordinates[];
    private ImageView imgTimeOut;
    private ArrayList<String> userCards;
    private View.OnClickListener HukumClickListener;
    private HashMap<String, SeatData> allSeatData;
    private int animRepeatCounts;
    private TextView txtTableInstructions;
    Animation rotation;
    private TextView txtBootValue;

    private void clearAllTurnAnims() {
        System.out.println(">>>> turn clear turn anims......");
        // Works on a fixed six seat views, so every per-seat array must hold at least six.
        for (int a = 0; a < 6; a++) {
            if (imgTurnRings[a].getAnimation() != null) {
                imgTurnRings[a].clearAnimation();
            }
            imgTurnRings[a].setVisibility(View.GONE);
            if (turnProgress[a].getAnimation() != null) {
                turnProgress[a].clearAnimation();
            }
            // The progress views are made INVISIBLE and keep their layout space, while the ring is
            // removed with GONE.
            turnProgress[a].setVisibility(View.INVISIBLE);
            progStarLayouts[a].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * seatNo is a server seat. originalSeatIndexes maps it to a screen position.
     */
    private void animateUserTurnRings(final int seatNo) {
        AnimationSet animation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.6f, 1, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        // Pulses with no end. Only clearAllTurnAnims stops it.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animation.addAnimation(scaleAnimation);
        animation.addAnimation(alphaAnimation);
        imgTurnRings[originalSeatIndexes[seatNo]].setVisibility(View.VISIBLE);
        imgTurnRings[originalSeatIndexes[seatNo]].startAnimation(animation);
    }

    private void startTimeOutAnimation() {
        final int y, x;
        // The image moves from its start to seat 3's y, less 100 scaled units, over the same 1000
        // ms as the scale.
        y = playingTableCoordinates[3][1] - animCardCoordinates[1] - PreferenceManager.getHeight(100);
        x = PreferenceManager.width / 2 - PreferenceManager.getWidth(200);
        AnimationSet animationSet;
        animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.2f, 0.7f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, x, 0, y);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        imgTimeOut.setVisibility(View.VISIBLE);
        imgTimeOut.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the flight ends the image is hidden again, so each time-out shows it only
                // for one second.
                try {
                    if (imgTimeOut.getAnimation() != null) {
                        imgTimeOut.clearAnimation();
                    }
                    imgTimeOut.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startTurnTimer(final int seatNo, int turnTime, final int totalTurnTime) {
        this.turnProgressTime = turnTime;
        // Cancel before scheduling. Otherwise two timers would share turnProgressTime, each
        // subtracting 50 per tick, and the turn would run out in half the time.
        if (this.turnProgressTimer != null) {
            turnProgressTimer.cancel();
            turnProgressTimer = null;
        }

        System.out.println(">>>> timer started....");
        animateUserTurnRings(seatNo);
        try {
            PreferenceManager.playSound.stopLastSeconds();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        turnProgressTimer = new Timer();
        // TimerTask runs on the Timer's own thread, so each tick switches to the UI thread before
        // touching views or the countdown. The 50 ms period matches the 50 subtracted on every
        // tick.
        turnProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                GameScreen_3Deck.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        turnProgressTime = turnProgressTime - 50;
                        // Computed in int before widening to float, so progress moves in whole
                        // percents. With totalTurnTime 30000, the first tick leaves 29950 and
                        // gives 99, a rotation of 356.4 degrees. totalTurnTime must not be zero.
                        final float progressPerSecond = turnProgressTime * 100 / totalTurnTime;
                        float rotationAngle = ((float) 360 * progressPerSecond / (float) 100);
                        try {
                            turnProgress[originalSeatIndexes[seatNo]].setProgress((int) progressPerSecond);
                            progStarLayouts[originalSeatIndexes[seatNo]].setRotation(-(float) (1f * rotationAngle));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // At zero the timer stops itself. Only screen position 0 gets the time-out
                        // image, and then the rings and progress of every seat are cleared.
                        if (turnProgressTime <= 0) {
                            try {
                                if (turnProgressTimer != null) {
                                    turnProgressTimer.cancel();
                                    turnProgressTimer = null;
                                    System.out.println(">>>> turn is cancelled......" + originalSeatIndexes[seatNo]);
                                }
                                try {
                                    PreferenceManager.playSound.stopLastSeconds();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                if (originalSeatIndexes[seatNo] == 0) {
                                    startTimeOutAnimation();
                                }
                                clearAllTurnAnims();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // last ten seconds of the turn: warning sound for the local player and a warning colour
                        if (turnProgressTime == 10000) {
                            // The equality above holds on one tick only, and only when turnTime
                            // minus 10000 is a multiple of 50. For example, 30000 reaches it after
                            // 400 ticks.
                            if (originalSeatIndexes[seatNo] == 0) {
                                try {
                                    PreferenceManager.playSound.playSoundLastSeconds(2);
                                } catch (Exception ms) {
                                    ms.printStackTrace();
                                }
                            }
                            turnProgress[originalSeatIndexes[seatNo]].setProgressEndColor(0x90AA071D);
                            turnProgress[originalSeatIndexes[seatNo]].setProgressStartColor(0x90AA071D);
                        } else if (turnProgressTime > 10000) {
                            turnProgress[originalSeatIndexes[seatNo]].setProgressEndColor(0x90FFBA00);
                            turnProgress[originalSeatIndexes[seatNo]].setProgressStartColor(0x90FFBA00);
                        }
                    }
                });
            }
        }, 0, 50);
    }

    private void startGameTimer(JSONObject jsonObject) throws JSONException {
        // Only sc == 1 acts. Any other code leaves the table unchanged.
        if(jsonObject.getInt("sc")==1){
            if (userCards != null) {

                // The previous hand is emptied before the new game's cards arrive.
                userCards.clear();
            }
            animRepeatCounts = 0;
            JSONObject jsonObjData = jsonObject.getJSONObject("data");
            // The server time is in milliseconds and integer division drops the remainder, so 5500
            // becomes 5. The first tick comes after a 1000 ms delay and shows 5, then 4 down to 1.
            // The tick that sees 0 cancels the timer and clears the text.
            gameStartTime = jsonObjData.getInt("time") / 1000;
            txtBootValue.setVisibility(View.VISIBLE);
            // A second start message restarts the countdown instead of running two timers against
            // one counter.
            if (gameStartTimer != null) {
                gameStartTimer.cancel();
            }
            gameStartTimer = new Timer();
            gameStartTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    GameScreen_3Deck.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (gameStartTime <= 0) {
                                try {
                                    if (gameStartTimer != null) {
                                        gameStartTimer.cancel();
                                        gameStartTimer = null;
                                    }
                                    txtTableInstructions.setText("");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                System.out.println("===>>> ::: " + gameStartTime);
                                txtTableInstructions.setVisibility(View.VISIBLE);
                                txtTableInstructions.setText("Game will start in " + gameStartTime + " second");
                            }
                            // Also runs on the cancelling tick, so the counter ends at -1.
                            gameStartTime--;
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    private void Select_Hukam(JSONObject jsonObjReal) throws JSONException {
        if(jsonObjReal.getInt("sc")==1) {
            JSONObject jsonObjData = jsonObjReal.getJSONObject("data");
            final String seat = jsonObjData.getString("seat");
            final int time = jsonObjData.getInt("time");
            final int seatIndex = getSeatInInt(seat);
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (turnProgress[originalSeatIndexes[seatIndex]].getVisibility() != View.VISIBLE) {
                            turnProgress[originalSeatIndexes[seatIndex]].setVisibility(View.VISIBLE);
                        }
                        if (progStarLayouts[originalSeatIndexes[seatIndex]].getVisibility() != View.VISIBLE) {
                            progStarLayouts[originalSeatIndexes[seatIndex]].setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The same value is passed as current and total time, so the ring starts full.
                    startTurnTimer(seatIndex, time, time);
                    // allSeatData is keyed by the seat string. Only the chooser's own cards become
                    // clickable.
                    if (PreferenceManager.getUserID().equalsIgnoreCase(allSeatData.get(seat).getUserId())) {
                        Select_Hukum();
                    }
                }
            }, 2000);
            // Runs right away, before the delayed block, so the previous turn's rings are gone
            // during the 2000 ms wait.
            clearAllTurnAnims();
        }
    }

    private void Select_Hukum() {
        for (int a = 0; a < imgUserCards.length; a++) {
            imgUserCards[a].setOnClickListener(HukumClickListener);
            // The tag holds the card's index as a string for HukumClickListener to read.
            imgUserCards[a].setTag("" + a);
            imgUserCards[a].setEnabled(true);
        }
    }

    private int getRotatedSeat(int seatNo) {
        for (int a = 0; a < 6; a++) {
            if (originalSeatIndexes[a] == seatNo) {
                return a;
            }
        }
        // A seat that is not found also returns 0, the same result as a match at position 0.
        return 0;
    }

    private void Auto_Select_Hukam(JSONObject jsonObjReal) throws JSONException {
        if(jsonObjReal.getInt("sc")==1) {
            final String hukmTurnUser = jsonObjReal.getJSONObject("data").getString("hukamTurn");
            // With an empty hukamTurn nothing changes, and any running turn timer keeps going.
            if (!hukmTurnUser.equalsIgnoreCase("")) {
                String hukam = jsonObjReal.getJSONObject("data").getString("hukam");
                int seatIndex = getSeatInInt(hukmTurnUser);
                System.out.println(">>>::::++ " + hukam.toString());
                if (turnProgressTimer != null) {
                    turnProgressTimer.cancel();
                    turnProgressTimer = null;
                }

                clearAllTurnAnims();
                // The rotation is started on the chooser's screen position, not on the server seat
                // number.
                Hide_Hukam[originalSeatIndexes[seatIndex]].setVisibility(View.VISIBLE);
                Hide_Hukam[originalSeatIndexes[seatIndex]].startAnimation(rotation);
                SeatData seatData = allSeatData.get(hukmTurnUser);
                if (PreferenceManager.getUserID().equalsIgnoreCase(seatData.getUserId())) {
                    // remove(Object) drops only the first equal entry. The chooser's hand then
                    // shows 12 cards and everyone else's 13, so userCards and imgUserCards must
                    // hold at least that many.
                    userCards.remove(hukam);
                    adjustCards(12);
                    PreferenceManager.setCardOpen(true);
                    for (int a = 0; a < 12; a++) {
                        int id = getCardId(userCards.get(a));
                        imgUserCards[a].setImageResource(id);
                        imgUserCards[a].setVisibility(View.VISIBLE);
                    }
                } else {

                    PreferenceManager.setCardOpen(true);
                    for (int a = 0; a < 13; a++) {
                        int id = getCardId(userCards.get(a));
                        imgUserCards[a].setImageResource(id);
                        imgUserCards[a].setVisibility(View.VISIBLE);
                    }


                }
            }
        }
    }

    private void startBootValueAnimation(final int bootValue) {
        // Each chip's start offset is its seat's table point relative to animCardCoordinates. The
        // chip ends at its own layout position.
        TranslateAnimation translateAnimation = new TranslateAnimation(playingTableCoordinates[1][0] - animCardCoordinates[0], 0, 0, playingTableCoordinates[1][1] - animCardCoordinates[1]);
        translateAnimation.setDuration(400);
        bootAnimationChips[0].setVisibility(View.VISIBLE);
        bootAnimationChips[0].startAnimation(translateAnimation);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(playingTableCoordinates[5][0] - animCardCoordinates[0], 0, playingTableCoordinates[5][1] - animCardCoordinates[1], 0);
        translateAnimation2.setDuration(400);
        bootAnimationChips[1].setVisibility(View.VISIBLE);
        bootAnimationChips[1].startAnimation(translateAnimation2);
        TranslateAnimation translateAnimation3 = new TranslateAnimation(playingTableCoordinates[2][0] - animCardCoordinates[0], 0, playingTableCoordinates[2][1] - animCardCoordinates[1], 0);
        translateAnimation3.setDuration(400);
        bootAnimationChips[2].setVisibility(View.VISIBLE);
        bootAnimationChips[2].startAnimation(translateAnimation3);
        TranslateAnimation translateAnimation4 = new TranslateAnimation(playingTableCoordinates[4][0] - animCardCoordinates[0], 0, playingTableCoordinates[4][1] - animCardCoordinates[1], 0);
        translateAnimation4.setDuration(400);
        bootAnimationChips[3].setVisibility(View.VISIBLE);
        bootAnimationChips[3].startAnimation(translateAnimation4);
        TranslateAnimation translateAnimationSeat0 = new TranslateAnimation(playingTableCoordinates[0][0] - animCardCoordinates[0], 0, playingTableCoordinates[0][1] - animCardCoordinates[1], 0);
        translateAnimationSeat0.setDuration(300);
        bootAnimationChips[4].setVisibility(View.VISIBLE);
        bootAnimationChips[4].startAnimation(translateAnimationSeat0);
        final TranslateAnimation translateAnimation5 = new TranslateAnimation(0, 0, playingTableCoordinates[3][1] - animCardCoordinates[1], 0);
        translateAnimation5.setDuration(400);
        bootAnimationChips[5].setVisibility(View.VISIBLE);
        bootAnimationChips[5].startAnimation(translateAnimation5);
        // Only chip 5 carries the listener. Its 400 ms ends no earlier than the others, since chip
        // 4 takes 300 ms, so the second stage starts once every chip has arrived.
        translateAnimation5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // Offset from the screen centre to the boot value point, so this flight assumes
                // the chips rest at the screen centre.
                int finalX = bootValueCoordinates[0] - PreferenceManager.width / 2;
                int finalY = bootValueCoordinates[1] - PreferenceManager.height / 2;
                for (int a = 0; a < bootAnimationChips.length; a++) {
                    if (bootAnimationChips[a].getAnimation() != null) {
                        bootAnimationChips[a].clearAnimation();
                    }
                    // A final copy of the loop index, so each delayed runnable sees its own chip.
                    final int delayedIndex = a;
                    // chips fly to the boot value one after another, 50 ms apart
                    Handler firstChipHandler = new Handler();
                    firstChipHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println(">>>> start anim:::::" + delayedIndex);
                            // The last index does not fly. At (length - 1) * 50 ms, which is 250
                            // ms for six chips, it clears and hides every chip.
                            if (delayedIndex == bootAnimationChips.length - 1) {
                                for (int b = 0; b < bootAnimationChips.length; b++) {
                                    if (bootAnimationChips[b].getAnimation() != null) {
                                        bootAnimationChips[b].clearAnimation();
                                    }
                                    bootAnimationChips[b].setVisibility(View.GONE);
                                    animateValue(bootValue);
                                }
                            } else {
                                final TranslateAnimation translateAnimation = new TranslateAnimation(0, finalX, 0, finalY);
                                translateAnimation.setDuration(500);
                                bootAnimationChips[delayedIndex].setVisibility(View.VISIBLE);
                                bootAnimationChips[delayedIndex].startAnimation(translateAnimation);


                            }
                        }
                    }, a * 50);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

}
