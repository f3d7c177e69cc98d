/*
 * Checks that the launcher opens the splash screen and how its timers play out on the paused main
 * looper. After 4 seconds a progress dialog shows and nothing is started. After 8 seconds the
 * dialog is gone, MainActivity is started and the splash is finishing. Leaving the splash early
 * means no activity is started at all.
 */
package com.raldenix.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.raldenix.videodownloader.activity.Splesh_screen;
import com.raldenix.videodownloader.util.ProgressDialogHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SplashTest extends AppTestBase {

    @Test
    public void launcherShowsProgressAfterFourSecondsAndMainAfterEight() {
        // Resolves the launcher entry from the manifest, not from a hard-coded class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splesh_screen.class.getName(), launch.getComponent().getClassName());
        Splesh_screen splash = Robolectric.buildActivity(Splesh_screen.class, launch).setup().get();

        // Moves the looper clock forward and runs only the callbacks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The dialog is read from a static field of the helper.
        assertTrue(ProgressDialogHelper.dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Total time is now 8 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(ProgressDialogHelper.dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingBeforeTheDelayEndsOpensNothing() {
        ActivityController<Splesh_screen> controller = Robolectric.buildActivity(Splesh_screen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        // Runs well past every delay: any pending start must be dropped once the splash is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
