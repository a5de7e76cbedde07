// Stand-in for com.facebook.GraphRequest of the Facebook Android SDK (sign-in service, not served here).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers from the token's user record: "me" gives the profile (id, name, picture, gender,
 * email), "/me/friends" gives {"data":[{"id":..},..]}. Without a token the answer has no body.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    /** The stand-in answers every field it has, whatever fields are asked. */
    public void setParameters(Bundle parameters) {
    }

    /** The answer arrives on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new GraphResponse(answer()));
            }
        });
    }

    private JSONObject answer() {
        if (accessToken == null) {
            return null;
        }
        try {
            JSONObject profile = new JSONObject(accessToken.user);
            JSONArray friends = profile.has("friends") ? (JSONArray) profile.remove("friends") : new JSONArray();
            if (!graphPath.endsWith("/friends")) {
                return profile;
            }
            JSONArray data = new JSONArray();
            for (int i = 0; i < friends.length(); i++) {
                data.put(new JSONObject().put("id", friends.getString(i)));
            }
            return new JSONObject().put("data", data);
        } catch (JSONException e) {
            return null;
        }
    }
}
