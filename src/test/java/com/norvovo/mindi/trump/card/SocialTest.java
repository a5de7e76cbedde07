/*
 * Drives the social screens of a signed-in player and checks both the UI and the requests behind
 * it. home signs in and waits for the notification count; openLeaderBoard and openFriends go on
 * from there. row lays out a RecyclerView so the child views at a given position can be found and
 * clicked. This file's sent takes a count and waits until at least that many requests of a name
 * have arrived, returning the data of every match, so get(k) indexes from the first such request
 * of the test.
 */
package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovo.mindi.trump.card.Activities.Activity_Profile;
import com.norvovo.mindi.trump.card.Activities.Dashboard;
import com.norvovo.mindi.trump.card.Activities.FriendsActivity;
import com.norvovo.mindi.trump.card.Activities.GameScreen;
import com.norvovo.mindi.trump.card.Activities.GameScreen_3Deck;
import com.norvovo.mindi.trump.card.Activities.LeaderBoard;
import com.norvovo.mindi.trump.card.Activities.NotificationsActivity;
import com.norvovo.mindi.trump.card.Adapter.FriendsAdapter;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

/** Leaderboard, friends, notifications, messages and profiles, against the default script. */
public class SocialTest extends AppTest {

    @Test
    public void leaderboardShowsTopThreeAndListAndTabsAskAgain() throws Exception {
        openLeaderBoard();
        JSONObject first = sent("LB", 1).get(0);
        // The first LB asks for ltime 1 and ltype 2; after txtGlobal and txtAllTime the third asks
        // for ltime 2 and ltype 1, so each tab sends its own LB.
        assertEquals(1, first.getInt("ltime"));
        assertEquals(2, first.getInt("ltype"));
        // The first three entries fill the podium views txtUserName0 to 2, so row 0 of the list
        // holds rank 4.
        assertEquals("Chetan", text("txtUserName2"));
        assertEquals("4.", text(row("leaderboardRecycler", 0, "txtUserRank")));
        assertEquals("Divya", text(row("leaderboardRecycler", 0, "txtUserName")));
        assertEquals("150,000", text(row("leaderboardRecycler", 1, "txtUserChips")));

        device.tap("txtGlobal");
        // The global board is awaited through its first podium name, because its reply arrives
        // later.
        device.waitUntil("the global board", 5000, () -> "Zoya".equals(text("txtUserName0")));
        device.tap("txtAllTime");
        JSONObject last = sent("LB", 3).get(2);
        assertEquals(2, last.getInt("ltime"));
        assertEquals(1, last.getInt("ltype"));
    }

    @Test
    public void leaderboardReopensWithThePodiumAfterTheFriendsTab() throws Exception {
        openLeaderBoard();
        device.tap("txtFrindsList");
        // sent is called only to wait for the second LB, sent for the friends tab.
        sent("LB", 2);
        device.waitUntil("the friends page", 5000, () -> device.dialogs().isEmpty());
        device.tap("imgCancel");
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        server.clear();
        openLeaderBoard();
        // After the friends tab and a return to the Dashboard, the reopened board shows the podium
        // and a two-row list again.
        assertEquals("Anil", text("txtUserName0"));
        assertEquals(2, ((RecyclerView) device.find("leaderboardRecycler")).getAdapter().getItemCount());
    }

    @Test
    public void facebookTabConnectsAGuestThroughFacebook() throws Exception {
        openLeaderBoard();
        device.tap("txtFrindsList");
        device.tap("fb_login");
        device.allow();
        // The sign-in request is awaited only after the second tap, which comes after allow.
        device.tap("fb_login");
        JSONObject signup = server.waitFor("TPSP", 5000, () -> device.settle(1)).getJSONObject("data");
        assertEquals("Asha Rao", signup.getString("un"));
        assertEquals("fb1001", signup.getString("tId"));
        assertEquals(2, signup.getInt("gender")); // the stand-in's user is female
        device.waitUntil("the Facebook sign-in", 5000, () -> "u200".equals(PreferenceManager.getUserID())
                && AppData.getInstance().facebookFriends.length() == 2);
        assertEquals("fb", PreferenceManager.getLoginType());
        // After the sign-in the screen stays on LeaderBoard, hides fb_login and lists the friends
        // from rank 1.
        assertTrue(device.current() instanceof LeaderBoard);
        assertEquals(View.GONE, device.current().findViewById(id("fb_login")).getVisibility());
        assertEquals("1.", text(row("leaderboardRecycler", 0, "txtUserRank")));
        assertEquals("Meera", text(row("leaderboardRecycler", 0, "txtUserName")));
    }

