package com.norvovo.mindi.trump.card.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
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
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page of the HiLow activity
 */
public class HighLowActivity extends AppCompatActivity implements View.OnClickListener {
    private Handler handler;
    private Connection connection;
    private AppData myData;
    private Events events;
    private Loader loader;
    private CommonPopup commonPopup;
    private LayoutAdjustment layoutAdjustment;

    //Text views
    private TextView txtPlusCoins, txtYourChipsValue, txtPlayFor, txtCoinsToPay, txtPlayAndWin, txtWinLoseInfo, txtYourChips, txtWonChips, txtUserChips, txtUserCoins, txtTitle;
    //ImageViews
    private ImageView imgCoins, imgCoinsToPay, imgYourChips, imgWonChips;
    //All animation chips

    private ImageView[] winAnimationChips = new ImageView[13];
    private int[] wonChipsCoordinates = new int[2];
    private int[] userChipsCoordinates = new int[2];
    //High / low buttons and card image views
    private ImageView imgHigh, imgLow, imgCardsBunch, imgCardToCompare, imgDummyBackCard;
    //Buttons
    private Button btnPlayAgain;
    //Image view
    private ImageView imgCancel, imgCoinToAnimate;
    //Main layout of the page
    private RelativeLayout mainLayout;
    //Linear layouts
    private LinearLayout mainPlayingLinear, actionLinear, playForLinear, yourChipsLinear, userCoinsLinear, userChipsLinear, userWonChipsLinear;
    //Frame layout
    private FrameLayout userActionFrame;
    //Variable defines current round
    private int round = 1;
    //Variable to store current card
    private String currentCard = "";
    //Arrays storing the screen coordinates of the compared card and the next card
    private int[] leftCardCoordinates = new int[2];
    private int[] rightCardCoordinates = new int[2];

    private long lastClickedTime = 0;

