// Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (ad service, not served here).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
