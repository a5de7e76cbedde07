// Stand-in for com.facebook.CallbackManager of the Facebook Android SDK (sign-in service, not served here).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

/**
 * Receives the sign-in screen's result from the activity's onActivityResult and hands it to the
 * callback registered through LoginManager.
 */
public class CallbackManager {
    /** Request code of the sign-in screen, the SDK's own (0xface). */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Returns false for results of other requests. An OK result makes its user the current token
     * and reports success; any other result reports a cancel.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_USER)));
        callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        return true;
    }
}
