/*
 * Checks under Robolectric that the app's launcher intent resolves to Splash and that, once Splash
 * is running, its loader image plays a 24-frame animation. Device.install is called first with the
 * application and a null second argument, and the URL check then depends on no ip_lookup_url
 * setting having been stored.
 */
package com.norvovo.mindi.trump.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.norvovo.mindi.trump.card.Activities.Splash;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void launcherStartsSplashWithItsLoaderRunning() {
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app, null);
        // with no stored setting, the IP lookup goes to the service Splash has always asked
        assertEquals("http://ip-api.com/json/", PreferenceManager.getUrl(R.string.ip_lookup_url));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the animation has had its chance to start before it is checked.
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class, launch).setup();
        ImageView loader = controller.get().findViewById(R.id.imgLoader);
        AnimationDrawable frames = (AnimationDrawable) loader.getDrawable();
        // Both conditions share one assertTrue, so a failure does not tell whether the frame count
        // or the running state was wrong.
        assertTrue(frames.getNumberOfFrames() == 24 && frames.isRunning());
    }
}
