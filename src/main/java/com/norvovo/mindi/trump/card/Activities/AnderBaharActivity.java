package com.norvovo.mindi.trump.card.Activities;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shell: the Andar Bahar screen is filled in by its own issue (see spec/classes.md §1.16).
 * AnderBaharPlaying forwards reply 1029 to handler.
 */
public class AnderBaharActivity extends AppCompatActivity {

    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
