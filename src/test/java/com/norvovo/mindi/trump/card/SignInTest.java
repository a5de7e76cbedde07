/*
 * Checks the start-up and sign-in paths: configuration and IP lookup, guest and Facebook sign-up,
 * the rejoin popup, the offline screen, update prompts and restoring Login after the process ends.
 * Tests that need a fresh start build their own Device on the shared server instead of calling
 * signedIn, and call allow before a login tap. Requests are read back with server.waitFor, given a
 * step such as device::step, and their data is compared with what PreferenceManager holds
 * afterward.
 */
package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norvovo.mindi.trump.card.Activities.Dashboard;
import com.norvovo.mindi.trump.card.Activities.Login;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import standin.Device;

public class SignInTest extends AppTest {
    @Test
    public void firstStartFetchesConfigurationAndOpensLogin() {
        // Building a Device here starts the app without signedIn, so the first screens are reached
        // from scratch.
        device = new Device(server);
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
        // The IP lookup is awaited through the stored country code, and the stored address then
        // reads 127.0.0.1.
        device.waitUntil("the IP lookup", 5000, () -> PreferenceManager.getUserCountryCode().equals("IN"));
        assertEquals("127.0.0.1", PreferenceManager.getUserIpAddress());
    }

    @Test
    public void returningGuestSignsUpAgainAndGetsTheDailyBonus() throws Exception {
        signedIn();
        JSONObject signup = server.waitFor("GSP", 1000, () -> { });
        assertEquals("Ravi", signup.getJSONObject("data").getString("un"));
        // The daily bonus request DB follows sign-up, and its dialog shows 1,000 chips.
        server.waitFor("DB", 1000, () -> { });
        device.waitUntil("the bonus dialog", 5000, () -> !device.dialogs().isEmpty());
        assertEquals("1,000 Chips", ((TextView) device.find("txt_pricevalue")).getText().toString());
    }

    @Test
    public void newGuestPicksANameAndAvatar() throws Exception {
        device = new Device(server);
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
        device.allow();
        device.tap("guest_login");
        JSONObject signup = server.waitFor("GSP", 2000, device::step);
        // The first GSP is a guest sign-up whose dids is the device id stored in preferences.
        assertEquals("guest", signup.getJSONObject("data").getString("ult"));
        assertEquals(PreferenceManager.getDeviceId(), signup.getJSONObject("data").getString("dids"));
        device.waitUntil("the picker", 5000, () -> device.find("select_pic") != null);
        // The picker opens after this first GSP; clearing the list lets the next waitFor match
        // only the named sign-up.
        server.clear();

        device.tap("btn_done");
        // btn_done checks in order: an empty name is flagged as an error on the field, then a
        // missing picture raises a toast, and only with both does it sign up.
        assertEquals("Must Add Your Name Here", ((EditText) device.find("user_name")).getError().toString());
        device.type("user_name", "Meera");
        device.tap("btn_done");
        assertEquals("Please Select One Picture", ShadowToast.getTextOfLatestToast());
        // Picks item 2 of select_pic so the third check passes.
        device.item("select_pic", 2);
        device.tap("btn_done");

        assertEquals("Meera", server.waitFor("GSP", 2000, device::step).getJSONObject("data").getString("un"));
        // Waits until a picture upload has arrived and the stored profile path begins with /pp/.
        device.waitUntil("the upload", 5000, () -> !server.uploads().isEmpty() && PreferenceManager.getProfilePic().startsWith("/pp/"));
        assertEquals("Meera", server.uploads().get(0).un);
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        // The chips (10,000) and the user id u100 are stored from the sign-up reply.
        assertEquals(10000, PreferenceManager.getUserChips());
        assertEquals("u100", PreferenceManager.getUserID());
    }

    @Test
    public void closingThePickerSignsUpAsANumberedGuest() throws Exception {
        device = new Device(server);
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
        device.allow();
        device.tap("guest_login");
        device.waitUntil("the picker", 5000, () -> device.find("select_pic") != null);
        server.clear();
        device.tap("img_close");
        String name = server.waitFor("GSP", 2000, device::step).getJSONObject("data").getString("un");
        // Closing the picker signs up with a name of Guest_ followed by digits, and the upload
        // carries the same name.
        assertTrue(name.matches("Guest_\\d+"));
        device.waitUntil("the upload", 5000, () -> !server.uploads().isEmpty());
        assertEquals(name, server.uploads().get(0).un);
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
    }

    @Test
    public void facebookSignInStoresTheProfileAndSignsUp() throws Exception {
        device = new Device(server);
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
        device.allow();
        device.tap("fb_login");
        // The Facebook path sends TPSP instead of GSP; tId and un come from the Facebook profile,
        // and the email and gender are stored from it.
        JSONObject signup = server.waitFor("TPSP", 5000, device::step).getJSONObject("data");
        assertEquals("fb1001", signup.getString("tId"));
        assertEquals("Asha Rao", signup.getString("un"));
        assertEquals("asha@example.com", PreferenceManager.getUserEmail());
        assertEquals(2, PreferenceManager.getGender());
        device.waitUntil("the Dashboard", 5000, () -> device.current() instanceof Dashboard);
        assertEquals("fb", PreferenceManager.getLoginType());
        // 25000 chips, not the guest's 10,000, shows that the values from the Facebook reply were
        // stored.
        assertEquals(25000, PreferenceManager.getUserChips());
    }

