package com.norvovo.mindi.trump.card.Activities;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shell: the 1-deck / 2-deck table is filled in by its own issue (see spec/classes.md §1.16).
 * Connection routes play events here while handler is non-null.
 */
public class GameScreen extends AppCompatActivity {

    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
