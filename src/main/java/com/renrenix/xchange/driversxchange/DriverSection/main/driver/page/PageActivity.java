/*
 * Shows a screen built from the activity_page layout when the activity is created; the activity
 * has no other logic of its own.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrenix.xchange.driversxchange.R;

public class PageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
    }
}
