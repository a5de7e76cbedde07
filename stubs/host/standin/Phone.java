/*
 * The phone stand-in (a device is not rebuilt here): runs the app under Robolectric against the
 * game server stand-in, opening the launcher activity from the manifest, then reads commands,
 * typed or from the file named by the system property phone.commands, one a line:
 *   show | tap <id> | type <id> <text> | item <id> <n> | scratch <id> | back | allow | wait <ms> | push <json> | quit
 *   offline | online | restart | home | notification <n>
 * After each command it lets the app settle and prints what changed on the screen (with the
 * notifications shown and each field's error, on/off state and whether it is disabled), then each
 * intent the app opened in another app. Graphics are native, so that a scratch card's layer
 * really is erased by the finger.
 */
package standin;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    private Device device;

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        String file = System.getProperty("phone.commands");
        BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
        device = new Device(server);
        List<String> shown = screen();
        print(shown);
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "": continue;
                    case "quit": server.stop(); return;
                    case "show": print(shown = screen()); continue;
                    case "tap": device.tap(words[1]); break;
                    case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "item": device.item(words[1], Integer.parseInt(words[2])); break;
                    case "scratch": device.scratch(words[1]); break;
                    case "back": device.back(); break;
                    case "allow": device.allow(); break;
                    case "wait": device.settle(Long.parseLong(words[1])); break;
                    case "push": server.push(new JSONObject(line.trim().substring(4).trim())); break;
                    // the network, as the app's own check sees it; "offline" then "restart" starts without one
                    case "offline": Device.network(RuntimeEnvironment.getApplication(), false); break;
                    case "online": Device.network(RuntimeEnvironment.getApplication(), true); break;
                    // ends the app as a stopped process and starts it from the launcher; stored preferences stay
                    case "restart": device.close(); ShadowToast.reset(); device = new Device(server); break;
                    case "home": device.home(); break;
                    case "notification": device.tapNotification(Integer.parseInt(words[1])); break;
                    default: System.out.println("? unknown command"); continue;
                }
                device.settle(300);
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            List<String> now = screen();
            List<String> changed = new ArrayList<String>(now);
            changed.removeAll(shown);
            print(changed.isEmpty() ? java.util.Collections.singletonList("(no change)") : changed);
            shown = now;
            for (Intent intent : device.opened)
                System.out.println("opens " + (intent.getAction() == null ? "-" : intent.getAction().replace("android.intent.action.", ""))
                        + " " + (intent.getDataString() != null ? intent.getDataString() : intent.getPackage()));
            device.opened.clear();
        }
        server.stop();
    }

    private static void print(List<String> lines) {
        for (String line : lines)
            System.out.println(line);
    }

    /**
     * The current activity, the dialogs showing and each visible view with an id name or a text (or
     * the home screen while the app is in the background), the notifications and the latest toast.
     */
    private List<String> screen() {
        List<String> lines = new ArrayList<String>();
        if (device.inBackground()) {
            lines.add("home screen (the app is in the background)");
        } else {
            lines.add("activity " + (device.current() == null ? "-" : device.current().getClass().getSimpleName()));
            if (device.current() != null)
                views(device.current().getWindow().getDecorView(), "  ", lines);
            for (Dialog dialog : device.dialogs()) {
                lines.add("dialog");
                views(dialog.getWindow().getDecorView(), "  ", lines);
            }
        }
        List<Notification> notifications = device.notifications();
        for (int n = 0; n < notifications.size(); n++) {
            Notification notification = notifications.get(n);
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            lines.add("notification " + n + (title == null ? "" : " \"" + title + "\"") + (text == null ? "" : " \"" + text + "\""));
            if (notification.contentView != null) // a layout of its own: its views
                views(notification.contentView.apply(device.app, null), "  ", lines);
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            lines.add("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        return lines;
    }

    private void views(View view, String indent, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String name = null;
        if (view.getId() != View.NO_ID) {
            try {
                Resources resources = view.getResources();
                if (resources.getResourcePackageName(view.getId()).equals(device.app.getPackageName()))
                    name = resources.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                name = null;
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        CharSequence error = view instanceof TextView ? ((TextView) view).getError() : null;
        if (name != null || !text.isEmpty())
            lines.add(indent + (name == null ? "" : name + " ") + "[" + view.getClass().getSimpleName() + "]"
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"")
                    + (error == null ? "" : " error \"" + error + "\"")
                    + (view instanceof Checkable ? (((Checkable) view).isChecked() ? " on" : " off") : "")
                    + (view.isEnabled() ? "" : " disabled"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                views(group.getChildAt(i), indent, lines);
        }
    }
}
