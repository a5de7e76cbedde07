// Stand-in for com.google.android.gms.ads.reward.RewardItem of Google Mobile Ads (ad service, not served here).
package com.google.android.gms.ads.reward;

/** The reward of a watched ad; callers only print it. */
public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
