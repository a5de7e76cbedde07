/*
 * Drives the mini-games screen end to end through the device and game server that AppTest
 * provides. Each test signs in, closes the daily bonus dialog and opens MiniGames before playing
 * one game. The High Low, Andar Bahar and scratch card tests check what each screen shows against
 * the requests the app sent, which sent reads back from the server's received list. The two
 * refusal tests load replies with code 502 and the message "Not enough coins", then use buyCoins
 * to follow the popup to CoinsStore and back. Card images are compared by the resource id each
 * drawable was created from.
 */
package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.norvovo.mindi.trump.card.Activities.AnderBaharActivity;
import com.norvovo.mindi.trump.card.Activities.AnderBaharPlaying;
import com.norvovo.mindi.trump.card.Activities.CoinsStore;
import com.norvovo.mindi.trump.card.Activities.HighLowActivity;
import com.norvovo.mindi.trump.card.Activities.MiniGames;
import com.norvovo.mindi.trump.card.Activities.ScratchCardActivity;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

public class MiniGamesTest extends AppTest {
    /**
     * The daily bonus dialog is awaited and closed with back first, so the tap on mini_game
     * reaches the screen beneath it.
     */
    private void openMiniGames() {
        signedIn();
        device.waitUntil("the daily bonus", 5000, () -> !device.dialogs().isEmpty());
        device.back();
        device.tap("mini_game");
        device.waitUntil("MiniGames", 5000, () -> device.current() instanceof MiniGames);
    }

    private int card(String id) {
        // Robolectric records the resource id a drawable was built from, so the card on screen can
        // be compared with R.drawable constants without looking at any bitmap.
        return shadowOf(((ImageView) device.find(id)).getDrawable()).getCreatedFromResId();
    }

    /** The data of each request named en received so far, oldest first. */
    private List<JSONObject> sent(String en) throws Exception {
        // Scans the whole received list on each call and does not wait, so callers first wait on
        // the UI, and an index such as get(1) counts every request of that name since the test
        // began.
        List<JSONObject> data = new ArrayList<JSONObject>();
        for (JSONObject request : server.received())
            if (request.getString("en").equals(en))
                data.add(request.getJSONObject("data"));
        return data;
    }

    @Test
    public void miniGameShowsTheCoinsAndChips() {
        openMiniGames();
        assertEquals("50", text("txtUserCoins"));
        assertEquals("10,000", text("txtUserChips"));
    }

    @Test
    public void highLowGuessesWinsLosesAndPlaysAgain() throws Exception {
        openMiniGames();
        device.tap("btnPlayNowHighLow");
        device.waitUntil("High Low", 5000, () -> device.current() instanceof HighLowActivity);
        assertEquals(R.drawable.k7, card("imgCardToCompare"));
        assertEquals("100", text("txtWonChips"));
        // The coin count drops from the 50 shown on MiniGames to 49 once the game has started.
        device.waitUntil("the coins", 5000, () -> text("txtUserCoins").equals("49"));

        device.tap("imgHigh");
        // imgHigh becomes enabled again when the answer to the guess has arrived, so its state
        // marks the end of the round.
        device.waitUntil("the win", 5000, () -> device.find("imgHigh").isEnabled());
        JSONObject higher = sent("HLNC").get(0);
        // Joins three fields of the first HLNC data so that one assertion checks the card sent
        // (K-7-0), round 1 and ih 1 for the high tap; the low tap below sends ih 0.
        assertEquals("K-7-0 1 1", higher.getString("card") + " " + higher.getInt("round") + " " + higher.getInt("ih"));
        assertEquals(R.drawable.l12, card("imgCardToCompare"));
        // After one win the prize doubles from 100 to 200, and the chips value reads 10,000 + 200
        // = 10,200.
        assertEquals("200", text("txtWonChips"));
        assertEquals("10,200", text("txtYourChipsValue"));

        device.tap("imgLow");
        // A loss is detected by btnPlayAgain becoming visible, not by the guess buttons being
        // enabled again.
        device.waitUntil("the loss", 5000, () -> device.find("btnPlayAgain").getVisibility() == View.VISIBLE);
        JSONObject lower = sent("HLNC").get(1);
        assertEquals("L-12-0 2 0", lower.getString("card") + " " + lower.getInt("round") + " " + lower.getInt("ih"));
        assertEquals("oops!!! Better luck next time!\nPlay again for 1 diamond", text("txtWinLoseInfo"));

        device.tap("btnPlayAgain");
        device.waitUntil("a new game", 5000, () -> device.find("imgHigh").isEnabled());
        // There are two HLGFC requests: one sent when High Low opened and one sent by play again,
        // which deals K-7 again.
        assertEquals(2, sent("HLGFC").size());
        assertEquals(R.drawable.k7, card("imgCardToCompare"));
    }

