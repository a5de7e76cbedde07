package com.norvovo.mindi.trump.card.Utils;

import android.os.AsyncTask;

import com.norvovo.mindi.trump.card.Models.FriendsData;
import com.norvovo.mindi.trump.card.R;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Sends a table invite as a push notification to each friend, addressed by the friend's push id.
 * params[0] is the event name carried as "en" (the invite button passes "GE"). A failed push is
 * logged and the next friend is still tried.
 */
public class SendPushNotification extends AsyncTask<String, Void, String> {

    private ArrayList<FriendsData> friends;
    private String roomId;

    public SendPushNotification(ArrayList<FriendsData> friends, String roomId) {
        this.friends = friends;
        this.roomId = roomId;
    }

    @Override
    protected String doInBackground(String... params) {
        for (FriendsData friend : friends) {
            try {
                JSONObject push = new JSONObject();
                push.put("osid", friend.getOneSignalPlayerId());
                push.put("roomId", roomId);
                push.put("en", params[0]);
                push.put("msg", PreferenceManager.getUserName() + " invited you to play Mindi together.");
                HttpURLConnection connection = (HttpURLConnection) new URL(PreferenceManager.getUrl(R.string.push_url)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(push.toString().getBytes("UTF-8"));
                outputStream.close();
                Logs.print(">>>>> Push to " + friend.getName() + ": " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