    @Test
    public void facebookTabSendsTheSerialAndOutlivesAFailedProfile() throws Exception {
        ShadowBuild.setSerial("SN42");
        System.setProperty("facebook.user", ""); // the profile request answers nothing
        try {
            openLeaderBoard();
            device.tap("txtFrindsList");
            device.tap("fb_login");
            device.allow();
            device.tap("fb_login");
            // The failed profile ends in a toast only; the tab stays usable, and once the property
            // is cleared a retry sends TPSP with the serial as sno.
            device.waitUntil("the failed sign-in", 5000, () -> "Login Failed".equals(ShadowToast.getTextOfLatestToast()));
            System.clearProperty("facebook.user");
            device.tap("fb_login");
            assertEquals("SN42", server.waitFor("TPSP", 5000, () -> device.settle(1)).getJSONObject("data").getString("sno"));
        } finally {
            System.clearProperty("facebook.user");
        }
    }

    @Test
    public void friendListBlocksUnblocksMessagesAndJoins() throws Exception {
        openFriends();
        // There are three friends; row 0's dot is VISIBLE and row 1's is INVISIBLE rather than
        // GONE.
        assertEquals(3, ((RecyclerView) device.find("friendsRecycler")).getAdapter().getItemCount());
        assertEquals("42,000", text(row("friendsRecycler", 0, "txtUserChips")));
        assertEquals(View.VISIBLE, row("friendsRecycler", 0, "imgOnlineDot").getVisibility());
        assertEquals(View.INVISIBLE, row("friendsRecycler", 1, "imgOnlineDot").getVisibility());

        // Blocking sends BU with the friend's _id (u301), while unblocking on the blocked tab
        // sends UBU with the uid (f302); the blocked tab lists two entries.
        tap(row("friendsRecycler", 1, "btnBlock"));
        assertEquals("u301", sent("BU", 1).get(0).getString("other_id"));
        device.tap("txtBlocked");
        assertEquals("Dev", text(row("friendsRecycler", 0, "txtUserName")));
        assertEquals("Kabir", text(row("friendsRecycler", 1, "txtUserName")));
        tap(row("friendsRecycler", 0, "btnBlock"));
        assertEquals("f302", sent("UBU", 1).get(0).getString("other_uid"));

        device.tap("txtAll");
        // The message goes to the friend in row 0, with other_id as an array holding that one id.
        tap(row("friendsRecycler", 0, "btnMessage"));
        assertEquals("Message to Meera", text("txtMessageTo"));
        device.type("edtMessage", "Play now?");
        device.tap("btnSend");
        JSONObject message = sent("SM", 1).get(0);
        assertEquals("u300", message.getJSONArray("other_id").getString(0));
        assertEquals("Play now?", message.getString("msg"));

        tap(row("friendsRecycler", 0, "btnJoin"));
        // Joining sends the friend's roomId, and that room opens the one-deck GameScreen.
        assertEquals("r1deck", sent("JFT", 1).get(0).getString("roomId"));
        device.waitUntil("the one-deck table", 5000, () -> device.current() instanceof GameScreen);
    }

