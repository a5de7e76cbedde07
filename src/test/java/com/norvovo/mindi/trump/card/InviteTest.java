/*
 * Covers private tables, friend invites and incoming challenges, starting from a signed-in
 * Dashboard. Each test drives taps and server pushes, then reads the requests the app sent (JT,
 * FL, IF, JFT, CSL) and the pushes meant for offline friends. The activity that opens is checked
 * against the deck chosen: three decks open GameScreen_3Deck and other decks open GameScreen. The
 * idle callback keeps the app running while the server is polled.
 */
package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovo.mindi.trump.card.Activities.ChipsStore;
import com.norvovo.mindi.trump.card.Activities.Dashboard;
import com.norvovo.mindi.trump.card.Activities.GameScreen;
import com.norvovo.mindi.trump.card.Activities.GameScreen_3Deck;
import com.norvovo.mindi.trump.card.Activities.InviteFriends;
import com.norvovo.mindi.trump.card.Activities.PrivateTable;
import com.norvovo.mindi.trump.card.commons.ChallengePopup;

import org.json.JSONObject;
import org.junit.Test;

public class InviteTest extends AppTest {
    /**
     * Passed to every server.waitFor so the main looper keeps running between polls.
     */
    private final Runnable idle = () -> device.settle(10);

    /** Opens PrivateTable from the Dashboard and creates a table with the seek bar at progress. */
    private void createPrivateTable(int progress, String deck, String mode) {
        signedIn();
        device.tap("private_table");
        device.waitUntil("PrivateTable", 5000, () -> device.current() instanceof PrivateTable);
        // The seek bar is set before the deck and mode are tapped, and its progress decides the
        // table value sent in JT.
        device.type("seekPrivateTable", String.valueOf(progress));
        device.tap(deck);
        device.tap(mode);
        device.tap("btnCreateTable");
    }

    private RecyclerView friends() {
        device.waitUntil("the friend list", 5000, () -> device.current() instanceof InviteFriends
                && ((RecyclerView) device.find("friendsRecycler")).getChildCount() > 0);
        return (RecyclerView) device.find("friendsRecycler");
    }

