/*
 * Shows a fixed about screen: inflates its layout, passes that layout's toolbar to
 * setSupportActionBar, then sets the title.
 */
package com.talmetra.smartphone.newhot.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.information.smartphone.R;

public class AboutActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("About Information");
    }
}
