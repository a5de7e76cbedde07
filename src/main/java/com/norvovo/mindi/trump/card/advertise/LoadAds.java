package com.norvovo.mindi.trump.card.advertise;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvovo.mindi.trump.card.R;

/**
 * Holds the app's one full-screen (interstitial) ad. The first getInstance builds it and starts
 * loading it; later calls return the same object whatever activity they pass. A new ad is loaded
 * after every close, so the next showFullAd has one ready.
 */
public class LoadAds {

    private static LoadAds loadAds;
    private InterstitialAd interstitialAd;

    public static LoadAds getInstance(Activity activity) {
        if (loadAds == null) {
            loadAds = new LoadAds(activity);
        }
        return loadAds;
    }

    private LoadAds(Activity activity) {
        // The application context keeps the shared instance from holding on to the first activity.
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadFullAd();
            }
        });
        loadFullAd();
    }

    private void loadFullAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the full-screen ad if one has loaded; otherwise nothing happens and the call is not
     * queued. adType is 1 at every call, the full-screen ad, the only kind this class holds.
     */
    public void showFullAd(int adType) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
