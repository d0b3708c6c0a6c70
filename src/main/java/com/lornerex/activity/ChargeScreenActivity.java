/*
 * Shows battery level and charge state once, when the screen is created, read from the sticky
 * ACTION_BATTERY_CHANGED intent; the values do not update while it stays open. One click listener
 * serves both the full-screen container and the settings button. The button opens
 * SettingChargeActivity, and any other click finishes.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teen.asasitivetouch.lornerex.R;

/**
 * Charging screen: battery level and state from the last battery broadcast, a button to the charge
 * settings; a tap anywhere else closes it.
 */
public class ChargeScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_screen_activity);
        findViewById(R.id.charge_screen_container).setOnClickListener(onClick);
        findViewById(R.id.charge_screen_bt_setting).setOnClickListener(onClick);
        TextView tvLevel = (TextView) findViewById(R.id.charge_screen_tv_level);
        TextView tvState = (TextView) findViewById(R.id.charge_screen_tv_state);
        tvLevel.setTypeface(MainActivity.type_Roboto_Medium);
        tvState.setTypeface(MainActivity.type_Roboto_Regular);

        // A null receiver only reads the sticky broadcast.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Reads 0 when the extra is missing.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percent with multiplication first: level 45 of scale 50 gives 45*100/50 = 90%.
        // Dividing first would give 0 for any level below scale.
        tvLevel.setText(level * 100 / scale + "%");
        // Only charging and full get their own text; discharging, not charging and unknown all
        // show the not-charging string.
        switch (battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                tvState.setText(R.string.charge_charging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                tvState.setText(R.string.charge_full);
                break;
            default:
                tvState.setText(R.string.charge_not_charging);
                break;
        }
    }

    /**
     * A field initialiser, so it already exists when onCreate assigns it to the views.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button consumes its own clicks, so tapping it opens settings without closing
            // this screen.
            if (v.getId() == R.id.charge_screen_bt_setting) {
                startActivity(new Intent(ChargeScreenActivity.this, SettingChargeActivity.class));
            } else {
                finish();
            }
        }
    };
}
