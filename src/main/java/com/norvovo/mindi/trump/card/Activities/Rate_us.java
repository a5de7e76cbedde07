/*
 * Drives a rate-us panel that lives in the host activity's layout. The constructor looks up its
 * three views in that activity. onClick opens the app's store page from the rate button, trying
 * the market scheme first and the web store link if no app handles it. Tapping the panel
 * background or the exit view hides the panel.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.Loader;

public class Rate_us implements View.OnClickListener{
    private RelativeLayout mainRateusLayout, rate_us, exit;
    private Loader loader;
    private Activity activity;

    public Rate_us(Activity activity, Loader loader){
        this.activity = activity;
        this.loader = loader;

        initViews();
    }

    private void initViews(){
        mainRateusLayout = activity.findViewById(R.id.mainRateusLayout);
        rate_us = activity.findViewById(R.id.rate_us);
        exit = activity.findViewById(R.id.exit);
    }

    @Override
    public void onClick(View view) {
        if (view == rate_us){
            final String appPackageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        }else if (view == mainRateusLayout || view == exit){
            setVisibility(View.GONE);
        }
    }

    /**
     * Any value other than VISIBLE, INVISIBLE included, hides the panel with GONE.
     */
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE){
            mainRateusLayout.setVisibility(View.VISIBLE);
        }else {
            mainRateusLayout.setVisibility(View.GONE);
        }
    }
}
