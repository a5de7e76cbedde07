/*
 * Plays a six-seat, three-deck table end to end. Each test signs in and joins or rejoins through
 * the TableScreens helpers, then lets the game server's scripted events, or events the test pushes
 * itself, drive the screen. It checks seats, cards, tallies, chips and the requests the client
 * sends back. Views are found by their id names through text, image, shown and view, and waits
 * pass the idle step so the UI keeps processing while they poll. Requests are matched by their en
 * field. Preferences set before joining, such as the magic box counters, change what the table
 * shows.
 */
package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.norvovo.mindi.trump.card.Activities.Activity_Profile;
import com.norvovo.mindi.trump.card.Activities.ChipsStore;
import com.norvovo.mindi.trump.card.Activities.Activity_ScoreBoard3Deck;
import com.norvovo.mindi.trump.card.Activities.Dashboard;
import com.norvovo.mindi.trump.card.Activities.GameScreen_3Deck;
import com.norvovo.mindi.trump.card.Activities.InviteFriends;
import com.norvovo.mindi.trump.card.Activities.MoreGame;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.GameServer;

/** The six-seat table, played through the game server stand-in's default script (table.json). */
public class Table3DeckTest extends TableScreens {
    /** Signs in and joins a three-deck table in hide mode. */
    private void joined() {
        joined("deck_three", "hide_mode3Deck", GameScreen_3Deck.class);
    }

    @Test
    public void joinSeatsEveryoneAroundThePlayer() throws Exception {
        joined();
        // JT is the join request: deck 3 and mode 1 are what the hide-mode three-deck button
        // sends.
        JSONObject join = server.waitFor("JT", 1000, idle).getJSONObject("data");
        assertEquals(3, join.getInt("deck"));
        assertEquals(1, join.getInt("mode"));
        // the player (s2) sits at the bottom, then clockwise s3, s4, (s5), s0, s1
        assertEquals("Ravi", text("txtUserName0"));
        assertEquals("Chen", text("txtUserName1"));
        assertEquals("Dev", text("txtUserName2"));
        assertEquals("Asha", text("txtUserName4"));
        assertEquals("Bilal", text("txtUserName5"));
        // only the player's own seat shows the player's avatar
        assertEquals(R.drawable.avatar_1, image("imgProfilePic0"));
        assertTrue(image("imgProfilePic1") != R.drawable.avatar_1);
    }

    @Test
    public void joinRepliesThatFailOfferChipsOrShowTheirMessage() throws Exception {
        dashboard();
        // sc 501 turns the alert's positive button into Buy Chips, which opens the chips store;
        // its list request CSL is awaited before the activity check.
        server.push(new JSONObject("{\"en\": \"JT\", \"sc\": 501, \"Message\": \"Not enough chips\"}"));
        device.waitUntil("the offer", 5000, () -> alert().equals("Not enough chips"));
        assertEquals("Buy Chips", ((TextView) device.find("btnPositive")).getText().toString());
        device.tap("btnPositive");
        server.waitFor("CSL", 5000, idle);
        device.waitUntil("the chips store", 5000, () -> device.current() instanceof ChipsStore);
        device.back();
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);

