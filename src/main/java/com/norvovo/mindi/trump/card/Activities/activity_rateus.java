package com.norvovo.mindi.trump.card.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovo.mindi.trump.card.R;

/**
 * Rate prompt with two choices: close, or open the store listing.
 */
public class activity_rateus extends AppCompatActivity {
    RelativeLayout relexit, relrateus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_us_dialogue);
        relexit = (RelativeLayout) findViewById(R.id.exit);
        relrateus = (RelativeLayout) findViewById(R.id.rate_us);


        relexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        relrateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Splash's launcher, there is no web fallback, so without an app for
                // market: links this throws ActivityNotFoundException.
                finish();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });
    }
}
