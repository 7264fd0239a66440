/*
 * Robolectric tests for the genie scene. The scene plays its intro sound, speaks a greeting, asks
 * for speech recognition, speaks a reply chosen by the category the wish falls in, and then hands
 * off to the wish list. The tests advance the main looper's clock to reach each timed step and
 * answer the recognizer request with made-up words. Each wish is written to two files in the app
 * data directory. "genie" holds tag, wish and a third line, and "genie1" holds those three lines
 * reversed, with the newest wish at the top.
 */
package genie.lamp.rub.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenieComesOutPreTest {

    @Before
    public void setUp() {
        // Gives every sound a one-second length so the scene's players can be created and started.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Moves the main looper's clock forward by millis, running every delayed task that falls due
     * within that time.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Answers the recognizer's request with the given words. */
    private static void hear(GenieComesOutPre genie, String words) {
        // Takes the pending recognizer request, failing if the scene has not asked for one yet.
        Intent asked = shadowOf(genie).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(words)));
        // Returns the words to the scene as if the recognizer had answered with RESULT_OK.
        shadowOf(genie).receiveResult(asked, Activity.RESULT_OK, result);
    }

    @Test
    public void sceneFromLampToWishList() throws Exception {
        GenieComesOutPre genie = Robolectric.buildActivity(GenieComesOutPre.class).setup().get();
        assertTrue(GenieComesOutPre.player.isPlaying());
        // The greeting is checked after 6 s, and the request is answered after another 1 s, the
        // same 7 s the other tests wait in one step.
        play(6000);
        List<String> greetings = Arrays.asList(genie.getResources().getStringArray(R.array.greet));
        assertTrue(greetings.contains(shadowOf(genie.tts).getLastSpokenText()));
        play(1000);

        hear(genie, "i want to be rich");
        List<String> replies = Arrays.asList(genie.getResources().getStringArray(R.array.riches));
        assertTrue(replies.contains(shadowOf(genie.tts).getLastSpokenText()));
        assertFalse(genie.isFinishing());
        // After 4 more seconds the scene has opened the wish list and finished.
        play(4000);

        assertEquals(new ComponentName(genie, WishList.class),
                shadowOf(genie).getNextStartedActivity().getComponent());
        assertTrue(genie.isFinishing());
        File dataDir = genie.getFilesDir().getParentFile();
        List<String> log = Files.readAllLines(new File(dataDir, "genie").toPath());
        List<String> newestFirst = Files.readAllLines(new File(dataDir, "genie1").toPath());
        // The older file starts with the tag and then the wish.
        assertEquals(Arrays.asList("$$", "i want to be rich"), log.subList(0, 2));
        assertEquals(3, log.size());
        // The newer file is the same three lines in reverse order.
        assertEquals(Arrays.asList(log.get(2), "i want to be rich", "$$"), newestFirst);
    }

    @Test
    public void firstMatchingCategoryTagsTheWishAndPicksTheReply() throws Exception {
        // Each row gives the wish, the expected tag and the name of the string array the reply
        // must come from. "money and love" contains both riches and love words but is tagged as
        // riches, and "a Rich pony" with a capital R falls to normal.
        String[][] cases = {
                {"money and love", "$$", "riches"},
                {"what the f**", "XX", "curses"},
                {"i love you", "\u2665\u2665", "loves"},
                {"a Rich pony", "\u2666\u2666", "normal"}};
        GenieComesOutPre genie = null;
        for (String[] wish : cases) {
            genie = Robolectric.buildActivity(GenieComesOutPre.class).setup().get();
            play(7000);
            hear(genie, wish[0]);
            assertEquals(wish[1], genie.tag);
            // Looks up the reply array by its resource name within the app package.
            int replies = genie.getResources().getIdentifier(wish[2], "array", genie.getPackageName());
            assertTrue(Arrays.asList(genie.getResources().getStringArray(replies))
                    .contains(shadowOf(genie.tts).getLastSpokenText()));
        }
        // genie1 keeps growing across the four scenes because files stay in place for the whole
        // test.
        List<String> newestFirst = Files.readAllLines(
                new File(genie.getFilesDir().getParentFile(), "genie1").toPath());
        // Four wishes at three lines each make 12 lines.
        assertEquals(12, newestFirst.size());
        assertEquals(Arrays.asList("a Rich pony", "\u2666\u2666"), newestFirst.subList(1, 3));
        assertEquals(Arrays.asList("money and love", "$$"), newestFirst.subList(10, 12));
    }

    @Test
    public void offlineClosesTheScreenAndRecognizerErrorsAreToasted() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile network is present, and it is disconnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        GenieComesOutPre offline = Robolectric.buildActivity(GenieComesOutPre.class).setup().get();
        // With no connection the scene finishes during setup and shows a toast.
        assertTrue(offline.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("connected to a network"));

        // Wifi alone is online too.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // Now connected, the scene stays open and reaches its recognizer request.
        GenieComesOutPre genie = Robolectric.buildActivity(GenieComesOutPre.class).setup().get();
        assertFalse(genie.isFinishing());
        play(7000);
        Intent asked = shadowOf(genie).getNextStartedActivityForResult().intent;
        // A no-match result with no data must show a toast and keep the scene open.
        shadowOf(genie).receiveResult(asked, RecognizerIntent.RESULT_NO_MATCH, null);
        assertEquals("No Match", ShadowToast.getTextOfLatestToast());
        assertFalse(genie.isFinishing());
    }
}
