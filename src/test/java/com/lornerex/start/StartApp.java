/*
 * A single test that starts the app's launcher activity the way Android would, turns on the
 * floating button, and saves two PNG pictures of what the user sees. The first is the main window
 * with the button window drawn at its position, the second the main window again with the popup
 * dialog drawn over it after a tap. Native graphics mode makes drawing produce real pixels, and
 * the qualifiers give a 360 by 640 dp screen at xhdpi, which is 720 by 1280 pixels at density 2.
 * draw stacks windows onto one bitmap by their window offsets, and save writes it under
 * target/screens.
 */
package com.lornerex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lornerex.service.LorneRexService;
import com.lornerex.view.floatingview.FloatingView;
import com.teen.asasitivetouch.lornerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would and draws what the user sees to target/screens/:
 * the main screen with the floating button, then the popup opened by a tap on the button.
 * Run with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the launcher activity named by the manifest rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        // The user allows drawing over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.main_row_floating).performClick();
        // Throws a NullPointerException if the click requested no service start.
        LorneRexService service = Robolectric.buildService(LorneRexService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        // Runs only tasks already due, so the service can add its button window.
        idle(0);

        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View button = null;
        // Keeps the last FloatingView found; if there is none, button stays null and the drawing
        // below fails.
        for (View v : wm.getViews()) if (v instanceof FloatingView) button = v;
        // The picture takes the size of the main window's decor view.
        Bitmap screen = draw(null, main.getWindow().getDecorView());
        draw(screen, button);
        save("main.png", screen);

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap, handled by the button's own
        // touch code instead of performClick.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Half a second lets the popup dialog appear before it is drawn.
        idle(500);
        save("popup.png", draw(draw(null, main.getWindow().getDecorView()), ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws a window's view at its window position over the picture (a new one if null). */
    private static Bitmap draw(Bitmap under, View v) {
        // Needs a laid-out view, since Bitmap.createBitmap rejects a width or height of 0.
        if (under == null) under = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(under);
        // The cast needs the view to be the root of a window added through the window manager.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
        // Moves the canvas by the window's x and y, so the view lands where its window sits on the
        // picture.
        c.translate(lp.x, lp.y);
        v.draw(c);
        return under;
    }

    private static void save(String name, Bitmap b) throws Exception {
        // The folder is made relative to the working directory, and an existing file of the same
        // name is overwritten.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