    @Test
    public void friendRequestsAreAcceptedAndRejected() throws Exception {
        openFriends();
        showRequests();
        // Accepting row 0 removes it, so the reject tap on row 0 hits the entry that was row 1;
        // the two AFR requests carry IA 1 and 0, and the list ends empty.
        tap(row("friendsRecycler", 0, "btnAccept"));
        tap(row("friendsRecycler", 0, "btnReject"));
        List<JSONObject> actions = sent("AFR", 2);
        assertEquals("u304", actions.get(0).getString("other_id"));
        assertEquals(1, actions.get(0).getInt("IA"));
        assertEquals("f305", actions.get(1).getString("other_uid"));
        assertEquals(0, actions.get(1).getInt("IA"));
        assertEquals(View.VISIBLE, device.find("txtNoData").getVisibility());
    }

    @Test
    public void requestsAcceptedBeforeAFailedFriendListJoinIt() throws Exception {
        // FL answers only after 1000 ms and with sc 0, so a request is accepted while the list is
        // still pending, and the list then fails.
        server.load("{\"on\": {\"FL\": [{\"delay\": 1000, \"reply\": {\"en\": \"FL\", \"sc\": 0}}]}}");
        home();
        device.tap("img_invite");
        showRequests();
        tap(row("friendsRecycler", 0, "btnAccept"));
        device.waitUntil("the failed list", 5000,
                () -> ((RecyclerView) device.find("friendsRecycler")).getAdapter() instanceof FriendsAdapter);
        device.tap("txtBuddies");
        // The accepted request still shows under txtBuddies as the only friend.
        assertEquals(1, ((RecyclerView) device.find("friendsRecycler")).getAdapter().getItemCount());
        assertEquals("Nisha", text(row("friendsRecycler", 0, "txtUserName")));
        // A later FL pushed by the server replaces the list with its own entry.
        server.push(new JSONObject("{\"en\": \"FL\", \"sc\": 1, \"block\": [], \"data\": [{\"_id\": \"u300\", \"uid\": \"f300\","
                + " \"un\": \"Meera\", \"pp\": \"\", \"chips\": 42000, \"roomId\": \"\", \"socketId\": \"\"}]}"));
        device.waitUntil("the later list", 5000, () -> "Meera".equals(text(row("friendsRecycler", 0, "txtUserName"))));
    }

    @Test
    public void rowsTappedBeforeTheyAreBoundAgainActOnTheirOwnEntry() throws Exception {
        openFriends();
        showRequests();
        // Both views are held before any rebinding, so the second accept click and the reject
        // click hit views whose rows have moved, and each must still act on the entry it showed.
        View accept = row("friendsRecycler", 0, "btnAccept"), reject = row("friendsRecycler", 1, "btnReject");
        assertTrue(accept.performClick());
        assertTrue(accept.performClick());
        assertTrue(reject.performClick());
        List<JSONObject> actions = sent("AFR", 2);
        assertEquals("u304 1, f305 0", actions.get(0).getString("other_id") + " " + actions.get(0).getInt("IA")
                + ", " + actions.get(1).getString("other_uid") + " " + actions.get(1).getInt("IA"));

        device.tap("imgCancel");
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        device.tap("imgNotification");
        device.waitUntil("the notifications", 5000, () -> device.current() instanceof NotificationsActivity);
        // clear is taken from row 1 before row 0 is accepted and removed, and it must still remove
        // n101.
        View clear = row("notificationsRecycler", 1, "btnNegative");
        assertTrue(row("notificationsRecycler", 0, "btnPositive").performClick());
        assertTrue(clear.performClick());
        assertEquals("n101", sent("RN", 1).get(0).getString("noti_id"));
        assertEquals("Good game!", text(row("notificationsRecycler", 0, "txtMessage")));
        // Three AFR in all, two from the request list and one from the notification accept, so the
        // repeated accept click sent none.
        assertEquals(3, server.received().stream().filter(r -> r.optString("en").equals("AFR")).count());
    }

