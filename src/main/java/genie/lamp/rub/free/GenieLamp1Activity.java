/*
 * Rubbing the lamp: pressing the lamp button starts MyService, and releasing it stops the service.
 * The activity counts releases in clicks, and on the third release it opens GenieComesOutPre and
 * finishes itself. onCreate also loads a banner ad into the layout's AdView and ties the volume
 * keys to the music stream.
 */
package genie.lamp.rub.free;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GenieLamp1Activity extends Activity implements OnTouchListener {
	/** Called when the activity is first created. */
	ImageButton lampB;
	LinearLayout contentPane;
	ImageView genie;
	int clicks = 0;
	private static final int REQUEST_CODE = 1234;
	private ListView wordsList;
	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Look up the AdView as a resource and load a request.
		mAdView = this.findViewById(R.id.adView);
		// The extras bundle is attached to the AdMob adapter, so the request carries a maximum ad
		// content rating of T.
		Bundle extras = new Bundle();
		extras.putString("max_ad_content_rating", "T");
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

		mAdView.loadAd(adRequest);
		lampB = findViewById(R.id.lampB);
		lampB.setOnTouchListener(this);
		genie = findViewById(R.id.genieout);
		// Makes the hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/** Called when the user touches the button */
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Each press starts MyService and the matching release stops it, so here the service
			// runs for as long as the finger stays down.
			Intent in0 = new Intent(GenieLamp1Activity.this, MyService.class);
			startService(in0);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent in0 = new Intent(GenieLamp1Activity.this, MyService.class);
			stopService(in0);
			// Releases 0 and 1 show a toast and advance the count. At 2 the count stays put and
			// showGenie finishes this activity.
			switch (clicks) {

			case 0:
				clicks++;
				Toast.makeText(GenieLamp1Activity.this,
						getResources().getString(R.string.keep),
						Toast.LENGTH_LONG).show();
				break;
			case 1:

				clicks++;
				Toast.makeText(GenieLamp1Activity.this,
						getResources().getString(R.string.keep1),
						Toast.LENGTH_LONG).show();

				break;

			case 2:
				showGenie();
				break;
			default:

			}

		}
		// Returning false leaves the event unconsumed, so the button still gets it for its own
		// press handling.
		return false;
	}

	/**
	 * Calling finish right after startActivity takes this activity off the back stack once the
	 * genie screen opens.
	 */
	public void showGenie() {
		Intent in = new Intent(GenieLamp1Activity.this,
				GenieComesOutPre.class);
		startActivity(in);

		finish();
	}

}