    /**
     * This is the overrided method of activity.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_low);
        //Get instance of connection class
        connection = Connection.getInstance();
        //Get instance of app data
        myData = AppData.getInstance();
        //Instance of class that handles all events fired from this page and manage internet connection
        events = Events.getInstance();
        //Instace of loader class its use is to show loading when some calculation or server request is in progress
        loader = new Loader(this);
        //Instace of Common popup class its use is show pop-ups
        commonPopup = new CommonPopup(this);
        //Instance of utility class to handle layout at run-time
        layoutAdjustment = LayoutAdjustment.getInstance();

        //Define ids of views in layout
        defineIds();
        //Initialize handler to recieve network request result
        initHandler();
        //Adjust layout of the page
        setLayoutParams();
        //Set all test sizes to fit correctly in the scrren
        setTextSizes();

        // Any failure while parsing the intent JSON is only printed, so the screen stays open with
        // its layout defaults. Without extras or without a "data" key the activity closes at once.
        try {
            //Check if data is comming with intent or not.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("data"))
                    //Set all data on the layout
                    setData(getIntent().getExtras().getString("data"));
                else
                    finish();
            } else
                finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Find all Ids of layout and initialize them
     */
    private void defineIds() {
        //Text view
        txtTitle = findViewById(R.id.txtTitle);
        //Initialize main layout of the page
        mainLayout = findViewById(R.id.mainLayout);
        //Linear layout containing coins text view and coins image view
        userCoinsLinear = findViewById(R.id.userCoinsLinear);
        //Linear layout containing chips text view and chip image view
        userChipsLinear = findViewById(R.id.userChipsLinear);
        //Main playing linear layout containing all playing views on card
        mainPlayingLinear = findViewById(R.id.mainPlayingLinear);
        //Action linear layout
        actionLinear = findViewById(R.id.actionLinear);
        //Linear layout containing the card view which shows chips that player has won
        userWonChipsLinear = findViewById(R.id.userWonChipsLinear);
        //Linear layout containing the actual chips that player has in his account
        yourChipsLinear = findViewById(R.id.yourChipsLinear);
        //Linear layout to place play for layout on mainm linear
        playForLinear = findViewById(R.id.playForLinear);
        //Imageview of coins to animate
        imgCoinToAnimate = findViewById(R.id.imgCoinToAnim);
        //Frame layout which actuals shows chips animation
        userActionFrame = findViewById(R.id.actionFrame);

        // Thirteen chip views are created once and reused for every win. They stay GONE until
        // startChipsAnimation shows them, and they live in the action frame so their translations
        // are measured from that frame.
        for (int i = 0; i < winAnimationChips.length; i++) {
            winAnimationChips[i] = new ImageView(this);
            winAnimationChips[i].setImageResource(R.drawable.img_chips);
            userActionFrame.addView(winAnimationChips[i]);
            // Both sides use the scaled width, so each chip stays square on any screen.
            layoutAdjustment.setLayoutParams(winAnimationChips[i], PreferenceManager.getWidth(60), PreferenceManager.getWidth(60));
            winAnimationChips[i].setVisibility(View.GONE);
        }
        //Text view to show user coins information
        txtUserCoins = findViewById(R.id.txtUserCoins);
        //Text view to show user chips information
        txtUserChips = findViewById(R.id.txtUserChips);
        //Text view to show user + coins information
        txtPlusCoins = findViewById(R.id.txtPlusCoins);
        //Text view to show your chips information
        txtYourChips = findViewById(R.id.txtYourChips);
        //Text view to show your chips information
        txtYourChipsValue = findViewById(R.id.txtYourChipsValue);
        //Text view to show play for information
        txtPlayFor = findViewById(R.id.txtPlayFor);
        //Text view to show coins to pay information
        txtCoinsToPay = findViewById(R.id.txtPlayForCoins);
        //Text view to show main information
        txtPlayAndWin = findViewById(R.id.txtPlayAndWin);
        //Text view to show winning or losing information
        txtWinLoseInfo = findViewById(R.id.txtWinLoseInfo);
        //Text view to show won chips
        txtWonChips = findViewById(R.id.txtWonChips);
        //Image view showing the coins
        imgCoins = findViewById(R.id.icnCoins);
        //Image view of exit the game
        imgCancel = findViewById(R.id.imgCancel);
        //Image view to show coins imge near playFor layout
        imgCoinsToPay = findViewById(R.id.icnPlayForCoins);
        //Image view to show chips image
        imgYourChips = findViewById(R.id.icnYourChips);
        //Image view to show chips image
        imgWonChips = findViewById(R.id.icnWonChips);
        //Image view to show card to compare from player
        imgCardToCompare = findViewById(R.id.imgCardToCompare);
        //Image view showing the next card
        imgCardsBunch = findViewById(R.id.imgCardsBunch);
        //Image view of the dummy back card
        imgDummyBackCard = findViewById(R.id.imgDummyBackCard);
        //Button to predict that next card is going to be higher than first card
        imgHigh = findViewById(R.id.imgHigh);
        //Button to predict that next card is going to be lower than first card
        imgLow = findViewById(R.id.imgLow);
        //Button to play again
        btnPlayAgain = findViewById(R.id.btnPlayAgain);
        //Add click listener
        imgCancel.setOnClickListener(this);
        //Add click listener
        btnPlayAgain.setOnClickListener(this);
        //Add click listener
        imgHigh.setOnClickListener(this);
        //Add click listener
        imgLow.setOnClickListener(this);

        //set user coins in its text view
        txtUserCoins.setText("" + myData.getFormattedChips((PreferenceManager.getUserCoins())));
        //set user chips in its text view
        txtUserChips.setText("" + myData.getFormattedChips((PreferenceManager.getUserChips())));


        //Used to get coordinates of the cards so we can animate the card
        imgCardToCompare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This listener is never removed, so both card positions are read again after
                // every layout pass. animateCard always uses the latest positions, even after
                // visibility changes move the views.
                imgCardToCompare.getLocationOnScreen(leftCardCoordinates);
                imgCardsBunch.getLocationOnScreen(rightCardCoordinates);
            }
        });

        txtWonChips.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // These are window-relative coordinates, unlike the on-screen ones used for the
                // cards. Until the first layout pass they stay 0, 0.
                txtWonChips.getLocationInWindow(wonChipsCoordinates);
            }
        });
        //Set Main font on all views
        PreferenceManager.overrideFonts(getApplicationContext(), mainLayout);
    }

    /**
     * Adjust the layout of the page including all margins and sizes
     */
    private void setLayoutParams() {
        //user coins linear layout
        layoutAdjustment.setLayoutParams(userCoinsLinear, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getHeight(70));
        //user chips linear layout
        layoutAdjustment.setLayoutParams(userChipsLinear, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getHeight(70));
        //Apply padding in user coins
        userCoinsLinear.setPadding(PreferenceManager.getWidth(10), 0, 0, 0);
        //Apply padding in user chips
        userChipsLinear.setPadding(PreferenceManager.getWidth(10), 0, 0, 0);
        //won chips linear layout layout
        layoutAdjustment.setLayoutParams(userWonChipsLinear, PreferenceManager.getWidth(165), PreferenceManager.getHeight(60), 0, PreferenceManager.getHeight(10), 0, PreferenceManager.getHeight(10));
        //Apply padding in user won chips
        userWonChipsLinear.setPadding(PreferenceManager.getWidth(7), 0, 0, 0);
        //Action bet linear layout
        layoutAdjustment.setLayoutParams(actionLinear, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(40), 0, PreferenceManager.getWidth(40), 0);
        //Main linear layout
        layoutAdjustment.setLayoutParams(mainPlayingLinear, PreferenceManager.getHeight(570), PreferenceManager.getWidth(280), PreferenceManager.getWidth(20), PreferenceManager.getHeight(10), 0, 0);
        //hi image view
        layoutAdjustment.setLayoutParams(imgHigh, PreferenceManager.getWidth(140), LinearLayout.LayoutParams.WRAP_CONTENT);
        //Low image view
        layoutAdjustment.setLayoutParams(imgLow, PreferenceManager.getWidth(140), LinearLayout.LayoutParams.WRAP_CONTENT);
        //Card to compare image view
        layoutAdjustment.setLayoutParams(imgCardToCompare, PreferenceManager.getWidth(160), PreferenceManager.getHeight(180));
        //Bunch of cards image view
        layoutAdjustment.setLayoutParams(imgCardsBunch, PreferenceManager.getWidth(160), PreferenceManager.getHeight(180), PreferenceManager.getWidth(3), PreferenceManager.getWidth(5), PreferenceManager.getWidth(3), PreferenceManager.getWidth(5));
        //Dummy back card image view
        layoutAdjustment.setLayoutParams(imgDummyBackCard, PreferenceManager.getWidth(160), PreferenceManager.getHeight(180), PreferenceManager.getWidth(3), PreferenceManager.getWidth(5), PreferenceManager.getWidth(3), PreferenceManager.getWidth(5));
        //Text View
        layoutAdjustment.setLayoutParams(txtPlayAndWin, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, PreferenceManager.getHeight(15), 0, 0);
        //Text view
        layoutAdjustment.setLayoutParams(txtWinLoseInfo, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, PreferenceManager.getHeight(40), 0, 0);
        //Image view
        layoutAdjustment.setLayoutParams(imgCoins, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(42));
        //Image view
        layoutAdjustment.setLayoutParams(imgCoinsToPay, PreferenceManager.getWidth(38), PreferenceManager.getWidth(38));
        //Image view
        layoutAdjustment.setLayoutParams(imgWonChips, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(34));
        //Image view
        layoutAdjustment.setLayoutParams(imgYourChips, PreferenceManager.getWidth(38), PreferenceManager.getWidth(38));
        //Image view
        layoutAdjustment.setLayoutParams(imgCancel, PreferenceManager.getWidth(75), PreferenceManager.getWidth(75), 0, PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), 0);
        //Linear layout
        layoutAdjustment.setLayoutParams(yourChipsLinear, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, PreferenceManager.getHeight(25), 0, 0);
        //PlayFor view
        layoutAdjustment.setLayoutParams(playForLinear, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, PreferenceManager.getHeight(15), 0, 0);
        //Button play again
        layoutAdjustment.setLayoutParams(btnPlayAgain, PreferenceManager.getWidth(220), PreferenceManager.getHeight(80));
    }

    /**
     * Sets all text views text sizes and fonts
     */
    private void setTextSizes() {
        // Sizes are applied in raw pixels, so each value from getTextSize is used as a pixel count
        // without further density scaling.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(48));
        txtUserCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtUserChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtPlusCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(22));
        txtWonChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(22));
        txtYourChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtYourChipsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtPlayFor.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtCoinsToPay.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtPlayAndWin.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(28));
        txtWinLoseInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));

        // This runs after overrideFonts in defineIds, so these views end with game_fonts whatever
        // that call set.
        txtTitle.setTypeface(PreferenceManager.game_fonts);
        txtUserCoins.setTypeface(PreferenceManager.game_fonts);
        txtUserChips.setTypeface(PreferenceManager.game_fonts);
        txtWonChips.setTypeface(PreferenceManager.game_fonts);
        txtYourChips.setTypeface(PreferenceManager.game_fonts);
        txtYourChipsValue.setTypeface(PreferenceManager.game_fonts);
        txtPlayFor.setTypeface(PreferenceManager.game_fonts);
        txtCoinsToPay.setTypeface(PreferenceManager.game_fonts);
        txtPlayAndWin.setTypeface(PreferenceManager.game_fonts);
        txtWinLoseInfo.setTypeface(PreferenceManager.game_fonts);
    }

    /**
     * This is the handler which manages the response that is received from the server for socket connection
     */
    private void initHandler() {
        // The Handler is built in onCreate, so replies are delivered on the UI thread and may
        // touch views directly. It is handed to the connection in onResume.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                //Condition to check if data is received for the next card request
                if (msg.what == 1026) {
                    try {
                        // The loader is closed before parsing, so a malformed reply still gives
                        // control back to the user.
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        //Parse data received from the network request into JSON object
                        JSONObject object = new JSONObject(msg.obj.toString());
                        //Get Status code of the request
                        int sc = object.getInt("sc");
                        // Any other code deals no card, so High/Low are given back for the guess.
                        if (sc != 1)
                            enableActionLayout();
                        //Check if status code is 1 means success
                        if (sc == 1) {
                            //Get next card
                            currentCard = object.getString("nc");
                            //get card image resource
                            int cardResource = getCardId(currentCard);
                            //Set next card in imageview to show animation
                            imgCardsBunch.setImageResource(cardResource);
                            //Get base chips for the round
                            final long baseChips = object.getLong("bc");
                            //Check if player has won the game or not
                            if (object.getInt("iw") == 1) {
                                //set won chips in the text view
                                txtWonChips.setText("" + myData.getFormattedChips((object.getLong("wc"))));
                                //Animate the card
                                animateCard(cardResource);
                                //Animate chipes to win
                                animateWinChips(baseChips);
                                //Update chips in the preference
                                PreferenceManager.setUserChips(object.getLong("chips"));
                                //Animate chips and update chips value in textview
                                startChipsAnimation();
                                //Update your chips layout alue
                                txtYourChipsValue.setText("" + myData.getFormattedChips((object.getLong("chips"))));

                                //get round value of game
                                round = object.getInt("round");
                            } else {
                                //Show the next card
                                imgCardsBunch.setVisibility(View.VISIBLE);
                                //Set play and win text hidden in the layout
                                txtPlayAndWin.setVisibility(View.GONE);
                                //Set lose message
                                txtWinLoseInfo.setText("oops!!! Better luck next time!\nPlay again for 1 diamond");
                                //Show play again button
                                btnPlayAgain.setVisibility(View.VISIBLE);
                                //Show win or lose message
                                txtWinLoseInfo.setVisibility(View.VISIBLE);
                            }
                        } else if (sc == 502) {
                            //Offer to buy coins
                            commonPopup.showPopup("Alert", object.getString("Message"), "Buy Coins", "Cancel");
                            // The listener is replaced each time the popup is shown, so only the
                            // latest reply's buttons act. Buy Coins shows the loader again and
                            // asks for store data. The reply to that request is handled in the
                            // 1021 branch, which closes the loader and opens the store.
                            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                                @Override
                                public void onPositiveButtonClicked(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        loader.showLoader("Getting coins data...");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    events.getCoinsStore();
                                }

                                @Override
                                public void onNegativeButtonClicked(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        //Catches exception in JSON parsing
                        e.printStackTrace();
                        enableActionLayout();
                    }
                } else if (msg.what == 1025) {
                    try {
                        //Hides the transparent layout to re-enable user interaction
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // On success this branch resets the win/lose text and shows Play Again and the
                    // message. setData must run last, because it hides both of them again, so a
                    // new game starts with them gone and High/Low enabled.
                    try {
                        //Parse data received from the network request into JSON object
                        JSONObject object = new JSONObject(msg.obj.toString());
                        //Get Status code of the request
                        int sc = object.getInt("sc");
                        //Check if status code is 1 means success
                        if (sc == 1) {
                            //Reset win lose text view
                            txtWinLoseInfo.setText("");
                            //set visibility of play again button
                            btnPlayAgain.setVisibility(View.VISIBLE);
                            //set visibility of win lose text view button
                            txtWinLoseInfo.setVisibility(View.VISIBLE);
                            //Data to set on layout
                            setData(msg.obj.toString());


                        } else if (sc == 502) {
                            //Offer to buy coins
                            commonPopup.showPopup("Alert", object.getString("Message"), "Buy Coins", "Cancel");
                            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                                @Override
                                public void onPositiveButtonClicked(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        loader.showLoader("Getting coins data...");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    events.getCoinsStore();
                                }

                                @Override
                                public void onNegativeButtonClicked(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        //Catches exception in JSON parsing
                        e.printStackTrace();
                    }
                } else if (msg.what == 1033) {
                    // The loader is not closed in this branch. The coin image animates and the new
                    // coin total is shown straight away, without waiting for the animation to end.
                    try {
                        //Parse data received from the network request into JSON object
                        JSONObject object = new JSONObject(msg.obj.toString());
                        //Get Status code of the request
                        int sc = object.getInt("sc");
                        //Check if status code is 1 means success
                        if (sc == 1) {
                            startCoinAnimation();
                            txtUserCoins.setText("" + myData.getFormattedChips(object.getLong("coins")));
                        }
                    } catch (JSONException e) {
                        //Catches exception in JSON parsing
                        e.printStackTrace();
                    }
                } else if (msg.what == 1021) {
                    try {
                        //Hides the transparent layout to re-enable user interaction
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        //Parse data received from the network request into JSON object
                        JSONObject object = new JSONObject(msg.obj.toString());
                        //Get Status code of the request
                        int sc = object.getInt("sc");
                        //Check if status code is 1 means success
                        if (sc == 1) {
                            //Go to coins store intent and send data with it for coin cards
                            Intent coinsStore = new Intent(HighLowActivity.this, CoinsStore.class);
                            // The store screen gets the raw reply string under "data", unparsed.
                            coinsStore.putExtra("data", msg.obj.toString());
                            startActivity(coinsStore);
                        }
                    } catch (JSONException e) {
                        //Catches exception in JSON parsing
                        e.printStackTrace();
                    }
                }
                // Returning false means the message is not marked as handled. No handleMessage
                // override exists here, so nothing further runs.
                return false;
            }
        });
    }

    /**
     * Method used to animate thr chips and then update user in his account on the layout
     *
     * @param nextBaseChips
     */
    private void animateWinChips(final long nextBaseChips) {
        //animation set
        AnimationSet animationSet = new AnimationSet(true);
        //alpha animation
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, .6f);
        alphaAnimation.setDuration(700);
        //Translate animation
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0, -300f);
        translateAnimation.setDuration(700);
        //scale animation
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(700);
        //Add animations to animation set
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        //Start animation on chips
        txtWonChips.startAnimation(animationSet);
        //Set listener to the animation
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txtWonChips.setText("" + myData.getFormattedChips(nextBaseChips));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Used to set the data received from server
     * @param data
     * @throws JSONException
     */
    private void setData(String data) throws JSONException {
        // "card", "bc" and "round" are all required. A missing key throws JSONException to the
        // caller, after txtPlayAndWin has already been hidden.
        JSONObject object = new JSONObject(data);
        //Set visibility of ply and win text view to gone
        txtPlayAndWin.setVisibility(View.GONE);
        //get card
        currentCard = object.getString("card");
        //Bae chips of the round
        long baseChips = object.getLong("bc");
        //Round of the game
        round = object.getInt("round");
        //Get card resouce
        int cardResource = getCardId(currentCard);
        //Set card in the image view
        imgCardToCompare.setImageResource(cardResource);
        //Update your chips
        txtYourChipsValue.setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));
        //Update  won chips
        txtWonChips.setText("" + myData.getFormattedChips(baseChips));
        //Set visibility of win lose text view
        txtWinLoseInfo.setVisibility(View.GONE);
        //Set visibility of play again button
        btnPlayAgain.setVisibility(View.GONE);
        //Enable action layout for user
        enableActionLayout();
    }

    /**
     * This method is used to create card animation
     * @param cardResource
     */
    private void animateCard(final int cardResource) {
        //Animation set here
        AnimationSet set = new AnimationSet(true);
        //Rotation animation
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // All three parts last 1000 ms in total. The scale runs 500 ms out and 500 ms back via one
        // reverse repeat, so the card ends at normal size just as it lands.
        rotateAnimation.setDuration(1000);
        //Scale animation
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        //Translate animation towards the compared card
        int xCoordinate = leftCardCoordinates[0] - rightCardCoordinates[0];
        TranslateAnimation anim = new TranslateAnimation(0, xCoordinate, 0, 0);
        anim.setDuration(1000);
        //Set all animations in the animation set
        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(anim);
        //Show the image view
        imgCardsBunch.setVisibility(View.VISIBLE);
        //Start animation on image view
        imgCardsBunch.startAnimation(set);
        //Set listener to the animation
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // High/Low are re-enabled only after the 1 s flight, so a new guess cannot start while
            // the card is still moving.
            @Override
            public void onAnimationEnd(Animation animation) {
                //Clear Animation here
                if (imgCardsBunch.getAnimation() != null)
                    imgCardsBunch.clearAnimation();
                //Hide the image view
                imgCardsBunch.setVisibility(View.GONE);
                //Set image in compare image view
                imgCardToCompare.setImageResource(cardResource);
                //Enable action layout here
                enableActionLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * This method starts chips animation on the layout when player has won a round
     */
    private void startChipsAnimation() {
        // The offset is the target point minus the won-chips position, applied to each chip from
        // its place in the action frame. For example, if getWidth(200) is 300 and the won chips
        // sit at x=500, each chip moves 200 px left.
        int xCoordinate = PreferenceManager.getWidth(200) - wonChipsCoordinates[0];
        int yCoordinate = PreferenceManager.getHeight(100) - wonChipsCoordinates[1];
        for (int i = 0; i < winAnimationChips.length; i++) {
            // Earlier animations are cleared so a quick second win restarts every chip from its
            // own position.
            if (winAnimationChips[i].getAnimation() != null)
                winAnimationChips[i].clearAnimation();
            final int chipIndex = i;
            final int animX = xCoordinate;
            final int animY = yCoordinate;
            // A new Handler posts to the UI thread's looper. Chip i
            // starts at 50*i ms, so with 13 chips the steps run at 0, 50 … 600 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println(">>>> start anim:::::" + chipIndex);
                    // The last index animates nothing. At 1100 ms, once every other chip has
                    // landed, it hides every chip and shows the chip count that was stored before
                    // this method ran.
                    if (chipIndex == winAnimationChips.length - 1) {
                        for (int i = 0; i < winAnimationChips.length; i++) {
                            if (winAnimationChips[i].getAnimation() != null)
                                winAnimationChips[i].clearAnimation();
                            winAnimationChips[i].setVisibility(View.GONE);
                            txtUserChips.setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));
                        }
                    } else {
                        // Each chip moves for 500 ms and stays where it landed until the last
                        // step hides it.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, animX, 0, animY);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        winAnimationChips[chipIndex].setVisibility(View.VISIBLE);
                        winAnimationChips[chipIndex].startAnimation(translateAnimation);
                    }
                }
            }, 50 * i + (i == winAnimationChips.length - 1 ? 500 : 0));
        }
    }

    /**
     * This method starts coins animation in the layout
     */
    private void startCoinAnimation() {
        // The coin image moves from a fixed point relative to the won-chips position. For example,
        // with the won chips at y=400 and getHeight(150) equal to 200, it moves 200 px down. It
        // also shrinks from 1.4x to 1x.
        int xChange = wonChipsCoordinates[0] - PreferenceManager.getWidth(200);
        int yChange = wonChipsCoordinates[1] - PreferenceManager.getHeight(150);

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, xChange, 0, yChange);
        translateAnimation.setDuration(700);
        //scale animation
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(700);
        //Add animations to animation set
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        imgCoinToAnimate.setVisibility(View.VISIBLE);
        //Start animation on chips
        imgCoinToAnimate.startAnimation(animationSet);
        //Set listener to the animation
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The image is hidden at the end, so it never stays in view between updates.
                imgCoinToAnimate.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Method to retrieve card resource value
     * @param cardDenomination
     * @return
     */
    private int getCardId(String cardDenomination) {
        // The card string must have at least two parts split on "-", otherwise indexing [1]
        // throws. Parts after the second are ignored. For example, "X-Y" maps to the drawable name
        // "xy".
        String[] partedDenomination = cardDenomination.split("-");
        // getIdentifier returns 0 when no drawable of that name exists.
        return getResources().getIdentifier(partedDenomination[0].toLowerCase() + partedDenomination[1].toLowerCase(), "drawable", getPackageName());
    }

    @Override
    public void onClick(View view) {
        // finish() does not return from onClick, so the click sound below still plays on exit.
        if (view == imgCancel)
            finish();
        else if (view == imgHigh) {
            try {
                loader.showLoader("Getting next card...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The buttons are disabled before the request is sent, so a second tap cannot send a
            // duplicate guess. They are re-enabled by animateCard or setData, or by a reply that
            // deals no card.
            disableActionLayout();
            // The current card and round are sent as they stand. The reply replaces both.
            events.getHighLowNextCard(currentCard, round, true);
            myData.addEventToFabric("HighLow", "High", "High");
        } else if (view == imgLow) {
            try {
                loader.showLoader("Getting next card...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            disableActionLayout();
            events.getHighLowNextCard(currentCard, round, false);
            myData.addEventToFabric("HighLow", "Low", "Low");
        } else if (view == btnPlayAgain) {
            System.out.println("=====>>>Under===Low");
            try {
                loader.showLoader("Creating game...");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The old flying card is hidden before a new game is requested. High/Low are not
            // touched here, because setData enables them when the new game arrives.
            imgCardsBunch.setVisibility(View.GONE);
            events.getHighLowFirstCard();
            myData.addEventToFabric("HighLow", "Play Again", "Play Again");
        }
        try {
            //Play the button click sound
            PreferenceManager.playSound.playSoundButtonClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disable all buttons in the layout
     */
    private void disableActionLayout() {
        // Disabled buttons are dimmed to 80% so the user can see they are waiting on the server.
        imgHigh.setEnabled(false);
        imgLow.setEnabled(false);

        imgHigh.setAlpha(0.8f);
        imgLow.setAlpha(0.8f);
    }

    /**
     * Enable buttons in action layout
     */
    private void enableActionLayout() {
        imgHigh.setEnabled(true);
        imgLow.setEnabled(true);

        imgHigh.setAlpha(1f);
        imgLow.setAlpha(1f);
    }

    /**
     * This is the overrided method of activity to manage exta operations in onResume of the activity
     *
     */
    @Override
    protected void onResume() {
        // The connection is rebound on every resume. Replies then reach this screen's handler
        // again after another screen, such as the coin store, took it over. Coins are re-read
        // because they may have changed while away.
        super.onResume();
        //Set activity and loader on connection class
        connection.setActivity(this, loader);
        //Set handler to recieve network request result
        connection.setHandler(handler);
        //Update user coins in its text view
        txtUserCoins.setText("" + myData.getFormattedChips(PreferenceManager.getUserCoins()));
    }
}
