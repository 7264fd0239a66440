/*
 * Robolectric tests for the game picker, the matching-card game and three-card Monty. All three
 * are scored in the "genie" preferences under "jewels". The Table helper builds a GameActivity,
 * reaches its GridView and ImageAdapter, and taps grid positions. Its pairs method groups
 * positions by card face, so a test can tap known matches and mismatches whatever order the
 * shuffle produced. Tests store a starting total first, then check both the stored value and the
 * label after each step.
 */
package genie.lamp.rub.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Gives every sound a one-second length so each activity's MediaPlayer instances can be
        // created and played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("genie", Context.MODE_PRIVATE);
    }

    @Test
    public void pickerShowsJewelsAndOpensBothGames() {
        prefs.edit().putLong("jewels", 3).commit();
        ActivityController<GamePicker> controller = Robolectric.buildActivity(GamePicker.class).setup();
        GamePicker picker = controller.get();
        TextView jewels = picker.findViewById(R.id.jewels);
        assertEquals("jewel : 3", jewels.getText().toString());

        picker.findViewById(R.id.matchCards).performClick();
        assertEquals(new ComponentName(picker, GameActivity.class),
                shadowOf(picker).getNextStartedActivity().getComponent());
        picker.findViewById(R.id.monty).performClick();
        assertEquals(new ComponentName(picker, MontyActivity.class),
                shadowOf(picker).getNextStartedActivity().getComponent());

        // The total changes while paused, so the label must be reloaded on resume to read 4.
        controller.pause();
        prefs.edit().putLong("jewels", 4).commit();
        controller.resume();
        assertEquals("jewel : 4", jewels.getText().toString());
    }

    /**
     * Wraps one running GameActivity. Each new Table sets up a fresh activity with its own
     * shuffled board.
     */
    private static class Table {
        final ActivityController<GameActivity> controller;
        final GameActivity game;
        final GridView grid;
        final ImageAdapter cards;

        Table() {
            controller = Robolectric.buildActivity(GameActivity.class).setup();
            game = controller.get();
            grid = game.findViewById(R.id.gridView1);
            cards = (ImageAdapter) grid.getAdapter();
        }

        void tap(int position) {
            // Clicks a grid position through the item-click listener with no child view, then runs
            // whatever the click queued on the main looper.
            grid.performItemClick(null, position, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }

        boolean up(int position) {
            // A card counts as up when its adapter item says its text should show.
            return cards.getItem(position).shouldShowText();
        }

        /** Positions of each face's two cards. */
        List<int[]> pairs() {
            // Maps each face to the positions of the cards that carry it, in grid order.
            Map<String, List<Integer>> byFace = new HashMap<>();
            for (int i = 0; i < cards.getCount(); i++) {
                byFace.computeIfAbsent(cards.getItem(i).getFace(), f -> new ArrayList<>()).add(i);
            }
            List<int[]> pairs = new ArrayList<>();
            for (List<Integer> two : byFace.values()) {
                // Fails unless every face appears on exactly two cards.
                assertEquals(2, two.size());
                pairs.add(new int[] {two.get(0), two.get(1)});
            }
            return pairs;
        }
    }

    @Test
    public void cardGameRoundEarnsAJewelAPairAndDealsAgain() {
        Table table = new Table();
        // 20 cards make 10 pairs.
        assertEquals(20, table.cards.getCount());
        List<int[]> pairs = table.pairs();
        assertEquals(10, pairs.size());

        // The first card in the grid, shown face up.
        pairs.sort((x, y) -> x[0] - y[0]);
        // After sorting by first position, pairs.get(0)[0] is 0, so tapping 0 and then
        // pairs.get(0)[1] completes the first pair.
        table.tap(0);
        assertTrue(table.up(0));
        assertTrue(table.game.pick.isPlaying());
        // A face-up card has its cover image gone.
        assertEquals(View.GONE, table.grid.getChildAt(0).findViewById(R.id.imageview).getVisibility());
        table.tap(pairs.get(0)[1]);
        // The remaining nine pairs. The game must not finish before the last of them is matched.
        for (int i = 1; i < 10; i++) {
            assertFalse(table.game.isFinishing());
            table.tap(pairs.get(i)[0]);
            table.tap(pairs.get(i)[1]);
        }
        // One jewel per pair, 10 in all, starting from an empty store.
        assertEquals(10, prefs.getLong("jewels", 0));
        // Clearing the board starts a fresh GameActivity and finishes this one.
        assertEquals(new ComponentName(table.game, GameActivity.class),
                shadowOf(table.game).getNextStartedActivity().getComponent());
        assertTrue(table.game.isFinishing());
        // Taking the activity through to destroy must release both sounds, which the shadow
        // reports as the END state.
        table.controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(table.game.score).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(table.game.pick).getState());
    }

    @Test
    public void cardRulesMatchMismatchAndMatchedCards() {
        Table table = new Table();
        List<int[]> pairs = table.pairs();
        // Three different faces; a is matched, while b and c are used for mismatches.
        int[] a = pairs.get(0), b = pairs.get(1), c = pairs.get(2);
        TextView label = table.game.findViewById(R.id.textFlipCount);

        // A match stays up and earns one jewel.
        table.tap(a[0]);
        table.tap(a[1]);
        assertTrue(table.up(a[0]) && table.up(a[1]));
        assertEquals(1, prefs.getLong("jewels", 0));
        assertEquals("jewel : 1", label.getText().toString());
        assertTrue(table.game.score.isPlaying());

        // A matched card ignores taps.
        table.tap(a[0]);
        assertTrue(table.up(a[0]));
        assertEquals(1, prefs.getLong("jewels", 0));

        // A mismatch stays up until the next first tap turns it down.
        table.tap(b[0]);
        table.tap(c[0]);
        assertTrue(table.up(b[0]) && table.up(c[0]));
        // c[1] is a new first tap, so the mismatched b[0] and c[0] turn down while c[1] stays up.
        table.tap(c[1]);
        assertFalse(table.up(b[0]) || table.up(c[0]));
        assertTrue(table.up(c[1]));

        // A first tap on a card of the last mismatched pair keeps that card up to be matched.
        table.tap(b[0]);
        // b[0] and c[1] were the last mismatch, so this first tap turns b[0] down but leaves c[1]
        // up as the new first card.
        table.tap(c[1]);
        assertTrue(table.up(c[1]));
        assertFalse(table.up(b[0]));
        // c[0] matches c[1], so this earns the second jewel.
        table.tap(c[0]);
        assertTrue(table.up(c[0]) && table.up(c[1]));
        assertEquals(2, prefs.getLong("jewels", 0));
    }

    @Test
    public void montyPaysOnlyTheWinningCardAndDealsAgain() {
        prefs.edit().putLong("jewels", 2).commit();
        // The game starts with 2 jewels stored.
        MontyActivity monty = Robolectric.buildActivity(MontyActivity.class).setup().get();
        TextView jewels = monty.findViewById(R.id.jewels);
        int[] cards = {R.id.card0, R.id.card1, R.id.card2};
        // First round a losing card is tapped, then the winning one.
        for (int round = 0; round < 2; round++) {
            for (int card : cards) {
                assertEquals(View.VISIBLE, monty.findViewById(card).findViewById(R.id.imageview).getVisibility());
            }
            // The test reads the hidden winner from the field so it can tap a losing card or the
            // winning one on purpose.
            int winner = monty.winningCard;
            // (winner + 1) % 3 always picks a losing card; for example, winner 2 gives card 0.
            monty.findViewById(cards[round == 0 ? (winner + 1) % 3 : winner]).performClick();
            assertTrue(monty.pick.isPlaying());
            for (int i = 0; i < 3; i++) {
                View card = monty.findViewById(cards[i]);
                assertEquals(View.GONE, card.findViewById(R.id.imageview).getVisibility());
                assertEquals(i == winner ? MontyActivity.WINNING_FACE : MontyActivity.LOSING_FACE,
                        ((TextView) card.findViewById(R.id.textviewcard)).getText().toString());
            }
            // Round 0 loses, so the total stays at 2; round 1 wins, so it becomes 3.
            assertEquals(2 + round, prefs.getLong("jewels", 0));
            assertEquals("jewel : " + (2 + round), jewels.getText().toString());
            // The score sound plays only on the winning round.
            assertEquals(round == 1, monty.score.isPlaying());
            // This tap comes while the cards are revealed, so it deals the next round and pays
            // nothing, even though it hits the winning card.
            monty.findViewById(cards[winner]).performClick();
        }
        assertEquals(3, prefs.getLong("jewels", 0));
        // The final tap dealt a new round, so the covers are back.
        assertEquals(View.VISIBLE, monty.findViewById(cards[0]).findViewById(R.id.imageview).getVisibility());
    }
}
