/*
 * Main menu screen: shows a banner ad, the saved jewel balance and three buttons that open the
 * wish, wish-list and game-picker screens. On some clicks it first shows a preloaded interstitial,
 * and that ad's dismissal callback adds a jewel, saves the balance and then opens the screen
 * recorded in whichButton. The balance lives in the "genie" preferences under "jewels" and is
 * reread on each resume, so jewels earned on other screens appear on return. A looping background
 * track is created in onResume and stopped in onPause. At startup it also checks for a speech
 * recognizer and, if none is found, offers to install one or closes.
 */
package genie.lamp.rub.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class FirstScreen extends Activity implements View.OnClickListener {

    Button makeWish;
    Button wishlist;
    Button game;
    /**
     * Network extras attached to both the banner request and every interstitial request; it must
     * be built in onCreate before loadInterstitialAd runs, because that method reads it.
     */
    public Bundle extras;
    /**
     * Null except between a successful load and that ad's dismissal or failure to show; onClick
     * checks it before trying to show.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Replaced by a new looping player in each onResume and stopped in onPause.
     */
    public LoopMediaPlayer player;
    /**
     * Set by onClick just before an interstitial is shown, and read by the ad callbacks to decide
     * which screen to open afterwards; it stays "" until the first ad click.
     */
    public String whichButton = "";
    TextView jewels;
    private AdView mAdView;
    /**
     * In-memory copy of the stored balance, reloaded in onCreate and onResume and incremented here
     * only after an ad is dismissed.
     */
    long jewelCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.first);

        // Initialize AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The bundle has to exist before loadInterstitialAd below, since each request built there
        // adds it.
        extras = new Bundle();
        extras.putString("max_ad_content_rating", "T");

        mAdView = findViewById(R.id.adView);
        // Requests from the listed devices are served test ads; the configuration is global and is
        // set before the banner request is built.
        List<String> testDeviceIds = Arrays.asList(
                "7FC0343440FBADC88660A30FEFBF442B",
                "C0F74F4DEA8FD243204A6AC6118C980F",
                "01470388CE4ED5D4589AAB1B19D08B92"
        );
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(configuration);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        mAdView.loadAd(adRequest);

        // Load Interstitial ad
        loadInterstitialAd();

        makeWish = findViewById(R.id.makewish);
        wishlist = findViewById(R.id.seewish);
        game = findViewById(R.id.gamescreen);

        // listening to button clicks
        game.setOnClickListener(this);
        makeWish.setOnClickListener(this);
        wishlist.setOnClickListener(this);

        jewels = findViewById(R.id.jewels);
        // Same preferences file and key that GameActivity and the ad callback write; the default
        // of 0 applies when nothing has been stored yet.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("genie", Context.MODE_PRIVATE);
        jewelCount = prefs.getLong("jewels", 0);
        // NumberFormat.getInstance uses the default locale's digit grouping, so 12345 shows as
        // "12,345" under an English locale.
        jewels.setText(getResources().getString(R.string.jewel) + " : " + NumberFormat.getInstance().format(jewelCount));

        // Check if there's an activity to listen to voice commands
        Intent getSpeechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        getSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        getSpeechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.makewish));
        PackageManager pm = getPackageManager();
        // An empty list means no installed app handles ACTION_RECOGNIZE_SPEECH; the intent is only
        // used for this query and is not started here.
        List<ResolveInfo> activities = pm.queryIntentActivities(getSpeechIntent, 0);
        if (activities.size() <= 0) {
            AlertDialog.Builder builder;
            // The Material alert theme exists only from Lollipop on, so older versions fall back
            // to the default dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }

            builder.setTitle(getResources().getString(R.string.apprequirement))
                    .setMessage(getResources().getString(R.string.goog))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The market: scheme opens the Play Store app; if nothing handles it,
                            // the https page opens in a browser instead, and finally closes this
                            // screen whichever branch runs.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + "com.google.android.googlequicksearchbox")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.googlequicksearchbox")));
                            } finally {
                                finish();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        // Declining also closes the menu, so the app does not stay on this screen
                        // without a recognizer.
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Loads asynchronously into mInterstitialAd. The field stays null until onAdLoaded, and after
     * a failure, so click handlers must check for null and navigate directly. Loads start only
     * here, from onCreate and after an ad is dismissed or fails to show.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The ad is stored before its content callback is attached. That callback
                        // reads whichButton when the ad is dismissed, not when it loads, so one
                        // loaded ad can serve whichever button later shows it.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdClicked() {
                                Log.d(LoopMediaPlayer.TAG, "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(LoopMediaPlayer.TAG, "Ad dismissed fullscreen content.");
                                // Cleared first because an interstitial can be shown only once;
                                // the reload right after lets a fresh ad be ready for a later
                                // click.
                                mInterstitialAd = null;
                                loadInterstitialAd();  // Preload the next ad

                                // Each dismissed ad pays one jewel, so a stored 4 becomes 5. The
                                // new value is shown and then written with apply(), which updates
                                // the in-memory preferences at once, so a later onResume reads 5.
                                jewelCount++;
                                jewels.setText(getResources().getString(R.string.jewel) + " : " + NumberFormat.getInstance().format(jewelCount));
                                SharedPreferences prefs = getSharedPreferences("genie", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putLong("jewels", jewelCount);
                                editor.apply();

                                // "makeWish" and "wishList" open their own screens; any other
                                // value, in practice "game", opens the game picker.
                                if (whichButton.equals("makeWish")) {
                                    Intent rubI = new Intent(FirstScreen.this, GenieLamp1Activity.class);
                                    startActivity(rubI);
                                } else if (whichButton.equals("wishList")) {
                                    Intent inNow = new Intent(FirstScreen.this, WishList.class);
                                    startActivity(inNow);
                                }else {
                                    Intent inNow = new Intent(FirstScreen.this, GamePicker.class);
                                    startActivity(inNow);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.e(LoopMediaPlayer.TAG, "Ad failed to show fullscreen content.");
                                // Cleared, so the click that showed it now opens its screen
                                // directly, and the next ad is requested as after a dismissal.
                                mInterstitialAd = null;
                                // Passing the matching button back into onClick works because,
                                // with mInterstitialAd now null, every branch there starts its
                                // activity directly, whatever number it draws.
                                onClick(whichButton.equals("makeWish") ? makeWish
                                        : whichButton.equals("wishList") ? wishlist : game);
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdImpression() {
                                Log.d(LoopMediaPlayer.TAG, "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(LoopMediaPlayer.TAG, "Ad showed fullscreen content.");
                            }
                        });

                        Log.i(LoopMediaPlayer.TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(LoopMediaPlayer.TAG, loadAdError.toString());
                        // While the field is null, every click goes straight to its screen.
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on player having been set in onResume, which the activity lifecycle runs before
        // onPause.
        player.stopPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread so jewels earned in GameActivity, which writes the same key, are shown on return.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("genie", Context.MODE_PRIVATE);
        jewelCount = prefs.getLong("jewels", 0);
        jewels.setText(getResources().getString(R.string.jewel) + " : " + NumberFormat.getInstance().format(jewelCount));
        // A new looping player is made on each resume; the previous one was stopped in onPause.
        player = LoopMediaPlayer.create(this, R.raw.town);
    }

    @Override
    public void onClick(View view) {
        // nextInt(3) yields 0, 1 or 2, and only 1 takes the ad path, so about one click in three
        // tries to show an interstitial; drawing 2 on makewish, for example, opens the wish screen
        // at once.
        Random random = new Random();
        int adInt = random.nextInt(3);
        switch (view.getId()) {
            case R.id.makewish:
                if (adInt == 1) {
                    // whichButton is set only on the ad path, since only the ad callbacks read it.
                    whichButton = "makeWish";
                    // With no ad loaded, the click falls back to opening the screen directly, so
                    // the user never waits for an ad.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                    } else {
                        Intent rubI = new Intent(FirstScreen.this, GenieLamp1Activity.class);
                        startActivity(rubI);
                    }
                } else {
                    Intent rubI = new Intent(FirstScreen.this, GenieLamp1Activity.class);
                    startActivity(rubI);
                }
                break;
            case R.id.seewish:
                if (adInt == 1) {
                    whichButton = "wishList";
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                    } else {
                        Intent inNow = new Intent(FirstScreen.this, WishList.class);
                        startActivity(inNow);
                    }
                } else {
                    Intent inNow = new Intent(FirstScreen.this, WishList.class);
                    startActivity(inNow);
                }
                break;
            case R.id.gamescreen:
                if (adInt == 1) {
                    // The value "game" is handled by the final else branch in the dismissal
                    // callback.
                    whichButton = "game";
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                    } else {
                        Intent itGam = new Intent(FirstScreen.this, GamePicker.class);
                        startActivity(itGam);
                    }
                } else {
                    Intent itGam = new Intent(FirstScreen.this, GamePicker.class);
                    startActivity(itGam);
                }
                break;
        }
    }
}