        // Another failing code, here 2, shows the reply's message with a plain Ok button.
        server.push(new JSONObject("{\"en\": \"JT\", \"sc\": 2, \"Message\": \"Table is full\"}"));
        device.waitUntil("the message", 5000, () -> alert().equals("Table is full"));
        assertEquals("Ok", ((TextView) device.find("btnPositive")).getText().toString());
    }

    @Test
    public void aRoundPlaysFromTheServersEvents() throws Exception {
        joined();
        // Esha appearing at index 3 (s5) shows that the script's events have started reaching the
        // table.
        device.waitUntil("Esha seated at the top", 5000, () -> text("txtUserName3").equals("Esha"));
        device.waitUntil("the start countdown", 5000, () -> text("txtTableInstructions").startsWith("Game will start in"));
        // the boot value leaves every seat's chips for the pot: 6 x 100
        device.waitUntil("the boot collected", 8000, () -> text("txtUserChipsMain").equals("9,900") && text("txtBootValue").equals("600"));
        // The pattern takes any mm:ss from 00:00 to 02:59, so the exact second when the timer is
        // read does not matter.
        device.waitUntil("the magic box timer", 8000, () -> text("txtMagicBoxTime").matches("0[0-2]:\\d\\d"));
        device.waitUntil("the first cards", 5000, () -> shown("first_card0"));
        assertEquals(R.drawable.f4, image("first_card0"));
        assertEquals(R.drawable.l7, image("first_card1"));
        // HCS: s1 keeps the trump hidden; the hand turns face up, sorted C, F, L, K and by rank
        device.waitUntil("the hand face up", 20000, () -> image("card12") == R.drawable.k2);
        // card0 to card12 hold the 13-card hand; because C sorts first and card10 is still C,
        // cards 0 to 10 are all C, and card11 being L means the hand has no F.
        assertEquals(R.drawable.c4, image("card0"));
        assertEquals(R.drawable.c14, image("card10"));
        assertEquals(R.drawable.l3, image("card11"));
        // hideHukum5 is view index 5, which is seat s1, the seat keeping the trump hidden.
        assertTrue(shown("hideHukum5"));
        // NT: the player's turn allows only the K card
        device.waitUntil("the player's turn", 5000, () -> view("card12").isEnabled());
        assertFalse(view("card0").isEnabled());
        assertTrue(shown("turnRing0"));
        // The first tap only selects the card, as the check for no TC shows; a second tap on the
        // same card throws it.
        device.tap("card12");
        assertTrue(server.received().stream().noneMatch(r -> r.optString("en").equals("TC")));
        device.tap("card12");
        JSONObject thrown = server.waitFor("TC", 2000, idle).getJSONObject("data");
        // The card is sent as suit, rank and a third index, with sno the player's own seat and rid
        // the room.
        assertEquals("K-2-0", thrown.getString("card"));
        assertEquals("s2", thrown.getString("sno"));
        assertEquals("r3deck1", thrown.getString("rid"));
        // others' cards land at their seats; s3's ace takes two mindis to the odd team's side
        device.waitUntil("Chen's ace", 5000, () -> image("thrownCard1") == R.drawable.k14);
        device.waitUntil("the odd team's tally", 8000, () -> text("hand_Count_right").equals("1") && shown("hand_Count_right"));
        assertEquals("2", text("rightMindiCount0"));
        // out of F, the player asks to open the trump: L, so the L card becomes playable
        assertEquals("r3deck1", server.waitFor("HO", 10000, idle).getJSONObject("data").getString("rid"));
        // Once the trump is open, the L card switches to its _h image and becomes the only
        // playable card, while the C cards stay disabled.
        device.waitUntil("the trump open", 5000, () -> view("card11").isEnabled() && shown("hukam_icon"));
        assertEquals(R.drawable.l3_h, image("card11"));
        assertFalse(view("card0").isEnabled());
        device.tap("card11");
        device.tap("card11");
        device.waitUntil("the even team's tally", 8000, () -> text("hand_Count").equals("1") && shown("hand_Count"));
        // leftMindiCount0 holds the even team's mindis, 3 against the odd team's 2.
        assertEquals("3", text("leftMindiCount0"));
        // GS: the even team wins, then the scoreboard shows both teams
        device.waitUntil("the winner banner", 8000, () -> shown("gamewinlose_lay"));
        // The player's seat s2 is on the even team, so the even team's win shows the winner
        // banner.
        assertEquals(R.drawable.youarewinner_text, background("gamewin_lose"));
        device.waitUntil("the scoreboard", 8000, () -> device.current() instanceof Activity_ScoreBoard3Deck);
        assertEquals("3", text("f_mindi"));
        assertEquals("2", text("k_mindi1"));
        assertEquals("1", text("userChips0"));
        assertEquals("3", text("usreBids0"));
        // The scoreboard lists seats in server order (Esha, s5, is at index 5), so crowns at 0, 2
        // and 4 mark s0, s2 and s4, the even team.
        assertTrue(shown("imgCrown0") && shown("imgCrown2") && shown("imgCrown4"));
        assertFalse(shown("imgCrown1"));
        assertEquals("Esha", text("txtUserName5"));
        // The stored chips become the winner's total from the result, replacing the 9,900 left
        // after the boot.
        assertEquals(10300, PreferenceManager.getUserChips());
        // it closes when its countdown ends
        device.waitUntil("the countdown", 3000, () -> text("txtGameStartTimer").startsWith("New game will start in"));
        // The scoreboard closes on its own and the table screen comes back.
        device.waitUntil("back at the table", 15000, () -> device.current() instanceof GameScreen_3Deck);
    }

    @Test
    public void aRoundResultWithoutATimeStillShowsTheScoresAndChips() throws Exception {
        joined();
        device.waitUntil("Esha seated at the top", 5000, () -> text("txtUserName3").equals("Esha"));
        // A GS result with no time field: captured gives each team's hands and mindi cards, and wc
        // lists chips by seat.
        server.push(new JSONObject("{\"en\": \"GS\", \"sc\": 1, \"data\": {\"winner\": \"even\", \"captured\": {\"odd\": {\"hath\": 1, \"mindi\": [\"K-10-0\", \"K-10-2\"]},"
                + " \"even\": {\"hath\": 1, \"mindi\": [\"F-10-1\", \"F-10-0\", \"F-10-2\"]}}, \"roundWinStatus\": {\"isMindiKot\": false, \"is52CardMindiKot\": false},"
                + " \"wc\": [5400, 4800, 10300, 6800, 7400, 3000]}}"));
        device.waitUntil("the scoreboard", 8000, () -> device.current() instanceof Activity_ScoreBoard3Deck);
        assertEquals("3", text("f_mindi"));
        assertEquals("2", text("k_mindi1"));
        assertTrue(shown("imgCrown0"));
        // wc is read by seat, so index 2 (s2, the player) gives 10300.
        assertEquals(10300, PreferenceManager.getUserChips());
    }

    @Test
    public void aChipsUpdateAtTheTableIsThePlayersOwnAtTheNextBoot() throws Exception {
        joined();
        device.waitUntil("the boot collected", 10000, () -> text("txtUserChipsMain").equals("9,900"));
        // UC replaces the shown chips outright; the CBV with BV 100 that follows takes the next
        // boot from that value, 5,000 − 100 = 4,900, not from the earlier 9,900.
        server.push(new JSONObject("{\"en\": \"UC\", \"sc\": 1, \"chips\": 5000}"));
        device.waitUntil("the new chips", 5000, () -> text("txtUserChipsMain").equals("5,000"));
        server.push(new JSONObject("{\"en\": \"CBV\", \"sc\": 1, \"BV\": 100}"));
        device.waitUntil("the next boot", 5000, () -> !text("txtUserChipsMain").equals("5,000"));
        assertEquals("4,900", text("txtUserChipsMain"));
    }

    @Test
    public void aCountUpdateAtTheTablePostsNoFriendNotification() throws Exception {
        joined();
        // The UC pushed after the NC serves as a marker: once 5,000 shows, the later event has
        // been handled, so the empty notification list is checked after that point.
        server.push(new JSONObject("{\"en\": \"NC\", \"sc\": 1, \"urmsg\": 5, \"frc\": 1}"));
        server.push(new JSONObject("{\"en\": \"UC\", \"sc\": 1, \"chips\": 5000}"));
        device.waitUntil("the chips update after it", 5000, () -> text("txtUserChipsMain").equals("5,000"));
        assertTrue(device.notifications().isEmpty());
    }

    @Test
    public void theMagicBoxCollectsWhenReady() throws Exception {
        // A running time of 0 with one timed-out count makes the box ready when the table opens,
        // and CMB sends that count as cc.
        PreferenceManager.setRunningMagicBoxTime(0);
        PreferenceManager.setTimedOutMagicBoxCount(1);
        joined();
        device.waitUntil("the box ready", 10000, () -> text("txtMagicBoxTime").equals("Collect Bonus"));
        device.tap("magicBoxLayout");
        assertEquals(1, server.waitFor("CMB", 3000, idle).getJSONObject("data").getInt("cc"));
        // The moving score shows the 500 won, and the header goes from 10,000 to 10,500.
        device.waitUntil("the chips won", 5000, () -> text("moving_score").equals("500") && text("txtUserChipsMain").equals("10,500"));
        // After collecting, the timer restarts between 04:00 and 05:59 and the box is disabled.
        assertTrue(text("txtMagicBoxTime").matches("0[45]:\\d\\d"));
        assertFalse(view("magicBoxLayout").isEnabled());
    }

    @Test
    public void theMenuLeavesTheTableShowsItsInfoAndTogglesSound() throws Exception {
        joined();
        device.tap("img_menu");
        device.tap("img_tableInfo");
        // The table info shows the 100 boot and the hide mode that the join chose.
        assertEquals("100", ((TextView) device.find("info_bootValue")).getText().toString());
        assertTrue(((TextView) device.find("info_hukamMode")).getText().toString().startsWith("Hide."));
        device.back();
        device.tap("img_menu");
        device.tap("img_sound");
        // Each toggle writes its preference and swaps the button image at once.
        assertFalse(PreferenceManager.isSound());
        assertEquals(R.drawable.soundsoff_btn, background("img_sound"));
        device.tap("img_vibration");
        assertFalse(PreferenceManager.isVibrate());
        assertEquals(R.drawable.vibration_off_btn, background("img_vibration"));

        // Leaving needs the confirm button; its RL request carries type remove, unlike the SWITCH
        // sent by switch_table, and the static handler is null once the table has closed.
        device.tap("back_to_lobby");
        device.tap("btnPositive");
        assertEquals("remove", server.waitFor("RL", 3000, idle).getJSONObject("data").getString("type"));
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        assertEquals(null, GameScreen_3Deck.handler);
    }

    @Test
    public void aLeaveReplyWithChipsOpensMoreGames() throws Exception {
        joined();
        // An RL reply that carries chips opens MoreGame and passes the amount as a long extra.
        server.push(new JSONObject("{\"en\": \"RL\", \"sc\": 1, \"chips\": 1500}"));
        device.waitUntil("more games", 5000, () -> device.current() instanceof MoreGame);
        assertEquals(1500, device.current().getIntent().getLongExtra("chips", 0));
    }

    @Test
    public void switchingJoinsAnotherTableWhoseSeatsOpenProfilesOrInvites() throws Exception {
        joined();
        // the round's opening events are all in before leaving (the stand-in does not take back sent events)
        device.waitUntil("the player's turn", 30000, () -> view("card12").isEnabled());
        device.tap("img_menu");
        device.tap("switch_table");
        device.tap("btnPositive");
        // Switching sends RL with type SWITCH and the old room id; the new table puts Farah at
        // index 1, leaves index 3 as an empty Invite seat and shows its instructions again.
        JSONObject leave = server.waitFor("RL", 3000, idle).getJSONObject("data");
        assertEquals("SWITCH", leave.getString("type"));
        assertEquals("r3deck1", leave.getString("roomId"));
        device.waitUntil("the new table", 5000, () -> text("txtUserName1").equals("Farah"));
        assertEquals("Ravi", text("txtUserName0"));
        assertEquals("Invite", text("txtUserName3"));
        assertTrue(shown("txtTableInstructions"));

        device.tap("imgProfilePic1");
        // Tapping an occupied seat's picture asks UP with that player's id before the profile
        // opens.
        assertEquals("u106", server.waitFor("UP", 3000, idle).getJSONObject("data").getString("other_id"));
        device.waitUntil("the profile", 5000, () -> device.current() instanceof Activity_Profile);
        device.back();
        device.waitUntil("the table", 5000, () -> device.current() instanceof GameScreen_3Deck);
        // The empty seat is clicked on the view itself; peekNextStartedActivity then reads the
        // InviteFriends intent, which carries the new room r3deck2, without removing it from the
        // queue.
        device.current().findViewById(R.id.imgProfilePic3).performClick();
        Intent invite = shadowOf(device.current()).peekNextStartedActivity();
        assertEquals(InviteFriends.class.getName(), invite.getComponent().getClassName());
        assertEquals("r3deck2", invite.getStringExtra("roomId"));
    }

    @Test
    public void rejoinRestoresTheRoundInPlay() throws Exception {
        rejoined(GameScreen_3Deck.class);
        assertEquals("Esha", text("txtUserName3"));
        // the hand, the open trump, the cards on the table and the player's turn
        assertEquals(R.drawable.c4, image("card0"));
        assertEquals(R.drawable.l3_h, image("card11"));
        // In the restored round card12 is hidden, card11 shows the open-trump image and is the
        // only enabled card, and s3's and s4's thrown cards are back at indexes 1 and 2.
        assertFalse(shown("card12"));
        assertTrue(shown("hukam_icon"));
        assertEquals(R.drawable.f13, image("thrownCard1"));
        assertEquals(R.drawable.f10, image("thrownCard2"));
        assertTrue(view("card11").isEnabled());
        assertFalse(view("card0").isEnabled());
        assertTrue(shown("turnRing0"));
        assertEquals("2", text("rightMindiCount0"));
    }

    @Test
    public void aThrowAfterARejoinInNorvovoModeSendsTheCard() throws Exception {
        // Reads the default script's RJ entry from disk, sets its reply's mode to 2 and loads a
        // script whose on section holds only that entry.
        JSONObject script = new JSONObject(new String(Files.readAllBytes(Paths.get(GameServer.DEFAULT_SCRIPTS, "table.json")), "UTF-8"));
        JSONArray rejoin = script.getJSONObject("on").getJSONArray("RJ");
        rejoin.getJSONObject(0).getJSONObject("reply").getJSONObject("data").put("mode", 2);
        server.load(new JSONObject().put("on", new JSONObject().put("RJ", rejoin)).toString());
        rejoined(GameScreen_3Deck.class);
        device.waitUntil("the player's turn", 5000, () -> view("card11").isEnabled());
        // Two clicks, as with tap: the first selects the card and the second throws it.
        view("card11").performClick();
        view("card11").performClick();
        JSONObject thrown = server.waitFor("TC", 3000, idle).getJSONObject("data");
        assertEquals("L-3-0", thrown.getString("card"));
        assertEquals(0, thrown.getInt("isHukam")); // a card that follows the suit led, as after NT
    }

    @Test
    public void eventsBeforeTheTableOpensAreReplayedInOrder() throws Exception {
        dashboard();
        device.tap("deck_three");
        device.find("hide_mode3Deck").performClick();
        // JT is awaited with an empty step, and both NU events for s0 are pushed before the table
        // screen shows.
        server.waitFor("JT", 3000, () -> { });
        server.push(new JSONObject("{\"en\": \"NU\", \"sc\": 1, \"data\": {\"sno\": \"s0\", \"un\": \"Zara\", \"uid\": \"u108\", \"chips\": 1, \"coins\": 1, \"pp\": \"\"}}"));
        server.push(new JSONObject("{\"en\": \"NU\", \"sc\": 1, \"data\": {\"sno\": \"s0\", \"un\": \"Yusuf\", \"uid\": \"u109\", \"chips\": 1, \"coins\": 1, \"pp\": \"\"}}"));
        // Polls without settling the device, so nothing takes the two NU events out of
        // AppData.pendingMessages while they queue.
        while (AppData.getInstance().pendingMessages.size() < 2)
            Thread.sleep(10);
        device.waitUntil("the table", 5000, () -> device.current() instanceof GameScreen_3Deck);
        // Yusuf, the later of the two events for s0, ends up at index 4 (s0), so the queued events
        // ran in arrival order, and the queue is empty afterwards.
        device.waitUntil("the later player", 3000, () -> text("txtUserName4").equals("Yusuf"));
        assertTrue(AppData.getInstance().pendingMessages.isEmpty());
    }

    @Test
    public void thePlayersTurnInTheBackgroundPostsTheGameNotification() throws Exception {
        joined();
        // With the app in the background, an NT for the player's seat s2 posts the turn
        // notification, and its content intent leads back to GameScreen_3Deck.
        device.home();
        server.push(new JSONObject("{\"en\": \"NT\", \"sc\": 1, \"data\": {\"seat\": \"s2\", \"time\": 20000, \"NTTC\": [\"K-2-0\"]}}"));
        NotificationManager manager = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        device.waitUntil("the notification", 5000, () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Take your turn...", shadowOf(notification).getContentText().toString());
        Intent back = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GameScreen_3Deck.class.getName(), back.getComponent().getClassName());
    }
}
