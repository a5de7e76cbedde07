/*
 * Tests the four-seat table screen (GameScreen) for one- and two-deck games against a scripted
 * game server. Each test joins from the Dashboard, or rejoins through the sign-in reply, then
 * drives the app with taps and pushed server events. It checks the events the app sends back (JT,
 * TC, HO, RL, RJ) and reads the seats, cards and scores off the current screen. The tests also
 * rely on state that outlives a screen: the static GameScreen and GameScreen_3Deck handlers, and
 * the chips saved in PreferenceManager.
 */
package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.norvovo.mindi.trump.card.Activities.Activity_ScoreBoard;
import com.norvovo.mindi.trump.card.Activities.Dashboard;
import com.norvovo.mindi.trump.card.Activities.GameScreen;
import com.norvovo.mindi.trump.card.Activities.GameScreen_3Deck;
import com.norvovo.mindi.trump.card.Activities.MoreGame;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The four-seat table of the one- and two-deck games, through the default script (table.json). */
public class TableTest extends TableScreens {
    /** The stand-in rejoins the player to the four-seat round instead of the three-deck one. */
    @Before
    public void rejoinFourSeats() throws Exception {
        // The file is loaded before each test, but only rejoinRestoresTheRoundInPlay goes through
        // rejoined(), where the sign-in reply's roomId r1 resumes the round this file describes.
        server.loadFile("src/test/resources/standin/rejoin-four-seats.json");
    }

    /** Joins the one-deck table in hide mode, the player at s1, and waits for the player's turn. */
    private void playing() {
        joined("deck_one", "hide_mode", GameScreen.class);
        // The timeout is 30 s because the boot, the first cards and the deal all come before
        // card12 is enabled for the player's turn.
        device.waitUntil("the player's turn", 30000, () -> view("card12").isEnabled());
    }

    @Test
    public void aOneDeckTableSeatsFourAroundThePlayer() throws Exception {
        joined("deck_one", "hide_mode", GameScreen.class);
        // The JT join request carries the choice made on the Dashboard: deck_one with hide_mode
        // gives deck 1 and mode 1.
        JSONObject join = server.waitFor("JT", 1000, idle).getJSONObject("data");
        assertEquals(1, join.getInt("deck"));
        assertEquals(1, join.getInt("mode"));
        // the player (s1) at the bottom, s2 on the left, the partner's seat (s3) at the top, s0 on the right
        assertEquals("Ravi", text("txtUserName0"));
        assertEquals("Lata", text("txtUserName1"));
        assertEquals("Kiran", text("txtUserName3"));
        // No fifth seat's layout exists on this screen, and only the four-seat screen's handler is
        // set.
        assertNull(view("usersMainLayout4"));
        assertNotNull(GameScreen.handler);
        assertNull(GameScreen_3Deck.handler);
        // The partner's name arrives after the join, so it is polled rather than asserted at once.
        device.waitUntil("the partner seated", 5000, () -> text("txtUserName2").equals("Meera"));
    }

