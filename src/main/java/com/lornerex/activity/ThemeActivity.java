/*
 * Lets the user pick a display theme from a grid filled with the application's theme list. A tap
 * applies the chosen index directly through LorneRexApplication.setDisplayTheme, returns the same
 * index to the caller as the "theme" extra with RESULT_OK, and then closes with a fade.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lornerex.LorneRexApplication;
import com.lornerex.adapter.ThemeAdapter;
import com.lornerex.animation.ActivityAnim;
import com.teen.asasitivetouch.lornerex.R;

public class ThemeActivity extends Activity {
    private LorneRexApplication mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (LorneRexApplication) getApplicationContext();
        setContentView(R.layout.theme_activity_layout);
        GridView gvTheme = (GridView) findViewById(R.id.theme_activity_gv_icon);
        gvTheme.setAdapter(new ThemeAdapter(this, 0, mApp.getThemeList()));
        gvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The grid position is used as the theme index, so the adapter's order must match
                // the application's theme list.
                intent.putExtra("theme", position);
                setResult(RESULT_OK, intent);
                mApp.setDisplayTheme(position);
                finish();
                ActivityAnim.fadeOut(ThemeActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes without calling setResult, so the caller receives no "theme" extra.
        super.onBackPressed();
        ActivityAnim.fadeOut(ThemeActivity.this);
    }
}
