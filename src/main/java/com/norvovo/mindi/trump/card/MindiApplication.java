package com.norvovo.mindi.trump.card;

import android.app.Application;

import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

/**
 * Opens the stored preferences, the sounds and the game font before the first screen starts.
 */
public class MindiApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
    }
}
