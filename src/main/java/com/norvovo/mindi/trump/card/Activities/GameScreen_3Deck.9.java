package com.norvovo.mindi.trump.card.Activities;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.advertise.LoadAds;
import com.norvovo.mindi.trump.card.commons.CommonPopup;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game screen for three-deck tables.
 */

public class GameScreen_3Deck extends AppCompatActivity implements OnClickListener
{

	private ImageView img_setting, back_to_lobby, switch_table, img_sound, img_vibration, chips_add, img_tableInfo,hukam_Icon;
	private TextView txtUserChipsMain, hand_Count, hand_Count_right, txtMaintenanceMode, txtBootValue;
	private RelativeLayout setting_layout,magicBoxLayout,winlose_layout;
    private ImageView[] leftMindiCards,rightMindiCards;
    private TextView[] rightMindiCount,leftMindiCount;
    private ImageView[] Hide_Hukam;
    private ImageView imgWin_lose;
    boolean isHukamopen ;

    private Connection connection;
	public static Handler handler = null;

	boolean val_setting;

	private Events events;
	private Loader loader;
	private CommonPopup commonPopup;
	private LoadAds loadAds;
	private AppData myData;
	private Timer gameStartTimer, magicBoxTimer, turnProgressTimer, dealCardTimer, maintenanceTimer;
	private int maintenanceTime;
    private NotificationCompat.Builder mBuilder;
    private Drawable drawable;
    private int game_mode;
    private ArrayList<String> userCards;
    private String roomId;
    String hukum_color;
    private int animCount;
    /**
     * Counts the boot value text up from 0 to value. The 400 ms duration is the whole count-up,
     * and the runOnUiThread wrapper keeps each text update on the UI thread.
     */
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
        animator.start();
    }
	@Override
	protected void onResume()
	{
        super.onResume();

		// The handler is static. This screen registers it again on every resume, so server
		// messages reach this instance and not a screen that was shown earlier.
		connection.setHandler(GameScreen_3Deck.this.handler);
		connection.setActivity(this, loader);
		txtUserChipsMain.setText("" + myData.getFormattedChips(PreferenceManager.getUserChips()));
		try
		{
			// Clears every notification this app posted, including friend-online ones, once the
			// table is back in front. A failure here is only logged, so the rest of resume still
			// runs.
			NotificationManager mNotificationManagers = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManagers.cancelAll();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    private void clearPreviousGameData()
    {
        // Assumes Hide_Hukam has at least 6 entries and each mindi array at least 5. Shorter
        // arrays throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++){
            Hide_Hukam[i].setVisibility(View.GONE);
        }
        // Reset the collected mindi cards and their counts
        for(int i=0;i<5;i++){
            leftMindiCards[i].setVisibility(View.GONE);
            rightMindiCards[i].setVisibility(View.GONE);
            rightMindiCount[i].setVisibility(View.GONE);
            leftMindiCount[i].setVisibility(View.GONE);
            // The counts are reset to "0" as well as hidden, so a new round never starts from the
            // previous totals.
            rightMindiCount[i].setText("0");
            leftMindiCount[i].setText("0");

        }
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
        // Resource id 0 clears the trump icon's image. The empty hukum_color that follows marks
        // that no trump is set for the next round.
        hukam_Icon.setImageResource(0);
        hukum_color = "";

        animCount = 0;
        isHukamopen = false;
        disableAllUserCards(false);
        winlose_layout.setVisibility(View.GONE);
        imgWin_lose.setVisibility(View.GONE);
    }
	@Override
	public void onBackPressed()
	{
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
                // The second argument is false for a plain leave and true when switching tables.
                // The call sits outside the try, so the leave is still sent if the dismiss or
                // loader throws.
                events.roomLeave(GameScreen_3Deck.this.roomId, false);
                clearPreviousGameData();
                // Resets the private-table defaults to one deck and mode 1 and clears the
                // dashboard boot value before the next table is set up.
                PrivateTable.deck = 1;
                PrivateTable.mode = 1;
                Dashboard.currbootValue = 0;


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
        Intent resultIntent = new Intent(this, GameScreen_3Deck.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
        // extras each time. The CLEAR_TOP and SINGLE_TOP flags bring back the existing screen
        // instead of stacking a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews mContentView = new RemoteViews(getPackageName(), R.layout.customnotification);
        mContentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
        mContentView.setTextViewText(R.id.textmsg, "Hey, Your friend " + friendName + " just come online,please play Mindi together.");

        mBuilder = new NotificationCompat.Builder(this);

        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.HONEYCOMB)
        {
            // This branch posts two notifications, id 0 built by hand and id 1 from the builder.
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

            Notification notificationCompat = mBuilder.build();

            // Notification id 1 is fixed, so a newer friend-online notice replaces the previous
            // one.
            mNotificationManager.notify(1, notificationCompat);

        }

        mBuilder.setAutoCancel(true);



    }

	private void finishActivity(boolean isFromBack)
	{
		System.out.println(">>>>> finish activity........");
		// Queued messages are dropped, and each timer is cancelled and set to null, so calling
		// this again does nothing to timers that are already stopped.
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
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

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
			// Every click plays the button sound first. A sound failure is logged and never blocks
			// the action.
			PreferenceManager.playSound.playSoundButtonClick();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (v == img_setting)
		{

			// val_setting tracks whether the settings panel is open. Every branch that hides
			// setting_layout should also set it to false, or the next tap on img_setting does
			// nothing visible.
			if (!val_setting)
			{
				setting_layout.setVisibility(View.VISIBLE);
				val_setting = true;
			}
			else
			{
				setting_layout.setVisibility(View.GONE);
				val_setting = false;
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
                    Dashboard.currbootValue = 0;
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
                    events.roomLeave(GameScreen_3Deck.this.roomId, true);
                    setting_layout.setVisibility(View.GONE);
                    val_setting = false;
                    // Hidden trump cards are hidden and their animations cleared, so nothing from
                    // the old table keeps running on the new one.
                    for (int i = 0;i<6;i++){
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
                // Disabled before the request goes out, so repeated taps cannot send several
                // collect requests while the loader shows.
                magicBoxLayout.setEnabled(false);
                try
                {
                    loader.showLoader("Collecting magic box...");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The request carries the next collection count, so 3 boxes already collected
                // sends 4.
                events.collectMagicBox(PreferenceManager.getCollectedMagicBoxCount() + 1);

                myData.addEventToFabric("Collect Magic Box_3", "Collect Magic Box_3", "Collect Magic Box_3");

            }
			else if (v == img_tableInfo)
			{
				Table_Info();

				setting_layout.setVisibility(View.GONE);
				val_setting = false;

				myData.addEventToFabric("Table Info_3", "Table Info_3", "Table Info_3");
			}

	}

	private void startMaintenanceTimer(long duration)
	{
		// Any earlier countdown is cancelled first, so only one timer ever drives
		// txtMaintenanceMode.
		if (maintenanceTimer != null)
		{
			maintenanceTimer.cancel();
			maintenanceTimer = null;
		}
		maintenanceTimer = new Timer();
		// The duration arrives in milliseconds and is cut to whole seconds, so 125500 shows as
		// 02:05 on the first tick.
		maintenanceTime = (int) (duration / 1000);
		txtMaintenanceMode.setVisibility(View.VISIBLE);
		// A delay of 0 makes the first tick run at once, then once every 1000 ms. maintenanceTime
		// is only read and decremented inside runOnUiThread, so ticks never race each other.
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
						// A zero or negative start hides the banner on the first tick without
						// showing a time.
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
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        // An alpha of 200 out of 255 dims the table behind the dialog to about 78 percent black.
        colorDrawable.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.table_info);
        // The dialog is cancelable, so back also closes it, not just img_close.
        dialog.setCancelable(true);

        TextView info_BootValue = (TextView) dialog.findViewById(R.id.info_bootValue);
        TextView info_NoOfPlayers = (TextView) dialog.findViewById(R.id.info_noofPlayers);
        TextView info_NoOfDecks = (TextView) dialog.findViewById(R.id.info_noofDeck);
        TextView info_Hukam_Mode = (TextView) dialog.findViewById(R.id.info_hukamMode);
        TextView info_Result = (TextView) dialog.findViewById(R.id.info_result);
        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);

        // A boot value of 0 means no dashboard table is set, so the values come from PrivateTable.
        // The leave handlers reset currbootValue to 0 for this reason.
        if (Dashboard.currbootValue == 0)
        {
            info_BootValue.setText("" + myData.getFormattedChips(PrivateTable.bootValue));
            info_NoOfDecks.setText("" + PrivateTable.deck);

        }
        else
        {
            info_BootValue.setText("" + myData.getFormattedChips(Dashboard.currbootValue));
            info_NoOfDecks.setText("" + Dashboard.currDeck);
        }

        // The player count is fixed at 6 for this screen.
        info_NoOfPlayers.setText("6");
        info_Result.setText("In case team with all mindi have getting double chips and opponent double pay for no mindi");
        // game_mode 1 is Hide Hukam, and every other value is shown as Norvovo.
        if (game_mode == 1){
            info_Hukam_Mode.setText("Hide. In case of HIDE HUKAM,the hidden card will be opend and that card sign will become hukam sign.");

        }else {
            info_Hukam_Mode.setText("Norvovo. In case of NORVOVO HUKAM , user will  be able to declare hukam of their choice when he/she is out of current suite being played.");
        }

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
