/*
 * Robolectric tests for the lamp screen and its rub-sound service. Each touch-down on the lamp
 * starts MyService and each release stops it. The first two releases show the keep and keep1
 * toasts in order. The third opens GenieComesOutPre and finishes the lamp screen. A second test
 * drives MyService directly to check that it loops the rub sound and stops it when destroyed.
 */
package genie.lamp.rub.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GenieLamp1ActivityTest {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the point (10, 10) lies inside the lamp view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void threeRubsBringTheGenieOut() {
        GenieLamp1Activity lamp = Robolectric.buildActivity(GenieLamp1Activity.class).setup().get();
        View lampB = lamp.findViewById(R.id.lampB);
        String[] toasts = {lamp.getString(R.string.keep), lamp.getString(R.string.keep1)};
        ComponentName service = new ComponentName(lamp, MyService.class);
        for (int rub = 0; rub < 3; rub++) {
            touch(lampB, MotionEvent.ACTION_DOWN);
            // getNextStartedService removes what it returns, so each rub checks its own start.
            assertEquals(service, shadowOf(lamp).getNextStartedService().getComponent());
            touch(lampB, MotionEvent.ACTION_UP);
            assertEquals(service, shadowOf(lamp).getNextStoppedService().getComponent());
            if (rub < 2) {
                assertEquals(toasts[rub], ShadowToast.getTextOfLatestToast());
                // No screen opens before the third rub.
                assertNull(shadowOf(lamp).getNextStartedActivity());
            }
        }
        assertEquals(new ComponentName(lamp, GenieComesOutPre.class),
                shadowOf(lamp).getNextStartedActivity().getComponent());
        assertTrue(lamp.isFinishing());
    }

    @Test
    public void serviceLoopsTheRubSoundUntilStopped() {
        // Starts the service with flags 0 and start id 1.
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // Runs the work queued during start so the sound is checked after it has begun.
        shadowOf(Looper.getMainLooper()).idle();
        // Reflection reads the current player and the resource id out of the service's
        // LoopMediaPlayer.
        MediaPlayer sound = ReflectionHelpers.getField(controller.get().player, "mCurrentPlayer");
        assertEquals(R.raw.rub, (int) ReflectionHelpers.<Integer>getField(controller.get().player, "mResId"));
        assertTrue(sound.isPlaying());
        // Destroying the service must stop the looping sound.
        controller.destroy();
        assertFalse(sound.isPlaying());
    }
}
