/*
 * Runs a six-seat card table screen. It builds the table from the JSON game state passed in the
 * launch intent, then applies server events that arrive through a static Handler as numbered
 * message codes. Those events update seat views, the local hand, the two captured-card panels,
 * timers and animations. Server seat keys "sN" go through seatPositions to screen positions
 * computed around the local player's seat, and every per-position view array is read through that
 * mapping. Taps on cards, profile pictures and menu controls go back to the server as Events
 * calls, and the server's answers come back through the same handler. Several java.util.Timer
 * instances tick on background threads and post each step to the UI thread. The translate
 * animations all use window coordinates recorded by a global layout listener, so they read zeros
 * until the first layout pass has run.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.Models.SeatData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.NotificationHelper;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.advertise.LoadAds;
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import java.util.TimerTask;
import org.json.JSONObject;
import android.os.Message;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;
import java.util.Collections;
import java.util.Comparator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.AlphaAnimation;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.drawable.ColorDrawable;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RemoteViews;

/**
 * Game table for the 3-deck mode with six seats. Server events arrive through the static handler
 * keyed by message code and are mapped to table updates. Every per-player array is indexed by
 * screen position 0 to 5: bottom (the local player, whose thrown card also comes out of
 * userCards), left-bottom, left-top, top, right-top and right-bottom. imgThrownCards,
 * imgAnimCard and playingTableCoordinates all follow this order.
 */
