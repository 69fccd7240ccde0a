/*
 * Launches the activity that the merged manifest marks as launcher, as the system would, and
 * checks that it is MainActivity and shown full screen. The splash timer is then stepped on the
 * main looper to pin its 2 s delay, the list it opens, the transition animations and that the
 * splash finishes itself.
 */
package com.velvira.offlinee;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


/**
 * Job 1: the app starts from the manifest's launcher activity, full screen, and its splash opens
 * the list after 2 s.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherActivityOpensTheListAfterTwoSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(MainActivity.class, launcher);
        // The window flags are a bit mask, so only the full-screen bit is tested.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // At 1900 ms nothing may have started; peek reads the queue without removing from it, and
        // the next 100 ms reaches exactly 2 s.
        idleMainLooper(1900, MILLISECONDS);
        assertNull(shadow.peekNextStartedActivity());
        idleMainLooper(100, MILLISECONDS);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MantraList.class.getName(), next.getComponent().getClassName());
        assertEquals(R.anim.enter, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(splash.isFinishing());
        // Sets up the list from the splash's own intent, so any exception in its create, start or
        // resume fails this test.
        Robolectric.buildActivity(MantraList.class, next).setup();
        System.out.println("Started " + launcher.getSimpleName() + ", then opened " + MantraList.class.getSimpleName());
    }
}
