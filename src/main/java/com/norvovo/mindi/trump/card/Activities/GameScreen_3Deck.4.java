package com.norvovo.mindi.trump.card.Activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.Models.SeatData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game table for the 3-deck mode with six seats. Server events arrive through the static handler
 * keyed by message code and are mapped to table updates.
 */
public class GameScreen_3Deck extends AppCompatActivity implements View.OnClickListener {

    // * HANDLER
    public static Handler handler;

    // * CLASSES
    private Loader loader;
    private AppData myData;
    private Events events;
    private Connection connection;


    // * ANIMATIONS
    Animation shake_Animation;
    private Drawable drawable;
    Animation zoom_in, moving_score;
    private RelativeLayout winlose_layout;
    private ImageView imgWin_lose;
    private TextView txtmoving_score;
    private HashMap<String, SeatData> allSeatData;
    /**
     * Index 0 of this array is read as the local player's slot when picking a seat key.
     */
    private int[] originalSeatIndexes;
    // * textviews
    private TextView txtUserChipsMain;
    private TextView txtTableInstructions;
    private TextView[] txtUserChips;
    private TextView txtMagicBoxTime;

    // * imageviews
    private ImageView[] winFrame;
    private ImageView imgMagicBox;
    private ImageView[] imgUserCards;

    // * relative layout
    private RelativeLayout magicBoxLayout;


    /**
     * Emptied when a game ends.
     */
    private ArrayList<String> userCards;
    // * Timers

    private Timer magicBoxTimer;

    // * counters
    private long magicBoxTime = 0;


    private View.OnClickListener cardClickListener;