public class GameScreen_3Deck extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgBack, img_sound,icnBetChips;
    private LoadAds loadAds;
    private Loader loader;
    /**
     * Shared singletons fetched in onCreate. myData supplies the SUCCESS status code, BASE_URL,
     * chip formatting and the pendingMessages queue drained by sendPendingMessages and
     * finishActivity.
     */
    private AppData myData;
    private Events events;
    private CommonPopup commonPopup;

    private LayoutAdjustment layoutAdjustment;
    /**
     * One chip label per screen position, looked up and hidden in defineId. Only index 0 gets text
     * here, when a magic box is collected.
     */
    private TextView[] txtUserChips = new TextView[6];
    private Connection connection;

    /**
     * Captured hath count shown on the right panel's deck card. It stays hidden until
     * setRightMindiAndHath gets a count above zero, and clearPreviousGameData resets it to "0".
     */
    private TextView hand_Count_right;
    /**
     * Left-panel counterpart of hand_Count_right, driven by setLeftMindiAndHath.
     */
    private TextView hand_Count;

    /**
     * Occupied seats keyed "s" plus the server seat number, so empty seats have no key. getData
     * rebuilds it, setNewUser adds to it, and openScoreBoard hands the same map to the scoreboard
     * screen through a static field.
     */
    protected HashMap<String, SeatData> allSeatData;

    /**
     * Screen seat positions run clockwise from the bottom: 0 bottom, 1 left-bottom, 2 left-top, 3
     * top, 4 right-top, 5 right-bottom. They index the per-seat arrays below, which hold six; the
     * loops over seats go by MAX_PLAYERS, the table's seat count.
     */
    protected int MAX_PLAYERS = 6;
    /** The table's layout, holding MAX_PLAYERS seats. */
    protected int tableLayout = R.layout.activity_gamescreen3deck;
    /**
     * Number of hand card views and the per-seat deal count. The deal timer stops after 13 times
     * MAX_PLAYERS ticks, and this also sizes bootAnimationChips, magicBoxAnimationChips and
     * imgTurnRings.
     */
    private final int MAX_USER_CARDS = 13;
    private final int MAX_USER_CARDS1 = 15;
    private final int USER_CARDS_MARGIN = 6;
    /**
     * 78 equals 13 cards times six seats, the same tick count the deal timer reaches.
     */
    private final int MAX_ANIM_CARDS = 78;
    private final int FIRST_MAX_ANIM_CARDS = 4;
    private final int BOTTOM_SEAT_NO = 0;
    private final int LEFT_BOTTOM_SEAT_NO = 1;
    private final int LEFT_TOP_SEAT_NO = 2;
    private final int TOP_SEAT_NO = 3;
    private final int RIGHT_TOP_SEAT_NO = 4;
    private final int RIGHT_BOTTOM_SEAT_NO = 5;

    private int animRepeatCounts = 0;
    public final int NORMAL_GAME = 1;

    private boolean isPrivateTable = false;

    /**
     * Local player's hand as "suit-rank" strings. After adjustCards, entry i is drawn on
     * imgUserCards[i], which is why a card view's tag can be used as an index into this list.
     */
    private ArrayList<String> userCards = new ArrayList<>();

    //User's Seat Layouts...........................................................................
    private FrameLayout[] usersMainLayouts = new FrameLayout[MAX_PLAYERS];
    /**
     * Indexed by server seat number and holding the screen position, 0 being the local player. It
     * is built by getData and setRotatedSeatData and stays all zeros until then.
     */
    private int seatPositions[] = new int[MAX_PLAYERS];
    /**
     * Thirteen chip images created in defineId. The boot animation flies the first six from the
     * seats and then sends twelve of them on to the pot.
     */
    private ImageView[] bootAnimationChips = new ImageView[MAX_USER_CARDS];
    /**
     * Card backs that fly from the deal spot to each screen position during the deal. Index 0's
     * window position is also the reference point for most animations.
     */
    private ImageView[] imgAnimCard = new ImageView[MAX_PLAYERS];
    private TextView[] txtUserNames = new TextView[MAX_PLAYERS];
    private ImageView[] imgUsersProfilePics = new ImageView[MAX_PLAYERS];
    private ImageView[] imgThrownCards = new ImageView[MAX_PLAYERS];
    private ImageView[] imgFirstCards = new ImageView[MAX_PLAYERS];
    private FrameLayout[] progStarLayouts = new FrameLayout[MAX_PLAYERS];
    private CircleProgressBar[] turnProgress = new CircleProgressBar[MAX_PLAYERS];
    /**
     * Window position of each screen position's seat layout, refreshed on every layout pass.
     * Throw, deal, boot and timeout animations measure their offsets from it.
     */
    private int[][] playingTableCoordinates = new int[MAX_PLAYERS][2];
    /**
     * Window position of each thrown-card view. Only throwRightTopCard reads it.
     */
    private int[][] playingCardsCoordinates = new int[MAX_PLAYERS][2];
    private ImageView winFrame[] = new ImageView[MAX_PLAYERS];
    private int[] animCardCoordinates = new int[2]; //x, y coordinate of animation card
    /**
     * Window position of the boot value text, with y moved down to its bottom edge. It is the
     * target of the second stage of the boot animation.
     */
    private int[] bootValueCoordinates = new int[2];
    /**
     * Window position of the main chip counter, where magic box chips fly.
     */
    private int[] userChipsCoordinates = new int[2];
    /**
     * Window position of the left mindi strip, shifted up and left by half its size. It is the
     * target of the left collect animation.
     */
    private int leftMindiCoordinates[] = new int[2];
    private int rightMindiCoordinates[] = new int[2];
    /**
     * Window position of each first-card view, where First_CardAnimation lands each card.
     */
    private int FirstCard_Coordinates[][] = new int[MAX_PLAYERS][2];
    private int[] magicBoxCoordinates = new int[2];
    /**
     * Chips that fly from the magic box to the chip counter. defineId creates them in the same
     * loop as bootAnimationChips.
     */
    private ImageView[] magicBoxAnimationChips = new ImageView[MAX_USER_CARDS];

    /**
     * Per-position marker for a seat holding the hidden hukam card. It spins while shown, and
     * Open_Hukam_Timer, switch table and clearPreviousGameData hide it.
     */
    private ImageView[] Hide_Hukam = new ImageView[MAX_PLAYERS];


    /**
     * Server room id from the payload's data._id. It goes out with throwCard, hukumSelect,
     * hukumOpen and roomLeave.
     */
    private String roomId = "";
    /**
     * gameStartTime is the pre-game countdown in seconds. maintenanceTime is the maintenance
     * countdown in seconds.
     */
    private int gameStartTime = 0, maintenanceTime;
    /**
     * Once true, getCardId picks the "_h" drawable for cards of the hukum_color suit.
     * clearPreviousGameData sets it back to false.
     */
    boolean isHukamopen = false;
    private TextView txtMaintenanceMode;
    private NotificationCompat.Builder mBuilder;
    private static final int NOTIF_ID = 1234;

    /**
     * Set by the profile tap listener before the profile request: 1 for the local player's own
     * picture, 0 for any other seat.
     */
    public static int ownProfileTapped;

    private NotificationHelper notificationHelper;

    /**
     * The only entry point for server events on this screen. initHandler creates it, onResume
     * registers it with Connection, and finishActivity(true) sets it to null.
     */
    public static Handler handler;

    /**
     * Ticks run in the current deal. startDealCardTimer resets it to 0 and stops at 13 times
     * MAX_PLAYERS.
     */
    private int dealCardTime = 1;
    private FrameLayout tableCardsLayout;
    /**
     * Screen position that the next deal tick animates. It cycles 0 to 5.
     */
    private int dealAnimTurnSeat = 0;
    /**
     * Thirteen hand views tagged "0" to "12". Which click listener they carry switches between
     * cardClickListener and HukumClickListener.
     */
    private ImageView[] imgUserCards = new ImageView[MAX_USER_CARDS];

    /**
     * Per-position marker shown in mode 2 when a turn comes with an empty NTTC list. Throws and
     * the local player's own throw hide it again.
     */
    private ImageView[] imgBubble = new ImageView[MAX_PLAYERS];
    /**
     * Slots 0 to 3 hold one captured card per suit, in order of first capture. Slot 4 holds the
     * deck card that carries the hath count.
     */
    private ImageView[] leftMindiCards = new ImageView[5];
    private TextView[] leftMindiCount = new TextView[5];
    private TextView[] rightMindiCount = new TextView[5];
    private ImageView[] rightMindiCards = new ImageView[5];
    /**
     * Suit order used by sortCards. A card whose first character is not one of these letters is
     * dropped from the hand when sorted.
     */
    private final char[] COLOR_SEQUENCE = "CFLK".toCharArray();

    /**
     * Allocated with 13 entries, though only the first MAX_PLAYERS are looked up and used.
     */
    private ImageView imgTurnRings[] = new ImageView[MAX_USER_CARDS];
    private FrameLayout userImageFrame[] = new FrameLayout[MAX_PLAYERS];
    private ImageView[] imgProgStars = new ImageView[MAX_PLAYERS];
    private FrameLayout userCardsLayout, mainPlayingLayout,bootAnimationChipsLayout;
    private FrameLayout playingTableLayout, leftMindiLayout, leftMindiLayout1, rightMindiLayout1;
    private TextView txtTableInstructions, txtUserChipsMain;
    /**
     * Each timer runs on its own background thread, and each posts its UI work through
     * runOnUiThread.
     */
    private Timer gameStartTimer, turnProgressTimer,dealCardTimer;
    /**
     * Milliseconds left in the current turn, shared by startTurnTimer's ticks. Every new turn
     * overwrites it.
     */
    private int turnProgressTime;
    private ImageView imgTimeOut;
    private final long MAGIC_BOX_TIME_DURATION = 150;
    private Timer magicBoxTimer;
    private TextView txtMagicBoxTime;
    private RelativeLayout magicBoxLayout;
    private ImageView imgWin_lose;

    /**
     * Window position of the hukam icon. The trump-open animation starts at the deal card's spot
     * and ends here.
     */
    private int[] selectedTrumpCoordinates = new int[2];
    /**
     * Seconds left before the next magic box. Every timer tick persists it, so a restart resumes
     * from the stored value.
     */
    private long magicBoxTime = 0;

    private boolean card_open;
    private ImageView imgMagicBox, switch_table;
    private TextView txtBootValue, txtmoving_score;
    /**
     * Holds the avatar drawable for the local player's own picture in avatar mode.
     */
    private Drawable drawable;
    private ImageView back_to_lobby, img_tableInfo;
    private ImageView chips_add, img_setting;
    private int playingTableBottomX;
    private RelativeLayout leftmindihathcountlay, rightmindihathcountlay, winlose_layout;

    private ImageView hukam_Icon;
    private FrameLayout hukam_highlight;
    /**
     * Hukam suit letter, the part of a card string before '-'. It stays "" until known and is
     * reset to "" between games.
     */
    String hukum_color = "";

    /**
     * Number of bottom deal animations that have finished. Each finish lays out that many hand
     * cards. Only clearPreviousGameData resets it.
     */
    private int animCount = 0;
    private Timer maintenanceTimer;
    /**
     * Latest NTTC list from the server. An empty list means setThrowableCards enables every held
     * card, and in mode 2 the next throw also declares hukam.
     */
    JSONArray throwableCards;
    /**
     * Game mode from the payload's data.mode. Modes 1 and 2 are handled, and Table_Info describes
     * mode 1 as hide-hukam.
     */
    private int game_mode;
    /** The table's deck count, which its game notification carries. */
    private int decks;

    RelativeLayout main;

    Animation shake_Animation,zoom_in, rotation, moving_score;
    private ImageView img_vibration;
    private RelativeLayout setting_layout;

    /**
     * Index of the raised card, -1 when none. The first tap raises a card and a second tap on the
     * same card throws it.
     */
    private int selectedCardIndex = -1;

    /**
     * Plays the local hand. The card leaves userCards only when the server's 1010 echo reaches
     * throwCard, so nothing is removed locally when the request goes out.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while the hand is empty, such as between games.
            if (userCards == null || userCards.size() == 0)
                return;

            // The tag holds the view's index as text, set in defineId or Select_Hukum.
            int cardIdx = Integer.parseInt(v.getTag().toString());

            if (selectedCardIndex == cardIdx) {
                // The hand may have shrunk since this card was raised, so a stale index is
                // ignored.
                if (cardIdx >= userCards.size())
                    return;

                // Reset before sending so the next tap starts a new selection.
                selectedCardIndex = -1;

                // Disables every card so a second throw cannot go out. The cards stay disabled
                // until setThrowableCards enables some on the next turn.
                disableAllUserCards(false);
                // Mode 1 always sends 0 as the last argument. Mode 2 sends 1 only while throwableCards
                // is null or empty, and then also records this card through User_Select_Hukam and
                // sets isHukamopen.
                if (game_mode == 1){
                    events.throwCard("s" + getMySeatNo(), roomId, userCards.get(cardIdx), 0);
                }else if (game_mode == 2){
                    System.out.println("====>>> Nttc"+throwableCards);
                    if (throwableCards != null && throwableCards.length() > 0){
                        events.throwCard("s" + getMySeatNo(), roomId, userCards.get(cardIdx), 0);
                    }else {
                        events.throwCard("s" + getMySeatNo(), roomId, userCards.get(cardIdx), 1);
                        // Sets hukum_color from this card's suit and runs the trump-open animation
                        // locally, without waiting for the server.
                        User_Select_Hukam(userCards.get(cardIdx));
                        isHukamopen = true;
                        for (int i = 0; i < MAX_PLAYERS; i++)
                            imgBubble[i].setVisibility(View.GONE);
                    }
                }

                try {
                    // Stops the last-seconds warning sound that startTurnTimer starts at 10000 ms.
                    PreferenceManager.playSound.stopLastSeconds();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // A first tap, or a tap on a different card, moves the selection here.
                selectedCardIndex = cardIdx;

                // Relays out the whole fan, which drops the previously raised card back to its
                // tilted place.
                adjustCards(userCards.size());
                // The raised card stands upright, unlike its fan angle.
                imgUserCards[cardIdx].setRotation(0);

                // Same width, height and horizontal offset as in the fan (index times 70 scaled,
                // so card 3 sits at 210), but with a larger last margin than the fan's 6-to-30
                // range, which lifts it out of the row.
                layoutAdjustment.setLayoutParams(imgUserCards[cardIdx],
                        PreferenceManager.getWidth(130),
                        PreferenceManager.getHeight(195),
                        PreferenceManager.getWidth(cardIdx * 70), 0, 0,
                        PreferenceManager.getHeight(40));


                // Hides every seat's bubble once a card is picked.
                for (int inx = 0; inx < MAX_PLAYERS; inx++)
                    imgBubble[inx].setVisibility(View.GONE);

            }
        }
    };

    /**
     * Installed by Select_Hukum while the local player picks the hidden hukam card. It expects a
     * full 13-card hand, because after removing the pick it reads entries 0 to 11.
     */
    private View.OnClickListener HukumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int cardIdx = Integer.parseInt(v.getTag().toString());

            // The chosen card goes to the server as the hidden hukam, then leaves the local hand.
            events.hukumSelect(roomId, userCards.get(cardIdx));
            userCards.remove(cardIdx);
            // Shows the remaining 12 cards face up but disabled. Play waits for a later turn
            // message.
            adjustCards(MAX_USER_CARDS - 1);
            for (int i = 0; i < MAX_USER_CARDS - 1; i++) {
                imgUserCards[i].setImageResource(getCardId(userCards.get(i)));
                imgUserCards[i].setVisibility(View.VISIBLE);
                imgUserCards[i].setEnabled(false);
            }
            // Stops the hukam-selection countdown, since the pick has been made.
            if (turnProgressTimer != null) {
                turnProgressTimer.cancel();
                turnProgressTimer = null;
            }
            clearAllTurnAnims();
            try {
                PreferenceManager.playSound.playSoundButtonClick();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Maps the tapped picture to its screen position and then, through getRotatedSeat, to a server
     * seat. An occupied seat triggers a profile request, answered by message 1015. An empty seat
     * opens the invite screen for this room.
     */
    private View.OnClickListener userProfileClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finds which screen seat's picture was tapped; ownProfileTapped is 1 only for screen
            // position 0.
            for (int i = 0; i < imgUsersProfilePics.length; i++) {
                // Views are matched by identity against the per-position picture array.
                if (v == imgUsersProfilePics[i]) {
                    if (i == 0) {
                        ownProfileTapped = 1;
                    } else {
                        ownProfileTapped = 0;
                    }
                    // getRotatedSeat inverts seatPositions. For example, with the local player at
                    // s4, position 2 maps back to s0.
                    String seatNo = "s" + getRotatedSeat(i);
                    System.out.println(">>>> seat number :::::" + seatNo);
                    // Only seats present in allSeatData have a user to look up.
                    if (allSeatData.containsKey(seatNo) && allSeatData.get(seatNo) != null) {
                        try {
                            // The loader stays up until the 1015 handler finishes it.
                            loader.showLoader("Getting user profile...");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        System.out.println(">>>> seat userid :::::" + allSeatData.get(seatNo).getUserId());
                        events.getUserProfile(allSeatData.get(seatNo).getUserId());
                        PreferenceManager.getUserID().equalsIgnoreCase(allSeatData.get(seatNo).getUserId());
                        try {
                            PreferenceManager.playSound.playSoundButtonClick();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // An empty seat opens the invite screen with this room's id.
                        Intent intent = new Intent(GameScreen_3Deck.this, InviteFriends.class);
                        intent.putExtra("roomId", roomId);
                        startActivity(intent);
                    }
                }
            }
            // Logs an analytics event for every tap, whether or not a seat matched.
            myData.addEventToFabric("Profile Click in Game Screen_3", "Profile Click in Game Screen_3", "Profile Click in Game Screen_3");
        }
    };

    boolean isSettingsOpen = false;


    /**
     * Order matters here. The layout must be set before defineId finds views, defineId must run
     * before setLayoutParams resizes them, and initHandler must run before sendPendingMessages
     * posts to the handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tableLayout holds the views that defineId looks up by numbered id.
        setContentView(tableLayout);

        //initialize global objects.................................................................
        loadAds = LoadAds.getInstance(this);
        myData = AppData.getInstance();
        events = Events.getInstance();
        connection = Connection.getInstance();
        layoutAdjustment = LayoutAdjustment.getInstance();
        loader = new Loader(this);
        commonPopup = new CommonPopup(this);

        main = findViewById(R.id.root_layout);
        PreferenceManager.overrideFonts(getApplicationContext(),main);

        shake_Animation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        zoom_in = AnimationUtils.loadAnimation(this,R.anim.zoom_in);
        rotation = AnimationUtils.loadAnimation(this,R.anim.rotetion);
        moving_score = AnimationUtils.loadAnimation(this,R.anim.score);
        // Sets the spin period shared by the win frames and the Hide_Hukam markers.
        rotation.setDuration(2500);

        notificationHelper = new NotificationHelper(this);

        defineId();
        setLayoutParams();
        // Creates the static handler that receives every server event for this screen.
        initHandler();

        try {
            // The game state arrives as JSON in the "data" extra. Without it the screen closes; a
            // JSON parse failure is only printed and the screen stays open. Events kept while no
            // handler was registered go first, before any that reach the handler meanwhile; all
            // are handled once the table is set.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
                // Queued messages are posted to the handler, not run now, so they are handled
                // after getData has built the table.
                sendPendingMessages();
                getData(getIntent().getExtras().getString("data"));
                // setMagicBoxTime, called at the end of defineId, has already set the starting
                // seconds. startMagicBoxTimer cancels any running timer first, so the extra call
                // from getData on rejoin still leaves one timer.
                startMagicBoxTimer();
            } else
                finish();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Expects every array field to be allocated before this runs: the seat arrays with at least
     * MAX_PLAYERS slots, imgUserCards with 13, the mindi arrays with 5, and
     * magicBoxAnimationChips at least as long as bootAnimationChips. layoutAdjustment and myData must also be set, and the
     * layout must define each numbered id, or the calls below throw.
     */
    private void defineId() {

        // Binds every per-position view and puts it in its empty-seat state: the name reads
        // "Invite", the picture is the default and the markers are hidden.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            // The numbered ids run from 0, one per seat. A missing name makes getIdentifier return
            // 0, findViewById then gives null, and the first call on that view fails.
            int usersMainLayoutsId = getResources().getIdentifier("usersMainLayout" + i, "id", getPackageName());
            int txtUserNamesId = getResources().getIdentifier("txtUserName" + i, "id", getPackageName());
            int userImageFrameId = getResources().getIdentifier("userImageFrame" + i, "id", getPackageName());
            int imgTurnRingsId = getResources().getIdentifier("turnRing" + i, "id", getPackageName());
            int imgUsersProfilePicsId = getResources().getIdentifier("imgProfilePic" + i, "id", getPackageName());
            int turnProgressId = getResources().getIdentifier("turnProgress" + i, "id", getPackageName());
            int progStarLayoutsId = getResources().getIdentifier("progStarLayout" + i, "id", getPackageName());
            int progStarId = getResources().getIdentifier("imgProgStar" + i, "id", getPackageName());
            int imgAnimCardId = getResources().getIdentifier("animCard" + i, "id", getPackageName());
            int imgThrownCardsId = getResources().getIdentifier("thrownCard" + i, "id", getPackageName());
            int firstCardId = getResources().getIdentifier("first_card" + i, "id", getPackageName());
            int hukamId = getResources().getIdentifier("hideHukum" + i, "id", getPackageName());
            int txtUserChipsId = getResources().getIdentifier("txtUserChips" + i, "id", getPackageName());
            int winId = getResources().getIdentifier("winframe" + i, "id", getPackageName());
            int bubbleId = getResources().getIdentifier("bubbles_" + i, "id", getPackageName());

            winFrame[i] = findViewById(winId);
            usersMainLayouts[i] = findViewById(usersMainLayoutsId);
            txtUserNames[i] = findViewById(txtUserNamesId);
            txtUserNames[i].setText("Invite");
            imgBubble[i] = findViewById(bubbleId);
            imgBubble[i].setVisibility(View.GONE);
            txtUserChips[i] = findViewById(txtUserChipsId);
            txtUserChips[i].setVisibility(View.GONE);
            imgFirstCards[i] = findViewById(firstCardId);
            imgUsersProfilePics[i] = findViewById(imgUsersProfilePicsId);
            imgUsersProfilePics[i].setImageResource(R.drawable.user_default);
            userImageFrame[i] = findViewById(userImageFrameId);
            imgTurnRings[i] = findViewById(imgTurnRingsId);
            imgTurnRings[i].setVisibility(View.GONE);
            turnProgress[i] = findViewById(turnProgressId);
            turnProgress[i].setVisibility(View.INVISIBLE);
            // A text size of 0 keeps the progress ring from drawing its number.
            turnProgress[i].setProgressTextSize(0.0f);
            imgThrownCards[i] = findViewById(imgThrownCardsId);
            imgThrownCards[i].setVisibility(View.INVISIBLE);
            progStarLayouts[i] = findViewById(progStarLayoutsId);
            progStarLayouts[i].setVisibility(View.INVISIBLE);
            imgProgStars[i] = findViewById(progStarId);
            imgAnimCard[i] = findViewById(imgAnimCardId);
            imgAnimCard[i].setVisibility(View.INVISIBLE);
            txtUserNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
            txtUserNames[i].setTypeface(PreferenceManager.game_fonts);
            Hide_Hukam[i] = findViewById(hukamId);
            Hide_Hukam[i].setVisibility(View.GONE);
            // All pictures share one listener, which finds the index by comparing views.
            imgUsersProfilePics[i].setOnClickListener(userProfileClickedListener);
        }

        winlose_layout = findViewById(R.id.gamewinlose_lay);
        imgWin_lose = findViewById(R.id.gamewin_lose);

        txtmoving_score = findViewById(R.id.moving_score);

        leftmindihathcountlay = findViewById(R.id.leftmindihathcountlay);
        rightmindihathcountlay = findViewById(R.id.rightmindihathcountlay);
        magicBoxLayout = findViewById(R.id.magicBoxLayout);

        txtMagicBoxTime = findViewById(R.id.txtMagicBoxTime);
        imgMagicBox = findViewById(R.id.imgMagicBox);
        txtMaintenanceMode = findViewById(R.id.txtMaintenance);


        switch_table = findViewById(R.id.switch_table);

        img_sound = findViewById(R.id.img_sound);
        img_vibration = findViewById(R.id.img_vibration);
        back_to_lobby = findViewById(R.id.back_to_lobby);
        setting_layout = findViewById(R.id.setting);
        img_setting = findViewById(R.id.img_menu);

        playingTableLayout = findViewById(R.id.playingTableLayout);
        tableCardsLayout = findViewById(R.id.tableCardsLayout);
        imgTimeOut = findViewById(R.id.imgTimeOut);
        userCardsLayout = findViewById(R.id.userCardsLinear);
        bootAnimationChipsLayout = findViewById(R.id.bootAnimationChipsLayout);
        txtTableInstructions = findViewById(R.id.txtTableInstructions);
        txtBootValue = findViewById(R.id.txtBootValue);
        hand_Count = findViewById(R.id.hand_Count);
        hand_Count.setVisibility(View.GONE);
        hand_Count_right = findViewById(R.id.hand_Count_right);
        hand_Count_right.setVisibility(View.GONE);

        hukam_Icon = findViewById(R.id.hukam_icon);
        hukam_highlight = findViewById(R.id.hukam_highlight);

        leftMindiLayout = findViewById(R.id.leftMindilinear);
        leftMindiLayout1 = findViewById(R.id.leftMindiLayout);
        rightMindiLayout1 = findViewById(R.id.rightMindiLayout);
        chips_add = findViewById(R.id.chips_add);
        mainPlayingLayout = findViewById(R.id.mainPlayingLayout);
        txtUserChipsMain = findViewById(R.id.txtUserChipsMain);
        img_tableInfo = findViewById(R.id.img_tableInfo);

        // The hand views are named "card0" to "card12". Their index tags let the click listeners
        // reach userCards directly.
        for (int i = 0; i < MAX_USER_CARDS; i++) {

            int imgUserCardsId = getResources().getIdentifier("card" + i, "id", getPackageName());
            imgUserCards[i] = findViewById(imgUserCardsId);
            imgUserCards[i].setVisibility(View.GONE);
            imgUserCards[i].setOnClickListener(cardClickListener);
            imgUserCards[i].setTag(i + "");
            // Cards start disabled, and only setThrowableCards or Select_Hukum enables them.
            imgUserCards[i].setEnabled(false);

        }

        for (int i = 0; i < 5; i++) {

            int mindiId = getResources().getIdentifier("leftMindi" + i, "id", getPackageName());
            leftMindiCards[i] = findViewById(mindiId);
            leftMindiCards[i].setVisibility(View.GONE);

        }

        for (int i = 0; i < 5; i++) {

            int mindiCountId = getResources().getIdentifier("leftMindiCount" + i, "id", getPackageName());
            leftMindiCount[i] = findViewById(mindiCountId);
            leftMindiCount[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < 5; i++) {

            int mindiCountId = getResources().getIdentifier("rightMindiCount" + i, "id", getPackageName());
            rightMindiCount[i] = findViewById(mindiCountId);
            rightMindiCount[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < 5; i++) {

            int mindiId = getResources().getIdentifier("rightMindi" + i, "id", getPackageName());
            rightMindiCards[i] = findViewById(mindiId);
            rightMindiCards[i].setVisibility(View.GONE);

        }

        // The sound and vibration buttons start out showing the stored preference.
        if (PreferenceManager.isSound())
            img_sound.setBackgroundResource(R.drawable.sounds_btn);
        else
            img_sound.setBackgroundResource(R.drawable.soundsoff_btn);

        if (PreferenceManager.isVibrate())
            img_vibration.setBackgroundResource(R.drawable.vibration_on_btn);
        else
            img_vibration.setBackgroundResource(R.drawable.vibration_off_btn);


        for (int i = 0; i < 5; i++) {

            int mindiId = getResources().getIdentifier("leftMindi" + i, "id", getPackageName());
            leftMindiCards[i] = findViewById(mindiId);
            leftMindiCards[i].setVisibility(View.GONE);

        }

        for (int i = 0; i < 5; i++) {

            int mindiCountId = getResources().getIdentifier("leftMindiCount" + i, "id", getPackageName());
            leftMindiCount[i] = findViewById(mindiCountId);
            leftMindiCount[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < 5; i++) {

            int mindiCountId = getResources().getIdentifier("rightMindiCount" + i, "id", getPackageName());
            rightMindiCount[i] = findViewById(mindiCountId);
            rightMindiCount[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < 5; i++) {

            int mindiId = getResources().getIdentifier("rightMindi" + i, "id", getPackageName());
            rightMindiCards[i] = findViewById(mindiId);
            rightMindiCards[i].setVisibility(View.GONE);

        }

        // The chip images are made in code, 40 by 40 scaled, and stay hidden until an animation
        // shows them.
        for (int i = 0; i < bootAnimationChips.length; i++) {
            magicBoxAnimationChips[i] = new ImageView(this);
            magicBoxAnimationChips[i].setImageResource(R.drawable.img_chips);
            magicBoxLayout.addView(magicBoxAnimationChips[i]);
            layoutAdjustment.setLayoutParams(magicBoxAnimationChips[i], PreferenceManager.getWidth(40), PreferenceManager.getWidth(40));
            magicBoxAnimationChips[i].setVisibility(View.GONE);

            bootAnimationChips[i] = new ImageView(this);
            bootAnimationChips[i].setImageResource(R.drawable.img_chips);
            bootAnimationChipsLayout.addView(bootAnimationChips[i]);
            layoutAdjustment.setLayoutParams(bootAnimationChips[i], PreferenceManager.getWidth(40), PreferenceManager.getWidth(40));
            bootAnimationChips[i].setVisibility(View.GONE);
        }

        // Records the on-screen positions of table views once layout is done, for the animations
        playingTableLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                for (int i = 0; i < MAX_PLAYERS; i++) {
                    usersMainLayouts[i].getLocationInWindow(playingTableCoordinates[i]);
                    imgThrownCards[i].getLocationInWindow(playingCardsCoordinates[i]);
                }
                imgAnimCard[0].getLocationInWindow(animCardCoordinates);
                txtBootValue.getLocationInWindow(bootValueCoordinates);
                txtUserChipsMain.getLocationInWindow(userChipsCoordinates);
                leftMindiLayout.getLocationInWindow(leftMindiCoordinates);
                hukam_Icon.getLocationInWindow(selectedTrumpCoordinates);

                // The left target moves up and left by half the strip's size. For example, a 200
                // by 100 strip at (300, 500) gives a target of (200, 450). The right target gets
                // no such shift.
                leftMindiCoordinates[0] -= leftMindiLayout.getWidth() / 2;
                leftMindiCoordinates[1] -= leftMindiLayout.getHeight() / 2;
                findViewById(R.id.rightMindilinear).getLocationInWindow(rightMindiCoordinates);

                imgMagicBox.getLocationInWindow(magicBoxCoordinates);
                // Moves the boot target down by the text's height, so chips land under the pot
                // value.
                bootValueCoordinates[1] += txtBootValue.getHeight();
                for (int i = 0; i < MAX_PLAYERS; i++) {
                    imgFirstCards[i].getLocationInWindow(FirstCard_Coordinates[i]);
                }
            }
        });

        // Shows the stored chip count until the server sends a newer one.
        txtUserChipsMain.setText(myData.getFormattedChips(PreferenceManager.getUserChips()));

        switch_table.setOnClickListener(GameScreen_3Deck.this);
        img_setting.setOnClickListener(this);
        back_to_lobby.setOnClickListener(this);
        img_sound.setOnClickListener(this);
        img_vibration.setOnClickListener(this);
        chips_add.setOnClickListener(this);
        magicBoxLayout.setOnClickListener(this);
        img_tableInfo.setOnClickListener(this);
        // Needs txtMagicBoxTime and imgMagicBox, which were found above.
        setMagicBoxTime();
    }


    /**
     * Sizes every seat's views from the shared scaled dimensions, then the table area, the hand
     * row and the timeout image.
     */
    private void setLayoutParams() {
        // The other seats share one size set. Seat 0 has its profile picture, thrown card and
        // progress ring sized separately below, and its star layout and win frame are not resized
        // in this method.
        for (int i = 1; i < MAX_PLAYERS; i++) {
            layoutAdjustment.setLayoutParams(imgThrownCards[i], PreferenceManager.getWidth(120), PreferenceManager.getHeight(135));
            layoutAdjustment.setLayoutParams(turnProgress[i], PreferenceManager.getWidth(110), PreferenceManager.getWidth(110));
            layoutAdjustment.setLayoutParams(progStarLayouts[i], PreferenceManager.getWidth(160), PreferenceManager.getWidth(160));
            layoutAdjustment.setLayoutParams(imgUsersProfilePics[i], PreferenceManager.getWidth(110), PreferenceManager.getWidth(110));
            layoutAdjustment.setLayoutParams(winFrame[i], PreferenceManager.getWidth(160), PreferenceManager.getWidth(160));
        }

        // Seat 0's picture and thrown card get the same sizes as the other seats.
        layoutAdjustment.setLayoutParams(imgUsersProfilePics[0], PreferenceManager.getWidth(110), PreferenceManager.getWidth(110));
        layoutAdjustment.setLayoutParams(imgThrownCards[0], PreferenceManager.getWidth(120), PreferenceManager.getHeight(135));
        layoutAdjustment.setLayoutParams(tableCardsLayout, PreferenceManager.getWidth(260), PreferenceManager.getHeight(285), 0, 0, 0, PreferenceManager.getHeight(25));
        layoutAdjustment.setLayoutParams(turnProgress[0], PreferenceManager.getWidth(110), PreferenceManager.getWidth(110), 0, 0, 0, 0);
        // The table area is 1100 by 560 scaled units with a 20-unit margin.
        layoutAdjustment.setLayoutParams(playingTableLayout, PreferenceManager.getWidth(1100), PreferenceManager.getHeight(560), 0, PreferenceManager.getHeight(20), 0, 0);
        // The hand row wraps its cards and takes a negative 40-unit margin.
        layoutAdjustment.setLayoutParams(userCardsLayout, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -PreferenceManager.getHeight(40));
        layoutAdjustment.setLayoutParams(imgTimeOut, PreferenceManager.getWidth(450), PreferenceManager.getHeight(207));


    }

    /**
     * Builds allSeatData and seatPositions from the game payload, then shows names and pictures.
     * When "rejoin" is true it also restores the hand, the hukam, both captured panels, the pot,
     * the cards on the table and the running turn. Any missing required key throws JSONException
     * before later steps run.
     */
    private void getData(String json) throws JSONException {
        JSONObject mainJSON = new JSONObject(json);

        // Always a fresh map. The 1003 handler also clears the old one before calling this.
        allSeatData = new HashMap<String, SeatData>();

        JSONObject dataJSON = mainJSON.getJSONObject("data");
        // A missing "rejoin" key counts as a fresh join.
        boolean rejoin = mainJSON.has("rejoin") && mainJSON.getBoolean("rejoin");
        String turn = "";
        roomId = dataJSON.getString("_id");
        // "mode" and "totalDeck" are required. Without them getInt throws and the caller only
        // prints the error.
        game_mode = dataJSON.getInt("mode");
        decks = dataJSON.getInt("totalDeck");

        // Seats are keyed "s0" upwards, one per seat. Missing keys and empty seat objects are
        // skipped, so allSeatData holds only occupied seats.
        for (int k = 0; k < MAX_PLAYERS; k++) {
            String seatKey = "s" + k;
            if (dataJSON.has(seatKey)) {
                JSONObject seatJSON = dataJSON.getJSONObject(seatKey);
                if (seatJSON.length() > 0) {
                    System.out.println(">>> data "+seatKey+":::"+dataJSON.getJSONObject(seatKey));

                    SeatData seatData = new SeatData();
                    seatData.setUserId(seatJSON.getString("uid"));
                    seatData.setUserChips(seatJSON.getLong("chips"));
                    seatData.setUserName(seatJSON.getString("un"));
                    // A picture value that contains "http" is used as-is, and any other value is a
                    // relative path. For example, "img/a.png" becomes BASE_URL followed by
                    // "img/a.png".
                    String ppString = seatJSON.getString("pp");
                    if(ppString.contains("http"))
                        seatData.setProfilePic(ppString);
                    else
                        seatData.setProfilePic(myData.BASE_URL + seatJSON.getString("pp"));
                    seatData.setSeatNo(k);

                    allSeatData.put(seatKey, seatData);
                    // The local player's own seat is mapped to display index 0. setRotatedSeatData
                    // runs right after, before setUserData reads seatPositions to place
                    // views.
                    if (PreferenceManager.getUserID().equalsIgnoreCase(seatData.getUserId())) {
                        // If no seat carries the local user id, seatPositions is not rebuilt here
                        // and keeps its earlier values.
                        seatPositions[k] = 0;
                        setRotatedSeatData();
                        // On rejoin the hand comes from the local seat's "card" array, in server
                        // order, until sortCards runs in the turn step below.
                        if(rejoin) {
                            if (dataJSON.getJSONObject(seatKey).has("card")) {
                                JSONArray cardsArray = dataJSON.getJSONObject(seatKey).getJSONArray("card");


                                System.out.println(">>>>> user id::::" + PreferenceManager.getUserID()+":::"+cardsArray.length()+"::::"+seatKey);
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
        // Runs after the loop so every occupied seat's screen position is already known.
        setUserData();
        if(rejoin){
            System.out.println(">>>>> seat after rejoin 1111::::");
            // hukamInfo is required on rejoin. Its "hukam" card string gives the suit, or "" when
            // no hukam is set.
            String hukamInfo = dataJSON.getJSONObject("hukamInfo").getString("hukam");
            if(hukamInfo.length() > 0){
                hukum_color = hukamInfo.split("-")[0];
            }
            // Decides whether getCardId marks hukam-suit cards and whether the suit icon shows.
            isHukamopen = dataJSON.getJSONObject("hukamInfo").getBoolean("hukamOpen");


            // Captured data comes per team, "odd" and "even", each with a hath count and a mindi
            // card list.
            int leftHath = dataJSON.getJSONObject("captured").getJSONObject("odd").getInt("hath");
            int rightHath = dataJSON.getJSONObject("captured").getJSONObject("even").getInt("hath");
            JSONArray leftMindis = dataJSON.getJSONObject("captured").getJSONObject("odd").getJSONArray("mindi");
            JSONArray rightMindis = dataJSON.getJSONObject("captured").getJSONObject("even").getJSONArray("mindi");

            //User is either left side or right side
            if(seatPositions[0] == 0 || seatPositions[0] == 2 || seatPositions[0] == 4){
                // After this swap, leftHath and leftMindis always feed the left panel and
                // rightHath and rightMindis the right. The left side shows the "even" team
                // whenever seat s0 lands on display index 0, 2 or 4.
                int hath = rightHath;
                rightHath = leftHath;
                leftHath = hath;
                JSONArray mindis;
                mindis = rightMindis;
                rightMindis = leftMindis;
                leftMindis = mindis;
            }

            // The icon here is drawn as a background, while startTrumpOpenAnimation sets it as the
            // image.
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

            // Both panels are filled from the swapped values, so the local player's team lands on
            // the left.
            setLeftMindiAndHath(leftMindis,leftHath);
            setRightMindiAndHath(rightMindis,rightHath);



            // When a hukam card is set but not yet open, the seat named in hukamTurn gets the
            // spinning hidden-hukam marker.
            if(!dataJSON.getJSONObject("hukamInfo").getString("hukamTurn").equalsIgnoreCase("")){
                int seatNo = getSeatInInt(dataJSON.getJSONObject("hukamInfo").getString("hukamTurn"));
                if(isHukamopen == false && !hukamInfo.equalsIgnoreCase("")) {
                    Hide_Hukam[seatPositions[seatNo]].setVisibility(View.VISIBLE);
                    Hide_Hukam[seatPositions[seatNo]].startAnimation(rotation);
                }
            }

            // Table bet per seat, from tinfo.
            long boot = dataJSON.getJSONObject("tinfo").getLong("tblbet_value");


            // The displayed pot is the table bet from every seat. For example, a bet of 100 shows
            // as 600 at six seats.
            txtBootValue.setText(""+myData.getFormattedChips(boot*MAX_PLAYERS));
            System.out.println(">>>>> seat after rejoin 000::::"+dataJSON.getJSONArray("deck"));
            // Clears the thrown cards before the ones already on the table are redrawn.
            hideTableCards();
            setTableCardsAfterRejoin(dataJSON.getJSONArray("deck"));




            if(dataJSON.has("turn") && !dataJSON.getString("turn").equalsIgnoreCase("")){
                turn = dataJSON.getString("turn");
                int seatNo = getSeatInInt(turn);

                // Both remaining and total time come from the top-level "time" object, so the ring
                // resumes part-way. For example, 15000 of 30000 starts the ring at 50.
                int remainingTime = mainJSON.getJSONObject("time").getInt("milliseconds");
                int totalTime = mainJSON.getJSONObject("time").getInt("totalMilli");


                // Makes sure the ring and star for the turn seat are visible before its timer
                // starts.
                try {
                    if(turnProgress[seatPositions[seatNo]].getVisibility() !=  View.VISIBLE){
                        turnProgress[seatPositions[seatNo]].setVisibility(View.VISIBLE);
                    }
                    if(progStarLayouts[seatPositions[seatNo]].getVisibility() !=  View.VISIBLE){
                        progStarLayouts[seatPositions[seatNo]].setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startTurnTimer(seatNo,remainingTime,totalTime);



                try {

                    // Sorts and lays out the restored hand before enabling any card.
                    sortCards();
                    adjustCards(userCards.size());

                    //Enabling or Disabling User Cards
                    if(seatPositions[seatNo] == 0) {
                        // On rejoin the allowed cards come under "nuthowcard" instead of the
                        // "NTTC" key used by nextTurn.
                        throwableCards = dataJSON.getJSONArray("nuthowcard");
                        setThrowableCards(dataJSON.getJSONArray("nuthowcard"));
                    }else{
                        disableAllUserCards(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Hides the waiting text that setUserData may have shown.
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
            // Nothing in the code shown here reads isPrivateTable after it is set.
            isPrivateTable = true;
        }
    }

    /**
     * Redraws each card already on the table at its seat's position, with no animation. Each entry
     * carries "sno" and "card", and the seat key goes through getSeatInInt, so a key that is not
     * two characters counts as s0.
     */
    private void setTableCardsAfterRejoin(JSONArray deckArray) throws  JSONException{
        for(int i = 0;i < deckArray.length();i++){
            int seatIndex = getSeatInInt(deckArray.getJSONObject(i).getString("sno"));
            System.out.println(">>>>> seat after rejoin::::"+seatIndex+":::"+seatPositions[seatIndex]);

            imgThrownCards[seatPositions[seatIndex]].setImageResource(getCardId(deckArray.getJSONObject(i).getString("card")));
            imgThrownCards[seatPositions[seatIndex]].setVisibility(View.VISIBLE);
        }
    }


    private void setMagicBoxTime(){
        // Remaining seconds as persisted by the last timer tick.
        magicBoxTime = PreferenceManager.getRunningMagicBoxTime();
        // The box is ready when no time is left and at least one timed-out box has not been
        // collected yet.
        if(magicBoxTime <= 0 && PreferenceManager.getCollectedMagicBoxCount() < PreferenceManager.getTimedOutMagicBoxCount()){
            magicBoxLayout.setEnabled(true);
            txtMagicBoxTime.setText("Collect Bonus");
            imgMagicBox.setImageResource(R.drawable.btn_openmagic);
            imgMagicBox.startAnimation(shake_Animation);
            vibrate();
        }else {
            // A stored value of exactly 0 with nothing to collect starts a new wait. For example,
            // 2 boxes already collected gives 300 seconds, shown as "05:00", and none collected
            // gives 150.
            if(magicBoxTime == 0){
                //Each collected magic box adds another 150 seconds to the wait
                if(PreferenceManager.getCollectedMagicBoxCount() > 0){
                    magicBoxTime = PreferenceManager.getCollectedMagicBoxCount() * 150L;
                }else{
                    magicBoxTime = 150;
                }
            }
            // For example, 125 seconds splits into 2 minutes and 5 seconds, shown as "02:05".
            int minutes = (int) magicBoxTime / 60;
            int seconds = (int) magicBoxTime % 60;
            txtMagicBoxTime.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            magicBoxLayout.setEnabled(false);
        }
    }

    /**
     * Counts the magic box down once a second on the UI thread. Each tick shows the time and then
     * subtracts one, so 125 shows "02:05" and leaves 124. At zero or below it enables the box,
     * stops itself and adds one to the persisted timed-out count. That count is what lets
     * setMagicBoxTime offer the bonus again after a restart.
     */
    private void startMagicBoxTimer(){
        // Cancels any running countdown so that repeated calls never leave two timers running.
        if(magicBoxTimer != null){
            magicBoxTimer.cancel();
            magicBoxTimer = null;
        }
        magicBoxTimer = new Timer();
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

                            if(magicBoxTimer != null){
                                magicBoxTimer.cancel();
                                magicBoxTimer = null;
                            }
                            // Records that a box is waiting to be collected.
                            PreferenceManager.setTimedOutMagicBoxCount(PreferenceManager.getTimedOutMagicBoxCount() + 1);
                        }else{
                            int minutes = (int) magicBoxTime / 60;
                            int seconds = (int) magicBoxTime % 60;
                            txtMagicBoxTime.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                            --magicBoxTime;
                        }
                        // Persisted on every tick, so reopening the screen resumes from here.
                        PreferenceManager.setRunningMagicBoxTime(magicBoxTime);
                    }
                });



            }
        }, 0, 1000);
    }

    /**
     * Sends the magic box chips from the box to the chip counter, launched 80 ms apart, each
     * flight taking 1000 ms. When the last chip's turn comes at 960 ms, it updates the counter,
     * clears and hides every chip and restarts the countdown one second later.
     */
    private void startMagicBoxAnimation(){

        // The offset from box to counter. For example, a box at (900, 100) and a counter at (200,
        // 60) give (-700, -40).
        int diffX = userChipsCoordinates[0] - magicBoxCoordinates[0];
        int diffY = userChipsCoordinates[1] - magicBoxCoordinates[1];


        try {
            PreferenceManager.playSound.magicBoxCollect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for(int i = 0;i < magicBoxAnimationChips.length;i++){
            final int k = i;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation anim = new TranslateAnimation(0,diffX,0,diffY);
                    anim.setDuration(1000);
                    magicBoxAnimationChips[k].setVisibility(View.VISIBLE);
                    magicBoxAnimationChips[k].startAnimation(anim);
                    // The last chip's step also ends every chip's animation, including ones still
                    // in flight.
                    if(k == magicBoxAnimationChips.length - 1){
                        txtUserChipsMain.setText(""+myData.getFormattedChips(PreferenceManager.getUserChips()));
                        for(int i =0;i < magicBoxAnimationChips.length;i++){
                            if(magicBoxAnimationChips[i].getAnimation() != null){
                                magicBoxAnimationChips[i].clearAnimation();
                            }
                            magicBoxAnimationChips[i].setVisibility(View.GONE);
                        }

                        // The countdown restarts only after the chips are gone. The 1034 handler
                        // has already set magicBoxTime for it.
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

    /**
     * Shows the name and picture of each occupied seat at its screen position. It reads
     * seatPositions, so that array must already be built.
     */
    private void setUserData(){
        for(int i = 0;i < MAX_PLAYERS;i++){
            String seat = "s"+i;
            if (allSeatData.containsKey(seat)) {
                SeatData seatData = allSeatData.get(seat);
                System.out.println(">>>> set user data::::"+i+"::::"+seatData.getUserName());
                // Server seat i is drawn at screen position seatPositions[i].
                txtUserNames[seatPositions[i]].setText(seatData.getUserName());
                txtUserNames[seatPositions[i]].setSelected(true);

                System.out.println(">>>>> ppppppp::::"+seatData.getProfilePic());
                // In avatar mode, the player's own picture comes from the stored avatar position,
                // not from the seat's data.
                if (seatPositions[i] == 0 && PreferenceManager.isAvatar()) {
                    // The avatar drawable is looked up by name from the stored avatar position.
                    drawable = getResources().getDrawable(getResources().getIdentifier("avatar_" + PreferenceManager.getPosition(), "drawable", getPackageName()));
                    imgUsersProfilePics[seatPositions[i]].setImageDrawable(drawable);
                } else {
                    // An empty picture value leaves the current image in place.
                    if (seatData.getProfilePic() != null && !seatData.getProfilePic().equalsIgnoreCase("")) {
                        Glide.with(getApplicationContext()).load(seatData.getProfilePic()).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(imgUsersProfilePics[seatPositions[i]]);
                    }
                }
                }
            }
        // Fewer occupied seats than seats means the table is not full yet.
        if(allSeatData.size()<MAX_PLAYERS){
            // The message stays until setNewUser sees all seats filled or the rejoin path hides
            // it.
            txtTableInstructions.setText("Waiting for other players...");
            txtTableInstructions.setVisibility(View.VISIBLE);
        }

    }

    // * Routes incoming socket messages to the matching game actions
    private void initHandler() {
        // Handler(Callback) binds to the current thread's looper. Because this runs from onCreate,
        // every message below is handled on the UI thread. Most codes parse msg.obj.toString() as
        // JSON, and a parse failure is only printed.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // *----> sets new User
                if (msg.what == 1004) {
                    // 1004: a player joined a seat.
                    try {
                        setNewUser(new JSONObject(msg.obj.toString()));
                        System.out.println("=====>>>" + allSeatData.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> push notification
                else if (msg.what == 1042) {
                    // 1042: msg.obj must already be a JSONObject here, because it is cast rather
                    // than parsed.
                    System.out.println("====>>Caalls===ss>>");
                    // Only the event of a friend coming online names one; a count update does not.
                    if (((JSONObject) msg.obj).has("un"))
                        CustomPushNotification(PreferenceManager.getFriendName());
                }

                // *----> rejoin success response
                else if (msg.what == 1003) {
                    System.out.println(">>>> rejoin playing......");
                    try {
                        // 1003 answers the rejoin request sent on reconnect (code 101), so the
                        // reconnect loader closes first.
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rejoin order: close the current state without leaving, clear the old game,
                    // reset every seat to its invite layout, drop the seat map, then rebuild it
                    // from the rejoin payload.
                    try {
                        finishActivity(false);
                        clearPreviousGameData();
                        // * Set invite layouts for all seats
                        for (int i = 0; i < MAX_PLAYERS; i++) {
                            setInviteLayout(i);
                        }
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
                        // 1005: the game is about to start, and the payload gives the countdown.
                        startGameTimer(new JSONObject(msg.obj.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> boot value collected response
                else if (msg.what == 1006) {
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // 1006: each seat pays the boot value before the deal.
                        if (obj.getInt("sc") == myData.SUCCESS) {
                            txtTableInstructions.setText("Collecting boot value...");
                            // For example, a seat holding 5000 with a BV of 100 drops to 4900, and
                            // the pot animation counts up to 600.
                            int bootValue = obj.getInt("BV");

                            // * Play magic box collect sound
                            PreferenceManager.playSound.magicBoxCollect();

                            // * Update chips for all seats
                            for (int i = 0; i < MAX_PLAYERS; i++) {
                                String seat_no = "s" + i;
                                // Every seat's key from "s0" up must be in allSeatData here. A
                                // missing seat throws before the pot animation starts, and the
                                // JSONException catch does not cover it.
                                long user_chips = allSeatData.get(seat_no).getUserChips() - bootValue;
                                allSeatData.get(seat_no).setUserChips(user_chips);

                                // * update main user chips
                                if (seatPositions[i] == 0) {
                                    txtUserChipsMain.setText(myData.getFormattedChips(user_chips));
                                    PreferenceManager.setUserChips(user_chips);
                                }
                            }



                            // * Start animation
                            startBootValueAnimation(bootValue * MAX_PLAYERS);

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
                        // 9999: each seat is shown one card, and the rotating frame marks the seat
                        // named as first turn.
                        final JSONObject obj = new JSONObject(msg.obj.toString());
                        txtTableInstructions.setText("Dealing First Cards....");
                        first_DealCard(obj);
                        // After 3000 ms the first cards are hidden and every seat's win frame is
                        // stopped and removed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideFirstCards();
                                for (int i = 0; i < MAX_PLAYERS; i++) {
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
                        // 1007: the local hand arrives and the deal animation starts.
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
                        // 1008: the hukam suit is revealed.
                        Hukam_Selection(new JSONObject(msg.obj.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> hukam selected event
                else if (msg.what == 1111) {
                    try {
                        // 1111: a seat is to pick the hidden hukam, and if it is the local player
                        // the cards switch to the hukam listener.
                        Select_Hukam(new JSONObject(msg.obj.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> Auto Select Hukam Event
                else if (msg.what == 3333) {
                    try {
                        // 3333: the hidden hukam was set.
                        Auto_Select_Hukam(new JSONObject(msg.obj.toString()));
                        for (int i = 0; i < imgUserCards.length; i++) {
                            // Gives every card the play listener back after Select_Hukum swapped
                            // in HukumClickListener.
                            imgUserCards[i].setOnClickListener(cardClickListener);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // * Turn changed response
                else if (msg.what == 1012) {
                    try {
                        // 1012: the turn moves to a seat, along with its allowed cards.
                        nextTurn(new JSONObject(msg.obj.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // *----> Card Received Response
                else if (msg.what == 1010) {
                    try {
                        // 1010: a seat's thrown card, including the server's echo of the local
                        // player's own throw.
                        throwCard(new JSONObject(msg.obj.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // *----> Collect Cards Response
                else if (msg.what == 1011) {
                    try {
                        // 1011: a trick was won, and the captured totals are updated.
                        collectCards(new JSONObject(msg.obj.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // *----> Open Hukam Timer Response
                else if (msg.what == 4444) {
                    try {
                        // 4444: the hidden hukam is opened during play.
                        Open_Hukam_Timer(new JSONObject(msg.obj.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // *----> Game Over Response
                else if (msg.what == 1013) {
                    try {
                        // 1013: game over. The table is cleared first, before the result is read.
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    hideAllCards();
                    hideTableCards();
                    userCards.clear();
                    // Turns the stored card-open flag off, so the next mode-1 hand is drawn face
                    // down by adjustCards.
                    PreferenceManager.setCardOpen(false);
                    try {
                        final JSONObject data = new JSONObject(msg.obj.toString());
                        if (data.getInt("sc") == myData.SUCCESS)
                            try {
                                JSONObject result = data.getJSONObject("data");
                                String winnerTeam = result.getString("winner");
                                // Teams go by seat parity: even server seats are the "even" team.
                                // For example, a player at s3 wins when the winner is "odd".
                                int mySeatNo = getMySeatNo();
                                if ((winnerTeam.equalsIgnoreCase("even") && mySeatNo % 2 == 0)
                                        || ((winnerTeam.equalsIgnoreCase("odd") && mySeatNo % 2 != 0))) {
                                    winlose_layout.setVisibility(View.VISIBLE);
                                    imgWin_lose.setBackgroundResource(R.drawable.youarewinner_text);
                                    imgWin_lose.startAnimation(zoom_in);
                                    try {
                                        PreferenceManager.playSound.winSound();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    winlose_layout.setVisibility(View.VISIBLE);
                                    imgWin_lose.setBackgroundResource(R.drawable.youareloose_text);
                                    imgWin_lose.startAnimation(zoom_in);
                                    try {
                                        PreferenceManager.playSound.loseSound();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The win or lose banner stays up for 2500 ms before the table is
                                // cleared and the scoreboard opens.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // * Clean up resources
                                        clearPreviousGameData();

                                        // * Start ScoreBoard activity
                                        openScoreBoard(data);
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
                    // 101: the socket is back, so the server is asked to rejoin. The reply comes
                    // as 1003.
                    events.rejoin();
                }

                // *----> On Socket Disconnected
                else if (msg.what == 102) {
                    System.out.println(">>>> socket disconnected playing......");
                    try {
                        // 102: the loader stays up until the 1003 rejoin reply finishes it.
                        loader.showLoader("Reconnecting...");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // * Chips Response
                else if (msg.what == 1032) {
                    try {
                        // 1032: the local player's chip balance changed.
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == myData.SUCCESS) {
                            long availableChips = obj.getLong("chips");
                            // The local player's seat key; that entry must already be in
                            // allSeatData.
                            String seatNo = "s" + getMySeatNo();
                            allSeatData.get(seatNo).setUserChips(availableChips);
                            txtUserChipsMain.setText("" + myData.getFormattedChips(availableChips));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // * Profile Response
                else if (msg.what == 1015) {
                    try {
                        // 1015: the profile requested by a picture tap has arrived.
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == myData.SUCCESS) {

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
                        // 1014: leaving the table. The reason and the chip balance go to the
                        // Dashboard handler, and finishActivity(true) runs even when parsing fails
                        // or sc is not SUCCESS.
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == myData.SUCCESS) {

                            // Reason for the error: "timeout" or "nochips"
                            if (obj.has("reason")) {
                                if (obj.getString("reason").equalsIgnoreCase("timeout")) {

                                    // "timeout" is forwarded to Dashboard as code 103, and
                                    // "nochips" as code 501.
                                    Dashboard.handler.sendEmptyMessage(103);

                                } else if (obj.getString("reason").equalsIgnoreCase("nochips")) {

                                    Dashboard.handler.sendEmptyMessage(501);
                                }
                            }

                            if (obj.has("chips")) {
                                // Forwarded as code 104 only when nonzero.
                                long chips = obj.getInt("chips");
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
                    finishActivity(true);
                }

                // * join store Response
                else if (msg.what == 1020) {
                    try {
                        // 1020: the chip store data has arrived, and the store screen opens with
                        // it.
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == myData.SUCCESS) {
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
                        // 1051: maintenance notice.
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == myData.SUCCESS) {
                            // When m_mode is true, the popup takes over using "mtime". Otherwise
                            // the banner counts down from "time" milliseconds.
                            long time = obj.getLong("time");
                            if (obj.getBoolean("m_mode")) {
                                connection.showMaintenancePopup(obj.getLong("mtime"));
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
                        // 1034: the result of a magic box collect request.
                        loader.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (obj.getInt("sc") == myData.SUCCESS) {
                            // * Show collected chips animation
                            long magic_box_chips = obj.getLong("chips");
                            txtmoving_score.setText("" + magic_box_chips);
                            txtmoving_score.startAnimation(moving_score);
                            moving_score.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    txtmoving_score.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            // The bonus is added to the stored chip total. The main counter text
                            // updates when the chip animation ends.
                            PreferenceManager.setUserChips(PreferenceManager.getUserChips() + magic_box_chips);
                            txtUserChips[0].setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));
                            // One more box collected raises the next wait. After the first collect
                            // the count is 1, so the wait is 300 seconds, shown as "05:00".
                            PreferenceManager.setCollectedMagicBoxCount(PreferenceManager.getCollectedMagicBoxCount() + 1);
                            // * Next magic box wait time grows with each collected box
                            magicBoxTime = ((PreferenceManager.getCollectedMagicBoxCount() + 1) * 150L);
                            int minutes = (int) magicBoxTime / 60;
                            int seconds = (int) magicBoxTime % 60;
                            txtMagicBoxTime.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                            // The box looks closed and stays disabled until startMagicBoxTimer's
                            // countdown reaches zero.
                            imgMagicBox.setImageResource(R.drawable.btn_closemagic);
                            imgMagicBox.clearAnimation();
                            magicBoxLayout.setEnabled(false);
                            startMagicBoxAnimation();
                        } else {
                            // When the collect fails, the box is re-enabled so the player can try
                            // again, and the countdown stops.
                            magicBoxLayout.setEnabled(true);
                            imgMagicBox.setImageResource(R.drawable.btn_openmagic);
                            imgMagicBox.startAnimation(shake_Animation);
                            vibrate();
                            txtMagicBoxTime.setText("Collect\nBonus");
                            if (magicBoxTimer != null) {
                                magicBoxTimer.cancel();
                                magicBoxTimer = null;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Every code returns false, including codes not listed above, which are ignored.
                return false;
            }
        });
    }

    /** Opens this table's scoreboard with the round's result. */
    protected void openScoreBoard(JSONObject data) {
        // The seat map is set on the scoreboard's static field before the check, so a null map is
        // still passed on even though no scoreboard then starts.
        Activity_ScoreBoard3Deck.allSeatData = allSeatData;
        if (allSeatData != null) {
            Intent intent3Deck = new Intent(GameScreen_3Deck.this, Activity_ScoreBoard3Deck.class);
            intent3Deck.putExtra("data", data.toString());
            startActivity(intent3Deck);
        }
    }

    /**
     * Returns one screen position to its empty-seat look. Every call also hides all thirteen hand
     * cards, whatever the position.
     */
    private void setInviteLayout(int position) {
        txtUserNames[position].setText("Invite");
        imgUsersProfilePics[position].setImageResource(R.drawable.user_default);
        progStarLayouts[position].setVisibility(View.INVISIBLE);
        for (int i = 0; i < MAX_USER_CARDS; i++) {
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

    /**
     * Flies the hukam suit icon from the deal card's spot to its own place at 1.5 times scale,
     * shrinking to full size in 700 ms. setFillAfter keeps the final frame.
     */
    private void startTrumpOpenAnimation() {
        int trumpAnimX, trumpAnimY;
        // The animation starts offset by the deal spot minus the icon position. For example, a
        // deal spot at (500, 600) and an icon at (100, 50) start it at (400, 550).
        trumpAnimX = animCardCoordinates[0] - selectedTrumpCoordinates[0];
        trumpAnimY = animCardCoordinates[1] - selectedTrumpCoordinates[1];
        AnimationSet trumpOpenAnim = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(700);
        TranslateAnimation translateAnim = new TranslateAnimation(trumpAnimX, 0, trumpAnimY, 0);
        translateAnim.setDuration(700);
        trumpOpenAnim.addAnimation(scaleAnim);
        trumpOpenAnim.addAnimation(translateAnim);
        trumpOpenAnim.setFillAfter(true);
        // The drawable name is "icn_" plus the lowercase suit letter, so hukum_color must already
        // be set.
        int resId = getResources().getIdentifier("icn_" + hukum_color.toLowerCase(), "drawable", getPackageName());
        hukam_Icon.setVisibility(View.VISIBLE);
        hukam_Icon.setImageResource(resId);
        hukam_Icon.startAnimation(trumpOpenAnim);
        try {
            PreferenceManager.playSound.hukamOpen();
        } catch (Exception e) {
        }

    }

    /**
     * Adds a newly joined player from message 1004 at the screen position that seatPositions gives
     * for its seat. The pictures follow the same http rule as getData, and the hand and bid counts
     * start at zero.
     */
    private void setNewUser(JSONObject result) throws JSONException {
        int sc = result.getInt("sc");
        if (sc == myData.SUCCESS) {
            JSONObject jsonObject = result.getJSONObject("data");
            // The seat key is stored as sent, and getSeatInInt reads only two-character keys.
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
            if (show_pic.contains("http")) {
                seatData.setProfilePic(show_pic);
            } else {
                seatData.setProfilePic(myData.BASE_URL + show_pic);
            }
            seatData.setSeatNo(seatIndex);
            // A seat key that is already present is overwritten.
            allSeatData.put(seatNo, seatData);
            // Uses the existing seat mapping, so a newcomer does not change anyone's screen
            // position.
            txtUserNames[seatPositions[seatIndex]].setText(userName);
            txtUserNames[seatPositions[seatIndex]].setSelected(true);
            //   =====    profile pic show  ======
            System.out.println(">>>>> profile pic url:::" + seatData.getProfilePic());
            if (seatData.getProfilePic() != null && !seatData.getProfilePic().equalsIgnoreCase("")) {
                Glide.with(this).load(seatData.getProfilePic()).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(imgUsersProfilePics[seatPositions[seatIndex]]);
            }
        } else {
            Toast.makeText(this, "Problem occurred.", Toast.LENGTH_LONG).show();
        }
        // Checked even when sc fails; the instructions hide once every seat is stored.
        if (allSeatData.size() >= MAX_PLAYERS) {
            txtTableInstructions.setVisibility(View.GONE);
        }

    }

    /**
     * Expects an entry in data.card for every seat, with card i for server seat i. Fewer entries
     * make getString throw.
     */
    private void first_DealCard(JSONObject result) throws JSONException {
        int sc = result.getInt("sc");
        if (sc == myData.SUCCESS) {
            JSONObject data = result.getJSONObject("data");
            JSONArray resultArray = data.getJSONArray("card");
            // FirstTurn names the seat that leads.
            int seatIndex = getSeatInInt(result.getJSONObject("data").getString("FirstTurn"));
            // Waits 1500 ms, after the 600 ms card flights, before spinning the lead seat's frame.
            // The 9999 handler removes it again at 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each branch spins the frame at the matching screen position, 0 to 5.
                    if (seatPositions[seatIndex] == 0) {
                        winFrame[0].setVisibility(View.VISIBLE);
                        winFrame[0].startAnimation(rotation);
                    } else if (seatPositions[seatIndex] == 1) {
                        winFrame[1].setVisibility(View.VISIBLE);
                        winFrame[1].startAnimation(rotation);
                    } else if (seatPositions[seatIndex] == 2) {
                        winFrame[2].setVisibility(View.VISIBLE);
                        winFrame[2].startAnimation(rotation);
                    } else if (seatPositions[seatIndex] == 3) {
                        winFrame[3].setVisibility(View.VISIBLE);
                        winFrame[3].startAnimation(rotation);
                    } else if (seatPositions[seatIndex] == 4) {
                        winFrame[4].setVisibility(View.VISIBLE);
                        winFrame[4].startAnimation(rotation);
                    } else if (seatPositions[seatIndex] == 5) {
                        winFrame[5].setVisibility(View.VISIBLE);
                        winFrame[5].startAnimation(rotation);
                    }
                }
            }, 1500);
            // Server seat i's card is drawn at its screen position and flown in from the deal
            // spot.
            for (int i = 0; i < MAX_PLAYERS; i++) {
                imgFirstCards[seatPositions[i]].setVisibility(View.VISIBLE);
                imgFirstCards[seatPositions[i]].setImageResource(getCardId(resultArray.getString(i)));

                First_CardAnimation(seatPositions[i]);
            }

        }
    }

    /**
     * Flies one first card from the deal spot back to its own place in 600 ms. Since it ends at
     * the layout position, no fill-after is needed.
     */
    private void First_CardAnimation(int userNo) {
        int fCardPosX, fCardPosY;

        // The start offset is the deal spot minus this card's window position.
        fCardPosX = animCardCoordinates[0] - FirstCard_Coordinates[userNo][0];
        fCardPosY = animCardCoordinates[1] - FirstCard_Coordinates[userNo][1];
        TranslateAnimation tAnim = new TranslateAnimation(fCardPosX, 0, fCardPosY, 0);
        tAnim.setDuration(600);
        imgFirstCards[userNo].startAnimation(tAnim);

    }

    /**
     * Replaces the local hand with the dealt cards and starts the deal animation. The hand views
     * fill in as bottom deal animations land, not all at once.
     */
    private void dealCards(JSONObject result) throws JSONException {
        int sc = result.getInt("sc");
        //  ==========      Deal All Cards To All Players     ==========
        if (sc == myData.SUCCESS) {
            JSONObject data = result.getJSONObject("data");
            JSONArray resultArray = data.getJSONArray("card");
            // Rebuilds the hand in the order received. Sorting waits for the deal's last tick.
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

    /**
     * Runs one deal tick every 70 ms on the UI thread. Each tick flies a card back to screen
     * position dealAnimTurnSeat and then moves to the next position.
     */
    private void startDealCardTimer() {
        // A deal already running is replaced, not doubled.
        if (dealCardTimer != null) {
            dealCardTimer.cancel();
            dealCardTimer = null;
        }
        // Counters restart so each deal begins at seat 0 and runs a tick for every card dealt.
        dealCardTime = 0;
        // The tick count resets here, but animCount does not. Only clearPreviousGameData resets
        // that.
        dealAnimTurnSeat = 0;
        dealCardTimer = new Timer();
        dealCardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bottom animation's end handler grows the visible hand by one card.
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
                        // Wraps after position 5, so the seats are dealt round-robin from the
                        // bottom.
                        dealAnimTurnSeat++;
                        if (dealAnimTurnSeat >= MAX_PLAYERS) {
                            dealAnimTurnSeat = 0;
                        }
                        dealCardTime++;
                        // A tick deals one of 13 cards to each seat in turn; at 70 ms a tick six
                        // seats take about 5.5 s. Sorting and layout wait for the last tick so the
                        // hand appears only after every card has flown.
                        if (dealCardTime >= MAX_USER_CARDS * MAX_PLAYERS) {
                            if (dealCardTimer != null) {
                                dealCardTimer.cancel();
                                dealCardTimer = null;
                            }
                            // Sorts before the final layout, so the finished hand appears grouped
                            // by suit.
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
     * Groups the hand by suit in CFLK order, each suit ascending by numeric rank. For example,
     * ["K-3", "C-12", "C-2"] becomes ["C-2", "C-12", "K-3"]. The list is rebuilt in place, so hand
     * view indexes change after the call.
     */
    private void sortCards() {
        ArrayList<String> cCards = new ArrayList<>();
        ArrayList<String> fCards = new ArrayList<>();
        ArrayList<String> lCards = new ArrayList<>();
        ArrayList<String> kCards = new ArrayList<>();
        // Only the first character is checked, so a card with any other leading letter ends up in
        // no group and leaves the hand.
        for (int i = 0; i < userCards.size(); i++) {
            if (userCards.get(i).charAt(0) == COLOR_SEQUENCE[0]) {
                cCards.add(userCards.get(i));
            } else if (userCards.get(i).charAt(0) == COLOR_SEQUENCE[1]) {
                fCards.add(userCards.get(i));
            } else if (userCards.get(i).charAt(0) == COLOR_SEQUENCE[2]) {
                lCards.add(userCards.get(i));
            } else if (userCards.get(i).charAt(0) == COLOR_SEQUENCE[3]) {
                kCards.add(userCards.get(i));
            }
        }
        sortCardNumberWise(cCards);
        sortCardNumberWise(fCards);
        sortCardNumberWise(lCards);
        sortCardNumberWise(kCards);
        userCards.clear();
        userCards.addAll(cCards);
        userCards.addAll(fCards);
        userCards.addAll(lCards);
        userCards.addAll(kCards);
    }

    private void sortCardNumberWise(ArrayList<String> cardsList) {
        // The rank after '-' is compared as a number, so 2 sorts before 12, which a text
        // comparison would not do. A rank that is not a number throws NumberFormatException.
        Collections.sort(cardsList, new Comparator<String>() {
            public int compare(String lhs, String rhs) {
                String[] leftCard = lhs.split("-");
                String[] rightCard = rhs.split("-");
                return Integer.valueOf(Integer.parseInt(leftCard[1])).compareTo(Integer.parseInt(rightCard[1]));
            }
        });
    }

    private void cleanDealCards() {
        // Hides the flying deal cards and clears the table message.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            if (imgAnimCard[i].getAnimation() != null) {
                imgAnimCard[i].clearAnimation();
            }
            imgAnimCard[i].setVisibility(View.INVISIBLE);
            txtTableInstructions.setText("");
            txtTableInstructions.setVisibility(View.GONE);
        }
    }

    private void hideAllCards() {
        for (int i = 0; i < MAX_USER_CARDS; i++) {
            imgUserCards[i].setVisibility(View.GONE);
        }
    }

    private void hideFirstCards() {
        for (int i = 0; i < MAX_PLAYERS; i++) {
            imgFirstCards[i].setVisibility(View.GONE);
        }
    }

    /**
     * Disables all thirteen hand views. With isDark, a translucent grey filter marks them. Without
     * it, any filter is cleared.
     */
    private void disableAllUserCards(boolean isDark) {
        // Covers every view, including hidden ones, so nothing stays clickable from an earlier
        // hand.
        for (int i = 0; i < imgUserCards.length; i++) {
            imgUserCards[i].setEnabled(false);
            if (isDark) {
                imgUserCards[i].setColorFilter(Color.argb(150, 77, 77, 77));
            } else {
                imgUserCards[i].setColorFilter(Color.argb(0, 0, 0, 0));
            }
        }
    }

    /**
     * Moves the turn to the seat in message 1012. It restarts the turn timer and decides which
     * local cards are playable from the NTTC list and the game mode.
     */
    private void nextTurn(JSONObject result) throws JSONException {
        int sc = result.getInt("sc");
        if (sc == myData.SUCCESS) {
            // Stops the previous seat's countdown before the next one starts.
            if (turnProgressTimer != null) {
                turnProgressTimer.cancel();
                turnProgressTimer = null;
            }
            clearAllTurnAnims();
            String seatNo = result.getJSONObject("data").getString("seat");
            // The value is passed as both remaining and total time, and startTurnTimer counts it
            // down by 50 every 50 ms tick.
            int turnTimeSec = result.getJSONObject("data").getInt("time");
            int seatIndex = getSeatInInt(seatNo);
            try {
                if (turnProgress[seatPositions[seatIndex]].getVisibility() != View.VISIBLE) {
                    turnProgress[seatPositions[seatIndex]].setVisibility(View.VISIBLE);
                }
                if (progStarLayouts[seatPositions[seatIndex]].getVisibility() != View.VISIBLE) {
                    progStarLayouts[seatPositions[seatIndex]].setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startTurnTimer(seatIndex, turnTimeSec, turnTimeSec);
            // Stored for the card click listener and throwCard, which both check whether it is
            // empty.
            throwableCards = result.getJSONObject("data").getJSONArray("NTTC");
            if (seatPositions[seatIndex] == 0) {
                // Mode 1 on the local turn: a non-empty list dims every card and relights the
                // allowed ones. An empty list asks the server to open the hukam, enables every
                // held card, and then dims and disables them all.
                if (game_mode == 1) {
                    if (throwableCards != null && throwableCards.length() > 0) {
                        disableAllUserCards(true); // just dark effect rest of the cards dark
                        setThrowableCards(result.getJSONObject("data").getJSONArray("NTTC"));
                    } else {
                        events.hukumOpen(roomId);
                        setThrowableCards(result.getJSONObject("data").getJSONArray("NTTC"));
                        disableAllUserCards(true); // just dark effect rest of the cards dark
                    }
                } else {
                    // Mode 2 on the local turn: an empty list shows the bubble and enables every
                    // held card.
                    if (throwableCards != null && throwableCards.length() > 0) {
                        disableAllUserCards(true); // just dark effect rest of the cards dark
                        setThrowableCards(result.getJSONObject("data").getJSONArray("NTTC"));

                    } else {
                        imgBubble[seatPositions[seatIndex]].setVisibility(View.VISIBLE);
                        setThrowableCards(result.getJSONObject("data").getJSONArray("NTTC"));
                    }
                }
                // Turn alert: sound, plus a vibration when the setting is on.
                try {
                    PreferenceManager.playSound.userTurn();
                    if (PreferenceManager.isVibrate()) {
                        vibrate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posts a turn notification only while the app is not on top and push
                // notifications are on. onResume cancels it.
                if (!isAppInForeground() && PreferenceManager.isPushNotifications()) {
                    notificationHelper.createNotification("Mindi Multiplayer", "Take your turn...", decks);
                }

            } else if (game_mode == 2) {
                // Another seat's turn in mode 2 keeps the local cards disabled and undimmed, with
                // a bubble when the list is empty. Mode 1 leaves the cards as they are.
                if (throwableCards != null && throwableCards.length() > 0) {
                    disableAllUserCards(false);
                } else {
                    imgBubble[seatPositions[seatIndex]].setVisibility(View.VISIBLE);
                    disableAllUserCards(false);
                }
            }
        }
    }

    private void vibrate() {
        // Buzzes for 500 ms, using VibrationEffect from API 26 (O) onward and the older call
        // before that.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(500);
        }
    }

    /**
     * Enables the hand cards that the server allows, clearing their dim filter. Cards it does not
     * match keep whatever state disableAllUserCards left.
     */
    private void setThrowableCards(JSONArray jsonArray) throws JSONException {
        System.out.println(">>>> user cards::::" + userCards);
        // An empty list enables every held card.
        if (jsonArray.length() == 0) {
            for (int i = 0; i < userCards.size(); i++) {
                imgUserCards[i].setEnabled(true);
                imgUserCards[i].setColorFilter(Color.argb(0, 0, 0, 0));
            }
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                String throwableCard = jsonArray.getString(i);
                for (int j = 0; j < userCards.size(); j++) {
                    String handCard = userCards.get(j);
                    // Both strings are cut to the throwable card's length minus two before
                    // comparing, ignoring case. A hand card shorter than that makes substring
                    // throw.
                    if (throwableCard.substring(0, throwableCard.length() - 2).equalsIgnoreCase(handCard.substring(0, throwableCard.length() - 2))) {
                        // indexOf gives the view index of the matching hand entry.
                        imgUserCards[userCards.indexOf(handCard)].setEnabled(true);
                        imgUserCards[userCards.indexOf(handCard)].setColorFilter(Color.argb(0, 0, 0, 0));
                    }
                }
            }
        }
    }

    private void throwCard(JSONObject result) throws JSONException {
        // Places a thrown card at its seat's position and animates it in from that seat. For the
        // local player it also removes the card from the hand and reflows the fan.
        if(result.getInt("sc") == myData.SUCCESS) {
            if(turnProgressTimer != null) {
                turnProgressTimer.cancel();
                turnProgressTimer = null;
            }
            String seat = result.getJSONObject("data").getString("seat");
            String card = result.getJSONObject("data").getString("card");

            int seatIndex = getSeatInInt(seat);
            // The face is set before the animation, so the card flies in already showing it.
            imgThrownCards[seatPositions[seatIndex]].setImageResource(getCardId(card));
            if(seatPositions[seatIndex] == 0) {
                throwBottomCard();
                try {
                    // Removes the first entry equal to the thrown card string.
                    userCards.remove(card);
                    adjustCards(userCards.size());
                    disableAllUserCards(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Each screen position has its own throw path, and the local cards stay disabled
                // while others play.
                if(seatPositions[seatIndex] == 1) {
                    throwLeftBottomCard();
                    disableAllUserCards(false);
                } else if(seatPositions[seatIndex] == 2) {
                    throwLeftTopCard();
                    disableAllUserCards(false);
                } else if(seatPositions[seatIndex] == 3) {
                    throwTopCard();
                    disableAllUserCards(false);
                } else if(seatPositions[seatIndex] == 4) {
                    throwRightTopCard();
                    disableAllUserCards(false);
                } else if(seatPositions[seatIndex] == 5) {
                    throwRightBottomCard();
                    disableAllUserCards(false);
                }
                imgBubble[seatPositions[seatIndex]].setVisibility(View.GONE);
            }
            // Empties the thrower's ring before the turn visuals are cleared.
            turnProgress[seatPositions[seatIndex]].setProgress(0);
            clearAllTurnAnims();
            // With no pending NTTC list, every seat's bubble is cleared.
            if(throwableCards == null || throwableCards.length() <= 0) {
                for(int i = 0; i <MAX_PLAYERS; i++){
                    imgBubble[i].setVisibility(View.GONE);
                }
            }
        }
        // Plays the throw sound even when sc is not SUCCESS.
        try {
            PreferenceManager.playSound.playSoundCardThrow();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles message 1008. It stores the revealed suit and sets the open flag before the hand is
     * redrawn, so getCardId marks hukam-suit cards in the new layout.
     */
    private void Hukam_Selection(JSONObject result) throws JSONException {
        if(result.getInt("sc") == myData.SUCCESS) {
            hukum_color = result.getJSONObject("data").getString("hukamColor");
            isHukamopen =true;
            startTrumpOpenAnimation();
            // The highlight around the icon is hidden 2 seconds later.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    hukam_highlight.setVisibility(View.GONE);
                    hukam_highlight.clearAnimation();
                }
            }, 2 * 1000);
            // Sorts and lays out the hand with the hukam marks.
            sortCards();
            adjustCards(userCards.size());
        }
    }


    /**
     * Handles message 4444, the hidden hukam opened in play. The local player gets the hukam card
     * back if they hold it, the opener's cards follow the new NTTC list, and the holder's spinning
     * marker stops.
     */
    private void Open_Hukam_Timer(JSONObject result) throws JSONException {

        if(result.getInt("sc") == myData.SUCCESS) {

            String nextHukamTurnSeat = result.getJSONObject("data").getString("hukamTurn");
            String hukamOpenBy = result.getJSONObject("data").getString("hukamOpenBy");
             hukum_color= result.getJSONObject("data").getString("hukamColor");
            // The full hukam card string. It goes back into the holder's hand.
            String hukum_Card= result.getJSONObject("data").getString("hukam");

            int seatIndex = getSeatInInt(nextHukamTurnSeat);

            int hukamOpenBySeatIndex = getSeatInInt(hukamOpenBy);

            // Opens the hukam before sorting, so the redrawn hand shows the hukam marks.
            isHukamopen =true;
            startTrumpOpenAnimation();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    hukam_highlight.setVisibility(View.GONE);
                    hukam_highlight.clearAnimation();
                }
            }, 2 * 1000);

            // hukamTurn names the seat holding the hidden card. Only when that is the local seat
            // does the card return to userCards.
            if(seatIndex == getMySeatNo()) {
                userCards.add(hukum_Card);
                System.out.println(">>>> add hukum card....");
            }
            sortCards();
            adjustCards(userCards.size());

            // show proper NTTC cards
            if(hukamOpenBySeatIndex == getMySeatNo()) {
                 // The opener must play from the new list. Everyone else's cards stay disabled.
                 setThrowableCards(result.getJSONObject("data").getJSONArray("NTTC"));
            } else {
                disableAllUserCards(false);
            }

            System.out.println("=====>>>::::-----" + nextHukamTurnSeat);
            // Stops and hides the holder's hidden-hukam marker.
            if (Hide_Hukam[seatPositions[seatIndex]].getAnimation() != null) {
                Hide_Hukam[seatPositions[seatIndex]].clearAnimation();
            }
            Hide_Hukam[seatPositions[seatIndex]].setVisibility(View.GONE);
        }
    }


    /**
     * Handles message 1011, a trick won by a seat. It picks that seat's team totals by seat parity
     * and updates the matching panel. Screen positions share parity with the local seat, so even
     * positions are the local player's team and go left, and odd positions go right.
     */
    private void collectCards(JSONObject result) throws JSONException {
        if(result.getInt("sc") == myData.SUCCESS) {
            // The seat that won the trick.
            String seat = result.getJSONObject("data").getString("seat");
            int odd_capturedHands = result.getJSONObject("data").getJSONObject("captured").getJSONObject("odd").getInt("hath");

            int even_capturedHands = result.getJSONObject("data").getJSONObject("captured").getJSONObject("even").getInt("hath");
            String win = result.getJSONObject("data").getString("currentRoundWin");

            JSONArray even_capturedCards = result.getJSONObject("data").getJSONObject("captured").getJSONObject("even").getJSONArray("mindi");
            JSONArray odd_capturedCards = result.getJSONObject("data").getJSONObject("captured").getJSONObject("odd").getJSONArray("mindi");

            System.out.println("====>>odd "+odd_capturedHands+"===>>even "+even_capturedHands+"win===>> "+win+" odd_mindi ====>> "+odd_capturedCards+" even_mindi====== > "+even_capturedCards);
            int seatIndex = getSeatInInt(seat);
            // A seat missing from allSeatData only clears the table.
            if(!allSeatData.containsKey(seat)) {
                // the seat is no longer part of the table
                hideTableCards();
                return;
            }
            // While the app is in the background the cards are cleared without animation, and the
            // panels are not updated.
            if(isAppInForeground()) {
                System.out.println("=====>>111:::" +seatPositions[seatIndex]);
                JSONArray capturedCards = odd_capturedCards;
                int capturedHands = odd_capturedHands;
                // Even server seats use the "even" totals. For example, with the local player at
                // s1, a win by s3 uses "odd" and goes to screen position 2, on the left.
                if(seatIndex%2==0) {
                    capturedCards = even_capturedCards;
                    capturedHands = even_capturedHands;
                }
                System.out.println("=====>>222:::" +capturedHands);
                // Positions 0, 2 and 4 sweep toward the left panel. Positions 1, 3 and 5 sweep
                // toward the right panel.
                if(seatPositions[seatIndex] == 0) {
                    bottomCollectCardsAnim();
                    bottomCollectTransitionAnim();
                    setLeftMindiAndHath(capturedCards, capturedHands);
                } else if(seatPositions[seatIndex] == 1) {
                    rightCollectCardsAnim();
                    rightCollectTransitionAnim();
                    setRightMindiAndHath(capturedCards, capturedHands);
                } else if(seatPositions[seatIndex] == 2) {
                    bottomCollectCardsAnim();
                    bottomCollectTransitionAnim();
                    setLeftMindiAndHath(capturedCards, capturedHands);
                } else if(seatPositions[seatIndex] == 3) {
                    rightCollectCardsAnim();
                    rightCollectTransitionAnim();
                    setRightMindiAndHath(capturedCards, capturedHands);
                } else if(seatPositions[seatIndex] == 4) {
                    bottomCollectCardsAnim();
                    bottomCollectTransitionAnim();
                    setLeftMindiAndHath(capturedCards, capturedHands);
                } else if(seatPositions[seatIndex] == 5) {
                    rightCollectCardsAnim();
                    rightCollectTransitionAnim();
                    setRightMindiAndHath(capturedCards, capturedHands);
                }
            } else {
                hideTableCards();
            }
            // Plays the collect sound whenever sc is SUCCESS, even in the background.
            try {
                PreferenceManager.playSound.collectHand();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    /**
     * Fills the left captured panel. Each suit seen gets one slot in order of first appearance,
     * with a count of that suit, and the hath count goes on a deck card placed after the last suit
     * slot. For example, ["L-5", "K-5", "L-5"] fills slot 0 with L and count 2, and slot 1 with K
     * and count 1.
     */
    private void setLeftMindiAndHath(JSONArray capturedCards, int capturedHath) throws JSONException {
        int mindiCount_K = 0, mindiCount_L = 0, mindiCount_C = 0, mindiCount_F = 0;
        int position_K = 0, position_L = 0, position_C = 0, position_F = 0,Count_position=0;
        // Slots from an earlier call are not hidden here. clearPreviousGameData resets them.
        for(int index = 0; index <capturedCards.length(); index++) {
            int mindiId = getCardId(capturedCards.getString(index));
            // Only the suit letter before '-' is checked. Cards with any other suit letter are
            // skipped.
            String[] capturedData = capturedCards.getString(index).split("-");
            // true only for the first card of its kind, which gets its own slot
            boolean isNewMindi = false;

            if(capturedData[0].equalsIgnoreCase("K")) {
                // The first card of a suit claims the next free slot, and later cards of that suit
                // only raise the count.
                if(mindiCount_K == 0) {

                    position_K=Count_position;
                    isNewMindi = true;
                }
                // The count label of the suit's own slot shows its running total.
                mindiCount_K = mindiCount_K + 1;
                leftMindiCount[position_K].setText(""+(mindiCount_K));
            }

            else if(capturedData[0].equalsIgnoreCase("L")) {
                if(mindiCount_L == 0) {

                    position_L=Count_position;
                    isNewMindi = true;
                }
                mindiCount_L = mindiCount_L + 1;
                leftMindiCount[position_L].setText(""+(mindiCount_L));
            }

            else if(capturedData[0].equalsIgnoreCase("C")) {
                if(mindiCount_C == 0) {
                    position_C=Count_position;
                    isNewMindi = true;
                }
                mindiCount_C = mindiCount_C + 1;
                leftMindiCount[position_C].setText(""+(mindiCount_C));
            }

            else if(capturedData[0].equalsIgnoreCase("F")) {
                if(mindiCount_F == 0) {
                    position_F=Count_position;
                    isNewMindi = true;
                }
                mindiCount_F = mindiCount_F + 1;


                leftMindiCount[position_F].setText(""+(mindiCount_F));
            }

            // The slot's image is the first captured card of that suit.
            if(isNewMindi) {
                leftMindiCount[Count_position].setVisibility(View.VISIBLE);
                leftMindiCards[Count_position].setImageResource(mindiId);
                leftMindiCards[Count_position].setVisibility(View.VISIBLE);

                // Slots sit 35 scaled units apart, so the 60-wide cards overlap.
                layoutAdjustment.setLayoutParams(leftMindiCards[Count_position], PreferenceManager.getWidth(60), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
                layoutAdjustment.setLayoutParams(leftMindiCount[Count_position], PreferenceManager.getWidth(50),RelativeLayout.LayoutParams.WRAP_CONTENT, PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
                leftMindiCount[Count_position].setGravity(Gravity.CENTER);
                // At most four suits fill slots 0 to 3, leaving slot 4 for the hath card.
                Count_position = Count_position + 1;

            }
        }


        /*************
         *hath count shown on a deck card after the mindi cards
         ***************/
        if(capturedHath>0) {
            // A count of zero leaves the hath card and label as they are.
            hand_Count.setVisibility(View.VISIBLE);
            hand_Count.setText(""+(capturedHath));
            hand_Count.setGravity(Gravity.CENTER);

            // The deck card goes after the suit slots. For example, two suits place it at 70
            // scaled units.
            leftMindiCards[4].setImageResource(R.drawable.deckcard);
            leftMindiCards[4].setVisibility(View.VISIBLE);
            layoutAdjustment.setLayoutParams(leftMindiCards[4], PreferenceManager.getWidth(60), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
            layoutAdjustment.setLayoutParams(leftmindihathcountlay, PreferenceManager.getWidth(75), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
            // Resizes and positions the whole left strip once there is a hath count.
            layoutAdjustment.setLayoutParams(leftMindiLayout1, ViewGroup.LayoutParams.WRAP_CONTENT,PreferenceManager.getHeight(128), PreferenceManager.getWidth(90), 0, 0,  PreferenceManager.getHeight(135));
        }
    }

    /**
     * Mirror of setLeftMindiAndHath for the right panel. It uses the same slot rules and offsets,
     * and only the strip's final margins differ.
     */
    private void setRightMindiAndHath(JSONArray capturedCards, int capturedHath) throws JSONException {
        int mindiCount_K = 0, mindiCount_L = 0, mindiCount_C = 0, mindiCount_F = 0;
        int position_K = 0, position_L = 0, position_C = 0, position_F = 0,Count_position=0;
        for(int index = 0; index <capturedCards.length(); index++) {
            int mindiId = getCardId(capturedCards.getString(index));
            String[] capturedData = capturedCards.getString(index).split("-");
            // true only for the first card of its kind, which gets its own slot
            boolean isNewMindi = false;

            if(capturedData[0].equalsIgnoreCase("K")) {
                if(mindiCount_K == 0) {

                    position_K=Count_position;
                    isNewMindi = true;
                }
                mindiCount_K = mindiCount_K + 1;
                rightMindiCount[position_K].setText(""+(mindiCount_K));
            }

            else if(capturedData[0].equalsIgnoreCase("L")) {
                if(mindiCount_L == 0) {

                    position_L=Count_position;
                    isNewMindi = true;
                }
                mindiCount_L = mindiCount_L + 1;
                rightMindiCount[position_L].setText(""+(mindiCount_L));
            }

            else if(capturedData[0].equalsIgnoreCase("C")) {
                if(mindiCount_C == 0) {
                    position_C=Count_position;
                    isNewMindi = true;
                }
                mindiCount_C = mindiCount_C + 1;
                rightMindiCount[position_C].setText(""+(mindiCount_C));
            }

            else if(capturedData[0].equalsIgnoreCase("F")) {
                if(mindiCount_F == 0) {
                    position_F=Count_position;
                    isNewMindi = true;
                }
                mindiCount_F = mindiCount_F + 1;


                rightMindiCount[position_F].setText(""+(mindiCount_F));
            }

            // Follows the same slot claim and 35-unit spacing as the left panel.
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
        if(capturedHath>0) {
            // A count of zero leaves the right hath card and label unchanged.
            hand_Count_right.setVisibility(View.VISIBLE);
            hand_Count_right.setText(""+(capturedHath));
            hand_Count_right.setGravity(Gravity.CENTER);

            rightMindiCards[4].setImageResource(R.drawable.deckcard);
            rightMindiCards[4].setVisibility(View.VISIBLE);
            layoutAdjustment.setLayoutParams(rightMindiCards[4], PreferenceManager.getWidth(60), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
            layoutAdjustment.setLayoutParams(rightmindihathcountlay, PreferenceManager. getWidth(75), PreferenceManager.getHeight(95), PreferenceManager.getWidth(Count_position * 35), 0, 0, 0);
            // Positions the right strip with the mirrored margins.
            layoutAdjustment.setLayoutParams(rightMindiLayout1, ViewGroup.LayoutParams.WRAP_CONTENT,PreferenceManager.getHeight(128), 0, 0, PreferenceManager.getWidth(90),PreferenceManager.getHeight(135));
        }
    }




    private void hideTableCards() {
        // Hides every thrown card. Clearing the animation also drops the fill-after offset left by
        // a throw.
        for(int index = 0; index < MAX_PLAYERS; index++) {
            if(imgThrownCards[index].getAnimation() != null) {
                imgThrownCards[index].clearAnimation();
            }
            imgThrownCards[index].setVisibility(View.GONE);
        }
    }

    private boolean isAppInForeground() {
        // Compares the top task's package with this app's, and returns false if the system throws
        // SecurityException.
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
     * Sweeps the thrown cards at positions 1 (left of the player), the top position and the last
     * position (right of the player) toward the bottom: 1, 3 and 5 at six seats. The others are
     * not animated here.
     */
    private void bottomCollectCardsAnim() {
        AnimationSet leftAnimationSet = new AnimationSet(true);
        // The card at position 1 turns -90 degrees about a pivot near its right edge and slides 89
        // scaled units to the right.
        RotateAnimation leftAnimation = new RotateAnimation(0, -90f, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.7f);
        leftAnimation.setDuration(300);
        TranslateAnimation leftTransAnimation = new TranslateAnimation(0, PreferenceManager.getWidth(89), 0, 0);
        leftTransAnimation.setDuration(300);
        leftAnimationSet.addAnimation(leftAnimation);
        leftAnimationSet.addAnimation(leftTransAnimation);

        AnimationSet bottomAnimationSet = new AnimationSet(true);
        // The card at the top turns half a circle about its centre and drops 151 scaled units.
        RotateAnimation bottomAnimation = new RotateAnimation(0, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bottomAnimation.setDuration(300);
        TranslateAnimation bottomTransAnimation = new TranslateAnimation(0, 0, 0, PreferenceManager.getHeight(151));
        bottomTransAnimation.setDuration(300);
        bottomAnimationSet.addAnimation(bottomAnimation);
        bottomAnimationSet.addAnimation(bottomTransAnimation);

        AnimationSet rightAnimationSet = new AnimationSet(true);
        // The card at the last position mirrors position 1: it turns 90 degrees around a pivot
        // near its left edge and moves left.
        RotateAnimation rightAnimation = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.7f);
        rightAnimation.setDuration(300);
        TranslateAnimation rightTransAnimation = new TranslateAnimation(0, PreferenceManager.getWidth(-89), 0, 0);
        rightTransAnimation.setDuration(300);
        rightAnimationSet.addAnimation(rightAnimation);
        rightAnimationSet.addAnimation(rightTransAnimation);

        // No fill-after is set, so each card snaps back after 300 ms. The table-layout transition
        // that runs at the same time hides them when it ends.
        imgThrownCards[1].startAnimation(leftAnimationSet);
        imgThrownCards[MAX_PLAYERS / 2].startAnimation(bottomAnimationSet);
        imgThrownCards[MAX_PLAYERS - 1].startAnimation(rightAnimationSet);
    }

    /**
     * Sweeps the thrown cards at positions 1, 3 and 0 toward the right side over 300 ms.
     */
    private void rightCollectCardsAnim() {

        AnimationSet topAnimationSet, leftAnimationSet, bottomAnimationSet;
        topAnimationSet = new AnimationSet(true);

        // The top card turns 90 degrees about a pivot near its right edge and moves 25 units right
        // and 78 units down, both scaled by width.
        RotateAnimation topAnimation = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF, 0.70f);
        topAnimation.setDuration(300);

        TranslateAnimation topTransAnimation = new TranslateAnimation(0, PreferenceManager.getWidth(25), 0, PreferenceManager.getWidth(78));
        topTransAnimation.setDuration(300);

        topAnimationSet.addAnimation(topAnimation);
        topAnimationSet.addAnimation(topTransAnimation);
        leftAnimationSet = new AnimationSet(true);

        // The position 1 card turns half a circle and slides 181 units to the right, scaled by
        // height.
        RotateAnimation leftAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        leftAnimation.setDuration(300);

        TranslateAnimation leftTransAnimation = new TranslateAnimation(0, PreferenceManager.getHeight(181), 0, 0);
        leftTransAnimation.setDuration(300);

        leftAnimationSet.addAnimation(leftAnimation);
        leftAnimationSet.addAnimation(leftTransAnimation);

        bottomAnimationSet = new AnimationSet(true);

        // The bottom card turns -90 degrees and rises 30 scaled units.
        RotateAnimation bottomAnimation = new RotateAnimation(0.0f, -90.0f, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, 0.2f);
        bottomAnimation.setDuration(300);

        TranslateAnimation bottomTransAnimation = new TranslateAnimation(0, 0, 0, PreferenceManager.getHeight(-30));
        bottomTransAnimation.setDuration(300);

        bottomAnimationSet.addAnimation(bottomAnimation);
        bottomAnimationSet.addAnimation(bottomTransAnimation);

        // Only thrown cards 1, the top one (3 at six seats) and 0 are swept toward the right.
        // Without fillAfter, each snaps back to its layout position once its 300 ms run ends.
        imgThrownCards[1].startAnimation(leftAnimationSet);
        imgThrownCards[MAX_PLAYERS / 2].startAnimation(topAnimationSet);
        imgThrownCards[0].startAnimation(bottomAnimationSet);
    }

    /**
     * Slides the whole table-cards area toward the left captured panel in 500 ms, then hides the
     * thrown cards when it ends.
     */
    private void bottomCollectTransitionAnim() {

        int newYpos = leftMindiCoordinates[1] - animCardCoordinates[1];
        int newXpos = leftMindiCoordinates[0] - animCardCoordinates[0];
        // The offset runs from the deal spot to the left target, plus 150 more scaled units to the
        // left. For example, a target of (200, 450) and a deal spot of (500, 600) at scale 1 give
        // (-450, -150).
        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos - PreferenceManager.getWidth(150), 0, newYpos);
        changePosition.setDuration(500);
        tableCardsLayout.startAnimation(changePosition);
        // The listener is added after start. It still fires, because the animation only runs on
        // later frames.
        changePosition.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideTableCards();
            }
        });
    }

    /**
     * Same as bottomCollectTransitionAnim but toward the right panel's unshifted position, with no
     * extra offset.
     */
    private void rightCollectTransitionAnim() {
        int newYpos = rightMindiCoordinates[1] - animCardCoordinates[1];
        int newXpos = rightMindiCoordinates[0] - animCardCoordinates[0];
        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(500);
        tableCardsLayout.startAnimation(changePosition);
        changePosition.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideTableCards();
            }
        });

    }

    /**
     * Drops the local player's card from the seat row onto the table with a full spin in 300 ms.
     * setFillAfter keeps it there until hideTableCards clears it.
     */
    private void throwBottomCard() {

        imgThrownCards[0].setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);

        // The card starts at the seat row's height above its place and ends at its layout
        // position.
        int newYpos = playingTableCoordinates[0][1] - animCardCoordinates[1];

        TranslateAnimation changePosition = new TranslateAnimation(0, 0, newYpos, 0);
        changePosition.setDuration(300);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);

        animationSet.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(changePosition);

        // Brought to the front so the latest card covers the earlier ones.
        imgThrownCards[0].bringToFront();
        imgThrownCards[0].startAnimation(animationSet);
        try {
            PreferenceManager.playSound.stopLastSeconds();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Flies position 1's card in from its seat with a spin in 400 ms, starting 100 scaled units
     * right of the measured offset.
     */
    private void throwLeftBottomCard() {

        imgThrownCards[1].setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);

        int newXpos = playingTableCoordinates[1][0] - animCardCoordinates[0] + PreferenceManager.getWidth(100);
        int newYpos = playingTableCoordinates[1][1] - animCardCoordinates[1];

        TranslateAnimation changePosition = new TranslateAnimation(newXpos, 0, newYpos, 0);
        changePosition.setDuration(400);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);

        animationSet.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(changePosition);

        imgThrownCards[1].bringToFront();
        imgThrownCards[1].startAnimation(animationSet);
    }


    /**
     * Position 2's throw, starting 100 scaled units right of and below the measured offset.
     */
    private void throwLeftTopCard() {

        imgThrownCards[2].setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);

        int newXpos = playingTableCoordinates[2][0] - animCardCoordinates[0] + PreferenceManager.getWidth(100);
        int newYpos = playingTableCoordinates[2][1] - animCardCoordinates[1] + PreferenceManager.getHeight(100);

        TranslateAnimation changePosition = new TranslateAnimation(newXpos, 0, newYpos, 0);
        changePosition.setDuration(400);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);

        animationSet.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(changePosition);

        imgThrownCards[2].bringToFront();
        imgThrownCards[2].startAnimation(animationSet);
    }

    /**
     * Position 3's throw drops straight down, starting 100 scaled units below the measured height,
     * in 300 ms.
     */
    private void throwTopCard() {

        imgThrownCards[3].setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);

        int newYpos = playingTableCoordinates[3][1] - animCardCoordinates[1] + PreferenceManager.getHeight(100);

        TranslateAnimation changePosition = new TranslateAnimation(0, 0, newYpos, 0);
        changePosition.setDuration(300);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);

        animationSet.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(changePosition);

        imgThrownCards[3].bringToFront();
        imgThrownCards[3].startAnimation(animationSet);
    }


    /**
     * Position 5's throw starts from the exact measured offset, with no extra shift.
     */
    private void throwRightBottomCard() {
        imgThrownCards[5].setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);

        int newXpos = playingTableCoordinates[5][0] - animCardCoordinates[0];
        int newYpos = playingTableCoordinates[5][1] - animCardCoordinates[1];

        TranslateAnimation changePosition = new TranslateAnimation(newXpos, 0, newYpos, 0);
        changePosition.setDuration(400);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);

        animationSet.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(changePosition);

        imgThrownCards[5].bringToFront();
        imgThrownCards[5].startAnimation(animationSet);
    }

    /**
     * Position 4's throw measures from its own thrown-card view, not the deal spot. For example, a
     * seat at (1500, 300) and a card at (1100, 350) start it at (400, -50).
     */
    private void throwRightTopCard() {

        imgThrownCards[4].setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);

        int newXpos = playingTableCoordinates[4][0] - playingCardsCoordinates[4][0];
        int newYpos = playingTableCoordinates[4][1] - playingCardsCoordinates[4][1];

        TranslateAnimation changePosition = new TranslateAnimation(newXpos, 0, newYpos, 0);
        changePosition.setDuration(400);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);

        animationSet.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(changePosition);

        imgThrownCards[4].bringToFront();
        imgThrownCards[4].startAnimation(animationSet);
    }

    /**
     * Flies the deal card to the bottom seat in 140 ms. Each landing adds one card to the visible
     * hand.
     */
    private void bottomDealCardAnim() {

        // The offset runs from the deal spot to seat 0's layout.
        int newYpos = playingTableCoordinates[0][1] - animCardCoordinates[1];
        int newXpos = playingTableCoordinates[0][0] - animCardCoordinates[0];

        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);
        imgAnimCard[0].setVisibility(View.VISIBLE);
        imgAnimCard[0].startAnimation(changePosition);
        // The listener is attached after start, which is allowed because the animation has not run
        // a frame yet.
        changePosition.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Because animCount is not reset per deal, it counts every bottom landing since
                // the last clearPreviousGameData.
                animCount++;
                try {
                    // Throws if animCount exceeds the hand size or thirteen views. The catch keeps
                    // the deal ticking.
                    adjustCards(animCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Flies the deal card straight to the top seat, with no rotation.
     */
    private void topDealCardAnim() {
        int newYpos = playingTableCoordinates[3][1] - animCardCoordinates[1];
        int newXpos = playingTableCoordinates[3][0] - animCardCoordinates[0];

        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);
        imgAnimCard[3].setVisibility(View.VISIBLE);
        imgAnimCard[3].startAnimation(changePosition);
    }

    /**
     * Flies the deal card to position 1, turning it -90 degrees on the way.
     */
    private void leftBottomDealCard() {
        int newYpos = playingTableCoordinates[1][1] - animCardCoordinates[1];
        int newXpos = playingTableCoordinates[1][0] - animCardCoordinates[0];
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);

        RotateAnimation animRotate = new RotateAnimation(0.0f, -90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(140);

        animationSet.addAnimation(animRotate);
        animationSet.addAnimation(changePosition);

        imgAnimCard[1].setVisibility(View.VISIBLE);
        imgAnimCard[1].startAnimation(animationSet);
    }

    /**
     * Flies the deal card to position 2 with the same -90 degree turn.
     */
    private void leftTopDealCard() {
        int newYpos = playingTableCoordinates[2][1] - animCardCoordinates[1];
        int newXpos = playingTableCoordinates[2][0] - animCardCoordinates[0];

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);

        RotateAnimation animRotate = new RotateAnimation(0.0f, -90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(140);

        animationSet.addAnimation(animRotate);
        animationSet.addAnimation(changePosition);

        imgAnimCard[2].setVisibility(View.VISIBLE);
        imgAnimCard[2].startAnimation(animationSet);
    }

    /**
     * Flies the deal card to position 4, turning it 90 degrees.
     */
    private void rightTopDealCardAnim() {

        int newXpos = playingTableCoordinates[4][0] - animCardCoordinates[0];
        int newYpos = playingTableCoordinates[4][1] - animCardCoordinates[1];

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);

        RotateAnimation animRotate = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(140);

        animationSet.addAnimation(animRotate);
        animationSet.addAnimation(changePosition);

        imgAnimCard[4].setVisibility(View.VISIBLE);
        imgAnimCard[4].startAnimation(animationSet);
    }


    /**
     * Flies the deal card to position 5 with the same 90 degree turn.
     */
    private void rightBottomDealCardAnim() {

        int newXpos = playingTableCoordinates[5][0] - animCardCoordinates[0];
        int newYpos = playingTableCoordinates[5][1] - animCardCoordinates[1];

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);

        RotateAnimation animRotate = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(140);

        animationSet.addAnimation(animRotate);
        animationSet.addAnimation(changePosition);

        imgAnimCard[5].setVisibility(View.VISIBLE);
        imgAnimCard[5].startAnimation(animationSet);
    }

    // Lays out the first newcards cards of the hand as a fan around the middle card
    private void adjustCards(int newcards) {
        // Every view is hidden first, so cards beyond newcards disappear.
        hideAllCards();
        // newcards must not exceed the hand size or thirteen, or the loop throws. With 13 cards
        // the middle index is 5.
        int middle = (newcards / 2) - 1;

        System.out.println(">>>> cards to adjust::::" + newcards);
        System.out.println(">>>> user card size::::" + userCards.size());
        // Tilt and lift grow toward the middle and fall away after it. For 13 cards, cards 0 to 4
        // tilt -10, -8.5, -7, -5.5 and -4 with margins 6 to 30, card 5 is upright at 30, and cards
        // 6 to 12 tilt 1.5 up to 10.5 with margins from 30 down to -6.
        int y_pos = PreferenceManager.getHeight(6);
        float rotation_angle = middle * 2;
        for (int i = 0; i < newcards; i++) {
            int cardId = getCardId(userCards.get(i));
            // Mode 1 shows card backs until the stored card-open flag is set. Mode 2 always shows
            // faces.
            if (game_mode == 1) {
                if (PreferenceManager.getCardOpen()) {
                    imgUserCards[i].setImageResource(cardId);
                } else
                    imgUserCards[i].setImageResource(R.drawable.deckcard);
            } else
                imgUserCards[i].setImageResource(cardId);
            imgUserCards[i].setVisibility(View.VISIBLE);
            if (i < middle) {
                System.out.println(">>>>cards less:::" + rotation_angle + ":::" + y_pos);
                // Left of the middle, cards lean the other way.
                imgUserCards[i].setRotation(-rotation_angle);
                layoutAdjustment.setLayoutParams(imgUserCards[i], PreferenceManager.getWidth(130), PreferenceManager.getHeight(195), PreferenceManager.getWidth(i * 70), 0, 0, y_pos);
                // Moving toward the middle, the tilt eases by 1.5 degrees per card.
                rotation_angle -= 1.5f;
                y_pos += PreferenceManager.getHeight(6);

            } else if (i > middle) {

                System.out.println(">>>>cards greater:::" + rotation_angle + ":::" + y_pos);
                imgUserCards[i].setRotation(rotation_angle);
                layoutAdjustment.setLayoutParams(imgUserCards[i], PreferenceManager.getWidth(130), PreferenceManager.getHeight(195), PreferenceManager.getWidth(i * 70), 0, 0, y_pos);
                rotation_angle += 1.5f;
                y_pos -= PreferenceManager.getHeight(6);

            } else if (i == middle) {
                // The middle card takes the peak margin, and the tilt restarts at 1.5 for the
                // cards after it.
                y_pos = PreferenceManager.getHeight(middle * 6);
                rotation_angle = 1.5f;
                System.out.println(">>>>cards equal:::" + rotation_angle + ":::" + y_pos);
                imgUserCards[i].setRotation(0);
                layoutAdjustment.setLayoutParams(imgUserCards[i], PreferenceManager.getWidth(130), PreferenceManager.getHeight(195), PreferenceManager.getWidth(i * 70), 0, 0, y_pos);
                // Cards after the middle lean right, more with each step, and drop back down.
                rotation_angle = 1.5f;
            }
        }
    }

    /**
     * Sets the hukam suit from the card the local player declared and plays the trump-open
     * animation. The caller sets isHukamopen.
     */
    private void User_Select_Hukam(String card) {
        hukum_color = card.split("-")[0];

        startTrumpOpenAnimation();

        // The highlight around the icon is hidden 2 seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hukam_highlight.setVisibility(View.GONE);
                hukam_highlight.clearAnimation();
            }
        }, 2000);
    }

    private int getCardId(String card) {
        String[] cardParts;
        // Card strings have the form "suit-rank". Fewer than two parts throws when cardParts[1] is
        // read.
        cardParts = card.split("-");
        // Hukam-suit cards use the "_h" drawable once the hukam is open. For example, "C-12" maps
        // to "c12", or "c12_h" when the hukam suit is C. getIdentifier returns 0 when no drawable
        // has that name.
        if (isHukamopen && hukum_color.toLowerCase().contains(cardParts[0].toLowerCase())) {
            return getResources().getIdentifier((cardParts[0].toLowerCase() + "" + cardParts[1].toLowerCase() + "" + "_h"), "drawable", getPackageName());
        }
        return getResources().getIdentifier((cardParts[0].toLowerCase() + "" + cardParts[1].toLowerCase()), "drawable", getPackageName());
    }


    // Maps the other seats to positions relative to the local player's seat
    private void setRotatedSeatData() {
        // setRotatedSeatData needs the local seat, so allSeatData must already hold it.
        int mySeatNo = getMySeatNo();
        System.out.println(">>> seat no::::" + mySeatNo);

        for (int i = 1; i < MAX_PLAYERS; i++) {
            // Seat numbers run from 0. Each other seat gets its clockwise distance from the local
            // seat, so index 0 (bottom) is the local player. For mySeatNo = 4 at six seats, seats
            // 5, 0, 1, 2 and 3 map to positions 1 to 5. The local seat's own entry is never
            // written here.
            int tempSeat = ((mySeatNo + i) % MAX_PLAYERS);
            seatPositions[tempSeat] = i;
            System.out.println(">>> seat no 111::::" + tempSeat);
        }
    }

    private int getMySeatNo() {
        int seatno = 0;
        // Walks keys "s0" up to one less than the map size. Those keys must all be present, or a
        // gap makes get return null.
        for (int i = 0; i < allSeatData.size(); i++) {
            String seatKey = "s" + i;
            SeatData seat = allSeatData.get(seatKey);
            if (PreferenceManager.getUserID().equalsIgnoreCase(seat.getUserId())) {
                return seat.getSeatNo();
            }
        }
        // Returns 0 when no seat matches, which is the same as a real seat 0.
        return seatno;
    }

    private int getSeatInInt(String seat) {
        // Only two-character keys are read. For example, "s5" gives 5, and "s10" or "" gives 0.
        if (seat.length() == 2) {
            return Integer.parseInt(seat.substring(1, seat.length()));
        }
        return 0;
    }


    private void sendPendingMessages() {
        // Sent in the order they arrived, then dropped.
        for (int i = 0; i < myData.pendingMessages.size(); i++) {
            handler.sendMessage(myData.pendingMessages.get(i));
        }
        myData.pendingMessages.clear();
    }

    private void clearAllTurnAnims() {
        System.out.println(">>>> turn clear turn anims......");
        // Works on every seat's views.
        for (int a = 0; a < MAX_PLAYERS; a++) {
            if (imgTurnRings[a].getAnimation() != null) {
                imgTurnRings[a].clearAnimation();
            }
            imgTurnRings[a].setVisibility(View.GONE);
            if (turnProgress[a].getAnimation() != null) {
                turnProgress[a].clearAnimation();
            }
            turnProgress[a].setVisibility(View.INVISIBLE);
            progStarLayouts[a].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * seatNo is a server seat. seatPositions maps it to a screen position.
     */
    private void animateUserTurnRings(final int seatNo) {
        // Pulses the turn seat's ring from full size to 1.6 times and from full to half opacity,
        // once per second, until clearAllTurnAnims stops it.
        AnimationSet animation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.6f, 1, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animation.addAnimation(scaleAnimation);
        animation.addAnimation(alphaAnimation);
        imgTurnRings[seatPositions[seatNo]].setVisibility(View.VISIBLE);
        imgTurnRings[seatPositions[seatNo]].startAnimation(animation);
    }

    /**
     * Flashes the timeout image when the local player's turn runs out. It scales from 0.7 to 1.2
     * over 1000 ms while moving above the top seat, then hides.
     */
    private void startTimeOutAnimation() {
        final int y, x;
        y = playingTableCoordinates[3][1] - animCardCoordinates[1] - PreferenceManager.getHeight(100);
        // Moves to half the screen width minus 200 scaled units. For example, a 1920 width at
        // scale 1 gives 760.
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

        // Clears and hides the image when the flash ends.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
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

    /**
     * seatNo is a server seat. Every 50 ms, the remaining milliseconds drop by 50 and the ring and
     * star are redrawn. When time runs out the timer stops, the local player sees the timeout
     * flash and the turn visuals are cleared. A total of 0 makes the progress division throw.
     */
    private void startTurnTimer(final int seatNo, int turnTime, final int totalTurnTime) {
        this.turnProgressTime = turnTime;
        // Replaces any running countdown rather than running two.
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
        turnProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                GameScreen_3Deck.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        turnProgressTime = turnProgressTime - 50;
                        // Integer division happens before the value becomes a float. For example,
                        // 15000 of 30000 gives 50, and the star then turns -180 degrees.
                        final float progressPercent = turnProgressTime * 100 / totalTurnTime;
                        float rotationAngle = (360 * progressPercent / 100);
                        try {
                            turnProgress[seatPositions[seatNo]].setProgress((int) progressPercent);
                            progStarLayouts[seatPositions[seatNo]].setRotation(-(1f * rotationAngle));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Checks for zero or below, so the timer stops even when the value steps
                        // past zero.
                        if (turnProgressTime <= 0) {
                            try {
                                if (turnProgressTimer != null) {
                                    turnProgressTimer.cancel();
                                    turnProgressTimer = null;
                                    System.out.println(">>>> turn is cancelled......" + seatPositions[seatNo]);
                                }
                                try {
                                    PreferenceManager.playSound.stopLastSeconds();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                if (seatPositions[seatNo] == 0) {
                                    startTimeOutAnimation();
                                }
                                clearAllTurnAnims();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // last ten seconds of the turn: warning sound for the local player and a warning colour
                        if (turnProgressTime == 10000) {
                            // The check is for equality, so the warning fires only when the
                            // countdown passes exactly through 10000. A start value that is not a
                            // multiple of 50 never does.
                            if (seatPositions[seatNo] == 0) {
                                try {
                                    PreferenceManager.playSound.playSoundLastSeconds(2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Red from 10 seconds down. Nothing resets it until the next turn goes
                            // above 10000 and turns the ring yellow again.
                            turnProgress[seatPositions[seatNo]].setProgressEndColor(0x90AA071D);
                            turnProgress[seatPositions[seatNo]].setProgressStartColor(0x90AA071D);
                        } else if (turnProgressTime > 10000) {
                            // Above 10 seconds every tick keeps the ring yellow.
                            turnProgress[seatPositions[seatNo]].setProgressEndColor(0x90FFBA00);
                            turnProgress[seatPositions[seatNo]].setProgressStartColor(0x90FFBA00);
                        }
                    }
                });
            }
        }, 0, 50);
    }

    /**
     * Handles message 1005. It clears the hand and counts down whole seconds before the game
     * starts, with the first tick after one second. For example, 5000 ms shows 5, 4, 3, 2 and 1,
     * then clears the text and stops.
     */
    private void startGameTimer(JSONObject jsonObject) throws JSONException {
        if(jsonObject.getInt("sc") == myData.SUCCESS){
            // Clears the old hand so card taps are ignored until the deal.
            if (userCards != null) {

                userCards.clear();
            }
            animRepeatCounts = 0;
            JSONObject jsonObjData = jsonObject.getJSONObject("data");
            // Milliseconds become whole seconds, so for example 5500 shows from 5.
            gameStartTime = jsonObjData.getInt("time") / 1000;
            txtBootValue.setVisibility(View.VISIBLE);
            // Replaces any running countdown.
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
                            // Decrements after showing, so the shown value is the number of
                            // seconds left.
                            gameStartTime--;
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * Handles message 1111. After a 2 second delay it starts the hukam-selection timer for the
     * seat and, if that seat is the local player, switches the cards to HukumClickListener. The
     * turn visuals clear immediately, before the delay runs.
     */
    private void Select_Hukam(JSONObject result) throws JSONException {
        if(result.getInt("sc") == myData.SUCCESS) {
            JSONObject jsonObjData = result.getJSONObject("data");
            final String seat = jsonObjData.getString("seat");
            final int time = jsonObjData.getInt("time");
            final int seatIndex = getSeatInInt(seat);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (turnProgress[seatPositions[seatIndex]].getVisibility() != View.VISIBLE) {
                            turnProgress[seatPositions[seatIndex]].setVisibility(View.VISIBLE);
                        }
                        if (progStarLayouts[seatPositions[seatIndex]].getVisibility() != View.VISIBLE) {
                            progStarLayouts[seatPositions[seatIndex]].setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    startTurnTimer(seatIndex, time, time);
                    // The seat key must be in allSeatData when the delayed step runs.
                    if (PreferenceManager.getUserID().equalsIgnoreCase(allSeatData.get(seat).getUserId())) {
                        Select_Hukum();
                    }
                }
            }, 2000);
            clearAllTurnAnims();
        }
    }

    /**
     * Gives all thirteen views the hukam listener and enables them, including views for cards not
     * in the hand.
     */
    private void Select_Hukum() {
        for (int a = 0; a < imgUserCards.length; a++) {
            imgUserCards[a].setOnClickListener(HukumClickListener);
            imgUserCards[a].setTag("" + a);
            // Enabled without any dim filter, so the whole hand can be picked.
            imgUserCards[a].setEnabled(true);
        }
    }

    /**
     * Inverse of seatPositions: returns the first server seat drawn at the given position, or 0
     * when none is.
     */
    private int getRotatedSeat(int position) {
        for (int a = 0; a < MAX_PLAYERS; a++) {
            if (seatPositions[a] == position) {
                return a;
            }
        }
        return 0;
    }

    /**
     * Handles message 3333, the hidden hukam being set automatically or after a pick. The holding
     * seat gets the spinning marker and every client turns its hand face up. The holder's hand
     * loses the hukam card and shows twelve cards, which assumes it held thirteen.
     */
    private void Auto_Select_Hukam(JSONObject result) throws JSONException {
        if(result.getInt("sc") == myData.SUCCESS) {
            final String hukamTurnSeat = result.getJSONObject("data").getString("hukamTurn");
            // An empty hukamTurn means no seat holds a hidden card, so nothing changes.
            if (!hukamTurnSeat.equalsIgnoreCase("")) {
                String hukam = result.getJSONObject("data").getString("hukam");
                int seatIndex = getSeatInInt(hukamTurnSeat);
                System.out.println(">>>::::++ " + hukam.toString());
                // Ends the selection countdown.
                if (turnProgressTimer != null) {
                    turnProgressTimer.cancel();
                    turnProgressTimer = null;
                }

                clearAllTurnAnims();
                Hide_Hukam[seatPositions[seatIndex]].setVisibility(View.VISIBLE);
                Hide_Hukam[seatPositions[seatIndex]].startAnimation(rotation);
                SeatData seatData = allSeatData.get(hukamTurnSeat);
                if (PreferenceManager.getUserID().equalsIgnoreCase(seatData.getUserId())) {
                    // Removes the hukam card string from the holder's own hand.
                    userCards.remove(hukam);
                    adjustCards(12);
                    // Once the card-open flag is set, later mode-1 layouts show faces instead of
                    // backs.
                    PreferenceManager.setCardOpen(true);
                    for (int a = 0; a < 12; a++) {
                        imgUserCards[a].setImageResource(getCardId(userCards.get(a)));
                        imgUserCards[a].setVisibility(View.VISIBLE);
                    }
                } else {

                    PreferenceManager.setCardOpen(true);
                    // Non-holders redraw all thirteen cards face up, which assumes a full hand.
                    for (int a = 0; a < MAX_USER_CARDS; a++) {
                        imgUserCards[a].setImageResource(getCardId(userCards.get(a)));
                        imgUserCards[a].setVisibility(View.VISIBLE);
                    }


                }
            }
        }
    }

    /**
     * Two-stage pot animation. First one chip flies from each seat to the deal spot. When the top
     * seat's chip lands, twelve chips go on to the pot 50 ms apart, and the last step hides every
     * chip and counts the pot up to bootValue.
     */
    private void startBootValueAnimation(final int bootValue) {
        // Chips 0 to 5 start at positions 1, 5, 2, 4, 0 and 3 and end at their own layout place.
        TranslateAnimation translateAnimationSeat1 = new TranslateAnimation(playingTableCoordinates[1][0] - animCardCoordinates[0], 0, playingTableCoordinates[1][1] - animCardCoordinates[1], 0);
        translateAnimationSeat1.setDuration(400);
        bootAnimationChips[0].setVisibility(View.VISIBLE);
        bootAnimationChips[0].startAnimation(translateAnimationSeat1);
        TranslateAnimation translateAnimationSeat5 = new TranslateAnimation(playingTableCoordinates[5][0] - animCardCoordinates[0], 0, playingTableCoordinates[5][1] - animCardCoordinates[1], 0);
        translateAnimationSeat5.setDuration(400);
        bootAnimationChips[1].setVisibility(View.VISIBLE);
        bootAnimationChips[1].startAnimation(translateAnimationSeat5);
        TranslateAnimation translateAnimationSeat2 = new TranslateAnimation(playingTableCoordinates[2][0] - animCardCoordinates[0], 0, playingTableCoordinates[2][1] - animCardCoordinates[1], 0);
        translateAnimationSeat2.setDuration(400);
        bootAnimationChips[2].setVisibility(View.VISIBLE);
        bootAnimationChips[2].startAnimation(translateAnimationSeat2);
        TranslateAnimation translateAnimationSeat4 = new TranslateAnimation(playingTableCoordinates[4][0] - animCardCoordinates[0], 0, playingTableCoordinates[4][1] - animCardCoordinates[1], 0);
        translateAnimationSeat4.setDuration(400);
        bootAnimationChips[3].setVisibility(View.VISIBLE);
        bootAnimationChips[3].startAnimation(translateAnimationSeat4);
        TranslateAnimation translateAnimationSeat0 = new TranslateAnimation(playingTableCoordinates[0][0] - animCardCoordinates[0], 0, playingTableCoordinates[0][1] - animCardCoordinates[1], 0);
        // Position 0's chip arrives in 300 ms, while the others take 400 ms.
        translateAnimationSeat0.setDuration(300);
        bootAnimationChips[4].setVisibility(View.VISIBLE);
        bootAnimationChips[4].startAnimation(translateAnimationSeat0);
        final TranslateAnimation translateAnimationSeat3 = new TranslateAnimation(0, 0, playingTableCoordinates[3][1] - animCardCoordinates[1], 0);
        translateAnimationSeat3.setDuration(400);
        bootAnimationChips[5].setVisibility(View.VISIBLE);
        bootAnimationChips[5].startAnimation(translateAnimationSeat3);
        // The top chip's landing starts the second stage.
        translateAnimationSeat3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // Offsets to the pot are measured from the screen centre, using
                // PreferenceManager's width and height.
                int finalX = bootValueCoordinates[0] - PreferenceManager.width / 2;
                int finalY = bootValueCoordinates[1] - PreferenceManager.height / 2;
                for (int a = 0; a < bootAnimationChips.length; a++) {
                    if (bootAnimationChips[a].getAnimation() != null) {
                        bootAnimationChips[a].clearAnimation();
                    }
                    final int delayedIndex = a;
                    // chips fly to the boot value one after another, 50 ms apart
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println(">>>> start anim:::::" + delayedIndex);
                            // The last index does not fly. 500 ms after its turn, once the
                            // other chips' 500 ms flights have landed, it clears and hides every
                            // chip and counts the boot value up.
                            if (delayedIndex == bootAnimationChips.length - 1) {
                                for (int b = 0; b < bootAnimationChips.length; b++) {
                                    if (bootAnimationChips[b].getAnimation() != null) {
                                        bootAnimationChips[b].clearAnimation();
                                    }
                                    bootAnimationChips[b].setVisibility(View.GONE);
                                }
                                animateValue(bootValue);
                            } else {
                                final TranslateAnimation translateAnimation = new TranslateAnimation(0, finalX, 0, finalY);
                                translateAnimation.setDuration(500);
                                // The chip stays at the boot value until the last step hides it.
                                translateAnimation.setFillAfter(true);
                                bootAnimationChips[delayedIndex].setVisibility(View.VISIBLE);
                                bootAnimationChips[delayedIndex].startAnimation(translateAnimation);


                            }
                        }
                    }, a * 50 + (a == bootAnimationChips.length - 1 ? 500 : 0));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void animateValue(int value) {
        // Count the boot value up from 0
        ValueAnimator animator = ValueAnimator.ofInt(0, value);
        animator.setDuration(400); // 400 milliseconds
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int animatedValue = (int) animation.getAnimatedValue();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtBootValue.setText("" + myData.getFormattedChips(animatedValue));

                    }
                });
            }
        });
        // Counts the pot text up from 0 to value over 400 ms.
        animator.start();
    }
	@Override
	protected void onResume()
	{
        super.onResume();

		// Registers this screen's handler with Connection on every resume, so events come here
		// again after another screen has been in front.
		connection.setHandler(GameScreen_3Deck.this.handler);
		connection.setActivity(this, loader);
		txtUserChipsMain.setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));
		try
		{
			// Clears every posted notification, including the turn reminder, once the table is
			// visible.
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Returns the table to its pre-deal look and clears the hand and hukam state. It leaves
     * allSeatData, seatPositions and the timers alone, and finishActivity is what cancels the
     * timers.
     */
    private void clearPreviousGameData()
    {
        // Assumes each mindi array holds at least 5. Shorter arrays throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < MAX_PLAYERS; i++){
            Hide_Hukam[i].setVisibility(View.GONE);
        }
        // Reset the collected mindi cards and their counts
        for(int i=0;i<5;i++){
            leftMindiCards[i].setVisibility(View.GONE);
            rightMindiCards[i].setVisibility(View.GONE);
            rightMindiCount[i].setVisibility(View.GONE);
            leftMindiCount[i].setVisibility(View.GONE);
            rightMindiCount[i].setText("0");
            leftMindiCount[i].setText("0");

        }
        // Stops the rings and hides the progress visuals, but the turn timer itself keeps running.
        clearAllTurnAnims();
        cleanDealCards();
        hideTableCards();
        hideAllCards();
        userCards.clear();
        hand_Count_right.setVisibility(View.GONE);
        hand_Count.setVisibility(View.GONE);
        hand_Count_right.setText("0");
        hand_Count.setText("0");
        txtBootValue.setText("0");
        hukam_Icon.setVisibility(View.GONE);
        // Resource 0 clears the icon's image.
        hukam_Icon.setImageResource(0);
        hukum_color = "";

        animCount = 0;
        // After this, getCardId stops adding the hukam marks.
        isHukamopen = false;
        disableAllUserCards(false);
        winlose_layout.setVisibility(View.GONE);
        imgWin_lose.setVisibility(View.GONE);
    }
	@Override
	public void onBackPressed()
	{
        // Asks before leaving. Choosing Leave sends roomLeave and resets the table, but the screen
        // stays open until finishActivity(true) runs from the 1014 handler.
        commonPopup.showPopup("Alert", "Are you sure, you want to leave this table?", "Leave", "Stay");
        commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
            @Override
            public void onPositiveButtonClicked(Dialog dialog) {
                try {
                    dialog.dismiss();
                    loader.showLoader("Leaving table...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                events.roomLeave(GameScreen_3Deck.this.roomId, false);
                clearPreviousGameData();
                // Resets the shared table choices. A currBootValue of 0 makes Table_Info read
                // PrivateTable's values next time.
                PrivateTable.deck = 1;
                PrivateTable.mode = 1;
                Dashboard.currBootValue = 0;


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

    /**
     * Posts a custom notification that a friend came online, with a sound and vibration. Tapping
     * it reopens this screen class with CLEAR_TOP and SINGLE_TOP.
     */
    public void CustomPushNotification(String friendName)
    {

        vibrate();
        try
        {
            PreferenceManager.playSound.playSoundNotification();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(this, getClass());
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification body uses the customnotification layout with the app icon and the
        // friend's name.
        RemoteViews mContentView = new RemoteViews(getPackageName(), R.layout.customnotification);
        mContentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
        mContentView.setTextViewText(R.id.textmsg, "Hey, Your friend " + friendName + " just come online,please play Mindi together.");

        mBuilder = new NotificationCompat.Builder(this);

        int sdk = Build.VERSION.SDK_INT;
        // Before HONEYCOMB a legacy Notification is also posted, under id 0.
        if (sdk < Build.VERSION_CODES.HONEYCOMB)
        {
            Notification notification = new Notification(R.drawable.ic_launcher, null, System.currentTimeMillis());
            notification.contentView = mContentView;
            notification.contentIntent = resultPendingIntent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL; // dismiss the notification when it is tapped
            mNotificationManager.notify(0, notification);
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            // Post a notification to be shown in the status bar
            Notification notificationCompat = mBuilder.build();
            mNotificationManager.notify(1, notificationCompat);

        }
        else if (sdk >= Build.VERSION_CODES.HONEYCOMB)
        {
            // Post a notification to be shown in the status bar

            mBuilder.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(false).setOngoing(false).setContentIntent(resultPendingIntent).setContent(mContentView);

            // On HONEYCOMB and later only the compat notification is posted, under id 1.
            Notification notificationCompat = mBuilder.build();

            mNotificationManager.notify(1, notificationCompat);

        }

        // Changes the builder only after the notification has been posted.
        mBuilder.setAutoCancel(true);



    }

	/**
	 * Drops queued messages and cancels the game start, magic box, turn and deal timers, along
	 * with the warning sound. With isFromBack it also removes the static handler, shows a
	 * full-screen ad and closes the screen. Rejoin calls it with false to reset without closing.
	 */
	protected void finishActivity(boolean isFromBack)
	{
		System.out.println(">>>>> finish activity........");
		// Queued messages are dropped, so none are replayed into a closed or reset table.
		myData.pendingMessages.clear();

		if (gameStartTimer != null)
		{
			gameStartTimer.cancel();
			gameStartTimer = null;
		}
		if (magicBoxTimer != null)
		{
			magicBoxTimer.cancel();
			magicBoxTimer = null;
		}
		if (turnProgressTimer != null)
		{
			turnProgressTimer.cancel();
			turnProgressTimer = null;
		}
		if (dealCardTimer != null)
		{
			dealCardTimer.cancel();
			dealCardTimer = null;
		}
		try
		{
			PreferenceManager.playSound.stopLastSeconds();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Only a real exit clears the handler, and the rejoin path keeps it.
		if (isFromBack)
		{
			// Remove handler
			handler = null;
			loadAds.showFullAd(1);
			finish();
		}

	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// Plays the click sound first for every control.
			PreferenceManager.playSound.playSoundButtonClick();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Controls are matched by identity. A view that matches none of them only plays the click
		// sound.
		if (v == img_setting)
		{

			// isSettingsOpen tracks whether the settings panel is open. Every branch that hides
			// setting_layout should also set it to false, or the next tap on img_setting does
			// nothing visible.
			if (!isSettingsOpen)
			{
				setting_layout.setVisibility(View.VISIBLE);
				isSettingsOpen = true;
			}
			else
			{
				setting_layout.setVisibility(View.GONE);
				isSettingsOpen = false;
			}
			myData.addEventToFabric("Setting 3 deck", "Setting 3 deck", "Setting 3 deck");
		}
		else if (v == back_to_lobby)
		{

            setting_layout.setVisibility(View.GONE);

            try
			{
				PreferenceManager.playSound.playSoundButtonClick();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

            // Same leave flow as the back button, except the table is not cleared here.
            commonPopup.showPopup("Alert", "Are you sure, you want to leave this table?", "Leave", "Stay");
            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                @Override
                public void onPositiveButtonClicked(Dialog dialog) {
                    try {
                        dialog.dismiss();
                        loader.showLoader("Leaving table...");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    events.roomLeave(GameScreen_3Deck.this.roomId, false);
                    PrivateTable.deck = 1;
                    PrivateTable.mode = 1;
                    Dashboard.currBootValue = 0;
                    try {
                        PreferenceManager.playSound.playSoundButtonClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myData.addEventToFabric("Back to lobby_3", "Back to lobby_3", "Back to lobby_3");


                }

                @Override
                public void onNegativeButtonClicked(Dialog dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        PreferenceManager.playSound.playSoundButtonClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


		}

		else if (v == switch_table)
		{
            commonPopup.showPopup("Alert", "Are you sure, you want to switch this table?", "Leave", "Stay");
            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                @Override
                public void onPositiveButtonClicked(Dialog dialog) {
                    try {
                        dialog.dismiss();
                        loader.showLoader("Switch table...");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // true asks the server to switch tables rather than just leave.
                    events.roomLeave(GameScreen_3Deck.this.roomId, true);
                    setting_layout.setVisibility(View.GONE);
                    isSettingsOpen = false;
                    // Stops and hides every hidden-hukam marker before the switch.
                    for (int i = 0;i<MAX_PLAYERS;i++){
                        Hide_Hukam[i].setVisibility(View.GONE);
                        Hide_Hukam[i].clearAnimation();
                    }


                    myData.addEventToFabric("Switch Table_3", "Switch Table_3", "Switch Table_3");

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

		else if (v == img_sound)
		{
			if (PreferenceManager.isSound())
			{
				img_sound.setBackgroundResource(R.drawable.soundsoff_btn);
				PreferenceManager.setSound(false);
			}
			else
			{
				img_sound.setBackgroundResource(R.drawable.sounds_btn);
				PreferenceManager.setSound(true);
			}
			myData.addEventToFabric("Sound_3", "Sound_3", "Sound_3");
		}
		else if (v == img_vibration)
		{
			if (PreferenceManager.isVibrate())
			{
				img_vibration.setBackgroundResource(R.drawable.vibration_off_btn);
				PreferenceManager.setVibrate(false);
			}
			else
			{
				img_vibration.setBackgroundResource(R.drawable.vibration_on_btn);
				PreferenceManager.setVibrate(true);
			}
			myData.addEventToFabric("Vibrate_3", "Vibrate_3", "Vibrate_3");
		}
		else if (v == chips_add)
		{

			try
			{
				loader.showLoader("Getting chips data...");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			events.getChipsStore();

			myData.addEventToFabric("Chips Store_3", "Chips Store_3", "Chips Store_3");

		}
		else if (v == magicBoxLayout)
            {
                // Blocks a second request while the first is pending. A failed 1034 reply enables
                // the box again.
                magicBoxLayout.setEnabled(false);
                try
                {
                    loader.showLoader("Collecting magic box...");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Sends the number of the box being collected, one more than the collected count.
                events.collectMagicBox(PreferenceManager.getCollectedMagicBoxCount() + 1);

                myData.addEventToFabric("Collect Magic Box_3", "Collect Magic Box_3", "Collect Magic Box_3");

            }
			else if (v == img_tableInfo)
			{
				// Opens the info dialog and closes the settings panel.
				Table_Info();

				setting_layout.setVisibility(View.GONE);
				isSettingsOpen = false;

				myData.addEventToFabric("Table Info_3", "Table Info_3", "Table Info_3");
			}

	}

	/**
	 * Counts the maintenance notice down in seconds from duration milliseconds. For example,
	 * 125000 shows "02:05". At zero the banner hides, though the timer keeps ticking.
	 */
	private void startMaintenanceTimer(long duration)
	{
		if (maintenanceTimer != null)
		{
			maintenanceTimer.cancel();
			maintenanceTimer = null;
		}
		maintenanceTimer = new Timer();
		// Milliseconds become whole seconds, and any remainder is dropped.
		maintenanceTime = (int) (duration / 1000);
		txtMaintenanceMode.setVisibility(View.VISIBLE);
		maintenanceTimer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				GameScreen_3Deck.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (maintenanceTime <= 0)
						{
							txtMaintenanceMode.setVisibility(View.GONE);
						}
						else
						{
							int mins = maintenanceTime / 60;
							int secs = maintenanceTime % 60;
							txtMaintenanceMode.setText("Server will go in maintenance mode in " + String.format("%02d", mins) + ":" + String.format("%02d", secs));
							maintenanceTime--;
						}
					}
				});
			}
		}, 0, 1000);
	}

    private void Table_Info()
    {
        // The dialog sits over a black background at 200 of 255 alpha and closes on back or
        // through its close button.
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.table_info);
        dialog.setCancelable(true);

        TextView info_BootValue = dialog.findViewById(R.id.info_bootValue);
        TextView info_NoOfPlayers = dialog.findViewById(R.id.info_noofPlayers);
        TextView info_NoOfDecks = dialog.findViewById(R.id.info_noofDeck);
        TextView info_Hukam_Mode = dialog.findViewById(R.id.info_hukamMode);
        TextView info_Result = dialog.findViewById(R.id.info_result);
        ImageView img_close = dialog.findViewById(R.id.img_close);

        // A boot value of 0 means no dashboard table is set, so the values come from PrivateTable.
        // The leave handlers reset currBootValue to 0 for this reason.
        if (Dashboard.currBootValue == 0)
        {
            // A private table's boot value and deck count come from PrivateTable.
            info_BootValue.setText("" + myData.getFormattedChips(PrivateTable.bootValue));
            info_NoOfDecks.setText("" + PrivateTable.deck);

        }
        else
        {
            // A dashboard table uses the boot value and deck count chosen there.
            info_BootValue.setText("" + myData.getFormattedChips(Dashboard.currBootValue));
            info_NoOfDecks.setText("" + Dashboard.currDeck);
        }

        // The player count is the table's seat count.
        info_NoOfPlayers.setText("" + MAX_PLAYERS);
        info_Result.setText("In case team with all mindi have getting double chips and opponent double pay for no mindi");
        // game_mode 1 is Hide Hukam, and every other value is shown as Norvovo.
        if (game_mode == 1){
            info_Hukam_Mode.setText("Hide. In case of HIDE HUKAM,the hidden card will be opend and that card sign will become hukam sign.");

        }else {
            info_Hukam_Mode.setText("Norvovo. In case of NORVOVO HUKAM , user will  be able to declare hukam of their choice when he/she is out of current suite being played.");
        }

        // The close button dismisses the dialog and plays the click sound.
        img_close.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                try
                {
                    PreferenceManager.playSound.playSoundButtonClick();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }
}
