package com.norvovo.mindi.trump.card.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shell: the screen is filled in by its own issue (see spec/classes.md §1.16).
 */
public class Activity_Profile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
