/*
 * Checks LorneRexApplication's stored panels and preferences. It covers loading the defaults,
 * saving edited lists and reloading them into the same list objects, and the default gesture and
 * display settings.
 */
package com.lornerex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lornerex.LorneRexApplication;
import com.lornerex.constant.ACTION;
import com.lornerex.datamodel.ActionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    private final LorneRexApplication app = (LorneRexApplication) RuntimeEnvironment.getApplication();

    /**
     * nonLocalizedLabel gives the app a label without any resources, so the package manager can
     * resolve it.
     */
    private void install(String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    @Test
    public void panelEditSurvivesReloadInSameLists() {
        install("com.example.notes", "Notes");
        app.loadDataList();
        ArrayList<ActionItem> main = app.getActionListMain();
        ArrayList<ActionItem> favor = app.getActionListFavor();
        assertSame(ACTION.HOME, main.get(0));
        assertSame(ACTION.CLEAN_RAM, main.get(5));
        assertSame(ACTION.BACK_SETTING, app.getActionListSetting().get(6));
        assertSame(ACTION.BACK_FAVOR, favor.get(8));

        main.set(1, null);
        // Favor slot 0 points at the installed package, and slot 1 at a package that is not
        // installed.
        favor.set(0, new ActionItem(2000, "Notes", null, 1, "com.example.notes"));
        favor.set(1, new ActionItem(2000, "Gone", null, 1, "com.example.gone"));
        app.saveList("list_main", main);
        app.saveList("list_favor", favor);
        // Emptied before reloading, so the assertions pass only if loadDataList refills these same
        // objects.
        main.clear();
        favor.clear();
        app.loadDataList();

        assertSame(main, app.getActionListMain());
        assertSame(favor, app.getActionListFavor());
        assertEquals(6, main.size());
        assertSame(ACTION.HOME, main.get(0));
        // A null slot survives the round trip, and the other slots keep their places.
        assertNull(main.get(1));
        assertSame(ACTION.FAVOR, main.get(2));
        assertEquals(9, favor.size());
        assertEquals(2000, favor.get(0).getAction());
        assertEquals("Notes", favor.get(0).getName());
        assertEquals("com.example.notes", favor.get(0).getPackageName());
        // The entry for the uninstalled package comes back as the add app placeholder, while the
        // installed one keeps its action, name and package.
        assertSame(ACTION.ADD_APP, favor.get(1));
        assertSame(ACTION.BACK_FAVOR, favor.get(8));
    }

    @Test
    public void gestureAndDisplayDefaults() {
        assertEquals(ACTION.SHOW_PANEL_KEY, app.getGestureAction("one_click"));
        assertEquals(ACTION.RECENT_KEY, app.getGestureAction("double_click"));
        assertEquals(ACTION.HIDE_BUTTON_KEY, app.getGestureAction("long_press"));
        assertEquals(0, app.getDisplayTheme());
        assertEquals(2, app.getDisplayAnim());
        assertEquals(50, app.getDisplaySize());
        assertEquals(90, app.getDisplayAlpha());
        int color = app.getDisplayBackground();
        assertEquals(app.getColorList().get(0).intValue(), color);
        // The unsigned shift leaves the top byte, the alpha: 0xFF123456 gives 0xFF, where a signed
        // shift would give -1.
        assertEquals(0xFF, color >>> 24);
        // The default theme index resolves to a drawable.
        assertNotNull(app.getDrawable(app.getThemeList().get(app.getDisplayTheme())));
    }
}
