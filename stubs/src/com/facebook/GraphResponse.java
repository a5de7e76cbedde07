// Stand-in for com.facebook.GraphResponse of the Facebook Android SDK (sign-in service, not served here).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /** The answer's body; null when the request failed (no signed-in user). */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
