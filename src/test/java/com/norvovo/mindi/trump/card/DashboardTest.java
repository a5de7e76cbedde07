/*
 * Drives the Dashboard screen through a signed-in guest session and checks what it shows and what
 * it sends. Each test loads or pushes server events, taps views by id, and waits on predicates
 * while the device settles. Replies or requests sent by the app are read back from the server by
 * event name. Intents the app starts are taken from the Robolectric shadows, so links and shares
 * are checked without leaving the app. Wherever a later request must be told apart from an earlier
 * one, the server log is cleared first.
 */
package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvovo.mindi.trump.card.Activities.Dashboard;
import com.norvovo.mindi.trump.card.Activities.InviteFriends;
import com.norvovo.mindi.trump.card.Activities.Login;
import com.norvovo.mindi.trump.card.Activities.Splash;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTest {
    /**
     * Matches by prefix, so a header such as the badge can match while the rest of its text
     * varies. A view that cannot be found makes device.find fail with an AssertionError, which is
     * read here as "not shown", so the helper can be polled inside waitUntil.
     */
    private boolean shows(String id, String text) {
        try {
            return ((TextView) device.find(id)).getText().toString().startsWith(text);
        } catch (AssertionError e) {
            return false;
        }
    }

    private JSONObject request(String en) throws Exception {
        // The settle(10) callback runs between polls so the app keeps working while the test waits
        // for its request. Only the request's "data" object is returned.
        return server.waitFor(en, 10000, () -> device.settle(10)).getJSONObject("data");
    }

    /** Lets the main looper run, the device not following, until the app starts an activity (outside apps too), and takes that start. */
    private Intent started() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Checks the application-level queue, so starts aimed at other apps, such as a share or a
        // browser link, are seen as well.
        while (shadowOf(device.app).peekNextStartedActivity() == null) {
            assertTrue("nothing started", System.currentTimeMillis() < end);
            // Advances the main looper's clock by 10 ms per round so timers and posted work in the
            // app run, while the sleep gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Both queues are drained so that a later call to this helper sees only a newer start.
        shadowOf(device.current()).getNextStartedActivityForResult();
        return shadowOf(device.app).getNextStartedActivity();
    }

    private String picture() {
        // Glide keeps its request under this tag, and the request's string form includes its
        // model, so tests can check the loaded URL through "[model=".
        return String.valueOf(device.find("imgProfilePic").getTag(R.id.glide_custom_view_target_tag));
    }

    @Test
    public void homeShowsThePlayerTheFacebookTileAndTheBadge() throws Exception {
        // Replaces the default GSP reply so the header values are known in advance.
        server.load("{\"on\": {\"GSP\": [{\"reply\": {\"en\": \"GSP\", \"sc\": 1, \"isNewUser\": 0, \"data\": {\"_id\": \"u100\", \"un\": \"Ravi\","
                + " \"ult\": \"guest\", \"chips\": 1234567, \"coins\": 4321, \"pp\": \"/pp/u100.png\", \"userID\": \"MN100\", \"uid\": \"f100\", \"refLink\": \"\"}}}]}}");
        signedIn();
        // The badge arrives after the dashboard opens, so it is awaited before any other text is
        // read.
        device.waitUntil("the badge", 5000, () -> shows("txtNotificationsCount", "3"));
        assertEquals("Ravi", text("txt_userName"));
        assertEquals("1,234,567", text("txt_chips"));
        assertEquals("4,321", text("txt_diamond"));
        assertEquals("5,000", text("txtFreeChipsAmount"));
        // The relative "/pp/u100.png" from the reply must be joined to the server's base URL
        // before loading.
        assertTrue(picture(), picture().contains("[model=" + server.baseUrl() + "/pp/u100.png,"));
    }

    @Test
    public void collectingTheDailyBonusAddsItsChipsToTheDashboardLeft() throws Exception {
        signedIn();
        device.waitUntil("the bonus dialog", 5000, () -> shows("txt_dayvalue", "Day 2"));
        Activity bonus = device.current();
        device.tap("btn_collect");
        // Collecting reports is_share 0, while sharing in the next test reports 1.
        assertEquals(0, request("DBC").getInt("is_share"));
        device.waitUntil("the alert", 5000, () -> shows("txtDescription", "Congratulations, 1,000 chips added to your account."));
        device.tap("btnPositive");
        device.waitUntil("the Dashboard below", 5000, () -> device.current() instanceof Dashboard && device.current() != bonus);
        // The default balance is 10,000, as the rewarded video test shows with 10,000 + 5,000 =
        // 15,000, so the 1,000 bonus makes 11,000.
        assertEquals("11,000", text("txt_chips"));
    }

    @Test
    public void sharingTheDailyBonusStartsTheShareAndCloses() throws Exception {
        signedIn();
        device.waitUntil("the bonus dialog", 5000, () -> shows("txt_dayvalue", "Day 2"));
        Activity bonus = device.current();
        device.find("btn_share").performClick();
        Intent share = started();
        assertEquals(1, request("DBC").getInt("is_share"));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The share text ends with a referral link built from the reply's userID, MN100.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://localhost/r/MN100"));
        assertEquals(12000, PreferenceManager.getUserChips());
        // Feeding the share's result back to the bonus activity is what closes it.
        shadowOf(bonus).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(bonus.isFinishing());
    }

    @Test
    public void settingsFlipSoundVibrateAndPushAndOpenThePolicy() throws Exception {
        signedIn();
        device.tap("imgSsetting");
        assertEquals("Log In With Facebook", text("login"));
        device.tap("soundLayout");
        device.tap("vibrateLayout");
        assertEquals("Sound Off", text("txt_sound"));
        assertEquals("Vibrate Off", text("txt_vibrate"));
        // Reads the drawable resource each icon was built from, to confirm the image switched
        // along with the label.
        assertEquals(R.drawable.sound_off, shadowOf(device.find("img_sound_on").getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.vibrate_off, shadowOf(device.find("img_vibrate_on").getBackground()).getCreatedFromResId());
        assertFalse(PreferenceManager.isSound() || PreferenceManager.isVibrate());
        // A second tap on sound turns only sound back on, while vibrate stays off.
        device.tap("soundLayout");
        assertTrue(PreferenceManager.isSound());
        assertEquals("Sound On", text("txt_sound"));
        device.find("switchPushNotifications").performClick();
        assertFalse(PreferenceManager.isPushNotifications());
        device.find("privacyLayout").performClick();
        assertEquals("https://app-policy.example/privacy-policy/", started().getDataString());
        device.tap("imgCancel");
        // Cancel hides the settings panel inside the Dashboard rather than finishing the activity.
        assertEquals(View.GONE, device.current().findViewById(R.id.mainSettingsLayout).getVisibility());
    }

    @Test
    public void settingsLoginRowSignsAGuestInWithFacebookThenLogsOut() throws Exception {
        signedIn();
        device.tap("imgSsetting");
        device.tap("loginLayout");
        assertEquals("Asha Rao", request("TPSP").getString("un"));
        assertEquals(2, request("TPSP").getInt("gender")); // the stand-in's user is female
        device.waitUntil("the Facebook player's header", 10000, () -> shows("txt_userName", "Asha Rao") && shows("txt_chips", "25,000"));
        // After the social sign-in the connect tile is hidden and the header shows the new
        // player's name, chips and picture.
        assertEquals(View.GONE, device.current().findViewById(R.id.fb_connect).getVisibility());
        assertTrue(picture(), picture().contains("[model=http://127.0.0.1/fb1001.png,"));
        device.tap("imgSsetting");
        assertEquals("Log Out", text("login"));
        device.tap("loginLayout");
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
        assertFalse(PreferenceManager.isLoggedIn());
        assertEquals("", PreferenceManager.getUserID());
        // signing in again as a guest reaches a Dashboard: the old one's handler takes no replies
        device.allow();
        device.tap("guest_login");
        // A guest who signs in anew is shown the avatar picker first, and closing it gives a
        // Dashboard with a generated "Guest_" name.
        device.waitUntil("the picker", 5000, () -> shows("txt_flag", "avatar_1"));
        device.tap("img_close");
        device.waitUntil("the Dashboard", 10000, () -> device.current() instanceof Dashboard && shows("txt_userName", "Guest_"));
    }

    @Test
    public void rewardedVideoSendsWrvAndAnotherAdLoadsAfterClose() throws Exception {
        signedIn();
        device.tap("lout_watch_video");
        device.waitUntil("the reward popup", 5000, () -> shows("txtDescription", "5,000 chips will be credited to your account."));
        assertEquals(0, request("WRV").getInt("isCoin"));
        device.waitUntil("the chips", 5000, () -> shows("txt_chips", "15,000"));
        device.tap("btnPositive");
        // Clearing the log means the next WRV can only come from a second ad, proving one loaded
        // after the first closed.
        server.clear();
        device.tap("lout_watch_video");
        request("WRV");
    }

    @Test
    public void backOffersRateAndExit() throws Exception {
        signedIn();
        device.waitUntil("the bonus dialog", 5000, () -> !device.dialogs().isEmpty());
        // The first back dismisses the daily-bonus dialog awaited above, and the second opens the
        // dialog that holds rate_us and exit.
        device.back();
        device.back();
        device.find("rate_us").performClick();
        assertEquals("market://details?id=com.norvovo.mindi.trump.card", started().getDataString());
        // Opening the store listing also closes that dialog.
        assertTrue(device.dialogs().isEmpty());
        Activity dashboard = device.current();
        device.back();
        device.tap("exit");
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void maintenanceCheckReplyShowsTheCountdown() throws Exception {
        server.load("{\"on\": {\"MM\": [{\"reply\": {\"en\": \"MM\", \"sc\": 1, \"m_mode\": false, \"time\": 125999}}]}}");
        signedIn();
        // The prefix "02:0" accepts any second from 02:00 to 02:09, so the check passes whichever
        // second the countdown shows when it is polled.
        device.waitUntil("the countdown", 5000, () -> shows("txtMaintenance", "Server will go in maintenance mode\n in 02:0"));
    }

    @Test
    public void maintenancePopupReconnectsAtSplashWhenTheCountEnds() throws Exception {
        signedIn();
        server.push(new JSONObject("{\"en\": \"MM\", \"sc\": 1, \"m_mode\": true, \"time\": 2000}"));
        device.waitUntil("the maintenance popup", 5000, () -> shows("txtTitle", "MAINTENANCE MODE"));
        Button reconnect = (Button) device.find("btnReconnect");
        // Reconnect stays disabled until the popup's countdown runs out.
        assertFalse(reconnect.isEnabled());
        device.waitUntil("Reconnect enabled", 5000, reconnect::isEnabled);
        // Cleared so the GSP read below is the one sent after reconnecting from Splash, carrying
        // the stored name.
        server.clear();
        reconnect.performClick();
        device.waitUntil("Splash", 5000, () -> device.current() instanceof Splash);
        assertEquals("Ravi", request("GSP").getString("un"));
        device.waitUntil("the Dashboard again", 10000, () -> device.current() instanceof Dashboard);
    }

    @Test
    public void logoutEventClearsThePlayerAndRestartsAtSplash() throws Exception {
        signedIn();
        server.push(new JSONObject("{\"en\": \"LOGOUT\", \"msg\": \"Signed in on another device\"}"));
        device.waitUntil("Splash", 5000, () -> device.current() instanceof Splash);
        assertEquals("Signed in on another device", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.isLoggedIn());
        // The logout clears stored player data before Splash forwards to Login.
        assertEquals("", PreferenceManager.getUserName());
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
    }

    @Test
    public void friendOnlineEventUpdatesTheBadgeAndNotifies() throws Exception {
        signedIn();
        server.push(new JSONObject("{\"en\": \"NC\", \"sc\": 1, \"urmsg\": 4, \"frc\": 2, \"un\": \"Asha\"}"));
        // The badge shows urmsg + frc, here 4 + 2 = 6.
        device.waitUntil("the badge", 5000, () -> shows("txtNotificationsCount", "6"));
        // The event's un names the friend and must not overwrite the player's stored name.
        assertEquals("Ravi", PreferenceManager.getUserName());
        // The friend-online notification is posted under id 1, and its custom content view is
        // inflated here to read its message.
        Notification notification = shadowOf((NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        TextView message = notification.contentView.apply(device.app, null).findViewById(R.id.textmsg);
        assertEquals("Hey, Your friend Asha just come online,please play Mindi together.", message.getText().toString());
        notification.contentIntent.send();
        device.waitUntil("InviteFriends", 5000, () -> device.current() instanceof InviteFriends);
    }

    @Test
    public void eachDeckShowsItsModesAndAModeSendsJt() throws Exception {
        server.load("{\"on\": {\"JT\": [{\"reply\": {\"en\": \"JT\", \"sc\": 0, \"Message\": \"No table free\"}}]}}");
        signedIn();
        String[][] decks = {{"deck_one", "hide_mode"}, {"deck_two", "norvovo_mode2Deck"}, {"deck_three", "hide_mode3Deck"}};
        int[] panels = {R.id.hide_norvovo_mode, R.id.hide_norvovo_mode2Deck, R.id.hide_norvovo_mode3Deck};
        for (int deck = 1; deck <= 3; deck++) {
            device.tap(decks[deck - 1][0]);
            for (int i = 0; i < 3; i++)
                assertEquals(i == deck - 1 ? View.VISIBLE : View.GONE, device.current().findViewById(panels[i]).getVisibility());
            server.clear();
            device.tap(decks[deck - 1][1]);
            JSONObject jt = request("JT");
            // The mode tapped for each deck gives deck 1 mode 1, deck 2 mode 2 and deck 3 mode 1,
            // hence the expected strings "1 1", "2 2" and "3 1".
            assertEquals(deck + " " + (deck == 2 ? 2 : 1), jt.getInt("deck") + " " + jt.getInt("mode"));
            device.waitUntil("the reply's message", 5000, () -> shows("txtDescription", "No table free"));
            device.tap("btnPositive");
        }
    }

    @Test
    public void countReplyUpdatesTheBadgeWithoutAFriendNotification() throws Exception {
        signedIn();
        // Lets the count reply that follows sign-in land first, so it cannot overwrite the badge
        // set by the pushed event.
        device.settle(500); // the count reply that follows the sign-in
        server.push(new JSONObject("{\"en\": \"NC\", \"sc\": 1, \"urmsg\": 5, \"frc\": 1}"));
        // Again urmsg + frc, 5 + 1 = 6; unlike the friend-online event, this one has no un and
        // posts no notification.
        device.waitUntil("the badge", 5000, () -> shows("txtNotificationsCount", "6"));
        assertTrue(device.notifications().isEmpty());
    }

    @Test
    public void exitReleasesTheScreenWakeLock() throws Exception {
        // Marks today's bonus as collected, so no bonus dialog opens and a single back reaches the
        // exit dialog.
        PreferenceManager.setLastDbCollectionDate();
        signedIn();
        // The Dashboard holds a wake lock while it is shown, and exiting must release it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        device.back();
        device.tap("exit");
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