    @Test
    public void returningPlayerWithTodaysBonusAndATableToRejoin() throws Exception {
        // This sign-up reply carries IR true and roomId room7, which reaches the next screen as
        // the roomId extra.
        server.load("{\"on\": {\"GSP\": [{\"reply\": {\"en\": \"GSP\", \"sc\": 1, \"IR\": true, \"data\": {\"_id\": \"u100\", "
                + "\"un\": \"Ravi\", \"ult\": \"guest\", \"chips\": 10, \"coins\": 1, \"pp\": \"\", \"userID\": \"MN100\", "
                + "\"uid\": \"f100\", \"refLink\": \"\", \"roomId\": \"room7\"}}}]}}");
        // Marks today's bonus as collected, so no DB request is expected below.
        PreferenceManager.setLastDbCollectionDate();
        signedIn();
        assertEquals("room7", device.current().getIntent().getStringExtra("roomId"));
        // A rejoin popup appears in place of the bonus dialog.
        device.waitUntil("the rejoin popup", 5000, () -> !device.dialogs().isEmpty());
        assertEquals("Rejoin", ((TextView) device.find("txtTitle")).getText().toString());
        assertTrue(server.received().stream().noneMatch(r -> r.optString("en").equals("DB")));
    }

    @Test
    public void offlineStartWaitsForTheNetwork() {
        // Keeps the online NetworkInfo so it can be restored after starting offline.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        device = new Device(server);
        // A reconnect tap while still offline leaves the reconnect button on screen.
        device.tap("btnReconnect");
        assertTrue(device.find("btnReconnect").isShown());
        network.setActiveNetworkInfo(online);
        device.tap("btnReconnect");
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
    }

    @Test
    public void forcedUpdateEndsTheAppAndOptionalUpdateGoesOn() throws Exception {
        // The first config lists version 1.0 with uvf true; its popup hides btnNegative, and
        // btnPositive ends the app.
        server.load("{\"config\": {\"status_code\": 1, \"fc\": 5000, \"info\": {\"m_mode\": false, \"lv\": 2.0, "
                + "\"uvInfo\": [{\"ver\": 1.0, \"uvf\": true}]}}}");
        device = new Device(server);
        device.waitUntil("the update popup", 5000, () -> !device.dialogs().isEmpty());
        assertFalse(device.dialogs().get(0).findViewById(R.id.btnNegative).isShown());
        // System.exit is caught by a SecurityManager whose checkExit records the call and throws,
        // so the test JVM keeps running; its empty checkPermission lets every other check pass.
        SecurityManager system = System.getSecurityManager();
        boolean[] exited = new boolean[1];
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit");
            }
        });
        // finally puts the previous SecurityManager back even if the tap throws.
        try {
            device.tap("btnPositive");
        } finally {
            System.setSecurityManager(system);
        }
        assertTrue(exited[0]);
        // The exited Device is closed before a second start with uvf false, whose popup offers
        // btnNegative to go on to Login.
        device.close();

        server.load("{\"config\": {\"status_code\": 1, \"fc\": 5000, \"info\": {\"m_mode\": false, \"lv\": 2.0, "
                + "\"uvInfo\": [{\"ver\": 1.0, \"uvf\": false}]}}}");
        device = new Device(server);
        device.waitUntil("the update popup", 5000, () -> !device.dialogs().isEmpty());
        device.tap("btnNegative");
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
    }

    @Test
    public void loginRestoredWithPermissionsGrantedFetchesTheServerItself() throws Exception {
        device = new Device(server);
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
        device.allow();
        device.close(); // the process ends; Android brings back its top screen, Login
        // Login is reopened directly with permissions already granted, and it must still connect
        // the socket before the guest tap.
        device.open(new Intent(device.app, Login.class));
        device.waitUntil("the socket", 5000, () -> Connection.getInstance().isSocketConnected());
        device.tap("guest_login");
        server.waitFor("GSP", 2000, device::step);
    }

    @Test
    public void guestSignInStoresTheDeviceSerialWhenPermitted() throws Exception {
        // ShadowBuild.setSerial sets the serial that guest sign-in stores once permissions are
        // allowed.
        ShadowBuild.setSerial("SER42");
        device = new Device(server);
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
        device.allow();
        device.tap("guest_login");
        assertEquals("SER42", PreferenceManager.getSerialNumber());
    }

    @Test
    public void failedFacebookProfileSaysLoginFailed() {
        System.setProperty("facebook.user", "not a profile"); // the profile request gets no answer
        try {
            device = new Device(server);
            device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
            device.allow();
            device.tap("fb_login");
            device.waitUntil("the toast", 5000, () -> "Login Failed".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Cleared in finally so the property does not reach other tests.
            System.clearProperty("facebook.user");
        }
    }
}
