package com.norvovo.mindi.trump.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import org.json.JSONObject;

/** What the table tests share: joining from the Dashboard, the rejoin offer, and reading the screen. */
abstract class TableScreens extends AppTest {
    final Runnable idle = () -> device.settle(10);

    /** Signs in as a player who has had today's bonus, so the Dashboard opens without it. */
    void dashboard() {
        PreferenceManager.setLastDbCollectionDate();
        signedIn();
    }

    /** Joins from the Dashboard with a deck and a mode button and waits for the table screen. */
    void joined(String deck, String mode, Class<?> table) {
        dashboard();
        device.tap(deck);
        device.tap(mode);
        device.waitUntil("the table", 10000, () -> table.isInstance(device.current()));
    }

    /** On the Dashboard, the sign-in reply offers to rejoin a table; the player accepts (RJ). */
    void rejoined(Class<?> table) throws Exception {
        dashboard();
        server.push(new JSONObject("{\"en\": \"GSP\", \"sc\": 1, \"IR\": true, \"data\": {\"_id\": \"u100\", \"un\": \"Ravi\", \"ult\": \"guest\","
                + " \"chips\": 9900, \"coins\": 50, \"pp\": \"\", \"userID\": \"MN100\", \"uid\": \"f100\", \"refLink\": \"\", \"roomId\": \"r1\"}}"));
        device.waitUntil("the rejoin offer", 5000, () -> !device.dialogs().isEmpty());
        device.tap("btnPositive");
        server.waitFor("RJ", 3000, idle);
        device.waitUntil("the table", 5000, () -> table.isInstance(device.current()));
    }

    View view(String idName) {
        return device.current().findViewById(device.app.getResources().getIdentifier(idName, "id", device.app.getPackageName()));
    }

    String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    boolean shown(String idName) {
        return view(idName).getVisibility() == View.VISIBLE;
    }

    /** The drawable resource an image view shows. */
    int image(String idName) {
        ImageView image = (ImageView) view(idName);
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    int background(String idName) {
        return shadowOf(view(idName).getBackground()).getCreatedFromResId();
    }

    /** The text of the alert showing, if any. */
    String alert() {
        for (Dialog dialog : device.dialogs())
            if (dialog.findViewById(R.id.txtDescription) != null)
                return ((TextView) dialog.findViewById(R.id.txtDescription)).getText().toString();
        return "";
    }
}
