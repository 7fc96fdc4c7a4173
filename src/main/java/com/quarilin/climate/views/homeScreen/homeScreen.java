package com.quarilin.climate.views.homeScreen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quarilin.climate.R;

/**
 * Home activity; its layout holds the home fragment, which does the work.
 */
public class homeScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
    }
}
