package com.norvovo.mindi.trump.card.Constant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.norvovo.mindi.trump.card.Utils.Logs;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Locale;

/**
 * App-wide state shared by every screen: the server address from the configuration reply, the
 * chip offers, the Facebook friend ids and the socket messages waiting for a play screen.
 */
public class AppData { // singleton class

    private static AppData appData;

    public final int SUCCESS = 1;
    /**
     * proto://host:port from the configuration reply, without a trailing slash.
     */
    public String BASE_URL = "";
    public long fbChips, rewardVideoChips;
    public JSONArray moreGames;
    public JSONArray facebookFriends = new JSONArray();
    public ArrayList<Message> pendingMessages = new ArrayList<>();

    public static AppData getInstance() {
        if (appData == null)
            appData = new AppData();
        return appData;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Groups the digits by thousands, e.g. 12500 gives "12,500".
     */
    public String getFormattedChips(long chips) {
        return String.format(Locale.US, "%,d", chips);
    }

    /**
     * No analytics service is linked, so the event is only logged.
     */
    public void addEventToFabric(String name, String type, String id) {
        Logs.print(">>>>> Event: " + name + " | " + type + " | " + id);
    }
}
