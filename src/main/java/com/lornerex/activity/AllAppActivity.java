/*
 * Lists every app with a launcher activity as ActionItems in a grid, sorted by display name. mApps
 * is filled before the adapter is set, and a clicked grid position indexes it directly. A tap
 * either launches the app through LauchAppController or hands its name and package to
 * LorneRexService together with the favor slot position from the calling intent. In both cases the
 * screen then finishes.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lornerex.adapter.ActionSelectAdapter;
import com.lornerex.constant.ACTION;
import com.lornerex.constant.Constants;
import com.lornerex.controller.LauchAppController;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.datamodel.AppInfo;
import com.lornerex.service.LorneRexService;
import com.teen.asasitivetouch.lornerex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the launcher apps. With the "lauch_app" extra a tap launches the app; otherwise it is
 * sent to LorneRexService ("add_app_key") for the favor slot given in "pos".
 */
public class AllAppActivity extends Activity {

    /**
     * The same list is handed to the adapter, so grid position and list index always agree.
     */
    private final ArrayList<ActionItem> mApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_action_layout);
        TextView tvTitle = (TextView) findViewById(R.id.select_action_tv_title);
        tvTitle.setTypeface(MainActivity.type_Roboto_Medium);
        tvTitle.setText(R.string.all_app_title);

        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only MAIN/LAUNCHER activities are listed. Apps without a launcher entry are absent, and
        // an app with several launcher activities appears once per activity.
        List<ResolveInfo> infos = pm.queryIntentActivities(launcher, 0);
        // Sorted by label before the items are built, so the grid is alphabetical by label.
        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo info : infos) {
            // LAUNCH_APP_KEY plus package name, the same shape loadApp in LorneRexApplication
            // rebuilds from a saved slot.
            mApps.add(new ActionItem(ACTION.LAUNCH_APP_KEY, info.loadLabel(pm).toString(),
                    info.loadIcon(pm), 1, info.activityInfo.packageName));
        }

        GridView gv = (GridView) findViewById(R.id.select_action_gv_icon);
        gv.setAdapter(new ActionSelectAdapter(this, 0, mApps));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                onAppSelected(mApps.get(pos));
            }
        });
    }

    private void onAppSelected(ActionItem app) {
        // Defaults to false, so without the extra the pick is stored rather than launched.
        if (getIntent().getBooleanExtra("lauch_app", false)) {
            new LauchAppController(this).launchApp(app.getPackageName());
        } else {
            Intent intent = new Intent(this, LorneRexService.class);
            intent.setAction(Constants.INTENT_ACTION.STARTFOREGROUND_ACTION);
            intent.putExtra("add_app_key", new AppInfo(app.getName(), app.getPackageName()));
            // A caller that sends no position fills slot 0.
            intent.putExtra("pos", getIntent().getIntExtra("pos", 0));
            startService(intent);
        }
        // Runs after either branch, so one tap always closes the grid.
        finish();
    }
}
