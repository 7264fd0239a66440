/*
 * Robolectric tests for WishList. The list reads "genie1" from the app data directory in groups of
 * three lines (entry key, wish, tag) and shows one row per group in file order. Each entry keeps
 * its own jewel count in the "genie" preferences, keyed by the entry's first line. listOf writes
 * the file before building the activity so that onCreate reads it. The tests cover the row text
 * and tag colour, the empty case, sharing a row, and moving jewels from the balance to an entry.
 */
package genie.lamp.rub.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WishListTest {
    /**
     * The first line of an entry's group, which also serves as the preference key for that entry's
     * jewels.
     */
    private static final String NEWER = "12/17/2026, 9:30 PM";
    private static final String OLDER = "12/1/2026, 8:00 AM";
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("genie", Context.MODE_PRIVATE);
    }

    /**
     * Overwrites genie1 with the given lines, one per line, and then starts the list.
     */
    private WishList listOf(String... lines) throws Exception {
        File dataDir = RuntimeEnvironment.getApplication().getFilesDir().getParentFile();
        Files.write(new File(dataDir, "genie1").toPath(), Arrays.asList(lines));
        return Robolectric.buildActivity(WishList.class).setup().get();
    }

    private static View entry(WishList list, int index) {
        // Rows sit in the linear container in file order, so index 0 is the first group.
        return ((LinearLayout) list.findViewById(R.id.linear)).getChildAt(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Takes the colour span over the first occurrence of part; & 0xffffff drops the alpha, so
     * 0xff00ff00 compares as 0x00ff00.
     */
    private static int colourOf(Spanned text, String part) {
        int at = text.toString().indexOf(part);
        return text.getSpans(at, at + part.length(), ForegroundColorSpan.class)[0].getForegroundColor() & 0xffffff;
    }

    @Test
    public void showsEachEntryInFileOrderWithItsTagAndJewels() throws Exception {
        // NEWER has 2 jewels stored; OLDER has none, so it shows 0.
        prefs.edit().putLong("jewels", 5).putLong(NEWER, 2).commit();
        WishList list = listOf(NEWER, "i want gold", "$$", OLDER, "i love you", "\u2665\u2665");
        View screen = list.getWindow().getDecorView();
        assertEquals("jewel : 5", text(screen, R.id.jewnumcount));
        assertTrue(text(screen, R.id.title).contains(list.getString(R.string.wishlist)));
        assertEquals(2, ((LinearLayout) list.findViewById(R.id.linear)).getChildCount());

        TextView newer = entry(list, 0).findViewById(R.id.wish);
        // The row is built as the key, a newline, the wish followed by its tag, a space, a
        // newline, then the jewel count and a newline.
        assertEquals(NEWER + "\ni want gold$$ \njewel: 2\n", newer.getText().toString());
        // The "$$" tag is coloured green and the love tag red.
        assertEquals(0x00ff00, colourOf((Spanned) newer.getText(), "$$"));
        TextView older = entry(list, 1).findViewById(R.id.wish);
        assertEquals(OLDER + "\ni love you\u2665\u2665 \njewel: 0\n", older.getText().toString());
        assertEquals(0xff0000, colourOf((Spanned) older.getText(), "\u2665\u2665"));
    }

    @Test
    public void noWishFileGivesAnEmptyList() {
        // No genie1 is written in this test, so the list has no rows.
        WishList list = Robolectric.buildActivity(WishList.class).setup().get();
        assertEquals(0, ((LinearLayout) list.findViewById(R.id.linear)).getChildCount());
    }

    @Test
    public void shareSendsTheWishAndTheStoreLink() throws Exception {
        WishList list = listOf(NEWER, "i want gold", "$$", OLDER, "i love you", "\u2665\u2665");
        // Sharing the second row must send the older entry.
        entry(list, 1).findViewById(R.id.share).performClick();
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        String message = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.startsWith(list.getString(R.string.sharewish) + "\n" + OLDER));
        assertTrue(message.contains("i love you"));
        assertTrue(message.endsWith("https://play.google.com/store/apps/details?id=genie.lamp.rub.free"));
    }

    @Test
    public void giveAJewelMovesOneFromTheBalanceWhileAny() throws Exception {
        // The balance is 1 and the entry has 3, so one give moves the totals to 0 and 4.
        prefs.edit().putLong("jewels", 1).putLong(OLDER, 3).commit();
        // The older entry's status has no tag, so the redraw shows none.
        WishList list = listOf(NEWER, "i want gold", "$$", OLDER, "a pony", "granted");
        View older = entry(list, 1);
        older.findViewById(R.id.jew).performClick();
        // The default of -1 makes a missing key fail the check instead of reading as zero.
        assertEquals(0, prefs.getLong("jewels", -1));
        assertEquals(4, prefs.getLong(OLDER, -1));
        assertEquals("jewel : 0", text(list.getWindow().getDecorView(), R.id.jewnumcount));
        // The redrawn text shows the key, the wish and the new count, with no tag because
        // "granted" is not one.
        assertEquals(OLDER + "\na pony\njewel: 4", text(older, R.id.wish));
        assertTrue(list.score.isPlaying());

        // With the balance at 0, a second tap moves nothing and leaves the entry at 4.
        older.findViewById(R.id.jew).performClick();
        assertEquals(0, prefs.getLong("jewels", -1));
        assertEquals(4, prefs.getLong(OLDER, -1));
        assertTrue(text(older, R.id.wish).endsWith("jewel: 4"));
    }
}
