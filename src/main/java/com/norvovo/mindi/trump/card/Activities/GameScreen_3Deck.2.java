package com.norvovo.mindi.trump.card.Activities;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

public class GameScreen_3Deck extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgTimeOut, imgMagicBox, imgWin_lose;
    private RelativeLayout setting_layout, winlose_layout, leftmindihathcountlay, rightmindihathcountlay, magicBoxLayout;
    private ImageView img_sound, img_vibration, back_to_lobby, switch_table, img_tableInfo;


    Animation moving_score;
    private TextView txtmoving_score;
    private TextView txtTableInstructions, txtBootValue, txtUserChipsMain, txtMagicBoxTime, txtMaintenanceMode;

    private FrameLayout playingTableLayout;
    private FrameLayout tableCardsLayout;
    private FrameLayout usersMainLayouts[];
    private TextView txtUserNames[];
    private TextView hand_Count, hand_Count_right;

    private ImageView imgUsersProfilePics[];
    private FrameLayout userImageFrame[];
    private ImageView imgTurnRings[];
    private CircleProgressBar turnProgress[];
    private FrameLayout userCardsLayout;
    private FrameLayout leftMindiLayout, leftMindiLayout1, mainPlayingLayout, rightMindiLayout1;
    private ImageView imgThrownCards[];
    private ImageView imgFristCards[];
    private TextView txtUserChips[];
    private FrameLayout progStarLayouts[];
    private ImageView imgProgStars[];
    private FrameLayout bootAnimationChipsLayout;
    private ImageView imgAnimCard[];
    private Drawable drawable;
    private ImageView[] bootAnimationChips;
    private ImageView img_setting, chips_add;
    private int playingTableCoordinates[][];
    private int playingCardsCoordinates[][];
    private int animCardCoordinates[];
    private int bootValueCoordinates[];
    private int userChipsCoordinates[];
    private int leftMindiCoordinates[];
    private int rightMindiCoordinates[];

    private int FirstCard_Coordinates[][];
    private int magicBoxCoordinates[];
    private ImageView magicBoxAnimationChips[];
    private ImageView Hide_Hukam[];

    private LayoutAdjustment layoutAdjustment;

    private View.OnClickListener cardClickListener, userProfileClickedListener;
    private ImageView imgUserCards[];
    private ImageView imgBubble[];
    private ImageView leftMindiCards[], rightMindiCards[];
    private TextView leftMindiCount[], rightMindiCount[];
    private ImageView[] winFrame;
    private ImageView hukam_Icon;
    private FrameLayout hukam_highlight;
    private int selectedTrumpCoordinates[];

    private AppData myData;





    /**
     * Expects every array field to be allocated before this runs: the six seat arrays with at
     * least 6 slots, imgUserCards with 13, the mindi arrays with 5, and magicBoxAnimationChips at
     * least as long as bootAnimationChips. layoutAdjustment and myData must also be set, and the
     * layout must define each numbered id, or the calls below throw.
     */
    private void defineId() {

        for (int i = 0; i < 6; i++) {
            // The numbered ids run 0 to 5, one per seat. A missing name makes getIdentifier return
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
            int pOneCardId = getResources().getIdentifier("first_card" + i, "id", getPackageName());
            int hukamId = getResources().getIdentifier("hideHukum" + i, "id", getPackageName());
            int txtUserChipsId = getResources().getIdentifier("txtUserChips" + i, "id", getPackageName());
            int winId = getResources().getIdentifier("winframe" + i, "id", getPackageName());
            int bubbleId = getResources().getIdentifier("bubbles_" + i, "id", getPackageName());

            winFrame[i] = (ImageView) findViewById(winId);
            usersMainLayouts[i] = (FrameLayout) findViewById(usersMainLayoutsId);
            txtUserNames[i] = (TextView) findViewById(txtUserNamesId);
            txtUserNames[i].setText("Invite");
            imgBubble[i] = (ImageView) findViewById(bubbleId);
            imgBubble[i].setVisibility(View.GONE);
            txtUserChips[i] = (TextView) findViewById(txtUserChipsId);
            txtUserChips[i].setVisibility(View.GONE);
            imgFristCards[i] = (ImageView) findViewById(pOneCardId);
            imgUsersProfilePics[i] = (ImageView) findViewById(imgUsersProfilePicsId);
            imgUsersProfilePics[i].setImageResource(R.drawable.user_default);
            userImageFrame[i] = (FrameLayout) findViewById(userImageFrameId);
            imgTurnRings[i] = (ImageView) findViewById(imgTurnRingsId);
            imgTurnRings[i].setVisibility(View.GONE);
            turnProgress[i] = (CircleProgressBar) findViewById(turnProgressId);
            turnProgress[i].setVisibility(View.INVISIBLE);
            // A text size of 0 keeps the progress ring from showing its numeric label.
            turnProgress[i].setProgressTextSize(0.0f);
            imgThrownCards[i] = (ImageView) findViewById(imgThrownCardsId);
            // These stay INVISIBLE rather than GONE so they keep their place in the layout, which
            // onGlobalLayout reads to get the animation targets.
            imgThrownCards[i].setVisibility(View.INVISIBLE);
            progStarLayouts[i] = (FrameLayout) findViewById(progStarLayoutsId);
            progStarLayouts[i].setVisibility(View.INVISIBLE);
            imgProgStars[i] = (ImageView) findViewById(progStarId);
            imgAnimCard[i] = (ImageView) findViewById(imgAnimCardId);
            imgAnimCard[i].setVisibility(View.INVISIBLE);
            // The value is already scaled by PreferenceManager, so it is applied in raw pixels to
            // avoid a second density scaling.
            txtUserNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
            txtUserNames[i].setTypeface(PreferenceManager.game_fonts);
            Hide_Hukam[i] = (ImageView) findViewById(hukamId);
            Hide_Hukam[i].setVisibility(View.GONE);
            imgUsersProfilePics[i].setOnClickListener(userProfileClickedListener);
        }

        winlose_layout = (RelativeLayout) findViewById(R.id.gamewinlose_lay);
        imgWin_lose = (ImageView) findViewById(R.id.gamewin_lose);

        txtmoving_score = (TextView) findViewById(R.id.moving_score);

        leftmindihathcountlay = (RelativeLayout) findViewById(R.id.leftmindihathcountlay);
        rightmindihathcountlay = (RelativeLayout) findViewById(R.id.rightmindihathcountlay);
        magicBoxLayout = (RelativeLayout) findViewById(R.id.magicBoxLayout);

        txtMagicBoxTime = (TextView) findViewById(R.id.txtMagicBoxTime);
        imgMagicBox = (ImageView) findViewById(R.id.imgMagicBox);
        txtMaintenanceMode = (TextView) findViewById(R.id.txtMaintenance);


        switch_table = (ImageView) findViewById(R.id.switch_table);

        img_sound = (ImageView) findViewById(R.id.img_sound);
        img_vibration = (ImageView) findViewById(R.id.img_vibration);
        back_to_lobby = (ImageView) findViewById(R.id.back_to_lobby);
        setting_layout = (RelativeLayout) findViewById(R.id.setting);
        img_setting = (ImageView) findViewById(R.id.img_menu);

        playingTableLayout = (FrameLayout) findViewById(R.id.playingTableLayout);
        tableCardsLayout = (FrameLayout) findViewById(R.id.tableCardsLayout);
        imgTimeOut = (ImageView) findViewById(R.id.imgTimeOut);
        userCardsLayout = (FrameLayout) findViewById(R.id.userCardsLinear);
        bootAnimationChipsLayout = (FrameLayout) findViewById(R.id.bootAnimationChipsLayout);
        txtTableInstructions = (TextView) findViewById(R.id.txtTableInstructions);
        txtBootValue = (TextView) findViewById(R.id.txtBootValue);
        hand_Count = (TextView) findViewById(R.id.hand_Count);
        hand_Count.setVisibility(View.GONE);
        hand_Count_right = (TextView) findViewById(R.id.hand_Count_right);
        hand_Count_right.setVisibility(View.GONE);

        hukam_Icon = (ImageView) findViewById(R.id.hukam_icon);
        hukam_highlight = (FrameLayout) findViewById(R.id.hukam_highlight);

        leftMindiLayout = (FrameLayout) findViewById(R.id.leftMindilinear);
        leftMindiLayout1 = (FrameLayout) findViewById(R.id.leftMindiLayout);
        rightMindiLayout1 = (FrameLayout) findViewById(R.id.rightMindiLayout);
        chips_add = (ImageView) findViewById(R.id.chips_add);
        mainPlayingLayout = (FrameLayout) findViewById(R.id.mainPlayingLayout);
        txtUserChipsMain = (TextView) findViewById(R.id.txtUserChipsMain);
        img_tableInfo = (ImageView) findViewById(R.id.img_tableInfo);

        // Thirteen hand slots, card0 to card12, all hidden and disabled until a deal shows them.
        for (int i = 0; i < 13; i++) {

            int imgUserCardsId = getResources().getIdentifier("card" + i, "id", getPackageName());
            imgUserCards[i] = (ImageView) findViewById(imgUserCardsId);
            imgUserCards[i].setVisibility(View.GONE);
            imgUserCards[i].setOnClickListener(cardClickListener);
            // The tag is the slot index as a string, "0" to "12", so the shared cardClickListener
            // can tell which slot was tapped.
            imgUserCards[i].setTag(i + "");
            imgUserCards[i].setEnabled(false);

        }

        for (int i = 0; i < 5; i++) {

            int mindiId = getResources().getIdentifier("leftMindi" + i, "id", getPackageName());
            leftMindiCards[i] = (ImageView) findViewById(mindiId);
            leftMindiCards[i].setVisibility(View.GONE);

        }

        for (int i = 0; i < 5; i++) {

            int mindiCountId = getResources().getIdentifier("leftMindiCount" + i, "id", getPackageName());
            leftMindiCount[i] = (TextView) findViewById(mindiCountId);
            leftMindiCount[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < 5; i++) {

            int mindiCountId = getResources().getIdentifier("rightMindiCount" + i, "id", getPackageName());
            rightMindiCount[i] = (TextView) findViewById(mindiCountId);
            rightMindiCount[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < 5; i++) {

            int mindiId = getResources().getIdentifier("rightMindi" + i, "id", getPackageName());
            rightMindiCards[i] = (ImageView) findViewById(mindiId);
            rightMindiCards[i].setVisibility(View.GONE);

        }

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
            leftMindiCards[i] = (ImageView) findViewById(mindiId);
            leftMindiCards[i].setVisibility(View.GONE);

        }

        for (int i = 0; i < 5; i++) {

            int mindiCountId = getResources().getIdentifier("leftMindiCount" + i, "id", getPackageName());
            leftMindiCount[i] = (TextView) findViewById(mindiCountId);
            leftMindiCount[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < 5; i++) {

            int mindiCountId = getResources().getIdentifier("rightMindiCount" + i, "id", getPackageName());
            rightMindiCount[i] = (TextView) findViewById(mindiCountId);
            rightMindiCount[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < 5; i++) {

            int mindiId = getResources().getIdentifier("rightMindi" + i, "id", getPackageName());
            rightMindiCards[i] = (ImageView) findViewById(mindiId);
            rightMindiCards[i].setVisibility(View.GONE);

        }

        // Each pass fills index i of both chip arrays, so magicBoxAnimationChips needs at least
        // bootAnimationChips.length slots.
        for (int i = 0; i < bootAnimationChips.length; i++) {
            magicBoxAnimationChips[i] = new ImageView(this);
            magicBoxAnimationChips[i].setImageResource(R.drawable.img_chips);
            magicBoxLayout.addView(magicBoxAnimationChips[i]);
            // Width scaling is used for both sides so the chips stay square on any screen ratio.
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
                for (int i = 0; i < 6; i++) {
                    usersMainLayouts[i].getLocationInWindow(playingTableCoordinates[i]);
                    imgThrownCards[i].getLocationInWindow(playingCardsCoordinates[i]);
                }
                // Only seat 0's animation card is measured; it is the single start point for card
                // animations.
                imgAnimCard[0].getLocationInWindow(animCardCoordinates);
                txtBootValue.getLocationInWindow(bootValueCoordinates);
                txtUserChipsMain.getLocationInWindow(userChipsCoordinates);
                leftMindiLayout.getLocationInWindow(leftMindiCoordinates);
                hukam_Icon.getLocationInWindow(selectedTrumpCoordinates);

                // The left mindi point is moved up and left by half the layout's size, and the
                // right one is not. For example, a window position of (400, 300) on a 200 by 100
                // layout becomes (300, 250). Each pass reads a fresh location first, so the shift
                // never adds up across passes.
                leftMindiCoordinates[0] -= leftMindiLayout.getWidth() / 2;
                leftMindiCoordinates[1] -= leftMindiLayout.getHeight() / 2;
                findViewById(R.id.rightMindilinear).getLocationInWindow(rightMindiCoordinates);

                imgMagicBox.getLocationInWindow(magicBoxCoordinates);
                // This moves the boot value point to the text's bottom edge. A top of 50 with a
                // height of 30 gives 80.
                bootValueCoordinates[1] += txtBootValue.getHeight();
                for (int i = 0; i < 6; i++) {
                    imgFristCards[i].getLocationInWindow(FirstCard_Coordinates[i]);
                }
            }
        });

        // myData must be non-null here, since the chip count is shown through its formatter.
        txtUserChipsMain.setText(myData.getFormattedChips(PreferenceManager.getUserChips()));

        switch_table.setOnClickListener(GameScreen_3Deck.this);
        img_setting.setOnClickListener(this);
        back_to_lobby.setOnClickListener(this);
        img_sound.setOnClickListener(this);
        img_vibration.setOnClickListener(this);
        chips_add.setOnClickListener(this);
        magicBoxLayout.setOnClickListener(this);
        img_tableInfo.setOnClickListener(this);
        // This runs last, once magicBoxLayout and txtMagicBoxTime have been found.
        setMagicBoxTime();
    }


    /**
     * Sizes are given in design units and scaled by PreferenceManager to the screen. Round items
     * such as the progress ring, star layout, profile picture and win frame use width scaling for
     * both sides so they stay round.
     */
    private void setLayoutParams() {
        // Seats 1 to 5 share one size set. Seat 0 has its profile picture, thrown card and
        // progress ring sized separately below, and its star layout and win frame are not resized
        // in this method.
        for (int i = 1; i < 6; i++) {
            // Thrown cards scale width and height on their own axes, so their aspect ratio follows
            // the screen.
            layoutAdjustment.setLayoutParams(imgThrownCards[i], PreferenceManager.getWidth(120), PreferenceManager.getHeight(135));
            layoutAdjustment.setLayoutParams(turnProgress[i], PreferenceManager.getWidth(110), PreferenceManager.getWidth(110));
            layoutAdjustment.setLayoutParams(progStarLayouts[i], PreferenceManager.getWidth(160), PreferenceManager.getWidth(160));
            layoutAdjustment.setLayoutParams(imgUsersProfilePics[i], PreferenceManager.getWidth(110), PreferenceManager.getWidth(110));
            layoutAdjustment.setLayoutParams(winFrame[i], PreferenceManager.getWidth(160), PreferenceManager.getWidth(160));
        }

        layoutAdjustment.setLayoutParams(imgUsersProfilePics[0], PreferenceManager.getWidth(110), PreferenceManager.getWidth(110));
        layoutAdjustment.setLayoutParams(imgThrownCards[0], PreferenceManager.getWidth(120), PreferenceManager.getHeight(135));
        layoutAdjustment.setLayoutParams(tableCardsLayout, PreferenceManager.getWidth(260), PreferenceManager.getHeight(285), 0, 0, 0, PreferenceManager.getHeight(25));
        layoutAdjustment.setLayoutParams(turnProgress[0], PreferenceManager.getWidth(110), PreferenceManager.getWidth(110), 0, 0, 0, 0);
        layoutAdjustment.setLayoutParams(playingTableLayout, PreferenceManager.getWidth(1100), PreferenceManager.getHeight(560), 0, PreferenceManager.getHeight(20), 0, 0);
        layoutAdjustment.setLayoutParams(userCardsLayout, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -PreferenceManager.getHeight(40));
        layoutAdjustment.setLayoutParams(imgTimeOut, PreferenceManager.getWidth(450), PreferenceManager.getHeight(207));


    }
}