    // * Routes incoming socket messages to the matching game actions
    private void initHandler() {
        // The handler is static so other classes can post socket events to whichever game screen
        // was created last. It binds to the looper of the thread that calls initHandler, so this
        // must run on the main thread, where the views below are touched.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // *----> sets new User
                if (msg.what == 1004) {
                    try {
                        // msg.obj must hold JSON text. Parse failures are only printed and the
                        // message is otherwise ignored.
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        setNewUser(obj);
                        System.out.println("=====>>>" + allSeatData.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> push notification
                else if (msg.what == 1042) {
                    System.out.println("====>>Caalls===ss>>");
                    CustomPushNotification(PreferenceManager.GetUserName());
                }

                // *----> rejoin success response
                else if (msg.what == 1003) {
                    System.out.println(">>>> rejoin playing......");
                    try {
                        // This ends the "Reconnecting..." loader shown on disconnect.
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rejoin order: close the current state without leaving, clear the old game,
                    // reset all six seats to invite layouts, drop the seat map, then rebuild it
                    // from the rejoin payload.
                    try {
                        finishActivity(false);
                        clearPreviousGameData();
                        // * Set invite layouts for all seats
                        for (int i = 0; i < 6; i++) {
                            setInviteLayout(i);
                        }
                        // The map is cleared so that seats absent from the rejoin payload do not
                        // keep stale data.
                        allSeatData.clear(); // * Clear old data
                        getData(msg.obj.toString()); // * Load the game
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> positive response
                else if (msg.what == 1005) {
                    System.out.println("==>> :: positive");
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        startGameTimer(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> boot value collected response
                else if (msg.what == 1006) {
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // Chips and the animation change only when sc is 1.
                        if (obj.getInt("sc") == 1) {
                            txtTableInstructions.setText("Collecting boot value...");
                            int BV = obj.getInt("BV");

                            // * Play magic box collect sound
                            PreferenceManager.playSound.magicBoxCollect();

                            // * Update chips for all seats
                            for (int i = 0; i < 6; i++) {
                                String seat_no = "s" + i;
                                // Every key from "s0" to "s5" must be in allSeatData here. A
                                // missing seat throws before the pot animation starts, and the
                                // JSONException catch does not cover it.
                                long user_chips = allSeatData.get(seat_no).getUserChips() - BV;
                                allSeatData.get(seat_no).setUserChips(user_chips);

                                // * update main user chips
                                if (originalSeatIndexes[i] == 0) {
                                    txtUserChipsMain.setText(myData.getFormattedChips(user_chips));
                                    PreferenceManager.setUserChips(user_chips);
                                }
                            }



                            // * Start animation
                            startBootValueAnimation(BV * 6);

                            // magicBox Time
                            startMagicBoxTimer();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> deal first cards response
                else if (msg.what == 9999) {
                    try {
                        final JSONObject obj = new JSONObject(msg.obj.toString());
                        txtTableInstructions.setText("Dealing First Cards....");
                        first_DealCard(obj);
                        // After 3000 ms the first cards are hidden and all six win frames are
                        // stopped and removed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideFirstCards();
                                for (int i = 0; i < 6; i++) {
                                    winFrame[i].clearAnimation();
                                    winFrame[i].setVisibility(View.GONE);
                                }
                            }
                        }, 3000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> deal remaining cards response
                else if (msg.what == 1007) {
                    try {
                        final JSONObject obj = new JSONObject(msg.obj.toString());
                        txtTableInstructions.setText("Dealing Cards....");
                        dealCards(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> hukam selection response
                else if (msg.what == 1008) {
                    try {
                        final JSONObject obj = new JSONObject(msg.obj.toString());
                        Hukam_Selection(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> hukam selected event
                else if (msg.what == 1111) {
                    try {
                        final JSONObject obj = new JSONObject(msg.obj.toString());
                        Select_Hukam(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> Auto Select Hukam Event
                else if (msg.what == 3333) {
                    try {
                        final JSONObject obj = new JSONObject(msg.obj.toString());
                        Auto_Select_Hukam(obj);
                        // Card clicks are re-attached to every card slot once hukam has been
                        // picked automatically.
                        for (int i = 0; i < imgUserCards.length; i++) {
                            imgUserCards[i].setOnClickListener(cardClickListener);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // * Turn changed response
                else if (msg.what == 1012) {
                    try {
                        final JSONObject obj = new JSONObject(msg.obj.toString());
                        nextTurn(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> Card Received Response
                else if (msg.what == 1010) {
                    try {
                        final JSONObject obj = new JSONObject(msg.obj.toString());
                        throwCard(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // *----> Collect Cards Response
                else if (msg.what == 1011) {
                    try {
                        final JSONObject obj = new JSONObject(msg.obj.toString());
                        collectCards(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // *----> Open Hukam Timer Response
                else if (msg.what == 4444) {
                    try {
                        final JSONObject obj = new JSONObject(msg.obj.toString());
                        Open_Hukam_Timer(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // *----> Game Over Response
                else if (msg.what == 1013) {
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Cards and stored card state are reset before the payload is parsed, so they
                    // are cleared even when sc is not 1 or parsing fails.
                    hideAllCards();
                    hideTableCards();
                    userCards.clear();
                    PreferenceManager.setCardOpen(false);
                    try {
                        final JSONObject data = new JSONObject(msg.obj.toString());
                        if (data.getInt("sc") == 1)
                            try {
                                JSONObject obj = data.getJSONObject("data");
                                String winnerTeam = obj.getString("winner");
                                int mySeatNo = getMySeatNo();
                                // Teams are split by seat parity. Seat 4 wins on "even" and seat 3
                                // wins on "odd". Any other winner value shows the lose screen.
                                if ((winnerTeam.equalsIgnoreCase("even") && mySeatNo % 2 == 0)
                                        || ((winnerTeam.equalsIgnoreCase("odd") && mySeatNo % 2 != 0))) {
                                    winlose_layout.setVisibility(View.VISIBLE);
                                    imgWin_lose.setBackgroundResource(R.drawable.youarewinner_text);
                                    imgWin_lose.startAnimation(zoom_in);
                                    try {
                                        PreferenceManager.playSound.WinSound();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    winlose_layout.setVisibility(View.VISIBLE);
                                    imgWin_lose.setBackgroundResource(R.drawable.youareloose_text);
                                    imgWin_lose.startAnimation(zoom_in);
                                    try {
                                        PreferenceManager.playSound.LoseSound();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The 2500 ms delay lets the win or lose animation and sound play
                                // before the scoreboard opens.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // * Clean up resources
                                        clearPreviousGameData();

                                        // * Start ScoreBoard activity
                                        Activity_ScoreBoard3Deck.allSeatData = allSeatData;
                                        if (allSeatData != null) {
                                            Intent intent3Deck = new Intent(GameScreen_3Deck.this, Activity_ScoreBoard3Deck.class);
                                            intent3Deck.putExtra("data", data.toString());
                                            startActivity(intent3Deck);
                                        }
                                    }
                                }, 2500);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> On Socket Connected
                else if (msg.what == 101) {
                    System.out.println(">>>> socket connected playing......");
                    // Each socket reconnect asks the server to rejoin, and its reply arrives as
                    // 1003.
                    events.rejoin();
                }

                // *----> On Socket Disconnected
                else if (msg.what == 102) {
                    System.out.println(">>>> socket disconnected playing......");
                    try {
                        // The loader stays up until a rejoin, game over, profile, store, error or
                        // maintenance response finishes it.
                        loader.showLoader("Reconnecting...");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // * Chips Response
                else if (msg.what == 1032) {
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == 1) {
                            long avaiChips = obj.getLong("chips");
                            // The local player's seat key comes from originalSeatIndexes[0], so
                            // that entry must already be in allSeatData.
                            String seatNo = "s" + originalSeatIndexes[0];
                            allSeatData.get(seatNo).setUserChips(avaiChips);
                            // The server's chip value replaces the local one instead of being
                            // added to it.
                            txtUserChipsMain.setText("" + myData.getFormattedChips(avaiChips));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // * Profile Response
                else if (msg.what == 1015) {
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == 1) {

                            Intent intent = new Intent(GameScreen_3Deck.this, Activity_Profile.class);
                            intent.putExtra("data", msg.obj.toString());
                            intent.putExtra("isFromPlaying", true);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // * Error Response
                else if (msg.what == 1014) {
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == 1) {

                            // Reason for the error: "timeout" or "nochips"
                            if (obj.has("reason")) {
                                // A "timeout" reason sends 103 to Dashboard and "nochips" sends
                                // 501. Other reasons send nothing.
                                if (obj.getString("reason").equalsIgnoreCase("timeout")) {

                                    Dashboard.handler.sendEmptyMessage(103);

                                } else if (obj.getString("reason").equalsIgnoreCase("nochips")) {

                                    Dashboard.handler.sendEmptyMessage(501);
                                }
                            }

                            if (obj.has("chips")) {
                                long chips = obj.getInt("chips");
                                // A chips value of 0 is not forwarded to Dashboard.
                                if (chips != 0) {
                                    Message message = new Message();
                                    message.what = 104;
                                    message.obj = chips;
                                    Dashboard.handler.sendMessage(message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The screen closes on every error response, including when parsing fails or
                    // sc is not 1.
                    finishActivity(true);
                }

                // * join store Response
                else if (msg.what == 1020) {
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // The chip store opens only when sc is 1, and it gets the raw payload.
                        if (obj.getInt("sc") == 1) {
                            Intent intent = new Intent(GameScreen_3Deck.this, ChipsStore.class);
                            intent.putExtra("data", msg.obj.toString());
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // * Maintenance Error Response
                else if (msg.what == 1051) {
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == 1) {
                            // "time" is read before m_mode is checked, so a payload without it
                            // fails even in maintenance mode.
                            long time = obj.getLong("time");
                            if (obj.getBoolean("m_mode")) {
                                long maintenance_time = obj.getLong("mtime");
                                connection.showMaintenancePopup(maintenance_time);
                            } else {
                                startMaintenanceTimer(time);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // * Magic Box Collect Response
                else if (msg.what == 1034) {
                    try {
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == 1) {
                            // * Show collected chips animation
                            long magic_box_chips = obj.getLong("chips");
                            txtmoving_score.setText("" + magic_box_chips);
                            txtmoving_score.startAnimation(moving_score);
                            moving_score.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The moving score label is hidden once its animation ends.
                                    txtmoving_score.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            // The collected chips are added to the stored count, which is then
                            // shown on the first seat's chip label.
                            PreferenceManager.setUserChips(PreferenceManager.getUserChips() + magic_box_chips);
                            txtUserChips[0].setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));
                            // The collected-box counter must be incremented before the next wait
                            // time is computed from it.
                            PreferenceManager.setCollectedMagicBoxCount(PreferenceManager.getCollectedMagicBoxCount() + 1);
                            // * Next magic box wait time grows with each collected box
                            magicBoxTime = ((PreferenceManager.getCollectedMagicBoxCount() + 1) * 150L);
                            // The cast applies to magicBoxTime before the division, which is exact
                            // while the value fits in an int.
                            int minutes = (int) magicBoxTime / 60;
                            int seconds = (int) magicBoxTime % 60;
                            String timeString = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                            txtMagicBoxTime.setText(timeString);
                            imgMagicBox.setImageResource(R.drawable.btn_closemagic);
                            imgMagicBox.clearAnimation();
                            magicBoxLayout.setEnabled(false);
                            startMagicBoxAnimation();

                            int magicBoxTime = (int) (PreferenceManager.getCollectedMagicBoxCount() * 150L);
                            int minutes1 = magicBoxTime / 60;
                            int seconds1 = magicBoxTime % 60;
                            String timeString1 = String.format("%02d", minutes1) + ":" + String.format("%02d", seconds1);
                        } else {
                            // When the response is not a success, the box is shown open and
                            // collectable again.
                            magicBoxLayout.setEnabled(true);
                            imgMagicBox.setImageResource(R.drawable.btn_openmagic);
                            imgMagicBox.startAnimation(shake_Animation);
                            vibrate();
                            txtMagicBoxTime.setText("Collect\nBonus");
                            if (magicBoxTimer != null) {
                                // A cancelled Timer cannot schedule more tasks, so the field is
                                // nulled so the next start creates a new one.
                                magicBoxTimer.cancel();
                                magicBoxTimer = null;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Returning false leaves the message unconsumed, so the Handler's own
                // handleMessage still runs after this callback.
                return false;
            }
        });
    }

}
