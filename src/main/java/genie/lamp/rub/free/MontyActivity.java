/*
 * Runs a three-card guessing game whose jewel total is stored in the "genie" shared preferences
 * under "jewels". onCreate loads and shows that total, links each card's tap to onCardTapped with
 * the card's index, and deals the first round with newRound. After that, the faceUp flag makes
 * taps alternate: one tap reveals all three cards and pays one jewel if the tapped index equals
 * winningCard, and the next tap deals again. The two short sounds last for the whole activity and
 * are released in onDestroy. The looping background track is created on each resume and stopped on
 * each pause.
 */
package genie.lamp.rub.free;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Random;

/**
 * Three-card Monty. Each round one of three face-down cards wins. A tap turns all three face up and
 * earns one jewel when it hit the winning card; the next tap deals a new round.
 */
public class MontyActivity extends Activity {
    /**
     * These are the texts shown on the winning and losing card faces; tests compare each card's
     * face against these two constants.
     */
    static final String WINNING_FACE = "\ud83d\udc8e";
    static final String LOSING_FACE = "\u2716";

    public MediaPlayer pick;
    public MediaPlayer score;
    /**
     * This is null until the first onResume and is replaced on every resume, so onPause depends on
     * onResume having run before it.
     */
    public LoopMediaPlayer mPlayer;
    /**
     * This is the in-memory copy of the stored total: it is read in onCreate, raised on each win
     * and written back straight away.
     */
    private long jewelCount = 0;
    private final int[] cardIds = {R.id.card0, R.id.card1, R.id.card2};
    /**
     * Holds 0, 1 or 2, an index into cardIds, and is set fresh by every newRound.
     */
    int winningCard;
    /**
     * When true, the cards are showing, so the next tap deals a new round instead of scoring.
     */
    boolean faceUp;
    TextView jewels;
    Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monty);

        score = MediaPlayer.create(this, R.raw.score2);
        pick = MediaPlayer.create(this, R.raw.pick);

        jewels = findViewById(R.id.jewels);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("genie", Context.MODE_PRIVATE);
        jewelCount = prefs.getLong("jewels", 0);
        jewels.setText(getResources().getString(R.string.jewel) + " : " + NumberFormat.getInstance().format(jewelCount));

        for (int i = 0; i < cardIds.length; i++) {
            // Copying the index into a final local gives each listener its own value of 0, 1 or 2.
            final int card = i;
            findViewById(cardIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardTapped(card);
                }
            });
        }
        newRound();
    }

    private void newRound() {
        faceUp = false;
        // nextInt(3) returns 0, 1 or 2, so exactly one card gets WINNING_FACE.
        winningCard = random.nextInt(cardIds.length);
        for (int i = 0; i < cardIds.length; i++) {
            View card = findViewById(cardIds[i]);
            ((TextView) card.findViewById(R.id.textviewcard)).setText(i == winningCard ? WINNING_FACE : LOSING_FACE);
            // The image covers the face text, so showing it again hides all faces for the new
            // round.
            card.findViewById(R.id.imageview).setVisibility(View.VISIBLE);
        }
    }

    void onCardTapped(int card) {
        // A tap while the cards are revealed only deals a new round and pays nothing, even on the
        // winning card.
        if (faceUp) {
            newRound();
            return;
        }
        faceUp = true;
        pick.start();
        for (int id : cardIds) {
            // Hiding every cover reveals all three faces, not just the tapped card.
            findViewById(id).findViewById(R.id.imageview).setVisibility(View.GONE);
        }
        if (card == winningCard) {
            jewelCount++;
            score.start();
            SharedPreferences prefs = getSharedPreferences("genie", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("jewels", jewelCount);
            // apply writes in the background; the label below reads the in-memory count, not the
            // stored one.
            editor.apply();
            jewels.setText(getResources().getString(R.string.jewel) + " : " + NumberFormat.getInstance().format(jewelCount));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.stopPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer = LoopMediaPlayer.create(this, R.raw.shopmaybe);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        score.release();
        pick.release();
    }
}
