/*
 * Runs either as a JUnit test or through main. It gets the launch intent from the package manager,
 * starts that activity under Robolectric and prints its title and navigation entries to standard
 * output. It then draws the window into a PNG file. createBitmap throws on a zero width or height,
 * so the decor view must already have been laid out by setup. main exits with status 0 when the
 * run succeeds and 1 otherwise, so a build step can treat the run as a check.
 */
package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as Android would, from the manifest's launcher entry; prints the
 * screen's title and navigation, and writes a PNG of its window to target/start.png.
 * Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work posted during setup before the title is read and the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + activity.getTitle() + " (" + launcher.getSimpleName() + ")");
        RoboMenu menu = new RoboMenu(activity);
        // Fills a standalone menu that the test can read, since the activity's own menu is not
        // reached from here.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  navigation: " + menu.getItem(i).getTitle());
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The relative path resolves against the working directory, and FileOutputStream does not
        // create the target folder.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: " + png.getAbsolutePath());
    }

    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        // TextListener prints progress and any failures to standard output.
        core.addListener(new TextListener(System.out));
        boolean ok = core.run(StartApp.class).wasSuccessful();
        // A nonzero exit status tells the caller that at least one failure occurred.
        System.exit(ok ? 0 : 1);
    }
}
