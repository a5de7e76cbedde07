package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.norvovo.mindi.trump.card.Activities.Login;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;

import standin.Device;

public class SignInTest extends AppTest {
    @Test
    public void firstStartFetchesConfigurationAndOpensLogin() {
        device = new Device(server);
        device.waitUntil("Login", 10000, () -> device.current() instanceof Login);
        assertEquals("IN", PreferenceManager.getUserCountryCode());
        assertEquals("127.0.0.1", PreferenceManager.getUserIpAddress());
    }

    @Test
    public void returningGuestSignsUpAgainAndGetsTheDailyBonus() throws Exception {
        signedIn();
        JSONObject signup = server.waitFor("GSP", 1000, () -> { });
        assertEquals("Ravi", signup.getJSONObject("data").getString("un"));
        server.waitFor("DB", 1000, () -> { });
        device.waitUntil("the bonus dialog", 5000, () -> !device.dialogs().isEmpty());
        assertEquals("1,000 Chips", ((TextView) device.find("txt_pricevalue")).getText().toString());
    }
}
