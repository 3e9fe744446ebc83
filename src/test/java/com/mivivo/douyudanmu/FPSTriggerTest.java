/*
 * Checks, under Robolectric, three things: the package's launcher intent opens FPSTrigger with its
 * window attached, touches reach Unity as "FPSManage.CallFromNative: 60" messages only as often as
 * the activity's time field allows, and BackgroundService is declared, starts and returns null
 * from onBind.
 */
package com.mivivo.douyudanmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FPSTriggerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherIntentStartsTheGameActivity() {
        // Resolves the launcher activity that the manifest declares for this package; the next
        // assert fails if that entry is not FPSTrigger.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FPSTrigger.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, which
        // is what attaches the decor view checked below.
        FPSTrigger trigger = Robolectric.buildActivity(FPSTrigger.class, launch).setup().get();
        assertTrue(trigger.getWindow().getDecorView().isAttachedToWindow());
    }

    @Test
    public void touchesAskForSixtyFpsAtMostOnceInSixSeconds() {
        FPSTrigger trigger = Robolectric.buildActivity(FPSTrigger.class).setup().get();
        touch(trigger);
        // The second touch comes straight after the first, so the expected list still holds a
        // single request.
        touch(trigger);
        assertEquals(Collections.singletonList("FPSManage.CallFromNative: 60"), UnityMessages.received());
        // Lowering the activity's time field by 7000 makes its stored time 7000 older, so the next
        // touch is expected to send a second request.
        trigger.time -= 7000;
        touch(trigger);
        assertEquals(Arrays.asList("FPSManage.CallFromNative: 60", "FPSManage.CallFromNative: 60"),
                UnityMessages.received());
    }

    @Test
    public void backgroundServiceStartsAndBindsToNull() {
        Intent intent = new Intent(context, BackgroundService.class);
        // Non-null only when the manifest declares a service that matches this intent.
        assertNotNull(context.getPackageManager().resolveService(intent, 0));
        assertNotNull(context.startService(intent));
        // Flags 0 and start id 1; onBind is then called directly on the created service, with the
        // same intent.
        BackgroundService service = Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1).get();
        assertNull(service.onBind(intent));
    }

    /**
     * Sends one ACTION_DOWN at (10, 10), with down time and event time both now and meta state 0,
     * through the activity's own dispatchTouchEvent.
     */
    private static void touch(FPSTrigger trigger) {
        long now = SystemClock.uptimeMillis();
        trigger.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }
}
