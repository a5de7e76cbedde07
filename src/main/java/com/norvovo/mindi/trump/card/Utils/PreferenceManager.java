/*
 * All state is held in static fields. init captures the application context, opens the private
 * preferences file and sets up the sound player and font; after that, each typed getter and setter
 * reads or writes one key through the small private helpers. Scaling maps values drawn on the
 * 1280x720 canvas onto the pixel size in width and height. Those fields start at 0, so every
 * scaled value is 0 until they are assigned.
 */
package com.norvovo.mindi.trump.card.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stored user settings and state (SharedPreferences), the game font, the sound player and the
 * scaling of design values to the screen. init must run once before any other member is used.
 */
public class PreferenceManager {

    /**
     * Every key below lives in this one file, opened in private mode by init.
     */
    public static final String PREFS_NAME = "mindi_prefs";
    // Design values are given on a landscape canvas of this size.
    private static final int DESIGN_WIDTH = 1280, DESIGN_HEIGHT = 720;

    /**
     * The screen size in pixels that the scaling methods divide against the design size.
     */
    public static int width, height;
    public static Typeface game_fonts;
    public static PlaySound playSound;
    private static Context context;
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Keeping the application context rather than the caller's lets the static field outlive
        // any activity without holding it.
        PreferenceManager.context = context.getApplicationContext();
        prefs = PreferenceManager.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        playSound = PlaySound.getInstance(PreferenceManager.context);
        // No font file is shipped, so a platform font stands in.
        game_fonts = Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    /**
     * The stored value whose key is the resource's entry name (e.g. "config_url"), otherwise the
     * string resource itself.
     */
    public static String getUrl(int resId) {
        // For R.string.config_url the entry name is "config_url". A string stored under that key
        // replaces the built-in resource value; otherwise the resource text is returned.
        return prefs.getString(context.getResources().getResourceEntryName(resId), context.getString(resId));
    }

    // ---------- screen scaling ----------

    public static int getWidth(int value) {
        // Integer math, multiplying before dividing and truncating toward zero. For example,
        // getWidth(100) with width 1080 gives 108000 / 1280 = 84.
        return value * width / DESIGN_WIDTH;
    }

    public static int getHeight(int value) {
        // For example, getHeight(100) with height 1080 gives 108000 / 720 = 150.
        return value * height / DESIGN_HEIGHT;
    }

    /**
     * Pixels, scaled by the screen width.
     */
    public static float getTextSize(int size) {
        // The float cast comes before the division, so the fraction is kept. For example,
        // getTextSize(26) with width 1080 gives 28080 / 1280 = 21.9375.
        return (float) size * width / DESIGN_WIDTH;
    }

