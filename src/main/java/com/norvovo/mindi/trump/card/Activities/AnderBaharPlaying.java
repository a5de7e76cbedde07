/*
 * Plays out an Ander Bahar deal as an animation whose result is fixed in advance by the intent
 * extras: the JSON "data" gives is_win and the side the user picked, and "card" gives the card to
 * reveal. onCreate shuffles a 52-card deck, removes the four cards of the revealed card's rank,
 * and picks how many throws happen before the match. Once layout gives screen positions, cards fly
 * alternately to the ander and bahar slots, and each animation's end starts the next throw. When
 * the count is reached the real card is shown, a loader appears and Events reports the round. The
 * reply reaches the handler registered with Connection in onResume, which forwards a success to
 * AnderBaharActivity and closes the screen.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AnderBaharPlaying extends AppCompatActivity implements View.OnClickListener {

    private Handler handler;
    private Connection connection;
    private LayoutAdjustment layoutAdjustment;
    private AppData myData;
    private Events events;
    private Loader loader;
    private RelativeLayout mainLayout;
    private LinearLayout betTextLinear, winTextLinear, cardsLinear;
    private FrameLayout frameAnder, frameBahar;
    private ImageView imgBackCard, imgDummyBackCard, imgAnderCard, imgBaharCard, imgCancel, imgBetCoins, imgWinChips;
    private TextView txtBet, txtBetCoinsValue, txtWin, txtWinChipsValue, txtAnder, txtBahar;
    private ArrayList<String> cardsArrayList;
    private AnimationSet anderAnimationSet;
    private AnimationSet baharAnimationSet;
    /**
     * Lowercase suit letters in the order used to fill imgCards 0 to 3; they are uppercased before
     * being matched against cardsArray entries.
     */
    private final char[] COLOR_SEQUENCE = "cflk".toCharArray();
    /**
     * Full deck as "suit-rank-0" codes, with ranks 2 to 14 for each of the four suit letters;
     * getCardId turns a code such as "C-14-0" into the drawable name "c14".
     */
    private final String[] cardsArray = {"C-14-0", "C-2-0", "C-3-0", "C-4-0", "C-5-0", "C-6-0", "C-7-0", "C-8-0", "C-9-0", "C-10-0", "C-11-0", "C-12-0", "C-13-0",
                                        "F-14-0", "F-2-0", "F-3-0", "F-4-0", "F-5-0", "F-6-0", "F-7-0", "F-8-0", "F-9-0", "F-10-0", "F-11-0", "F-12-0", "F-13-0",
                                        "K-14-0", "K-2-0", "K-3-0", "K-4-0", "K-5-0", "K-6-0", "K-7-0", "K-8-0", "K-9-0", "K-10-0", "K-11-0", "K-12-0", "K-13-0",
                                        "L-14-0", "L-2-0", "L-3-0", "L-4-0", "L-5-0", "L-6-0", "L-7-0", "L-8-0", "L-9-0", "L-10-0", "L-11-0", "L-12-0", "L-13-0"};
    /**
     * The four views that show every suit of the revealed card's rank, filled by setData.
     */
    private ImageView[] imgCards = new ImageView[4];
    /**
     * Screen positions of the pile, the ander slot and the bahar slot; they are read after layout,
     * and their differences become the translate distances.
     */
    private int[] leftCardCoordinates = new int[2];
    private int[] anderCardCoordinates = new int[2];
    private int[] baharCardCoordinates = new int[2];
    private String card = "";
    /**
     * Round number taken from the intent and passed back unchanged to events.anderBaharChipsAdd.
     */
    private int round = 0;
    /**
     * isAnder is true when the real card must land on the ander side; it is derived from is_win
     * and the user's side in setData.
     */
    private boolean isWin, isAnder;
    /**
     * Number of the throw, counted from 1, that shows the real card; odd numbers land on ander and
     * even numbers on bahar.
     */
    private int randomNumberToThrowWinCard = 0;
    /**
     * Counts completed throws across both animation listeners; it is compared with
     * randomNumberToThrowWinCard after every throw.
     */
    int thrownCardsCount = 0;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_ander_bahar_playing);
         layoutAdjustment = LayoutAdjustment.getInstance();
         myData = AppData.getInstance();
         connection = Connection.getInstance();
         events = Events.getInstance();
         loader = new Loader(AnderBaharPlaying.this);

         // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow the
         // removals in setData and getRandomCard.
         cardsArrayList = new ArrayList<String>(Arrays.asList(cardsArray));
         Collections.shuffle(cardsArrayList);

        defineIds();
        initHandler();
        setLayoutParams();
        setTextSizes();

         // Any parse error in setData is only printed, which leaves the screen open with no throws
         // started.
         try {
             if (getIntent().getExtras() != null ) {
                 if (getIntent().getExtras().containsKey("data")) {
                     setData(getIntent().getExtras().getString("data"));
                     // This must run after setData, because the target throw depends on isAnder,
                     // which setData computes.
                     randomNumberToThrowWinCard = getRandomNumberToThrowWinCard();

                     // A target of 0 could never equal thrownCardsCount, which is incremented
                     // before each comparison, so the real card would never appear.
                     if (randomNumberToThrowWinCard == 0) {
                         randomNumberToThrowWinCard = 1;
                     }

                     System.out.println(">>> random number::::" + randomNumberToThrowWinCard);
                     setPositions();
                 }
                 else
                     finish();
             }
             else
                 finish();
         }
         catch (Exception e) {
             e.printStackTrace();
         }
    }

    private void defineIds() {
        mainLayout = findViewById(R.id.mainLayout);
        betTextLinear = findViewById(R.id.betTextLinear);
        winTextLinear = findViewById(R.id.winTextLinear);
        cardsLinear = findViewById(R.id.cardsLayout);
        frameAnder = findViewById(R.id.anderFrame);
        frameBahar = findViewById(R.id.baharFrame);
        txtBet = findViewById(R.id.txtBet);
        txtBetCoinsValue = findViewById(R.id.txtBetCoinsValue);
        txtWin = findViewById(R.id.txtWin);
        txtWinChipsValue = findViewById(R.id.txtWinChipsValue);
        txtAnder = findViewById(R.id.txtAnder);
        txtBahar = findViewById(R.id.txtBahar);
        imgDummyBackCard = findViewById(R.id.imgDummyBackCard);
        imgBackCard = findViewById(R.id.imgCardsBunch);
        imgAnderCard = findViewById(R.id.imgAnderCard);
        imgBaharCard = findViewById(R.id.imgBaharCard);
        imgCancel = findViewById(R.id.imgCancel);
        imgBetCoins = findViewById(R.id.icnBetCoins);
        imgWinChips = findViewById(R.id.icnWinChips);
        for (int i = 0; i < imgCards.length; i ++) {
            // Resolves the views imgCard0 to imgCard3 by name, so the loop bound must match the
            // number of such ids in the layout.
            int imgCardsId = getResources().getIdentifier("imgCard" + i, "id", getPackageName());
            imgCards[i] = findViewById(imgCardsId);
            layoutAdjustment.setLayoutParams(imgCards[i], PreferenceManager.getWidth(120), PreferenceManager.getHeight(140), PreferenceManager.getWidth(3), 0, 0, 0);
        }
        imgCancel.setOnClickListener(AnderBaharPlaying.this);
    }

    private void setPositions() {
        // Screen coordinates are only valid after layout, so the positions and animations are
        // built in a global layout callback rather than in onCreate.
        imgBackCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imgBackCard.getLocationOnScreen(leftCardCoordinates);
                imgAnderCard.getLocationOnScreen(anderCardCoordinates);
                imgBaharCard.getLocationOnScreen(baharCardCoordinates);
                createAnderAnimation();
                createBaharAnimation();
                // The first throw goes to ander after a half-second pause; this matches the
                // odd/even rule, where throw 1 is an ander throw.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateCard(true);
                    }
                }, 500);
                // The listener removes itself so the coordinates and animations are built once;
                // otherwise each relayout would start another throw chain.
                imgBackCard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void setLayoutParams() {
        layoutAdjustment.setLayoutParams(mainLayout, PreferenceManager.getWidth(900), PreferenceManager.getHeight(490), 0, PreferenceManager.getHeight(10), 0, 0);
        // Padding values are all taken from getWidth, including the top and bottom padding.
        mainLayout.setPadding(PreferenceManager.getWidth(150), PreferenceManager.getWidth(20), PreferenceManager.getWidth(150), PreferenceManager.getWidth(20));
        layoutAdjustment.setLayoutParams(cardsLinear, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, PreferenceManager.getHeight(30), 0, PreferenceManager.getHeight(15));
        layoutAdjustment.setLayoutParams(imgBetCoins, PreferenceManager.getWidth(25), PreferenceManager.getWidth(25));
        layoutAdjustment.setLayoutParams(imgWinChips, PreferenceManager.getWidth(25), PreferenceManager.getWidth(25));
        layoutAdjustment.setLayoutParams(imgCancel, PreferenceManager.getWidth(75), PreferenceManager.getWidth(75), 0, PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), 0);
        layoutAdjustment.setLayoutParams(findViewById(R.id.leftCardFrame), RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15));
        layoutAdjustment.setLayoutParams(frameAnder, PreferenceManager.getWidth(160), PreferenceManager.getHeight(160), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15));
        layoutAdjustment.setLayoutParams(frameBahar, PreferenceManager.getWidth(160), PreferenceManager.getHeight(160), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15));
        layoutAdjustment.setLayoutParams(imgDummyBackCard, PreferenceManager.getWidth(140), PreferenceManager.getHeight(160), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15));
        layoutAdjustment.setLayoutParams(imgBackCard, PreferenceManager.getWidth(140), PreferenceManager.getHeight(160), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), PreferenceManager.getHeight(15));
        layoutAdjustment.setLayoutParams(imgAnderCard, PreferenceManager.getWidth(120), PreferenceManager.getHeight(140));
        layoutAdjustment.setLayoutParams(imgBaharCard, PreferenceManager.getWidth(120), PreferenceManager.getHeight(140));
        layoutAdjustment.setLayoutParams(betTextLinear, PreferenceManager.getWidth(140), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutAdjustment.setLayoutParams(winTextLinear, PreferenceManager.getWidth(140), RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    private void setTextSizes() {
        // Sizes are applied as raw pixels, so the values from PreferenceManager.getTextSize are
        // used without further unit conversion.
        txtBet.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(20));
        txtBetCoinsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(22));
        txtWin.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(20));
        txtWinChipsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(22));
        txtAnder.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtBahar.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtBet.setTypeface(PreferenceManager.game_fonts);
        txtBetCoinsValue.setTypeface(PreferenceManager.game_fonts);
        txtWin.setTypeface(PreferenceManager.game_fonts);
        txtWinChipsValue.setTypeface(PreferenceManager.game_fonts);
    }

    private void setData(String data) throws JSONException {
         JSONObject json = new JSONObject(data);
         card = getIntent().getExtras().getString("card");   // the real card to reveal at the end
         // Any is_win value other than 1 counts as a loss.
         isWin = json.getInt("is_win") == 1 ? true : false;
         int us = json.getInt("us");

         if (us == 1)      // highlight the side the user picked
             txtAnder.setShadowLayer(8, 2, 2, Color.WHITE);
         else
             txtBahar.setShadowLayer(8, 2, 2, Color.WHITE);

        // Truth table: us 1 with a win or us 2 with a loss gives true (card lands on ander); us 1
        // with a loss or us 2 with a win gives false; any other us value keeps the previous
        // isAnder.
        isAnder = ((!isWin && us == 1) || (isWin && us == 2)) ? false : (!isWin && us == 2) || (isWin && us == 1) ? true : isAnder;

        // Index 1 of the split is the rank. For "K-9-0", the codes c-9-0, f-9-0, l-9-0 and k-9-0
        // are shown and their uppercase forms are removed from the deck, leaving 48 cards, so no
        // filler throw can match the rank before the real card.
        String imgCardSplit[] = card.split("-");
        for (int i = 0; i < COLOR_SEQUENCE.length; i++) {
            // replace only card color based on its sequence.
            String cardsName = COLOR_SEQUENCE[i] + "-" + imgCardSplit[1] + "-" + "0" ;
            imgCards[i].setImageResource(getCardId(cardsName));
            cardsArrayList.remove(cardsName.toUpperCase());
        }

         // Missing int extras read as 0, so absent coin or chip values show as "0".
         int priceCoin = getIntent().getExtras().getInt("priceCoin");
         int winChips = getIntent().getExtras().getInt("winChips");
         round = getIntent().getExtras().getInt("round");

         txtBetCoinsValue.setText("" + priceCoin);
         txtWinChipsValue.setText("" + winChips);
    }

    private int getCardId(String card) {
        // Only the suit and rank parts are used, lowercased and joined without a separator to form
        // a drawable name; getIdentifier returns 0 if no such drawable exists.
        String splitCard[] = card.split("-");
        return getResources().getIdentifier(splitCard[0].toLowerCase() + splitCard[1].toLowerCase(), "drawable", getPackageName());
    }

    private void createAnderAnimation() {
        // Passing true makes the set's child animations share one interpolator.
        anderAnimationSet = new AnimationSet(true);
        RotateAnimation cardRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        cardRotateAnimation.setDuration(1000);
        // The scale grows to 1.4 in 500 ms, then the reverse repeat shrinks it back, so the card
        // ends at normal size at the same 1000 ms as the rotation and translation.
        ScaleAnimation cardScaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        cardScaleAnimation.setDuration(500);
        cardScaleAnimation.setRepeatCount(1);
        cardScaleAnimation.setRepeatMode(Animation.REVERSE);
        // Offset from the pile to the ander slot in screen pixels; for example, pile at (300, 200)
        // and slot at (600, 200) gives x = 300 and y = 0.
        int x = anderCardCoordinates[0] - leftCardCoordinates[0];
        int y = anderCardCoordinates[1] - leftCardCoordinates[1];
        TranslateAnimation translateAnimation = new TranslateAnimation(0, x, 0, y);
        translateAnimation.setDuration(1000);
        anderAnimationSet.addAnimation(cardRotateAnimation);
        anderAnimationSet.addAnimation(cardScaleAnimation);
        anderAnimationSet.addAnimation(translateAnimation);
        // The listener sits on the translation, so it runs when the card reaches the slot. The set
        // has no fill-after, so the pile view returns to its start, and the landed card is shown
        // by changing imgAnderCard's image.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                thrownCardsCount++;
                System.out.println(">>>> cards count ander....." +thrownCardsCount);
                // On the target throw the chain stops: the real card appears on this side and the
                // round result is reported, with the reply handled by the handler below.
                if (thrownCardsCount == randomNumberToThrowWinCard) {
                    imgAnderCard.setImageResource(getCardId(card));
                    try {
                        loader.showLoader("Please wait...");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    events.anderBaharChipsAdd(round, isWin);
                    System.out.println(">>>> game finished.....");
                }
                else {
                    // The local variable shadows the field card, so the real card field is
                    // untouched while a filler card is drawn.
                    String card = getRandomCard();
                    imgAnderCard.setImageResource(getCardId(card));
                    // An ander throw is always followed by a bahar throw, which keeps odd throw
                    // numbers on ander.
                    animateCard(false);
                }
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    private void createBaharAnimation() {
        baharAnimationSet = new AnimationSet(true);
        RotateAnimation cardRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        cardRotateAnimation.setDuration(1000);
        ScaleAnimation cardScaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        cardScaleAnimation.setDuration(500);
        cardScaleAnimation.setRepeatCount(1);
        cardScaleAnimation.setRepeatMode(Animation.REVERSE);
        // Same structure as the ander set, but translated toward the bahar slot; for example, slot
        // at (900, 200) and pile at (300, 200) gives x = 600.
        int x = baharCardCoordinates[0] - leftCardCoordinates[0];
        int y = baharCardCoordinates[1] - leftCardCoordinates[1];
        TranslateAnimation translateAnimation = new TranslateAnimation(0, x, 0, y);
        translateAnimation.setDuration(1000);
        baharAnimationSet.addAnimation(cardRotateAnimation);
        baharAnimationSet.addAnimation(cardScaleAnimation);
        baharAnimationSet.addAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                thrownCardsCount++;
                System.out.println(">>>> cards count bahar....." +thrownCardsCount);
                if (thrownCardsCount == randomNumberToThrowWinCard) {
                    imgBaharCard.setImageResource(getCardId(card));
                    try {
                        loader.showLoader("Please wait...");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    events.anderBaharChipsAdd(round, isWin);
                    System.out.println(">>>> game finished.....");
                }
                else {
                    String card = getRandomCard();
                    imgBaharCard.setImageResource(getCardId(card));
                    // A bahar throw is always followed by an ander throw, so even throw numbers
                    // stay on bahar.
                    animateCard(true);
                }
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    private void animateCard(boolean toAnder) {
        // Clearing any running set before starting the next one keeps a single animation on the
        // pile view.
        if (imgBackCard.getAnimation() != null)
            imgBackCard.clearAnimation();
        if (toAnder)
            imgBackCard.startAnimation(anderAnimationSet);
        else
            imgBackCard.startAnimation(baharAnimationSet);
    }

    private String getRandomCard() {
         // Each filler card is removed after drawing, so no card repeats. The largest target is 9,
         // which needs at most 8 draws from the 48 remaining cards, so the list does not run
         // empty.
         int random_index = new Random().nextInt(cardsArrayList.size());
         String card = cardsArrayList.get(random_index);
         cardsArrayList.remove(card);
         return card;
    }

    // Cards alternate ander/bahar starting with ander: an odd count ends on the ander side, an even count on the bahar side.
    private int getRandomNumberToThrowWinCard() {
        int randomNumber = 0;
        System.out.println(">>>>> check winning info::::" + isAnder + ":::" + isWin);
        // The condition is true whenever isAnder is true, whatever isWin is. For the ander side,
        // nextInt(5) gives 0 to 4, mapped to 1, 3, 5, 7 or 9; for example, 3 gives 7.
        if ((isAnder && isWin) || (isAnder && !isWin))
            randomNumber = (new Random().nextInt(5) * 2) + 1;
        else {      // the real card lands on the bahar side
            // For the bahar side, 0 maps to 2 and 1 to 4 map to 2, 4, 6 or 8, so 2 comes up with
            // probability 2/5.
            randomNumber = new Random().nextInt(5);
            if (randomNumber != 0)
                randomNumber = randomNumber * 2;
            else
                randomNumber = 2;
        }
        return randomNumber;
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Only messages with what 1029 are handled; the loader is closed first so it does
                // not stay on screen if parsing fails.
                if (msg.what == 1029) {
                    try {
                        loader.finish();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.getInt("sc") == 1) {
                            // A copy is sent because a message that is being dispatched cannot be
                            // sent again, and Android rejects a message that is still in use.
                            Message message = new Message();
                            message.obj = msg.obj;
                            message.what = msg.what;
                            AnderBaharActivity.handler.sendMessage(message);
                        }
                        // The screen closes on any parseable reply, whether or not sc is 1; a JSON
                        // error leaves it open.
                        finish();
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler go on to its own handleMessage after this
                // callback.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == imgCancel) {
            try {
                // A failure to play the click sound is only printed, so it does not stop the
                // screen from closing.
                PreferenceManager.playSound.playSoundButtonClick();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens in onResume, so it is repeated each time this screen returns to the
        // foreground and replies keep reaching this handler and loader.
        connection.setActivity(AnderBaharPlaying.this, loader);
        connection.setHandler(handler);
    }

}