    @Test
    public void andarBaharDealsTheCardsAndShowsTheResult() throws Exception {
        openMiniGames();
        device.tap("btnAnderBahar");
        device.waitUntil("Andar Bahar", 5000, () -> device.current() instanceof AnderBaharActivity);
        // The first card, the bet of 1 coin and the prize of 300 chips all come from the default
        // script's replies.
        assertEquals(R.drawable.f9, card("imgCard"));
        assertEquals("1", text("txtBetCoinsValue"));
        assertEquals("300", text("txtWinChipsValue"));

        device.tap("btnAnder");
        device.waitUntil("the deal", 5000, () -> device.current() instanceof AnderBaharPlaying);
        // Tapping btnAnder sends ABUS with us set to 1.
        assertEquals(1, sent("ABUS").get(0).getInt("us"));
        // The deal runs on AnderBaharPlaying and then returns to AnderBaharActivity with the
        // result, so this wait allows 20 seconds.
        device.waitUntil("the result", 20000, () -> device.current() instanceof AnderBaharActivity
                && device.find("txtResult").getVisibility() == View.VISIBLE);
        assertEquals(1, sent("ABCA").get(0).getInt("is_win"));
        assertEquals("You won 300 chips!", text("txtResult"));
        // The chips read 10,000 + 300 = 10,300, while the coins stay at 49 after the 1-coin bet.
        assertEquals("10,300", text("txtUserChips"));
        assertEquals("49", text("txtUserCoins"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scratchingOnePanelRevealsAllAndCreditsItsChips() throws Exception {
        openMiniGames();
        device.tap("btnScratchCardPlayNow");
        device.waitUntil("Scratch Card", 5000, () -> device.current() instanceof ScratchCardActivity);
        device.tap("playForLinear");
        device.waitUntil("the panels", 5000, () -> device.find("scratchImage2").isEnabled());
        assertEquals("1,000", text("txtChips2"));
        // Panel 1's chip label is GONE while panel 2 shows 1,000, so scratching panel 2 should
        // credit 1,000.
        assertEquals(View.GONE, ((View) device.current().findViewById(R.id.txtChips1)).getVisibility());

        device.scratch("scratchImage2");
        // After a single scratch, all five panels 0 to 4 are disabled; each id is looked up by
        // building its name from the index.
        for (int i = 0; i < 5; i++)
            assertFalse(device.current().findViewById(device.app.getResources().getIdentifier("scratchImage" + i, "id", device.app.getPackageName())).isEnabled());
        device.waitUntil("the result", 5000, () -> !device.dialogs().isEmpty());
        // device::step runs while the server waits for SCCA, which reports the 1,000 chips of the
        // scratched panel.
        assertEquals(1000, server.waitFor("SCCA", 2000, device::step).getJSONObject("data").getLong("chips"));
        assertEquals("Congratulations, 1,000 chips added to your account.", text("txtDescription"));
        // The stored chips reach 10,000 + 1,000 = 11,000 before the dialog is closed, and the
        // label then shows 11,000.
        device.waitUntil("the chips", 5000, () -> PreferenceManager.getUserChips() == 11000);
        device.tap("btnPositive");
        assertEquals("11,000", text("txtUserChips"));
    }

    @Test
    public void tooFewCoinsOffersTheCoinsStore() throws Exception {
        // One template serves all three refusals; %s is filled with each request's name so each
        // reply echoes its own en.
        String poor = "{\"en\": \"%s\", \"sc\": 502, \"Message\": \"Not enough coins\"}";
        server.load("{\"on\": {\"HLGFC\": [{\"reply\": " + String.format(poor, "HLGFC") + "}],"
                + " \"ABUS\": [{\"reply\": " + String.format(poor, "ABUS") + "}],"
                + " \"GSC\": [{\"reply\": " + String.format(poor, "GSC") + "}]}}");
        // finally restores the default mini-games script after the refusals, whether or not the
        // steps pass.
        try {
            openMiniGames();
            device.tap("btnPlayNowHighLow");
            buyCoins();
            device.tap("btnAnderBahar");
            device.waitUntil("Andar Bahar", 5000, () -> device.current() instanceof AnderBaharActivity);
            device.tap("btnBahar");
            buyCoins();
            // back leaves Andar Bahar for MiniGames before the scratch card is opened.
            device.back();
            device.tap("btnScratchCardPlayNow");
            device.waitUntil("Scratch Card", 5000, () -> device.current() instanceof ScratchCardActivity);
            device.tap("playForLinear");
            buyCoins();
            // Three COSL requests match the three trips to the coins store.
            assertEquals(3, sent("COSL").size());
        } finally {
            server.loadFile(standin.GameServer.DEFAULT_SCRIPTS + "/minigames.json");
        }
    }

    @Test
    public void aRefusedNextCardOrScratchCardCanBeTriedAgain() throws Exception {
        // Only HLNC and GSC are refused here, so High Low opens normally and the refusal comes on
        // the first guess, while on the scratch card it comes on playForLinear.
        server.load("{\"on\": {\"HLNC\": [{\"reply\": {\"en\": \"HLNC\", \"sc\": 502, \"Message\": \"Not enough coins\"}}],"
                + " \"GSC\": [{\"reply\": {\"en\": \"GSC\", \"sc\": 502, \"Message\": \"Not enough coins\"}}]}}");
        openMiniGames();
        device.tap("btnPlayNowHighLow");
        device.waitUntil("High Low", 5000, () -> device.current() instanceof HighLowActivity);
        device.tap("imgHigh");
        buyCoins();
        // After the refused guess both buttons are enabled, so the guess can be tried again.
        assertTrue(device.find("imgHigh").isEnabled() && device.find("imgLow").isEnabled());
        device.back();
        device.tap("btnScratchCardPlayNow");
        device.waitUntil("Scratch Card", 5000, () -> device.current() instanceof ScratchCardActivity);
        device.tap("playForLinear");
        buyCoins();
        assertTrue(device.find("playForLinear").isClickable());
    }

    /** Takes the offer of the popup up to the coins store, and comes back. */
    private void buyCoins() {
        // Waits on the popup's text rather than on a screen, so the helper works whichever game
        // raised it; back from CoinsStore returns to that game.
        device.waitUntil("the offer", 5000, () -> text("txtDescription").equals("Not enough coins"));
        device.tap("btnPositive");
        device.waitUntil("the coins store", 5000, () -> device.current() instanceof CoinsStore);
        device.back();
    }
}
