/*
 * Screen with no layout that makes a single runtime permission request for the name in
 * "permission_extra". When the result arrives it restarts LorneRexService with the foreground
 * start action and closes. The request starts in onCreate, and the callback is the only way out.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.lornerex.constant.Constants;
import com.lornerex.service.LorneRexService;

/**
 * Asks for the runtime permission in the "permission_extra" extra, then starts LorneRexService
 * again (it took its icon off the screen for the request) and finishes.
 */
public class RequestPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * The only request code used, so the callback does not need to tell requests apart.
     */
    private static final int REQUEST_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String permission = getIntent().getStringExtra("permission_extra");
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs whatever the result, granted or denied, so the service always restarts and this
        // screen always closes.
        Intent intent = new Intent(this, LorneRexService.class);
        intent.setAction(Constants.INTENT_ACTION.STARTFOREGROUND_ACTION);
        startService(intent);
        finish();
    }
}
