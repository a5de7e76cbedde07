/*
 * The device side of the phone stand-in, shared by the phone and the tests: what a real device
 * and its installed services give the app, set up on Robolectric's device.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

public final class Device {
    private Device() {
    }

    /**
     * Signs the installed package, as every install is (Splash logs its signature hash), and,
     * with a server, points the app's settings at the game server stand-in.
     */
    public static void install(Application app, GameServer server) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] { new Signature("0102") };
        if (server != null) {
            app.getSharedPreferences(PreferenceManager.PREFS_NAME, 0).edit()
                    .putString("config_url", server.baseUrl() + "/config")
                    .putString("ip_lookup_url", server.baseUrl() + "/json/")
                    .putString("push_url", server.baseUrl() + "/push")
                    .commit();
        }
    }
}