    @Test
    public void notificationsAcceptRepliesAndClear() throws Exception {
        home();
        device.tap("imgNotification");
        device.waitUntil("the notifications", 5000, () -> device.current() instanceof NotificationsActivity);
        // Row 0 is a friend request; accepting it sends AFR and moves the message row up to row 0.
        assertTrue(text(row("notificationsRecycler", 0, "txtMessage")).startsWith("Nisha"));
        tap(row("notificationsRecycler", 0, "btnPositive"));
        JSONObject accept = sent("AFR", 1).get(0);
        assertEquals("u304", accept.getString("other_id"));
        assertEquals(1, accept.getInt("IA"));

        assertEquals("Up for a game tonight?", text(row("notificationsRecycler", 0, "txtMessage")));
        // Positive on a message row opens a reply, which is sent as SM to the message's sender.
        tap(row("notificationsRecycler", 0, "btnPositive"));
        device.type("edtMessage", "Sure");
        device.tap("btnSend");
        assertEquals("u300", sent("SM", 1).get(0).getJSONArray("other_id").getString(0));

        // Two clears on row 0 remove n101 and then n102, leaving only the empty text.
        tap(row("notificationsRecycler", 0, "btnNegative"));
        tap(row("notificationsRecycler", 0, "btnNegative"));
        List<JSONObject> removed = sent("RN", 2);
        assertEquals("n101", removed.get(0).getString("noti_id"));
        assertEquals("n102", removed.get(1).getString("noti_id"));
        assertEquals(View.VISIBLE, device.find("txtNoData").getVisibility());
    }

    @Test
    public void ownProfileShowsTheReplyAndRenames() throws Exception {
        home();
        device.tap("profile_layout");
        device.waitUntil("the profile", 5000, () -> device.current() instanceof Activity_Profile);
        // Opening the player's own profile sends UP with their own id and isFromPlaying false, and
        // hides btnAddFriend.
        assertEquals("u100", sent("UP", 1).get(0).getString("other_id"));
        assertFalse(device.current().getIntent().getBooleanExtra("isFromPlaying", true));
        assertEquals("10,000 Chips", text("txtUserChips"));
        assertEquals("50 Coins", text("txtUserCoins"));
        assertEquals(View.GONE, device.current().findViewById(id("btnAddFriend")).getVisibility());

        // An empty name is flagged on the field; the accepted rename is sent as UUN, shown, stored
        // and carried back to the Dashboard.
        device.type("edtUserName", "");
        device.tap("btnSaveName");
        assertEquals("Must Add Your Name Here", ((EditText) device.find("edtUserName")).getError().toString());
        device.type("edtUserName", "Ravi K");
        device.tap("btnSaveName");
        assertEquals("Ravi K", sent("UUN", 1).get(0).getString("un"));
        device.waitUntil("the new name", 5000, () -> "Ravi K".equals(text("txtUserName")));
        assertEquals("Ravi K", PreferenceManager.getUserName());
        device.tap("imgCancel");
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        assertEquals("Ravi K", text("txt_userName"));
    }

