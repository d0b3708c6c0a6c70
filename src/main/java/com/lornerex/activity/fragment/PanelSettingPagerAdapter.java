/*
 * Builds one PanelSettingFragment per page and passes the page index under "page". getCount fixes
 * the pager at two pages.
 */
package com.lornerex.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Two pages of PanelSettingFragment: page 0 edits the main panel, page 1 the setting panel.
 */
public class PanelSettingPagerAdapter extends FragmentPagerAdapter {

    public PanelSettingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Passed in the arguments Bundle, which the fragment keeps when the system recreates it,
        // rather than through a constructor.
        args.putInt("page", position);
        PanelSettingFragment fragment = new PanelSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
