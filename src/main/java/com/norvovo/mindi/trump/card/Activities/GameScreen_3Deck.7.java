package com.norvovo.mindi.trump.card.Activities;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Models.SeatData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Six seat positions are indexed 0 to 5: bottom (local player), left-bottom, left-top, top,
 * right-top and right-bottom. imgThrownCards, imgAnimCard and playingTableCoordinates all follow
 * this order.
 */
public class GameScreen_3Deck extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgUserCards[], imgThrownCards[], imgAnimCard[];
    private FrameLayout tableCardsLayout, hukam_highlight;

    private ArrayList<String> userCards;
    private AppData myData;
    public static Handler handler;
    private int animCount, game_mode = 0;
    private HashMap<String, SeatData> allSeatData;
    private LayoutAdjustment layoutAdjustment;
    boolean isHukamopen;
    String hukum_color;
    private int[] originalSeatIndexes;
    private int[][] playingTableCoordinates, playingCardsCoordinates;
    /**
     * Coordinate pairs hold x at index 0 and y at index 1.
     */
    private int[] animCardCoordinates, leftMindiCoordinates, rightMindiCoordinates;

    private void rightCollectCardsAnim() {

        AnimationSet set, set1, set2;
        set = new AnimationSet(true);

        RotateAnimation animRotate = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF, 0.70f);
        animRotate.setDuration(300);

        TranslateAnimation changePosition = new TranslateAnimation(0, PreferenceManager.getWidth(25), 0, PreferenceManager.getWidth(78));
        changePosition.setDuration(300);

        set.addAnimation(animRotate);
        set.addAnimation(changePosition);
        set1 = new AnimationSet(true);

        RotateAnimation animRotate1 = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate1.setDuration(300);

        TranslateAnimation changePosition1 = new TranslateAnimation(0, PreferenceManager.getHeight(181), 0, 0);
        changePosition1.setDuration(300);

        set1.addAnimation(animRotate1);
        set1.addAnimation(changePosition1);

        set2 = new AnimationSet(true);

        RotateAnimation animRotate2 = new RotateAnimation(0.0f, -90.0f, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, 0.2f);
        animRotate2.setDuration(300);

        TranslateAnimation changePosition2 = new TranslateAnimation(0, 0, 0, PreferenceManager.getHeight(-30));
        changePosition2.setDuration(300);

        set2.addAnimation(animRotate2);
        set2.addAnimation(changePosition2);

        // Only thrown cards 1, 3 and 0 are swept toward the right. Without fillAfter, each snaps
        // back to its layout position once its 300 ms run ends.
        imgThrownCards[1].startAnimation(set1);
        imgThrownCards[3].startAnimation(set);
        imgThrownCards[0].startAnimation(set2);
    }

    private void bottomCollectTransitionAnim() {

        // Despite the names, newYpos holds the horizontal delta (coordinate index 0) and newXpos
        // the vertical delta (index 1). The arguments below pass them in that order.
        int newXpos = leftMindiCoordinates[1] - animCardCoordinates[1];
        int newYpos = leftMindiCoordinates[0] - animCardCoordinates[0];
        // The whole table layout slides to the left mindi pile, shifted a further getWidth(150) to
        // the left. The cards are hidden only once the slide ends.
        TranslateAnimation changePosition = new TranslateAnimation(0, newYpos - PreferenceManager.getWidth(150), 0, newXpos);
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
                // Table cards are hidden only after the slide finishes, so the pile stays visible
                // while it moves.
                hideTableCards();
            }
        });
    }

    private void rightCollectTransitionAnim() {
        int newXpos = rightMindiCoordinates[1] - animCardCoordinates[1];
        int newYpos = rightMindiCoordinates[0] - animCardCoordinates[0];
        TranslateAnimation changePosition = new TranslateAnimation(0, newYpos, 0, newXpos);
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

    private void throwBottomCard() {

        imgThrownCards[0].setVisibility(View.VISIBLE);
        AnimationSet set1 = new AnimationSet(true);

        int newYpos = playingTableCoordinates[0][1] - animCardCoordinates[1];

        // The arguments are fromX, toX, fromY, toY. The card starts offset by newYpos vertically
        // and slides to its laid-out place, so only the start point depends on coordinates.
        TranslateAnimation changePosition = new TranslateAnimation(0, 0, newYpos, 0);
        changePosition.setDuration(300);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);

        // fillAfter keeps the final transform applied after the animation ends. Since the end is
        // offset 0 and a full turn, the card rests in its layout position.
        set1.setFillAfter(true);
        set1.addAnimation(rotateAnimation);
        set1.addAnimation(changePosition);

        // The card brought to front last is drawn over cards thrown earlier in the trick.
        imgThrownCards[0].bringToFront();
        imgThrownCards[0].startAnimation(set1);
        // A failure in the sound helper is printed and does not stop the throw.
        try {
            PreferenceManager.playSound.stopLastSeconds();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void throwLefBottomtCard() {

        imgThrownCards[1].setVisibility(View.VISIBLE);
        AnimationSet set1 = new AnimationSet(true);

        // The extra getWidth(100) moves the start point further right than the raw coordinate
        // difference.
        int newXpos = playingTableCoordinates[1][0] - animCardCoordinates[0] + PreferenceManager.getWidth(100);
        int newYpos = playingTableCoordinates[1][1] - animCardCoordinates[1];

        TranslateAnimation changePosition = new TranslateAnimation(newXpos, 0, newYpos, 0);
        changePosition.setDuration(400);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);

        set1.setFillAfter(true);
        set1.addAnimation(rotateAnimation);
        set1.addAnimation(changePosition);

        imgThrownCards[1].bringToFront();
        imgThrownCards[1].startAnimation(set1);
    }


    private void throwLeftTopCard() {

        imgThrownCards[2].setVisibility(View.VISIBLE);
        AnimationSet set1 = new AnimationSet(true);

        int newXpos = playingTableCoordinates[2][0] - animCardCoordinates[0] + PreferenceManager.getWidth(100);
        int newYpos = playingTableCoordinates[2][1] - animCardCoordinates[1] + PreferenceManager.getHeight(100);

        TranslateAnimation changePosition = new TranslateAnimation(newXpos, 0, newYpos, 0);
        changePosition.setDuration(400);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);

        set1.setFillAfter(true);
        set1.addAnimation(rotateAnimation);
        set1.addAnimation(changePosition);

        imgThrownCards[2].bringToFront();
        imgThrownCards[2].startAnimation(set1);
    }

    private void throwTopCard() {

        imgThrownCards[3].setVisibility(View.VISIBLE);
        AnimationSet set1 = new AnimationSet(true);

        int newYpos = playingTableCoordinates[3][1] - animCardCoordinates[1] + PreferenceManager.getHeight(100);

        TranslateAnimation changePosition = new TranslateAnimation(0, 0, newYpos, 0);
        changePosition.setDuration(300);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);

        set1.setFillAfter(true);
        set1.addAnimation(rotateAnimation);
        set1.addAnimation(changePosition);

        imgThrownCards[3].bringToFront();
        imgThrownCards[3].startAnimation(set1);
    }


    private void throwRightBottomCard() {
        imgThrownCards[5].setVisibility(View.VISIBLE);
        AnimationSet set1 = new AnimationSet(true);

        int newXpos = playingTableCoordinates[5][0] - animCardCoordinates[0];
        int newYpos = playingTableCoordinates[5][1] - animCardCoordinates[1];

        TranslateAnimation changePosition = new TranslateAnimation(newXpos, 0, newYpos, 0);
        changePosition.setDuration(400);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);

        set1.setFillAfter(true);
        set1.addAnimation(rotateAnimation);
        set1.addAnimation(changePosition);

        imgThrownCards[5].bringToFront();
        imgThrownCards[5].startAnimation(set1);
    }

    private void throwRightTopCard() {

        imgThrownCards[4].setVisibility(View.VISIBLE);
        AnimationSet set1 = new AnimationSet(true);

        // Unlike the other throws, this one starts from the card position stored for seat 4, not
        // from the shared animation card position.
        int newXpos = playingTableCoordinates[4][0] - playingCardsCoordinates[4][0];
        int newYpos = playingTableCoordinates[4][1] - playingCardsCoordinates[4][1];

        TranslateAnimation changePosition = new TranslateAnimation(newXpos, 0, newYpos, 0);
        changePosition.setDuration(400);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);

        set1.setFillAfter(true);
        set1.addAnimation(rotateAnimation);
        set1.addAnimation(changePosition);

        imgThrownCards[4].bringToFront();
        imgThrownCards[4].startAnimation(set1);
    }

    private void bottomDealCardAnim() {

        int newYpos = playingTableCoordinates[0][1] - animCardCoordinates[1];
        int newXpos = playingTableCoordinates[0][0] - animCardCoordinates[0];

        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);
        imgAnimCard[0].setVisibility(View.VISIBLE);
        imgAnimCard[0].startAnimation(changePosition);
        changePosition.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the bottom deal has a listener. Each card dealt to the local player grows
                // the shown hand by one. Errors from adjustCards, such as animCount passing the
                // hand size, are printed and swallowed.
                animCount++;
                try {
                    adjustCards(animCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void topDealCardAnim() {
        int newYpos = playingTableCoordinates[3][1] - animCardCoordinates[1];
        int newXpos = playingTableCoordinates[3][0] - animCardCoordinates[0];

        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);
        imgAnimCard[3].setVisibility(View.VISIBLE);
        imgAnimCard[3].startAnimation(changePosition);
    }

    private void leftBottomDealCard() {
        int newYpos = playingTableCoordinates[1][1] - animCardCoordinates[1];
        int newXpos = playingTableCoordinates[1][0] - animCardCoordinates[0];
        AnimationSet set1 = new AnimationSet(true);
        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);

        // Left seats receive cards turned -90 degrees and right seats +90 degrees, so cards arrive
        // sideways. Top and bottom deals are not rotated.
        RotateAnimation animRotate = new RotateAnimation(0.0f, -90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(140);

        set1.addAnimation(animRotate);
        set1.addAnimation(changePosition);

        imgAnimCard[1].setVisibility(View.VISIBLE);
        imgAnimCard[1].startAnimation(set1);
    }

    private void leftTopDealCard() {
        int newYpos = playingTableCoordinates[2][1] - animCardCoordinates[1];
        int newXpos = playingTableCoordinates[2][0] - animCardCoordinates[0];

        AnimationSet set1 = new AnimationSet(true);
        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);

        RotateAnimation animRotate = new RotateAnimation(0.0f, -90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(140);

        set1.addAnimation(animRotate);
        set1.addAnimation(changePosition);

        imgAnimCard[2].setVisibility(View.VISIBLE);
        imgAnimCard[2].startAnimation(set1);
    }

    private void rightTopDealCardAnim() {

        int newXpos = playingTableCoordinates[4][0] - animCardCoordinates[0];
        int newYpos = playingTableCoordinates[4][1] - animCardCoordinates[1];

        AnimationSet set1 = new AnimationSet(true);
        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);

        RotateAnimation animRotate = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(140);

        set1.addAnimation(animRotate);
        set1.addAnimation(changePosition);

        imgAnimCard[4].setVisibility(View.VISIBLE);
        imgAnimCard[4].startAnimation(set1);
    }


    private void rightBottomDealCardAnim() {

        int newXpos = playingTableCoordinates[5][0] - animCardCoordinates[0];
        int newYpos = playingTableCoordinates[5][1] - animCardCoordinates[1];

        AnimationSet set1 = new AnimationSet(true);
        TranslateAnimation changePosition = new TranslateAnimation(0, newXpos, 0, newYpos);
        changePosition.setDuration(140);

        RotateAnimation animRotate = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(140);

        set1.addAnimation(animRotate);
        set1.addAnimation(changePosition);

        imgAnimCard[5].setVisibility(View.VISIBLE);
        imgAnimCard[5].startAnimation(set1);
    }

    // Lays out the first newcards cards of the hand as a fan around the middle card
    private void adjustCards(int newcards) {
        // Every card is hidden first, so only the first newcards slots become visible again.
        // userCards and imgUserCards must hold at least newcards entries.
        hideAllCards();
        // middle is the index of the one unrotated card. For 13 cards, middle = 5 and
        // rotation_angle starts at 10, so cards 0 to 4 tilt -10, -8.5, -7, -5.5 and -4 degrees,
        // card 5 sits at 0, and cards 6 to 12 tilt +1.5, +3, and so on. With 1 card middle is -1,
        // so the single card takes the "greater" branch at 1.5 degrees.
        int middle = (newcards / 2) - 1;

        System.out.println(">>>> cards to adjust::::" + newcards);
        System.out.println(">>>> user card size::::" + userCards.size());
        int y_pos = PreferenceManager.getHeight(6);
        float rotation_angle = middle * 2;
        for (int i = 0; i < newcards; i++) {
            int cardId = getCardId(userCards.get(i));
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
                imgUserCards[i].setRotation(-rotation_angle);
                layoutAdjustment.setLayoutParams(imgUserCards[i], PreferenceManager.getWidth(130), PreferenceManager.getHeight(195), PreferenceManager.getWidth(i * 70), 0, 0, y_pos);
                rotation_angle -= 1.5f;
                y_pos += PreferenceManager.getHeight(6);

            } else if (i > middle) {

                System.out.println(">>>>cards greater:::" + rotation_angle + ":::" + y_pos);
                imgUserCards[i].setRotation(rotation_angle);
                layoutAdjustment.setLayoutParams(imgUserCards[i], PreferenceManager.getWidth(130), PreferenceManager.getHeight(195), PreferenceManager.getWidth(i * 70), 0, 0, y_pos);
                rotation_angle += 1.5f;
                y_pos -= PreferenceManager.getHeight(6);

            } else if (i == middle) {
                // At the middle card y_pos is reset and the angle restarts at 1.5. The right side
                // therefore mirrors the left side's lift and steps back down by getHeight(6) per
                // card, while its tilt grows from 1.5 instead of mirroring the left side.
                y_pos = PreferenceManager.getHeight(middle * 6);
                rotation_angle = 1.5f;
                System.out.println(">>>>cards equal:::" + rotation_angle + ":::" + y_pos);
                imgUserCards[i].setRotation(0);
                layoutAdjustment.setLayoutParams(imgUserCards[i], PreferenceManager.getWidth(130), PreferenceManager.getHeight(195), PreferenceManager.getWidth(i * 70), 0, 0, y_pos);
                rotation_angle = 1.5f;
            }
        }
    }

    private void User_Select_Hukam(String num) {
        // The trump suit is the part before the first "-".
        hukum_color = num.split("-")[0];

        startTrumpOpenAnimation();

        // The highlight is hidden and its animation cleared 2000 ms later. The new Handler posts
        // to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hukam_highlight.setVisibility(View.GONE);
                hukam_highlight.clearAnimation();
            }
        }, 2000);
    }

    private int getCardId(String object) {
        String[] restVal;
        // Card strings have the form "suit-rank". Fewer than two parts throws when restVal[1] is
        // read.
        restVal = object.split("-");
        // hukum_color must be set before isHukamopen is true. A trump card maps to the drawable
        // with the "_h" suffix. The suit match is a case-insensitive substring test.
        if (isHukamopen && hukum_color.toLowerCase().contains(restVal[0].toLowerCase())) {
            return getResources().getIdentifier((restVal[0].toLowerCase() + "" + restVal[1].toLowerCase() + "" + "_h"), "drawable", getPackageName());
        }
        return getResources().getIdentifier((restVal[0].toLowerCase() + "" + restVal[1].toLowerCase()), "drawable", getPackageName());
    }


    // Maps the other seats to positions relative to the local player's seat
    private void setRotatedSeatData() {
        int mySeatNo = getMySeatNo();
        System.out.println(">>> seat no::::" + mySeatNo);

        for (int i = 1; i < 6; i++) {
            // Seat numbers run 0 to 5. Each other seat gets its clockwise distance from the local
            // seat, so index 0 (bottom) is the local player. For mySeatNo = 4, seats 5, 0, 1, 2
            // and 3 map to positions 1 to 5. The local seat's own entry is never written here.
            int tempSeat = ((mySeatNo + i) % 6);
            originalSeatIndexes[tempSeat] = i;
            System.out.println(">>> seat no 111::::" + tempSeat);
        }
    }

    private int getMySeatNo() {
        int seatno = 0;
        // Seat keys are read as "s0" up to "s" + (size - 1). Every key in that range must be
        // present.
        for (int i = 0; i < allSeatData.size(); i++) {
            String _seat = "s" + i;
            SeatData seat = allSeatData.get(_seat);
            if (PreferenceManager.getUserID().equalsIgnoreCase(seat.getUserId())) {
                return seat.getSeatNo();
            }
        }
        // When no seat matches the user id, 0 is returned, which cannot be told apart from seat 0.
        return seatno;
    }

    private int getSeatInInt(String rSeat) {
        // Only two-character ids such as "s3" are parsed. Any other length yields 0, and a
        // non-digit second character throws NumberFormatException.
        if (rSeat.length() == 2) {
            String seat = rSeat.substring(1, rSeat.length());
            return Integer.parseInt(seat);
        }
        return 0;
    }


    private void sendPendingMessages() {
        // The loop walks backwards so remove(i) never shifts an entry not yet visited. As a
        // result, messages are sent last-in-list first.
        for (int i = myData.pendingMessages.size() - 1; i >= 0; i--) {
            handler.sendMessage(myData.pendingMessages.get(i));
            myData.pendingMessages.remove(i);
        }
    }
}