    private void invite(RecyclerView recycler, int row) {
        // Only rows that are bound have a view holder, which is why callers always invite row 0:
        // each invited row is removed and the next one moves up.
        recycler.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnInvite).performClick();
        device.settle(100);
    }

    private boolean shows(String id) {
        try {
            device.find(id);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void privateTableSendsTheChoiceAndOpensTheTableByDeck() throws Exception {
        createPrivateTable(37, "three_deck", "norvovo_mode");
        JSONObject jt = server.waitFor("JT", 5000, idle).getJSONObject("data");
        // With three_deck and norvovo_mode, the request carries tt "PJ", a table value of 30000
        // for progress 37, deck 3 and mode 2.
        assertEquals("PJ", jt.getString("tt"));
        assertEquals(30000, jt.getLong("tblvalue"));
        assertEquals(3, jt.getInt("deck"));
        assertEquals(2, jt.getInt("mode"));
        device.waitUntil("GameScreen_3Deck", 5000, () -> device.current() instanceof GameScreen_3Deck);

        device.current().finish();
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        // Cleared so the next waitFor matches the second table's JT and not the first.
        server.clear();
        device.tap("private_table");
        // Here only the deck is tapped, and deck 2 opens GameScreen rather than the three-deck
        // screen.
        device.tap("two_deck");
        device.tap("btnCreateTable");
        assertEquals(2, server.waitFor("JT", 5000, idle).getJSONObject("data").getInt("deck"));
        device.waitUntil("GameScreen", 5000, () -> device.current() instanceof GameScreen);
    }

    @Test
    public void privateTableReopensOnOneDeckAndHideMode() throws Exception {
        signedIn();
        device.tap("private_table");
        device.waitUntil("PrivateTable", 5000, () -> device.current() instanceof PrivateTable);
        device.tap("three_deck");
        device.tap("norvovo_mode");
        // The deck and mode picked before cancelling are not kept: reopening and creating gives
        // deck 1 and mode 1.
        device.tap("imgCancel");
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        device.tap("private_table");
        device.waitUntil("PrivateTable", 5000, () -> device.current() instanceof PrivateTable);
        device.tap("btnCreateTable");
        JSONObject jt = server.waitFor("JT", 5000, idle).getJSONObject("data");
        assertEquals("1 1", jt.getInt("deck") + " " + jt.getInt("mode"));
        device.waitUntil("GameScreen", 5000, () -> device.current() instanceof GameScreen);
    }

    @Test
    public void privateTableWithoutEnoughChipsOffersTheStore() throws Exception {
        // Progress 100 asks for more chips than the default player holds, so an alert appears
        // instead of a table.
        createPrivateTable(100, "one_deck", "hide_mode");
        device.waitUntil("the alert", 5000, () -> shows("btnPositive"));
        assertEquals("You don't have enough chips for this table.", text("txtDescription"));
        device.tap("btnPositive");
        // Taking the alert's offer sends CSL before ChipsStore opens.
        server.waitFor("CSL", 5000, idle);
        device.waitUntil("ChipsStore", 5000, () -> device.current() instanceof ChipsStore);
    }

    @Test
    public void inviteFriendsInvitesOnlineBySocketAndOfflineByPush() throws Exception {
        createPrivateTable(5, "three_deck", "hide_mode");
        device.waitUntil("GameScreen_3Deck", 5000, () -> device.current() instanceof GameScreen_3Deck);
        device.tap("imgProfilePic1");
        RecyclerView recycler = friends();
        // A one-second wait is enough, since a visible list means FL was already sent; it asks
        // with flt 2.
        assertEquals(2, server.waitFor("FL", 1000, idle).getJSONObject("data").getInt("flt"));
        assertEquals(3, recycler.getAdapter().getItemCount()); // Dev is blocked

        invite(recycler, 0); // Meera, online
        JSONObject invite = server.waitFor("IF", 5000, idle).getJSONObject("data");
        // An online friend is invited through the socket: IF carries the friend's socket id in
        // ifsids and the table's room id.
        assertEquals("s9", invite.getJSONArray("ifsids").getString(0));
        assertEquals("pt100", invite.getString("roomId"));
        assertEquals(2, recycler.getAdapter().getItemCount());

        invite(recycler, 0); // Kabir, offline
        device.waitUntil("the push", 5000, () -> !server.pushes().isEmpty());
        JSONObject push = server.pushes().get(0);
        assertEquals("os301", push.getString("osid"));
        assertEquals("pt100", push.getString("roomId"));
        assertEquals(1, recycler.getAdapter().getItemCount());
        // The offline invite went out as a push carrying osid and the room id, so exactly one IF
        // was sent overall.
        assertEquals(1, server.received().stream().filter(r -> r.optString("en").equals("IF")).count());

        device.tap("imgCancel");
        // Cancel leaves the friend list and returns to the table it was opened from.
        device.waitUntil("the table", 5000, () -> device.current() instanceof GameScreen_3Deck);
    }

    @Test
    public void friendOnlineNotificationOpensInviteFriends() throws Exception {
        signedIn();
        // The "ol" flag marks this count event as a friend coming online, which posts notification
        // 1.
        server.push(new JSONObject("{\"en\": \"NC\", \"sc\": 1, \"ol\": 1, \"un\": \"Asha\"}"));
        NotificationManager manager = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        device.waitUntil("the notification", 5000, () -> shadowOf(manager).getNotification(1) != null);
        shadowOf(manager).getNotification(1).contentIntent.send();
        assertEquals(3, friends().getAdapter().getItemCount());
    }

    @Test
    public void challengeShowsTheInviterAndAcceptingJoinsTheTable() throws Exception {
        signedIn();
        server.push(new JSONObject("{\"en\": \"IF\", \"pp\": \"\", \"un\": \"Asha\", \"roomId\": \"r3deck\", \"chips\": 2500, \"deck\": 3, \"mode\": 1}"));
        device.waitUntil("the challenge", 5000, () -> shows("btnAccept"));
        assertEquals("Asha", text("txtUserName"));
        // The challenge's 2500 chips show with grouping, and deck 3 with mode 1 shows as "3" and
        // "Hide".
        assertEquals("2,500", text("txtBootValue"));
        assertEquals("3", text("txtdeckopt"));
        assertEquals("Hide", text("txtmodeopt"));
        device.tap("btnAccept");
        // Accepting sends JFT with the challenge's room id, and deck 3 then opens the three-deck
        // table.
        assertEquals("r3deck", server.waitFor("JFT", 5000, idle).getJSONObject("data").getString("roomId"));
        device.waitUntil("GameScreen_3Deck", 5000, () -> device.current() instanceof GameScreen_3Deck);
    }

    @Test
    public void acceptingAChallengeAfterDecliningAnotherJoinsThroughItsPopup() throws Exception {
        signedIn();
        String challenge = "{\"en\": \"IF\", \"pp\": \"\", \"un\": \"%s\", \"roomId\": \"r3deck\", \"chips\": 2500, \"deck\": 3, \"mode\": 1}";
        server.push(new JSONObject(String.format(challenge, "Asha")));
        device.waitUntil("the challenge", 5000, () -> shows("btnAccept"));
        server.push(new JSONObject(String.format(challenge, "Bilal")));
        // A second challenge shows above the first, and declining it reveals Asha's popup again.
        device.waitUntil("the second challenge", 5000, () -> text("txtUserName").equals("Bilal"));
        device.tap("btnDecline");
        assertEquals("Asha", text("txtUserName"));
        device.tap("btnAccept");
        device.waitUntil("GameScreen_3Deck", 5000, () -> device.current() instanceof GameScreen_3Deck);
        device.current().finish();
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        // After leaving the table, no challenge popup or waiting loader is left on the Dashboard.
        assertFalse(shows("btnAccept"));
        assertFalse(shows("txtWaiting"));
    }

    @Test
    public void challengeDeclinedClosesAndOneWithoutChipsOffersTheStore() throws Exception {
        signedIn();
        String challenge = "{\"en\": \"IF\", \"pp\": \"http://127.0.0.1/a.png\", \"un\": \"Asha\", \"roomId\": \"%s\", \"chips\": 500, \"deck\": 1, \"mode\": 2}";
        server.push(new JSONObject(String.format(challenge, "r3deck")));
        device.waitUntil("the challenge", 5000, () -> shows("btnAccept"));
        // Mode 2 is shown as "Norvovo".
        assertEquals("Norvovo", text("txtmodeopt"));
        device.tap("btnDecline");
        assertFalse(shows("btnAccept"));
        // Declining clears the popup's static handler, so a later challenge starts fresh.
        assertNull(ChallengePopup.handler);

        // Accepting this room leads to an alert offering Buy Chips rather than to a table.
        server.push(new JSONObject(String.format(challenge, "ft501")));
        device.waitUntil("the challenge", 5000, () -> shows("btnAccept"));
        device.tap("btnAccept");
        device.waitUntil("the alert", 5000, () -> shows("btnPositive"));
        assertEquals("Buy Chips", text("btnPositive"));
        device.tap("btnPositive");
        device.waitUntil("ChipsStore", 5000, () -> device.current() instanceof ChipsStore);
        device.current().finish();
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        assertFalse(shows("txtWaiting")); // no loader left over
    }
}
