/*
 * Shows the zone list from activity_zones and returns the zone picked there to the caller as the
 * extra selectedZone with RESULT_OK. Because it finishes in onStop, leaving the screen without a
 * choice closes it with no result set.
 */
package com.norlavik.android.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norlavik.android.R;
import com.norlavik.library.model.Zone;

public class ZoneSelectionActivity extends AppCompatActivity implements ZoneSelectionFragment.ZoneSelectionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zones);
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }


    @Override
    public void onZoneSelected(Zone zone) {
        Intent data = new Intent();
        data.putExtra("selectedZone", zone);
        setResult(RESULT_OK, data);
        finish();
    }
}