    @Test
    public void aTwoDeckTableOpensTheSameAndItsNotificationReturnsThere() throws Exception {
        joined("deck_two", "norvovo_mode2Deck", GameScreen.class);
        JSONObject join = server.waitFor("JT", 1000, idle).getJSONObject("data");
        assertEquals(2, join.getInt("deck"));
        assertEquals(2, join.getInt("mode"));
        assertEquals("Lata", text("txtUserName1"));
        // After home() the app is in the background, so the NT turn event for s1 posts a
        // notification; its content intent must name GameScreen to bring the player back to this
        // table.
        device.home();
        server.push(new JSONObject("{\"en\": \"NT\", \"sc\": 1, \"data\": {\"seat\": \"s1\", \"time\": 20000, \"NTTC\": [\"K-5-0\"]}}"));
        NotificationManager manager = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        device.waitUntil("the notification", 5000, () -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(GameScreen.class.getName(), shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aRoundPlaysFromTheServersEvents() throws Exception {
        joined("deck_one", "hide_mode", GameScreen.class);
        device.waitUntil("the partner seated", 5000, () -> text("txtUserName2").equals("Meera"));
        // the boot value leaves every seat's chips for the pot: 4 x 50
        device.waitUntil("the boot collected", 8000, () -> text("txtUserChipsMain").equals("9,950") && text("txtBootValue").equals("200"));
        device.waitUntil("the first cards", 5000, () -> shown("first_card0"));
        assertEquals(R.drawable.c5, image("first_card0"));
        assertEquals(R.drawable.f7, image("first_card1"));
        // The hand is shown face down first, so the test waits for card12's face before reading
        // the other slots.
        device.waitUntil("the hand face up", 20000, () -> image("card12") == R.drawable.k5);
        assertEquals(R.drawable.c2, image("card0"));
        assertEquals(R.drawable.l6, image("card11"));
        assertTrue(shown("hideHukum3"));
        device.waitUntil("the player's turn", 5000, () -> view("card12").isEnabled());
        assertFalse(view("card0").isEnabled());
        assertTrue(shown("turnRing0"));
        // The card is tapped twice, and the throw is confirmed by the TC event: the card, the
        // player's seat s1 and the room id r4seat1.
        device.tap("card12");
        device.tap("card12");
        JSONObject thrown = server.waitFor("TC", 2000, idle).getJSONObject("data");
        assertEquals("K-5-0", thrown.getString("card"));
        assertEquals("s1", thrown.getString("sno"));
        assertEquals("r4seat1", thrown.getString("rid"));
        // the partner's ace, opposite, takes the mindi to the player's side
        device.waitUntil("the partner's ace", 5000, () -> image("thrownCard2") == R.drawable.k14);
        device.waitUntil("the team's tally", 8000, () -> text("hand_Count").equals("1") && shown("hand_Count"));
        assertEquals("1", text("leftMindiCount0"));
        // After the app sends HO for the same room, card11 turns enabled and shows its l6_h
        // drawable in place of l6.
        assertEquals("r4seat1", server.waitFor("HO", 10000, idle).getJSONObject("data").getString("rid"));
        device.waitUntil("the trump open", 5000, () -> view("card11").isEnabled());
        assertEquals(R.drawable.l6_h, image("card11"));
        device.tap("card11");
        device.tap("card11");
        device.waitUntil("the second hand", 8000, () -> text("hand_Count").equals("2"));
        assertEquals("1", text("leftMindiCount1"));
        device.waitUntil("the winner banner", 8000, () -> shown("gamewinlose_lay"));
        assertEquals(R.drawable.youarewinner_text, background("gamewin_lose"));
        // the scoreboard of the four seats: the odd team (s1, s3) wins
        device.waitUntil("the scoreboard", 8000, () -> device.current() instanceof Activity_ScoreBoard);
        // The scoreboard indexes seats by seat number (s1 at 1, s3 at 3), unlike the table, where
        // the player is always at index 0.
        assertEquals("Ravi", text("txtUserName1"));
        assertEquals("Meera", text("txtUserName3"));
        assertEquals("1", text("k_mindi1"));
        assertEquals("1", text("f_mindi1"));
        assertEquals("2", text("userChips1"));
        assertEquals("2", text("usreBids1"));
        assertTrue(shown("imgCrown1") && shown("imgCrown3"));
        assertFalse(shown("imgCrown0"));
        // The chips saved are the player's entry of the round result, the one at index 1 for seat
        // s1.
        assertEquals(10100, PreferenceManager.getUserChips());
        device.tap("btn_continue");
        device.waitUntil("back at the table", 3000, () -> device.current() instanceof GameScreen);
    }

    @Test
    public void aRoundResultWithoutATimeStillShowsTheScoresAndChips() throws Exception {
        joined("deck_one", "hide_mode", GameScreen.class);
        device.waitUntil("the partner seated", 5000, () -> text("txtUserName2").equals("Meera"));
        // The GS event has no time field. The scoreboard must still be built from captured and wc:
        // hath 2 gives usreBids1 "2", wc[1] = 10100 is saved as the player's chips, and winner odd
        // crowns s1.
        server.push(new JSONObject("{\"en\": \"GS\", \"sc\": 1, \"data\": {\"winner\": \"odd\", \"captured\": {\"odd\": {\"hath\": 2, \"mindi\": [\"K-10-0\", \"F-10-0\"]},"
                + " \"even\": {\"hath\": 0, \"mindi\": []}}, \"roundWinStatus\": {\"isMindiKot\": false, \"is52CardMindiKot\": false}, \"wc\": [4000, 10100, 5500, 6300]}}"));
        device.waitUntil("the scoreboard", 8000, () -> device.current() instanceof Activity_ScoreBoard);
        assertEquals("1", text("k_mindi1"));
        assertEquals("2", text("usreBids1"));
        assertTrue(shown("imgCrown1"));
        assertEquals(10100, PreferenceManager.getUserChips());
    }

    @Test
    public void leavingClearsTheHandlerForALaterThreeDeckTable() throws Exception {
        playing();
        device.tap("img_menu");
        device.tap("img_tableInfo");
        // The table info reads back the joined table: 4 players, 1 deck and a boot of 50.
        assertEquals("4", ((TextView) device.find("info_noofPlayers")).getText().toString());
        assertEquals("1", ((TextView) device.find("info_noofDeck")).getText().toString());
        assertEquals("50", ((TextView) device.find("info_bootValue")).getText().toString());
        device.back();
        device.tap("img_menu");
        device.tap("back_to_lobby");
        device.tap("btnPositive");
        // Leaving to the lobby sends RL with type remove. The MoreGame screen then comes before
        // the Dashboard.
        assertEquals("remove", server.waitFor("RL", 3000, idle).getJSONObject("data").getString("type"));
        device.waitUntil("the chips won", 5000, () -> device.current() instanceof MoreGame);
        device.back();
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        // The handler must be cleared on leaving. The three-deck table joined next must then
        // receive its own events, shown by Esha reaching txtUserName3 on GameScreen_3Deck.
        assertNull(GameScreen.handler);
        device.tap("deck_three");
        device.tap("hide_mode3Deck");
        device.waitUntil("the three-deck table", 5000, () -> device.current() instanceof GameScreen_3Deck);
        device.waitUntil("its events", 5000, () -> text("txtUserName3").equals("Esha"));
    }

    @Test
    public void switchingJoinsAnotherFourSeatTable() throws Exception {
        playing();
        device.tap("img_menu");
        device.tap("switch_table");
        device.tap("btnPositive");
        // Switching sends RL with type SWITCH and the old room id r4seat1. The table refills from
        // the new join, where empty seats read "Invite".
        JSONObject leave = server.waitFor("RL", 3000, idle).getJSONObject("data");
        assertEquals("SWITCH", leave.getString("type"));
        assertEquals("r4seat1", leave.getString("roomId"));
        device.waitUntil("the new table", 5000, () -> text("txtUserName1").equals("Nisha"));
        assertEquals("Ravi", text("txtUserName0"));
        assertEquals("Invite", text("txtUserName2"));
        assertEquals("Invite", text("txtUserName3"));
    }

    @Test
    public void rejoinRestoresTheRoundInPlay() throws Exception {
        // rejoined() accepts the offer and waits for RJ. The asserts below read the round restored
        // from the loaded file: the hand with card11 playable and card0 not, two thrown cards, the
        // turn ring at the player's seat, and one mindi and one hand already counted.
        rejoined(GameScreen.class);
        assertEquals("Meera", text("txtUserName2"));
        assertEquals(R.drawable.c2, image("card0"));
        assertEquals(R.drawable.l6_h, image("card11"));
        assertFalse(shown("card12"));
        assertTrue(shown("hukam_icon"));
        assertEquals(R.drawable.f13, image("thrownCard2"));
        assertEquals(R.drawable.f10, image("thrownCard3"));
        assertTrue(view("card11").isEnabled());
        assertFalse(view("card0").isEnabled());
        assertTrue(shown("turnRing0"));
        assertEquals("1", text("leftMindiCount0"));
        assertEquals("1", text("hand_Count"));
    }
}
