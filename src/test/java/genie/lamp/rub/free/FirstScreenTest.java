/*
 * Robolectric tests for FirstScreen. They cover the jewel label read from the "genie" preferences,
 * the looping sound tied to pause and resume, the three buttons that open other screens, the
 * occasional ad path that pays one jewel, and the dialog shown when no speech recognizer can be
 * resolved. Each test sets media to one second through ShadowMediaPlayer. Every test except the
 * dialog test first registers a recognizer activity so that the screen skips the dialog.
 */
package genie.lamp.rub.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Every data source reports a 1000 ms duration and no preparation delay, so MediaPlayer
        // instances can be created and started under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // This is the same preference file the app reads, so values stored here are seen by the
        // screens under test.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("genie", Context.MODE_PRIVATE);
    }

    /**
     * Registers an activity for the speech-recognition intent in the shadow package manager;
     * without it the screen shows its dialog instead.
     */
    private void installRecognizer() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.recognizer";
        info.activityInfo.name = "Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
    }

    private static String label(FirstScreen screen) {
        return ((TextView) screen.findViewById(R.id.jewels)).getText().toString();
    }

    @Test
    public void withRecognizerShowsJewelsAndLoopsSoundWhileInFront() {
        installRecognizer();
        prefs.edit().putLong("jewels", 1234).commit();
        ActivityController<FirstScreen> controller = Robolectric.buildActivity(FirstScreen.class).setup();
        // Runs the work queued on the main looper during setup before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        FirstScreen screen = controller.get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The stored 1234 is expected to appear grouped as 1,234.
        assertEquals("jewel : 1,234", label(screen));
        // Reflection reaches the MediaPlayer that the LoopMediaPlayer is currently playing.
        MediaPlayer sound = ReflectionHelpers.getField(screen.player, "mCurrentPlayer");
        assertTrue(sound.isPlaying());

        controller.pause();
        assertFalse(sound.isPlaying());
        // The count changes while the screen is paused, so the check after resume shows that the
        // label is reloaded on resume and not only in onCreate.
        prefs.edit().putLong("jewels", 7).commit();
        controller.resume();
        assertEquals("jewel : 7", label(screen));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        installRecognizer();
        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // buttons and screens are parallel arrays: index i pairs a button with the activity it
        // must open.
        int[] buttons = {R.id.makewish, R.id.seewish, R.id.gamescreen};
        Class<?>[] screens = {GenieLamp1Activity.class, WishList.class, GamePicker.class};
        for (int i = 0; i < buttons.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // latest click.
            assertEquals(new ComponentName(screen, screens[i]),
                    shadowOf(screen).getNextStartedActivity().getComponent());
        }
    }

    @Test
    public void dismissedAdEarnsAJewelThenOpensTheScreen() {
        installRecognizer();
        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // About one click in three takes the ad path; the others open the screen directly.
        for (int click = 0; click < 100 && prefs.getLong("jewels", 0) == 0; click++) {
            // The loop stops at the first click that makes the stored total nonzero, with 100
            // clicks as a cap. Every click, whether through the ad or not, must still open the
            // wish list.
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.seewish).performClick();
            assertEquals(new ComponentName(screen, WishList.class),
                    shadowOf(screen).getNextStartedActivity().getComponent());
        }
        // Exactly one jewel, because the loop ends on the first click that paid.
        assertEquals(1, prefs.getLong("jewels", 0));
        assertEquals("jewel : 1", label(screen));
        // The screen records in whichButton which button led to the ad.
        assertEquals("wishList", screen.whichButton);
    }

    @Test
    public void withoutRecognizerTheDialogOffersTheStore() {
        // No recognizer is registered here, so setup shows the dialog.
        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button must open the store page and finish the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.googlequicksearchbox", store.getDataString());
        assertTrue(screen.isFinishing());

        // Clears the remembered dialog so the next getLatestAlertDialog returns the second
        // screen's dialog.
        ShadowAlertDialog.reset();
        FirstScreen second = Robolectric.buildActivity(FirstScreen.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
        // The negative button finishes the screen without starting any activity.
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
