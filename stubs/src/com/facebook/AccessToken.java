// Stand-in for com.facebook.AccessToken of the Facebook Android SDK (sign-in service, not served here).
package com.facebook;

/**
 * The signed-in user's token. The stand-in's token carries the user's record (the JSON the
 * sign-in screen returned), which GraphRequest answers from.
 */
public class AccessToken {
    private static AccessToken currentAccessToken;

    final String user;

    AccessToken(String user) {
        this.user = user;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
