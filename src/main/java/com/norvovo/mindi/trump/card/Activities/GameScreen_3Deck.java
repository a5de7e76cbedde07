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

public class GameScreen_3Deck extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgBack, img_sound,icnBetChips;
    private LoadAds loadAds;
    private Loader loader;
    private AppData myData;
    private Events events;
    private CommonPopup commonPopup;

    private LayoutAdjustment layoutAdjustment;
    private TextView[] txtUserChips = new TextView[6];
    private Connection connection;

    private TextView hand_Count_right;
    private TextView hand_Count;

    private HashMap<String, SeatData> allSeatData;

    /**
     * Screen seat positions run clockwise from the bottom: 0 bottom, 1 left-bottom, 2 left-top, 3
     * top, 4 right-top, 5 right-bottom. They index the per-seat arrays below.
     */
    private final int MAX_PLAYERS = 6;
    private final int MAX_USER_CARDS = 13;
    private final int MAX_USER_CARDS1 = 15;
    private final int USER_CARDS_MARGIN = 6;
    /**
     * 6 players × 13 cards = 78 dealt cards to animate.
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

    private ArrayList<String> userCards = new ArrayList<>();

    //User's Seat Layouts...........................................................................
    private FrameLayout[] usersMainLayouts = new FrameLayout[MAX_PLAYERS];
    private int originalSeatIndexes[] = new int[MAX_PLAYERS];
    private ImageView[] bootAnimationChips = new ImageView[MAX_USER_CARDS];
    private ImageView[] imgAnimCard = new ImageView[MAX_PLAYERS];
    private TextView[] txtUserNames = new TextView[MAX_PLAYERS];
    private ImageView[] imgUsersProfilePics = new ImageView[MAX_PLAYERS];
    private ImageView[] imgThrownCards = new ImageView[MAX_PLAYERS];
    private ImageView[] imgFristCards = new ImageView[MAX_PLAYERS];
    private FrameLayout[] progStarLayouts = new FrameLayout[MAX_PLAYERS];
    private CircleProgressBar[] turnProgress = new CircleProgressBar[MAX_PLAYERS];
    private int[][] playingTableCoordinates = new int[MAX_PLAYERS][2];
    private int[][] playingCardsCoordinates = new int[MAX_PLAYERS][2];
    private ImageView winFrame[] = new ImageView[MAX_PLAYERS];
    private int[] animCardCoordinates = new int[2]; //x, y coordinate of animation card
    private int[] bootValueCoordinates = new int[2];
    private int[] userChipsCoordinates = new int[2];
    private int leftMindiCoordinates[] = new int[2];
    private int rightMindiCoordinates[] = new int[2];
    private int FirstCard_Coordinates[][] = new int[MAX_PLAYERS][2];
    private int[] magicBoxCoordinates = new int[2];
    private ImageView[] magicBoxAnimationChips = new ImageView[MAX_USER_CARDS];

    private ImageView[] Hide_Hukam = new ImageView[MAX_PLAYERS];


    private String roomId = "";
    private int gameStartTime = 0, maintenanceTime;
    boolean isHukamopen = false;
    private TextView txtMaintenanceMode;
    private NotificationCompat.Builder mBuilder;
    private static final int NOTIF_ID = 1234;

    public static int user_imge;

    private NotificationHelper notificationHelper;

    public static Handler handler;

    private int dealCardTime = 1;
    private FrameLayout tableCardsLayout;
    private int dealAnimTurnSeat = 0;
    private ImageView[] imgUserCards = new ImageView[MAX_USER_CARDS];

    private ImageView[] imgBubble = new ImageView[MAX_PLAYERS];
    private ImageView[] leftMindiCards = new ImageView[5];
    private TextView[] leftMindiCount = new TextView[5];
    private TextView[] rightMindiCount = new TextView[5];
    private ImageView[] rightMindiCards = new ImageView[5];
    private final char[] COLOR_SEQUENCE = "CFLK".toCharArray();

    private ImageView imgTurnRings[] = new ImageView[MAX_USER_CARDS];
    private FrameLayout userImageFrame[] = new FrameLayout[MAX_PLAYERS];
    private ImageView[] imgProgStars = new ImageView[MAX_PLAYERS];
    private FrameLayout userCardsLayout, mainPlayingLayout,bootAnimationChipsLayout;
    private FrameLayout playingTableLayout, leftMindiLayout, leftMindiLayout1, rightMindiLayout1;
    private TextView txtTableInstructions, txtUserChipsMain;
    private Timer gameStartTimer, turnProgressTimer,dealCardTimer;
    private int turnProgressTime;
    private ImageView imgTimeOut;
    private final long MAGIC_BOX_TIME_DURATION = 150;
    private Timer magicBoxTimer;
    private TextView txtMagicBoxTime;
    private RelativeLayout magicBoxLayout;
    private ImageView imgWin_lose;

    private int[] selectedTrumpCoordinates = new int[2];
    private long magicBoxTime = 0;

    private boolean card_open;
    private ImageView imgMagicBox, switch_table;
    private TextView txtBootValue, txtmoving_score;
    private Drawable drawable;
    private ImageView back_to_lobby, img_tableInfo;
    private ImageView chips_add, img_setting;
    private int playingTableBottomX;
    private RelativeLayout leftmindihathcountlay, rightmindihathcountlay, winlose_layout;

    private ImageView hukam_Icon;
    private FrameLayout hukam_highlight;
    String hukum_color = "";

    private int animCount = 0;
    private Timer maintenanceTimer;
    JSONArray Nttc_Blank;
    private int game_mode;

    RelativeLayout main;

    Animation shake_Animation,zoom_in, rotation, moving_score;
    private ImageView img_vibration;
    private RelativeLayout setting_layout;

    /**
     * -1 means no card is raised.
     */
    private int selectedCardIndex = -1;

    /**
     * Cards are played in two taps: the first tap raises a card, a second tap on the same card
     * throws it.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userCards == null || userCards.size() == 0)
                return;

            // Each card view's tag holds its index in the hand as text, so a tag that is not a
            // number throws here.
            int cardIdx = Integer.parseInt(v.getTag().toString());

            if (selectedCardIndex == cardIdx) {
                // Guards against a stale selection that points past the current end of the hand.
                if (cardIdx >= userCards.size())
                    return;

                // Cleared before sending so the next tap starts a fresh selection instead of
                // throwing again.
                selectedCardIndex = -1;

                disableAllUserCards(false);
                // Mode 1 always sends 0 as the last argument. Mode 2 sends 1 only while Nttc_Blank
                // is null or empty, and then also records this card through User_Select_Hukam and
                // sets isHukamopen.
                if (game_mode == 1){
                    events.throwCard("s" + getMySeatNo(), roomId, userCards.get(cardIdx), 0);
                }else if (game_mode == 2){
                    System.out.println("====>>> Nttc"+Nttc_Blank.toString());
                    if (Nttc_Blank != null && Nttc_Blank.length() > 0){
                        events.throwCard("s" + getMySeatNo(), roomId, userCards.get(cardIdx), 0);
                    }else {
                        events.throwCard("s" + getMySeatNo(), roomId, userCards.get(cardIdx), 1);
                        User_Select_Hukam(userCards.get(cardIdx));
                        isHukamopen = true;
                        for (int i = 0; i < MAX_PLAYERS; i++)
                            imgBubble[i].setVisibility(View.GONE);
                    }
                }

                // A failure stopping the countdown sound is only printed, so the throw that was
                // already sent is not affected.
                try {
                    PreferenceManager.playSound.stopLastSeconds();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                selectedCardIndex = cardIdx;

                // Redraws the whole hand first, so a card raised earlier drops back before this
                // one is raised.
                adjustCards(userCards.size());
                imgUserCards[cardIdx].setRotation(0);

                // The offset grows with the index, e.g. index 3 gives 3 * 70 = 210 before scaling,
                // keeping the raised card over its own slot.
                layoutAdjustment.setLayoutParams(imgUserCards[cardIdx],
                        PreferenceManager.getWidth(130),
                        PreferenceManager.getHeight(195),
                        PreferenceManager.getWidth(cardIdx * 70), 0, 0,
                        PreferenceManager.getHeight(40));


                // Hides every seat bubble while a card is raised.
                for (int inx = 0; inx < MAX_PLAYERS; inx++)
                    imgBubble[inx].setVisibility(View.GONE);

            }
        }
    };

    /**
     * Handles choosing the trump card from the hand. It assumes the hand held MAX_USER_CARDS (13)
     * cards, leaving 12 to redraw.
     */
    private View.OnClickListener HukumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int cardIdx = Integer.parseInt(v.getTag().toString());

            events.hukumSelect(roomId, userCards.get(cardIdx));
            // cardIdx is an int, so this removes by position, not by value.
            userCards.remove(cardIdx);
            adjustCards(MAX_USER_CARDS - 1);
            for (int i = 0; i < MAX_USER_CARDS - 1; i++) {
                int itemCardId = getCardId(userCards.get(i));
                imgUserCards[i].setImageResource(itemCardId);
                imgUserCards[i].setVisibility(View.VISIBLE);
                // The remaining cards stay disabled after the choice until something enables them
                // again.
                imgUserCards[i].setEnabled(false);
            }
            // The choice is made, so the turn countdown stops; nulling the field keeps a later
            // check from cancelling it twice.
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

    private View.OnClickListener userProfileClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finds which screen seat's picture was tapped; user_imge is 1 only for screen
            // position 0.
            for (int i = 0; i < imgUsersProfilePics.length; i++) {
                if (v == imgUsersProfilePics[i]) {
                    if (i == 0) {
                        user_imge = 1;
                    } else {
                        user_imge = 0;
                    }
                    // Screen positions are rotated around the local player, so the position is
                    // mapped back to a table seat before lookup; keys take the form "s" + seat
                    // number.
                    String seatNo = "s" + getRotatedSeat(i);
                    System.out.println(">>>> seat number :::::" + seatNo);
                    // An occupied seat loads that player's profile; an empty seat opens the invite
                    // screen for this room instead.
                    if (allSeatData.containsKey(seatNo) && allSeatData.get(seatNo) != null) {
                        try {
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
                        Intent intent = new Intent(GameScreen_3Deck.this, InviteFriends.class);
                        intent.putExtra("roomId", roomId);
                        startActivity(intent);
                    }
                }
            }
            // Logged on every tap, whichever picture matched.
            myData.addEventToFabric("Profile Click in Game Screen_3", "Profile Click in Game Screen_3", "Profile Click in Game Screen_3");
        }
    };

    boolean val_setting = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamescreen3deck);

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
        // The rotation animation's duration from its resource is replaced with 2500 ms.
        rotation.setDuration(2500);

        notificationHelper = new NotificationHelper(this);

        // Views must be found before their layout parameters are set and before the handler can
        // touch them.
        defineId();
        setLayoutParams();
        initHandler();

        try {
            // The game state arrives as JSON in the "data" extra. Without it the screen closes; a
            // JSON parse failure is only printed and the screen stays open.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
                getData(getIntent().getExtras().getString("data"));
                sendPendingMessages();
                startMagicBoxTimer();
            } else
                finish();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
