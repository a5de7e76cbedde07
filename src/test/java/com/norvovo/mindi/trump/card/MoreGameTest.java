/*
 * Covers the MoreGame screen that appears after leaving a three-deck table, and the rate-us
 * screen. leftTable loads a one-seat three-deck table reply, joins it, leaves through the menu,
 * confirms the RL request's type and returns the MoreGame activity. Store links are checked
 * through the data of the next activity started. The rate-us tests build activity_rateus directly
 * with Robolectric instead of reaching it through play.
 */
package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.widget.TextView;

import com.norvovo.mindi.trump.card.Activities.Dashboard;
import com.norvovo.mindi.trump.card.Activities.GameScreen_3Deck;
import com.norvovo.mindi.trump.card.Activities.MoreGame;
import com.norvovo.mindi.trump.card.Activities.activity_rateus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MoreGameTest extends AppTest {
    /** A three-deck table with no round. */
    private static final String TABLE = "{\"on\": {\"JT\": [{\"reply\": {\"en\": \"JT\", \"sc\": 1, \"data\": {\"_id\": \"r300\","
            + " \"mode\": 2, \"totalDeck\": 3, \"tinfo\": {\"tblbet_value\": 500}, \"s0\": {\"uid\": \"u100\", \"un\": \"Ravi\","
            + " \"chips\": 10000, \"pp\": \"\"}}}}]}}";

    /** Signs in, joins a three-deck table and leaves it: the default script's leave reply (chips 1500) opens MoreGame. */
    private MoreGame leftTable() throws Exception {
        server.load(TABLE);
        signedIn();
        device.tap("deck_three");
        device.tap("norvovo_mode3Deck");
        device.waitUntil("the table", 10000, () -> device.current() instanceof GameScreen_3Deck);
        device.tap("img_menu");
        device.tap("back_to_lobby");
        device.tap("btnPositive");
        // waitFor runs an empty step here and returns the RL request, whose type must be remove.
        assertEquals("remove", server.waitFor("RL", 2000, () -> { }).getJSONObject("data").getString("type"));
        device.waitUntil("MoreGame", 5000, () -> device.current() instanceof MoreGame);
        return (MoreGame) device.current();
    }

    @Test
    public void showsTheChipsWonTheGamesAndTheRewardedVideo() throws Exception {
        MoreGame moreGame = leftTable();
        assertEquals("Congratulations! You won 1,500 Chips.", ((TextView) device.find("txtYouWon")).getText().toString());
        assertEquals("Rummy", ((TextView) device.find("appName_1")).getText().toString());
        assertEquals("Solitaire", ((TextView) device.find("appName_3")).getText().toString());

        // The store intent is read with peekNextStartedActivity, which leaves it in place.
        device.find("lay2").performClick();
        Intent store = shadowOf(moreGame).peekNextStartedActivity();
        assertEquals("market://details?id=com.example.ludo", store.getDataString());

        device.tap("btnWatchVideo");
        // device.settle(20) runs while the server waits for WRV; isCoin 0 goes with the 2000-chip
        // message checked below.
        assertEquals(0, server.waitFor("WRV", 2000, () -> device.settle(20)).getJSONObject("data").getInt("isCoin"));
        assertEquals("2000 chips are credited to your account.", ((TextView) device.find("txtDescription")).getText().toString());
        device.tap("btnPositive");
        // A new ad is loaded after the reward and the close: the button shows the next video at once.
        server.clear();
        // The received list was cleared just before this tap, so this waitFor can only match the
        // new WRV.
        device.tap("btnWatchVideo");
        server.waitFor("WRV", 2000, () -> device.settle(20));
    }

    @Test
    public void closeEitherLeavesOrShowsTheRatePrompt() throws Exception {
        leftTable();
        int asked = 0;
        boolean left = false;
        // The close picks at random: MoreGame is reopened until each outcome is seen.
        for (int i = 0; i < 40 && (asked < 2 || !left); i++) {
            // A leave puts Dashboard on top; posting message 104 with 1500L to Dashboard.handler
            // brings MoreGame back, as the wait that follows checks.
            if (!(device.current() instanceof MoreGame)) {
                Message.obtain(Dashboard.handler, 104, 1500L).sendToTarget();
                device.waitUntil("MoreGame", 2000, () -> device.current() instanceof MoreGame);
            }
            Activity moreGame = device.current();
            int dialogs = device.dialogs().size();
            device.tap("imgClose");
            // Checking isFinishing right after the tap separates the leave outcome, which lands on
            // Dashboard, from the prompt outcome.
            if (moreGame.isFinishing()) {
                left = true;
                assertTrue(device.current() instanceof Dashboard);
                continue;
            }
            // Otherwise exactly one new dialog, the rate prompt, is open.
            assertEquals(dialogs + 1, device.dialogs().size());
            // The first prompt is dismissed with exit and later ones with rate_us, so both buttons
            // get checked; either way the dialog closes and MoreGame stays on top.
            if (asked++ == 0) {
                device.tap("exit");
            } else {
                device.find("rate_us").performClick();
                assertEquals("market://details?id=" + moreGame.getPackageName(), shadowOf(moreGame).peekNextStartedActivity().getDataString());
                device.settle(50);
            }
            assertEquals(dialogs, device.dialogs().size());
            assertTrue(device.current() instanceof MoreGame);
        }
        // The 40-try bound keeps a run that never sees both outcomes from looping forever, and
        // this assertion then fails it.
        assertTrue(asked >= 2 && left);
    }

    @Test
    public void rateUsScreenExitsOrOpensTheStorePage() {
        activity_rateus rateUs = Robolectric.buildActivity(activity_rateus.class).setup().get();
        // Exit only finishes the screen and starts nothing.
        rateUs.findViewById(R.id.exit).performClick();
        assertTrue(rateUs.isFinishing());

        rateUs = Robolectric.buildActivity(activity_rateus.class).setup().get();
        rateUs.findViewById(R.id.rate_us).performClick();
        assertTrue(rateUs.isFinishing());
        // getNextStartedActivity removes the intent it returns; the store link is built from the
        // app's own package name.
        assertEquals("market://details?id=" + rateUs.getPackageName(), shadowOf(rateUs).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateUsScreenOpensTheWebPageWhenNoStoreAppIsThere() {
        // With checkActivities(true), starting an intent that no activity resolves fails, so only
        // the web intent registered below can open, and the market link cannot.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvovo.mindi.trump.card"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // Registers a browser activity for exactly this web intent.
        browser.activityInfo.packageName = browser.activityInfo.name = "com.example.browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        activity_rateus rateUs = Robolectric.buildActivity(activity_rateus.class).setup().get();
        rateUs.findViewById(R.id.rate_us).performClick();
        assertEquals(web.getDataString(), shadowOf(rateUs).getNextStartedActivity().getDataString());
    }
}
