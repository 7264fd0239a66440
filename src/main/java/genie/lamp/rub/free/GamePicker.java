/*
 * Game menu: shows a banner ad and the current jewel balance, and its two buttons open the
 * card-matching game and the Monty game. The balance is reread from the "genie" preferences on
 * every resume, so jewels earned in a game show up on return. A looping track plays while the
 * screen is in front; it is created in onResume and stopped in onPause.
 */
package genie.lamp.rub.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public class GamePicker extends Activity {
    /**
     * Set in onResume and stopped in onPause, so it is non-null whenever onPause runs.
     */
    public LoopMediaPlayer player;
    public String whichButton = "";
    public Bundle extras;
    TextView jewels;
    long jewelCount;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_picker);

        extras = new Bundle();
        extras.putString("max_ad_content_rating", "T");

        mAdView = findViewById(R.id.adView);
        // Requests from these devices are served test ads; the setting is global to the process
        // and is applied before the banner request is built.
        List<String> testDeviceIds = Arrays.asList(
                "7FC0343440FBADC88660A30FEFBF442B",
                "C02202636BDA8CBF7189A17EE2202484"
        );
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(configuration);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        Button mMatchCard = findViewById(R.id.matchCards);
        Button mMonty = findViewById(R.id.monty);

        jewels = findViewById(R.id.jewels);
        // The default of 0 applies before any jewel has been stored.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("genie", Context.MODE_PRIVATE);
        jewelCount = prefs.getLong("jewels", 0);
        jewels.setText(getResources().getString(R.string.jewel) + " : " + NumberFormat.getInstance().format(jewelCount));

        // match card program. GameActivity.class is the actual card matching page
        mMatchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GamePicker.this, GameActivity.class);
                startActivity(intent);
            }
        });

        // opens the Monty game (MontyActivity)
        mMonty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GamePicker.this, MontyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onResume having created player, since the lifecycle runs onResume before
        // onPause.
        player.stopPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("genie", Context.MODE_PRIVATE);
        // Reread because GameActivity writes the same key while this screen is paused; a balance
        // of 7 shows as 9 after two jewels are earned there.
        jewelCount = prefs.getLong("jewels", 0);
        jewels.setText(getResources().getString(R.string.jewel) + " : " + NumberFormat.getInstance().format(jewelCount));
        // Each resume creates a new looping player, which the next onPause stops.
        player = LoopMediaPlayer.create(this, R.raw.town1l);
    }
}
