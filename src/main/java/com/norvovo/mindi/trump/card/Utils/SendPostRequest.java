package com.norvovo.mindi.trump.card.Utils;

import android.os.AsyncTask;
import android.os.Handler;

import com.norvovo.mindi.trump.card.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the configuration server which game server to use. The reply text always reaches the
 * handler as message 200; on a connection error that text is the error, which is not JSON, so the
 * receiver's parse fails and is caught there.
 */
public class SendPostRequest extends AsyncTask<Void, Void, String> {

    private Handler handler;

    public SendPostRequest(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(PreferenceManager.getUrl(R.string.config_url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                response.append(line);
            reader.close();
            connection.disconnect();
            return response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "Exception: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String response) {
        Logs.print(">>>>> Server config: " + response);
        handler.sendMessage(handler.obtainMessage(200, response));
    }
}
