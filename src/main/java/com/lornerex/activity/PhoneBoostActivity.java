/*
 * Screen with no layout that opens PhoneBoostDoneActivity and finishes in the same onCreate.
 * ClearRamController.isOptimized() decides whether the no_boost extra is added; without the extra,
 * the done screen runs the boost.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lornerex.controller.ClearRamController;

/**
 * The notification's boost button: opens PhoneBoostDoneActivity, which boosts, or only says so
 * when a boost ran within the last minute.
 */
public class PhoneBoostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PhoneBoostDoneActivity.class);
        if (ClearRamController.isOptimized()) {
            intent.putExtra("no_boost", true);
        }
        startActivity(intent);
        finish();
    }
}