    /**
     * Sets game_fonts on every TextView (buttons and edit texts included) under view.
     */
    public static void overrideFonts(Context context, View view) {
        // Recurses depth-first through every child. Views that are neither a ViewGroup nor a
        // TextView are left unchanged.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                overrideFonts(context, group.getChildAt(i));
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(game_fonts);
        }
    }

    // ---------- storage ----------

    private static String getString(String key) {
        // A missing key reads as the empty string, so an unset value and a stored empty value look
        // the same to callers.
        return prefs.getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // read right after a put sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    private static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    private static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    private static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private static String today() {
        // Locale.US keeps the digits and separators fixed whatever the device language is. The
        // date is the local calendar day in the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // ---------- identity / login ----------

    public static String getUserID() { return getString("user_id"); }
    public static void setUserID(String value) { putString("user_id", value); }

    public static String getUserIDForFriends() { return getString("user_id_for_friends"); }
    public static void setUserIDForFriends(String value) { putString("user_id_for_friends", value); }

    public static void setFormattedUserID(String value) { putString("formatted_user_id", value); }

    public static String getUserName() { return getString("user_name"); }
    public static void setUserName(String value) { putString("user_name", value); }

    /**
     * The friend named by the last "NC" event, kept apart from the player's own name.
     */
    public static String getFriendName() { return getString("friend_name"); }
    public static void setFriendName(String value) { putString("friend_name", value); }

    public static String getLoginType() { return getString("login_type"); }
    public static void setLoginType(String value) { putString("login_type", value); }

    public static boolean isLoggedIn() { return getBoolean("logged_in", false); }
    public static void setLoggedIn(boolean value) { putBoolean("logged_in", value); }

    /**
     * Reads 0 until a value has been stored.
     */
    public static int getNewUser() { return getInt("new_user", 0); }
    public static void setNewUser(int value) { putInt("new_user", value); }

    public static String getProfilePic() { return getString("profile_pic"); }
    public static void setProfilePic(String value) { putString("profile_pic", value); }

    public static String getThirdPartyId() { return getString("third_party_id"); }
    public static void setThirdPartyId(String value) { putString("third_party_id", value); }

    /**
     * 1 = male, 2 = any other.
     */
    public static int getGender() { return getInt("gender", 0); }
    /**
     * Reads 0 when no gender has been stored, which is neither of the two documented values.
     */
    public static void setGender(int value) { putInt("gender", value); }

    public static String getUserEmail() { return getString("user_email"); }
    public static void setUserEmail(String value) { putString("user_email", value); }

    public static String getSerialNumber() { return getString("serial_number"); }
    public static void setSerialNumber(String value) { putString("serial_number", value); }

    public static String getDeviceId() { return getString("device_id"); }
    public static void setDeviceId(String value) { putString("device_id", value); }

    public static String getReferralLink() { return getString("referral_link"); }
    public static void setReferralLink(String value) { putString("referral_link", value); }

    public static String getUserIpAddress() { return getString("user_ip"); }
    public static void setUserIpAddress(String value) { putString("user_ip", value); }

    public static String getUserCountry() { return getString("user_country"); }
    public static void setUserCountry(String value) { putString("user_country", value); }

    public static String getUserCountryCode() { return getString("user_country_code"); }
    public static void setUserCountryCode(String value) { putString("user_country_code", value); }

    // Both getters read the same stored push id; nothing in the app writes it.
    public static String getOneSignalId() { return getString("onesignal_id"); }
    public static String getOneSignalUserId() { return getString("onesignal_id"); }
    public static void setOneSignalRegistered(boolean value) { putBoolean("onesignal_registered", value); }

    // ---------- chips, coins, counters, game flags ----------

    public static long getUserChips() { return prefs.getLong("user_chips", 0); }
    /**
     * Chips and coins are stored as longs. Reading a key that was stored as another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static void setUserChips(long value) { prefs.edit().putLong("user_chips", value).apply(); }

    public static long getUserCoins() { return prefs.getLong("user_coins", 0); }
    public static void setUserCoins(long value) { prefs.edit().putLong("user_coins", value).apply(); }

    public static int getNotificationCount() { return getInt("notification_count", 0); }
    public static void setNotificationCount(int value) { putInt("notification_count", value); }

    public static int getFriendRequestCount() { return getInt("friend_request_count", 0); }
    public static void setFriendRequestCount(int value) { putInt("friend_request_count", value); }

    public static int getOnlineCount() { return getInt("online_count", 0); }
    public static void setOnlineCount(int value) { putInt("online_count", value); }

    /**
     * True only after setLastDbCollectionDate has run on the same local day. It turns false once
     * the date changes, and the empty default never matches.
     */
    public static boolean isDbCollectedToday() { return today().equals(getString("db_collection_date")); }
    public static void setLastDbCollectionDate() { putString("db_collection_date", today()); }

    public static boolean getCardOpen() { return getBoolean("card_open", false); }
    public static void setCardOpen(boolean value) { putBoolean("card_open", value); }

    /**
     * Sound, vibrate, push notifications and avatar all read as on until the player turns them
     * off.
     */
    public static boolean isSound() { return getBoolean("sound", true); }
    public static void setSound(boolean value) { putBoolean("sound", value); }

    public static boolean isVibrate() { return getBoolean("vibrate", true); }
    public static void setVibrate(boolean value) { putBoolean("vibrate", value); }

    public static boolean isPushNotifications() { return getBoolean("push_notifications", true); }
    public static void setPushNotifications(boolean value) { putBoolean("push_notifications", value); }

    public static boolean isAvatar() { return getBoolean("avatar", true); }
    public static void setAvatar(boolean value) { putBoolean("avatar", value); }

    /**
     * 1-based avatar index, used as "avatar_" + position.
     */
    public static int getPosition() { return getInt("position", 1); }
    /**
     * The index is stored as given; nothing here checks that it is 1 or more.
     */
    public static void putPosition(int value) { putInt("position", value); }

    /**
     * Removes the key outright, so a later read of "path" gets its default.
     */
    public static void clearPath() { prefs.edit().remove("path").apply(); }
    public static void putStart(int value) { putInt("start", value); }
    /**
     * Reads 0 when no deck has been stored.
     */
    public static int getSelectedDeck() { return getInt("selected_deck", 0); }

    public static int getCollectedMagicBoxCount() { return getInt("collected_magic_box", 0); }
    public static void setCollectedMagicBoxCount(int value) { putInt("collected_magic_box", value); }

    public static int getTimedOutMagicBoxCount() { return getInt("timed_out_magic_box", 0); }
    public static void setTimedOutMagicBoxCount(int value) { putInt("timed_out_magic_box", value); }

    /**
     * Seconds left on the magic box countdown.
     */
    public static long getRunningMagicBoxTime() { return prefs.getLong("running_magic_box_time", 0); }
    /**
     * Kept as a long under its own key, separate from the collected and timed-out counts.
     */
    public static void setRunningMagicBoxTime(long value) { prefs.edit().putLong("running_magic_box_time", value).apply(); }
}