    @Test
    public void refusedRenameKeepsTheName() throws Exception {
        // A refused UUN shows the reply's Message as a toast and keeps the old name both on screen
        // and in preferences.
        server.load("{\"on\": {\"UUN\": [{\"reply\": {\"en\": \"UUN\", \"sc\": 0, \"Message\": \"Name taken\"}}]}}");
        try {
            home();
            device.tap("profile_layout");
            device.waitUntil("the profile", 5000, () -> device.current() instanceof Activity_Profile);
            device.type("edtUserName", "Zoya");
            device.tap("btnSaveName");
            device.waitUntil("the refusal", 5000, () -> "Name taken".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Ravi", text("txtUserName"));
            assertEquals("Ravi", PreferenceManager.getUserName());
        } finally {
            // Reloads the default social script after the one-off refusal.
            server.loadFile(GameServer.DEFAULT_SCRIPTS + "/social.json");
        }
    }

    @Test
    public void tablePlayerProfileSendsAFriendRequest() throws Exception {
        openFriends();
        // Row 2 is the friend at a three-deck table; seat 5's picture opens that player's profile
        // with isFromPlaying true.
        tap(row("friendsRecycler", 2, "btnJoin"));
        device.waitUntil("the three-deck table", 5000, () -> device.current() instanceof GameScreen_3Deck);
        device.tap("imgProfilePic5");
        device.waitUntil("the profile", 5000, () -> device.current() instanceof Activity_Profile);
        assertEquals("u303", sent("UP", 1).get(0).getString("other_id"));
        assertTrue(device.current().getIntent().getBooleanExtra("isFromPlaying", false));
        assertEquals("Tara", text("txtUserName"));
        // The rename row is hidden on another player's profile.
        assertEquals(View.GONE, device.current().findViewById(id("editNameLinear")).getVisibility());
        device.tap("btnAddFriend");
        JSONObject request = sent("SFR", 1).get(0);
        assertEquals("u303", request.getString("other_id"));
        assertEquals("f303", request.getString("other_uid"));
        // The request names the player by both _id and uid with is_robot false, and the button
        // then reads Request sent.
        assertFalse(request.getBoolean("is_robot"));
        assertEquals("Request sent", text("btnAddFriend"));
    }

    /**
     * Signs in and waits for the notification counts: their reply hands Connection back to the
     * Dashboard, so a screen opened before it would miss its replies.
     */
    private void home() {
        signedIn();
        device.waitUntil("the notification count", 5000,
                () -> device.current().findViewById(id("notificationsCountFrame")).getVisibility() == View.VISIBLE);
    }

    private void openLeaderBoard() {
        // Signs in only when there is no device yet, so the board can be reopened on the same
        // device.
        if (device == null)
            home();
        device.tap("leaderboard");
        // Also waits for the first podium name, so callers start with the board filled.
        device.waitUntil("the leaderboard", 5000, () -> device.current() instanceof LeaderBoard
                && "Anil".equals(text("txtUserName0")));
    }

    private void openFriends() {
        home();
        device.tap("img_invite");
        // The adapter being set marks the friend list reply as handled.
        device.waitUntil("the friend list", 5000, () -> device.current() instanceof FriendsActivity
                && ((RecyclerView) device.find("friendsRecycler")).getAdapter() != null);
    }

    private void showRequests() {
        // Taps the requests tab again on each check until the list holds two entries, so a tap
        // that came too early is repeated.
        device.waitUntil("the requests", 5000, () -> {
            device.tap("txtRequests");
            return ((RecyclerView) device.find("friendsRecycler")).getAdapter().getItemCount() == 2;
        });
    }

    /** The "data" of the first n requests named en, waiting for them. */
    private List<JSONObject> sent(String en, int n) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        // found is rebuilt on each check, and the wait ends once n or more matches exist, so the
        // result may hold more than n.
        device.waitUntil(n + " " + en, 5000, () -> {
            found.clear();
            for (JSONObject request : server.received())
                if (en.equals(request.optString("en")))
                    found.add(request.getJSONObject("data"));
            return found.size() >= n;
        });
        return found;
    }

    private int id(String name) {
        // Looks up the numeric id for a view's id name in the app's own package.
        return device.app.getResources().getIdentifier(name, "id", device.app.getPackageName());
    }

    /** The view idName on row n of the list named list. */
    private View row(String list, int n, String idName) {
        RecyclerView recycler = (RecyclerView) device.find(list);
        // Measuring and laying out at 2000 by 2000 makes the recycler bind its rows, so
        // findViewHolderForAdapterPosition can find them; a row outside that area has no holder.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 2000, 2000);
        return recycler.findViewHolderForAdapterPosition(n).itemView.findViewById(id(idName));
    }

    private void tap(View view) {
        // performClick returns true only when a click listener ran; settle(100) then lets the
        // click's effects run.
        assertTrue(view.performClick());
        device.settle(100);
    }

    /**
     * The overload by id name finds the view; the static one casts any view to TextView.
     */
    String text(String idName) {
        return text(device.find(idName));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
