/*
 * Builds a list of saved wishes from a plain-text file, showing each as a colored card under a
 * header with the user's jewel balance. onCreate reads the balance from the "genie" preferences,
 * loads a banner ad, then inflates one card per three-line record. Each card's give-jewel button
 * moves one jewel from the shared balance to a per-wish counter kept in the same preferences,
 * redraws that card and plays a sound. A looping music player is created in onResume and its
 * stopPlayer is called in onPause.
 */
package genie.lamp.rub.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Stack;

public class WishList extends Activity {
	private AdView mAdView;
	DataInputStream in;
	FileInputStream wishe;
	DataOutputStream out;
	FileOutputStream wish;
	TextView title;
	/**
	 * In-memory copy of the "jewels" preference, shared by every card's click handler; each gift
	 * decrements it and writes it back.
	 */
	public long jewelBalance;
	/**
	 * Sound played on each successful gift; created in onCreate and released in onDestroy.
	 */
	public MediaPlayer score;

	TextView jewnumcount;
	public LoopMediaPlayer player;

	Stack<String> readbuffer;

	protected void onPause() {
		super.onPause();
		player.stopPlayer();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		score.release();
	}

	protected void onResume() {
		super.onResume();

		player = LoopMediaPlayer.create(this, R.raw.town);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wishlist);
		score = MediaPlayer.create(this, R.raw.score2);
		
		mAdView = findViewById(R.id.adView);
		
		jewnumcount = findViewById(R.id.jewnumcount);
		final SharedPreferences settings = getApplicationContext().getSharedPreferences("genie", Context.MODE_PRIVATE);
		// Defaults to 0 when the key has never been written, so gifting does nothing until jewels
		// exist.
		jewelBalance = settings.getLong("jewels", 0);
		jewnumcount.setText(getResources().getString(R.string.jewel)+" : " + NumberFormat.getInstance().format(jewelBalance));
		

		Bundle extras = new Bundle();
		// "T" limits served ads to teen-rated content through the AdMob network extras.
		extras.putString("max_ad_content_rating", "T");
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		mAdView.loadAd(adRequest);
		title = findViewById(R.id.title);
		String stringTitle = "<font color=#ff0000>&hearts</font> <font color=#ffd700>"+ getResources().getString(R.string.wishlist)+ "</font><font color=#ff0000>&hearts</font>";
		
		title.setText(Html.fromHtml(stringTitle));

		try {
					// The file sits in the parent of the files directory; if it is absent, the
					// IOException is caught below and no cards are added.
					BufferedReader r1 = new BufferedReader(new FileReader(getFilesDir().getParentFile() + File.separator + "genie1"));

			String line;
			String wish = " ";
				ViewGroup grp = findViewById(R.id.linear);
				LayoutInflater inflater = getLayoutInflater();
				// Each entry is three lines: date, wish text, status
				while ((line = r1.readLine()) != null) {
					
						View view = inflater.inflate(R.layout.wishes, null);
						final TextView wishText = view.findViewById(R.id.wish);
						Button share = view.findViewById(R.id.share);
						Button giveJewel = view.findViewById(R.id.jew);
						// The date line doubles as the preferences key for this wish's jewel
						// count, so two records with the same date share one counter.
						final String key = line;
						
						long jewelCount = getApplicationContext().getSharedPreferences("genie", Context.MODE_PRIVATE).getLong(key, 0);
						final String jewel = getString(R.string.jewel)+": "+ NumberFormat.getInstance().format(jewelCount);

						final String dates = "<font color=#0000ff>"+line+"</font>";
						wishText.append(Html.fromHtml(dates));
						wishText.append("\n");

						final String userwish = "<font color=#ffd700> "+ r1.readLine()+ "</font>";
						wishText.append(Html.fromHtml(userwish));

						String wishstatus=r1.readLine();
						wish = " ";
						// Markers are tested in order: "$$" green, "XX" or "♥♥" red, "♦♦" yellow,
						// so a line holding both "$$" and "XX" is green. Any other status is not
						// shown and wish stays a single space.
						if(wishstatus.contains("$$"))
						{
							wish = "<font color=#00ff00> "+ wishstatus+ "</font>\n";
							wishText.append(Html.fromHtml(wish));
							wishText.append("\n");
						}
						else if(wishstatus.contains("XX"))
						{
							wish = "<font color=#ff0000> "+ wishstatus+ "</font>\n";
							wishText.append(Html.fromHtml(wish));
							wishText.append("\n");
						}
						else if(wishstatus.contains("♥♥"))
						{
							wish= "<font color=#ff0000> "+wishstatus+ "</font>\n";
							wishText.append(Html.fromHtml(wish));
							wishText.append("\n");
							
						}
						else if(wishstatus.contains("♦♦"))
						{
							wish= "<font color=#ffff00> "+ wishstatus +"</font>\n";
							wishText.append(Html.fromHtml(wish));
							wishText.append("\n");
							
						}
						
						
						wishText.append(jewel+"\n");
						
						share.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent sharingIntent = new Intent();
								sharingIntent.setAction(Intent.ACTION_SEND);
								sharingIntent.putExtra(
										android.content.Intent.EXTRA_TEXT,
										getResources().getString(R.string.sharewish) + "\n"+ wishText.getText() + "\n"
												+ getResources().getString(R.string.share)+":: "+ "https://play.google.com/store/apps/details?id="+getPackageName());
								sharingIntent.setType("text/plain");
								startActivity(sharingIntent);
							}
						});

						// Captured so the click handler can rebuild the card with the same colored
						// status.
						final String status = wish;
						giveJewel.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										// A zero balance makes the tap a no-op. Example: balance 3
										// and wish count 0 become balance 2 under "jewels" and
										// count 1 under the date key.
										if (jewelBalance > 0) {
											jewelBalance = jewelBalance - 1;
											jewnumcount.setText(getResources().getString(R.string.jewel)+ " : "+ NumberFormat.getInstance().format(jewelBalance));
											SharedPreferences.Editor editor = getSharedPreferences("genie", Context.MODE_PRIVATE).edit();
											editor.putLong("jewels",jewelBalance);
											editor.apply();
											
											// Re-read from preferences instead of using the count
											// shown at load, so repeated taps accumulate 1, 2, 3.
											long jewelCount = getApplicationContext().getSharedPreferences("genie", Context.MODE_PRIVATE).getLong(key,0);
											jewelCount = jewelCount + 1;
											final String jewel = getString(R.string.jewel)+ ": "+ NumberFormat.getInstance().format(jewelCount);
											SharedPreferences.Editor editor2 = getSharedPreferences("genie", Context.MODE_PRIVATE).edit();
											editor2.putLong(key,jewelCount);
											editor2.apply();
											// The card is cleared and rebuilt because appending
											// the new count would leave the old jewel line in
											// place.
											wishText.setText("");
											wishText.append(TextUtils.concat(Html.fromHtml(dates), "\n"));
											wishText.append(Html.fromHtml(userwish));
											wishText.append(TextUtils.concat(Html.fromHtml(status), "\n", jewel));
											score.start();
										}
									}
								});
						// Inflated with a null parent, so the card is attached to the container
						// here.
						grp.addView(view);
					}
				r1.close();
			} catch (IOException e) {
			// Errors are only logged; cards added before a failure stay on screen.
			e.printStackTrace();
			}
			

		}
}
