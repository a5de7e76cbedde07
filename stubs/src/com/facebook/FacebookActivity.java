// Stand-in for com.facebook.FacebookActivity of the Facebook Android SDK (sign-in service, not served here).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The sign-in screen. It signs in the stand-in's user at once and returns RESULT_OK with that
 * user's record. The user comes from the Java system property "facebook.user" (JSON: id, name,
 * picture.data.url, gender, email, friends = array of friend ids), DEFAULT_USER when unset.
 */
public class FacebookActivity extends Activity {
    static final String EXTRA_USER = "facebook.user";

    static final String DEFAULT_USER = "{\"id\":\"fb1001\",\"name\":\"Asha Rao\","
            + "\"picture\":{\"data\":{\"url\":\"http://127.0.0.1/fb1001.png\"}},"
            + "\"gender\":\"female\",\"email\":\"asha@example.com\",\"friends\":[\"fb2001\",\"fb2002\"]}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_USER, System.getProperty("facebook.user", DEFAULT_USER)));
        finish();
    }
}
