/*
 * Shows the rate-us layout with two buttons: exit closes the screen, and rate closes it and then
 * opens this app's store page.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovo.mindi.trump.card.R;

public class activity_rateus extends AppCompatActivity {
    RelativeLayout relexit, relrateus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_us_dialogue);
        relexit = findViewById(R.id.exit);
        relrateus = findViewById(R.id.rate_us);


        relexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        relrateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As Splash's launcher does, the web store page is opened when no app takes
                // market: links.
                finish();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
    }
}
