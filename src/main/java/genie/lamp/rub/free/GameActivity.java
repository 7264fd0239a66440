/*
 * Runs the card grid from ImageAdapter under a banner ad and keeps the shared jewel balance. Each
 * tap plays a pick sound and flips a card; if jewelEarned is then set, it also plays a score
 * sound, adds a jewel and saves it. The grid's height budget is computed once into minHt. The two
 * effect sounds are made in onCreate and released in onDestroy, while the looping music follows
 * onResume and onPause.
 */
package genie.lamp.rub.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Card-matching screen. A tap for which jewelEarned is true earns one jewel. When all 10 pairs are
 * matched, the round restarts as a new instance of this activity.
 */
public class GameActivity extends Activity {
    public MediaPlayer pick; //pick is the card pick sound
    public MediaPlayer player;
    public MediaPlayer score;
    /**
     * Static flag read after each flip; when it is true, the tap handler resets it to false, so
     * each time it is set it pays exactly one jewel.
     */
    public static boolean jewelEarned;
    final Context context = this;
    public int soundId;
    private long jewelCount = 0;
    /**
     * Static, so it can be read without a reference to this activity; it is set in onCreate before
     * the adapter is created.
     */
    public static int minHt;
    public String whichButton = "";
    public Bundle extras;
    /**
     * Static tap counter incremented on every grid tap; because it is static, a new round's
     * instance does not reset it.
     */
    public static int flipCount;
    public LoopMediaPlayer mPlayer;
    private AdView mAdView;

    static int[] sm;
    static SoundPool soundPool;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        score = MediaPlayer.create(this, R.raw.score2);
        pick = MediaPlayer.create(this, R.raw.pick);

        TextView tv = findViewById(R.id.textFlipCount);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("genie", Context.MODE_PRIVATE);
        // Loaded only in onCreate; this copy is the one that gets incremented and written back on
        // each jewel earned.
        jewelCount = prefs.getLong("jewels", 0);
        tv.setText(getResources().getString(R.string.jewel) + " : " + NumberFormat.getInstance().format(jewelCount));

        GridView gridView = findViewById(R.id.gridView1);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dps = 40;
        // Converts 40 dp to pixels for this display, for example 120 px at density 3.
        int pixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, dm));
        int appBarHt = getAppBarHeight();

        extras = new Bundle();
        extras.putString("max_ad_content_rating", "T");

        mAdView = findViewById(R.id.adView);
        List<String> testDeviceIds = Arrays.asList(
                "7FC0343440FBADC88660A30FEFBF442B",
                "C02202636BDA8CBF7189A17EE2202484");
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(configuration);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        mAdView.loadAd(adRequest);

        int scrHt = dm.heightPixels;
        // For example, a 1920 px screen with a 168 px action bar and 120 px for the 40 dp gives
        // 1920 - 168 - 120 - 300 = 1332 px.
        minHt = scrHt - appBarHt - pixels - 300;
        final ImageAdapter imageAdapter = new ImageAdapter(this);
        gridView.setAdapter(imageAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                flipCount = flipCount + 1;
                pick.start();
                // The checks below run after flipCard, so they see whatever state this flip left;
                // notifyDataSetChanged redraws the grid.
                imageAdapter.flipCard(position);
                imageAdapter.notifyDataSetChanged();
                if (jewelEarned) {
                    jewelCount++;
                    score.start();
                    SharedPreferences prefs = getSharedPreferences("genie", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("jewels", jewelCount);
                    // apply() writes asynchronously; FirstScreen and GamePicker reread this key
                    // when they resume.
                    editor.apply();
                    TextView tv = findViewById(R.id.textFlipCount);
                    tv.setText(getResources().getString(R.string.jewel) + " : " + NumberFormat.getInstance().format(jewelCount));
                    jewelEarned = false;
                }
                // Ten matched pairs end the round. A fresh instance replaces this one, and
                // finish() removes the finished round from the back stack.
                if (imageAdapter.getPairsMatched() == 10) {
                    // all pairs matched: start a new round
                    Intent rubI = new Intent(GameActivity.this, GameActivity.class);
                    startActivity(rubI);
                    finish();
                    Log.d("game complete", "game is complete");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop created in onResume.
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
        // Both sounds are created once in onCreate, so they are released once here.
        score.release();
        pick.release();
    }

    private int getAppBarHeight() {
        // Resolves the theme's actionBarSize; getDimension returns 0 when the theme leaves it
        // undefined, and recycle hands the TypedArray back for reuse.
        TypedArray tyArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionBarHeight = (int) tyArray.getDimension(0, 0);
        tyArray.recycle();
        return actionBarHeight;
    }
}
