/*
 * The device side of the phone stand-in, shared by the phone and the tests: what a real device
 * gives the app, on Robolectric. It signs the installed package, points the app's settings at the
 * game server stand-in, starts the launcher activity from the manifest and keeps the activity
 * stack as Android does: a started activity is created and shown, a finished one is destroyed and
 * hands its result to the one that started it for result; the shown activity is the running
 * task's top, until home() sends the app to the background. settle() lets the app run: it idles the
 * paused main looper with its clock following real time, so socket, HTTP and timer threads deliver.
 * Like a phone, it turns the screen as the manifest asks, keeps the notifications the app posts
 * and opens them when tapped, lets another app take the intents meant for it (kept in opened),
 * ignores taps on disabled views and can take the network away.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.BillingStandInService;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public final class Device {
    /**
     * One activity of the stack, with the request code it was started for (-1 for none); its
     * controller is null until the activity is created.
     */
    private static final class Entry {
        ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<Entry>();
    /** Every activity created in this run, finished ones too: the timers they started outlive them. */
    private final List<Activity> everCreated = new ArrayList<Activity>();
    private final List<ShadowActivity.IntentSenderRequest> senders = new ArrayList<ShadowActivity.IntentSenderRequest>();
    /** The intents the app started for other apps (a store page, a share, a link), oldest first. */
    public final List<Intent> opened = new ArrayList<Intent>();
    /** Whether the app is in the background (home()), until it is opened again (open()). */
    private boolean background;

    /** Signs the package, points the settings at the server (when given) and opens the launcher activity. */
    public Device(GameServer server) {
        install(app, server);
        billing(new BillingStandInService.Unpaid(app));
        // Animation frames come as the clock advances with real time, so that an endless animation
        // does not hold the main looper (by default each frame moves the clock on by itself).
        ShadowChoreographer.setPaused(true);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, true);
        settle(200);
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

    /** Answers the Play billing bind intent with this billing service (the stand-in answers unpaid). */
    public void billing(IBinder service) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", BillingStandInService.class.getName()), service);
    }

    /** Takes the network away (or gives it back), as the app's own check, the active network, sees it. */
    public static void network(Application app, boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public boolean inBackground() {
        return background;
    }

    public Activity current() {
        return stack.isEmpty() || stack.get(stack.size() - 1).controller == null ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The dialogs now showing over the current activity, oldest first. */
    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper)
                owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && !shown.contains(dialog) && (owner == current() || !(owner instanceof Activity)))
                shown.add(dialog);
        }
        return shown;
    }

    /** Lets the app run for ms of real time, following the activities it starts and finishes. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Lets the app run until the condition holds; fails after timeoutMs. A condition that fails
     * (e.g. a view not shown yet) counts as not holding yet.
     */
    public void waitUntil(String what, long timeoutMs, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            try {
                if (condition.call())
                    return;
            } catch (Exception | AssertionError e) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out waiting for " + what + " on " + current(), e);
            }
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + " on " + current());
            step();
        }
    }

    private long lastStep = System.currentTimeMillis();

    public void step() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - lastStep)));
        lastStep = now;
        follow();
    }

    /** Sends the app to the background, as the home button does: a launcher is the top task. */
    public void home() {
        stack.get(stack.size() - 1).controller.pause().stop();
        task(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
        background = true;
    }

    /**
     * Opens an intent from outside the app, as a tapped notification does: the app comes back to
     * the front, and the intent's activity is started unless it is the one on top already (which
     * gets the intent when it is single-top).
     */
    public void open(Intent intent) {
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (background && top != null) {
            top.controller.restart().resume();
            task(top.intent.getComponent());
        }
        background = false;
        if (top == null || !top.intent.getComponent().getClassName().equals(intent.getComponent().getClassName()))
            start(intent, -1, true);
        else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)
            top.controller.newIntent(intent);
        settle(100);
    }

    /** The notifications the app shows, oldest first. */
    public List<Notification> notifications() {
        List<Notification> shown = new ArrayList<Notification>();
        for (StatusBarNotification posted : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications())
            shown.add(posted.getNotification());
        return shown;
    }

    /** Taps the n-th notification shown: it opens its content intent and, when auto-cancel, goes away. */
    public void tapNotification(int n) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification posted = manager.getActiveNotifications()[n];
        if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0)
            manager.cancel(posted.getTag(), posted.getId());
        open(shadowOf(posted.getNotification().contentIntent).getSavedIntent());
    }

    /** What ActivityManager reports as the running task's top activity. */
    private void task(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Creates the activities the app started and destroys the ones it finished. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Activity top = current();
            // An intent sender's activity is started from the app, for no result (logged twice, as
            // below): it is started again from the sender's activity, for the sender's result.
            ShadowActivity.IntentSenderRequest sent = top == null ? null : shadowOf(top).getLastIntentSenderRequest();
            if (sent != null && !senders.contains(sent)) {
                senders.add(sent);
                shadowOf(top).getNextStartedActivityForResult();
                top.startActivityForResult(shadowOf(app).getNextStartedActivity(), sent.requestCode);
                changed = true;
                continue;
            }
            // Every start is logged twice (with and without its request code): take both. The log
            // gives the newest start first; starts made at once are opened in the order made, and,
            // as on Android, only the last is created now, each one under it when it comes to the top.
            List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
            for (ShadowActivity.IntentForResult next; top != null && (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
                shadowOf(app).getNextStartedActivity();
                if (isActivity(next.intent))
                    started.add(0, next);
                else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) // allow() answers that
                    opened.add(next.intent); // an outside app (a store page, a share sheet) takes it
            }
            for (int i = 0; i < started.size(); i++) {
                start(started.get(i).intent, started.get(i).requestCode, i == started.size() - 1);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                Entry entry = stack.get(i);
                if (entry.controller != null && entry.controller.get().isFinishing()) {
                    remove(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    private void start(Intent intent, int requestCode, boolean create) {
        String name = intent.getComponent().getClassName();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty())
                remove(stack.size() - 1);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).intent.getComponent().getClassName().equals(name)) {
                    while (stack.size() > i)
                        remove(stack.size() - 1);
                    break;
                }
            }
        }
        Activity top = current();
        if (top != null)
            stack.get(stack.size() - 1).controller.pause().stop();
        stack.add(new Entry(create ? create(intent) : null, requestCode, intent));
        if (create)
            task(intent.getComponent());
    }

    private ActivityController<? extends Activity> create(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The screen turns as the manifest asks of the activity (every screen of the app is landscape).
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    && app.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                RuntimeEnvironment.setQualifiers("+land");
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            everCreated.add(controller.get());
            return controller.setup();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private boolean isActivity(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null || !name.startsWith("com."))
            return false;
        try {
            app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void remove(int index) {
        Entry entry = stack.remove(index);
        if (entry.controller == null)
            return;
        Activity activity = entry.controller.get();
        if (!activity.isDestroyed())
            entry.controller.pause().stop().destroy();
        if (index == stack.size() && !stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            boolean created = below.controller == null;
            if (created)
                below.controller = create(below.intent);
            if (entry.requestCode >= 0) {
                ShadowActivity finished = shadowOf(activity);
                shadowOf(below.controller.get()).receiveResult(entry.intent, finished.getResultCode(), finished.getResultIntent());
            }
            if (!created)
                below.controller.restart().resume();
            task(below.intent.getComponent());
        }
    }

    /**
     * Ends the run as a stopped process would: destroys the activities, ends the timers they and
     * the app's singletons hold, closes the socket and drops every static reference of the app's
     * classes (its singletons and handlers), so that the next run in this JVM starts the app anew,
     * after the application's own start-up.
     */
    public void close() throws Exception {
        while (!stack.isEmpty()) {
            Entry entry = stack.remove(stack.size() - 1);
            if (entry.controller != null) {
                entry.controller.pause().stop().destroy();
            }
        }
        for (Activity activity : everCreated)
            stopTimers(activity);
        Connection.getInstance().disconnectSocket();
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes.resolve("com/norvovo"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace('/', '.').replace(".class", "");
                for (Field field : Class.forName(name, false, getClass().getClassLoader()).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        if (field.get(null) != null && field.getType().getName().startsWith("com.norvovo"))
                            stopTimers(field.get(null));
                        field.set(null, null);
                    }
                }
            }
        }
        app.onCreate(); // as the next process would
    }

    /** Cancels the timers an object of the app holds: their threads end with the process. */
    private static void stopTimers(Object owner) throws IllegalAccessException {
        for (Class<?> type = owner.getClass(); type.getName().startsWith("com.norvovo"); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == Timer.class && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.get(owner) != null)
                        ((Timer) field.get(owner)).cancel();
                }
            }
        }
    }

    /** Presses back on the top dialog, or else the current activity. */
    public void back() {
        inFront();
        List<Dialog> shown = dialogs();
        if (!shown.isEmpty())
            shown.get(shown.size() - 1).onBackPressed();
        else if (current() != null)
            current().onBackPressed();
        settle(100);
    }

    /** Grants every permission the current activity asked for and hands it the result. */
    public void allow() {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null)
            return;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(100);
    }

    private void inFront() {
        if (background)
            throw new AssertionError("the app is in the background: open it from a notification, or restart it");
    }

    /** The visible view named idName, on the top dialog first, then on the current activity. */
    public View find(String idName) {
        inFront();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = new ArrayList<View>();
        List<Dialog> shown = dialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            roots.add(shown.get(i).getWindow().getDecorView());
        if (current() != null)
            roots.add(current().getWindow().getDecorView());
        for (View root : roots) {
            View view = findShown(root, id);
            if (view != null)
                return view;
        }
        throw new AssertionError("no visible view " + idName + " on " + current());
    }

    private static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view.getId() == id)
            return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public void tap(String idName) {
        View view = find(idName);
        if (!view.isEnabled())
            throw new AssertionError(idName + " is disabled: the tap does nothing");
        if (!view.performClick() && !(view instanceof android.widget.Checkable)) // a switch toggles without a listener
            throw new AssertionError(idName + " does nothing when tapped");
        settle(100);
    }

    /** Types text into a text field; a slider (SeekBar) takes it as its position. */
    public void type(String idName, String text) {
        View view = find(idName);
        if (view instanceof android.widget.SeekBar)
            ((android.widget.SeekBar) view).setProgress(Integer.parseInt(text));
        else
            ((android.widget.TextView) view).setText(text);
        settle(50);
    }

    /** Drags a finger over the whole view named idName, row by row, as a user scratching it. */
    public void scratch(String idName) {
        View view = find(idName);
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int row = 0; row <= 40; row++) {
            float y = view.getHeight() * row / 40f;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, row % 2 == 0 ? 0 : view.getWidth(), y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, row % 2 == 0 ? view.getWidth() : 0, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        settle(100);
    }

    /** Taps row n of the list or grid named idName. */
    public void item(String idName, int n) {
        View list = find(idName);
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView recycler = (androidx.recyclerview.widget.RecyclerView) list;
            recycler.measure(0, 0);
            recycler.layout(0, 0, 2000, 2000);
            recycler.findViewHolderForAdapterPosition(n).itemView.performClick();
        } else if (list instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> adapterView = (android.widget.AdapterView<?>) list;
            View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
            if (row != null && row.hasOnClickListeners())
                row.performClick();
            else
                adapterView.performItemClick(row, n, n);
        } else {
            throw new AssertionError(idName + " is not a list");
        }
        settle(100);
    }
}
