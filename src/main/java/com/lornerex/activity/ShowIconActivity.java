/*
 * Screen with no layout that restarts LorneRexService with the foreground start action and
 * finishes within onCreate, so nothing is drawn. It uses the same start intent as MainActivity and
 * RequestPermissionActivity.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lornerex.constant.Constants;
import com.lornerex.service.LorneRexService;

/**
 * Opened from the notification: starts LorneRexService again, which shows the floating icon.
 */
public class ShowIconActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LorneRexService.class);
        intent.setAction(Constants.INTENT_ACTION.STARTFOREGROUND_ACTION);
        startService(intent);
        finish();
    }
}
