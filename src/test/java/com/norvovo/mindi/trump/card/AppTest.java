package com.norvovo.mindi.trump.card;

import android.widget.TextView;

import com.norvovo.mindi.trump.card.Activities.Dashboard;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;
import standin.GameServer;

/**
 * Runs the app on the phone's device against one game server stand-in per test class, with the
 * default script; each test starts the app anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static GameServer server;
    Device device;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeDevice() throws Exception {
        if (device != null)
            device.close();
        server.clear();
        server.loadDefault();
    }

    /** Starts the app as a guest who signed in before and waits for the Dashboard. */
    Device signedIn() {
        PreferenceManager.setLoggedIn(true);
        PreferenceManager.setLoginType("guest");
        PreferenceManager.setUserName("Ravi");
        PreferenceManager.setUserID("u100");
        device = new Device(server);
        device.waitUntil("the Dashboard", 10000, () -> device.current() instanceof Dashboard);
        return device;
    }

    /** The text of the visible view named id. */
    String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }
}
