/*
 * Runs one wish on the genie screen: a lamp animation and sound, a circling genie, a spoken
 * greeting, the system speech recognizer, a logged wish and a spoken reply, then a move to
 * WishList. Control passes through chained OnDrawableLoadedListener callbacks, each of which, when
 * its animation pass ends, loads the next animation or repeats its own. TextToSpeech utterance
 * listeners start the next stage from onDone. The flags speaking and recogbool and the static
 * circleCount decide when each looping animation stops. The order is onCreate, then greet() after
 * the circle loop, then onActivityResult, which calls result() before writing the log and then
 * talkback(), whose listenerDone opens WishList and finishes the activity.
 */
package genie.lamp.rub.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import genie.lamp.rub.free.MyAnimationDrawable.MyFrame;
import genie.lamp.rub.free.MyAnimationDrawable.OnDrawableLoadedListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Listeners are kept in fields so that a callback can pass its own listener back to loadRaw and
 * repeat itself.
 */
public class GenieComesOutPre extends Activity {

	/**
	 * Tags the recognizer launch so that the success branch of onActivityResult handles only this
	 * request; the error toasts there test resultCode alone.
	 */
	private static final int REQUEST_CODE = 1234;
	private ListView wordsList;
	/**
	 * Counts the lines of the genie log. It sizes outputString and is incremented, never reset, by
	 * each successful recognition result.
	 */
	int lineCount=0;
	/**
	 * Holds every line of the genie log in file order, filled in onActivityResult and then written
	 * backwards to genie1.
	 */
	String[] outputString;
	/**
	 * Two-character category set by result() and written as the first line of each log record.
	 */
	String tag;
    private AdView mAdView;

	/**
	 * Lamp-opening frames, from the closed lamp through the smoke frames to a circle frame. There
	 * are 59 entries, with rublamp25smoke listed twice so that it fills two slots.
	 */
	private final int[] comingout = new int[] { R.drawable.rublamp,
			R.drawable.rublamp0, R.drawable.rublamp1, R.drawable.rublamp2,
			R.drawable.rublamp3, R.drawable.rublamp4, R.drawable.rublamp5,
			R.drawable.rublamp6, R.drawable.rublamp7, R.drawable.rublamp8,
			R.drawable.rublamp9, R.drawable.rublamp10, R.drawable.rublamp11,
			R.drawable.rublamp12, R.drawable.rublamp13,
			R.drawable.rublamp14smoke, R.drawable.rublamp15smoke,
			R.drawable.rublamp16smoke, R.drawable.rublamp17smoke,
			R.drawable.rublamp18smoke, R.drawable.rublamp19smoke,
			R.drawable.rublamp20smoke, R.drawable.rublamp21smoke,
			R.drawable.rublamp22smoke, R.drawable.rublamp23smoke,
			R.drawable.rublamp24smoke, R.drawable.rublamp25smoke,
			R.drawable.rublamp25smoke, R.drawable.rublamp26smoke,
			R.drawable.rublamp27smoke, R.drawable.rublamp28smoke,
			R.drawable.rublamp29smoke, R.drawable.rublamp30smoke,
			R.drawable.rublamp31smoke, R.drawable.rublamp32smoke,
			R.drawable.rublamp33smoke, R.drawable.rublamp34smoke,
			R.drawable.rublamp35smoke, R.drawable.rublamp36smoke,
			R.drawable.rublamp37smoke, R.drawable.rublamp38smoke,
			R.drawable.rublamp39smoke, R.drawable.rublamp40smoke,
			R.drawable.rublamp41smoke, R.drawable.rublamp42smoke,
			R.drawable.rublamp43smoke, R.drawable.rublamp44smoke,
			R.drawable.rublamp45smoke, R.drawable.rublamp46smoke,
			R.drawable.rublamp47smoke, R.drawable.rublamp48smoke,
			R.drawable.rublamp49smoke, R.drawable.rublamp50smoke,
			R.drawable.rublamp51smoke, R.drawable.rublamp52smoke,
			R.drawable.rublamp53smoke, R.drawable.rublamp54smoke,
			R.drawable.rublamp55smoke, R.drawable.rublamp61circle };
	/**
	 * The comingout frames in exactly reverse order, 59 entries, so the genie goes back along the
	 * same path.
	 */
	private final int[] goingin = new int[] { R.drawable.rublamp61circle,
			R.drawable.rublamp55smoke, R.drawable.rublamp54smoke,
			R.drawable.rublamp53smoke, R.drawable.rublamp52smoke,
			R.drawable.rublamp51smoke, R.drawable.rublamp50smoke,
			R.drawable.rublamp49smoke, R.drawable.rublamp48smoke,
			R.drawable.rublamp47smoke, R.drawable.rublamp46smoke,
			R.drawable.rublamp45smoke, R.drawable.rublamp44smoke,
			R.drawable.rublamp43smoke, R.drawable.rublamp42smoke,
			R.drawable.rublamp41smoke, R.drawable.rublamp40smoke,
			R.drawable.rublamp39smoke, R.drawable.rublamp38smoke,
			R.drawable.rublamp37smoke, R.drawable.rublamp36smoke,
			R.drawable.rublamp35smoke, R.drawable.rublamp34smoke,
			R.drawable.rublamp33smoke, R.drawable.rublamp32smoke,
			R.drawable.rublamp31smoke, R.drawable.rublamp30smoke,
			R.drawable.rublamp29smoke, R.drawable.rublamp28smoke,
			R.drawable.rublamp27smoke, R.drawable.rublamp26smoke,
			R.drawable.rublamp25smoke, R.drawable.rublamp25smoke,
			R.drawable.rublamp24smoke, R.drawable.rublamp23smoke,
			R.drawable.rublamp22smoke, R.drawable.rublamp21smoke,
			R.drawable.rublamp20smoke, R.drawable.rublamp19smoke,
			R.drawable.rublamp18smoke, R.drawable.rublamp17smoke,
			R.drawable.rublamp16smoke, R.drawable.rublamp15smoke,
			R.drawable.rublamp14smoke, R.drawable.rublamp13,
			R.drawable.rublamp12, R.drawable.rublamp11, R.drawable.rublamp10,
			R.drawable.rublamp9, R.drawable.rublamp8, R.drawable.rublamp7,
			R.drawable.rublamp6, R.drawable.rublamp5, R.drawable.rublamp4,
			R.drawable.rublamp3, R.drawable.rublamp2, R.drawable.rublamp1,
			R.drawable.rublamp0, R.drawable.rublamp, };
	private final int[] talking = new int[] { R.drawable.rublamp70talk,
			R.drawable.rublamp71talk, R.drawable.rublamp72talk,
			R.drawable.rublamp73talk };
	private final int[] circle = new int[] { R.drawable.rublamp60circle,
			R.drawable.rublamp61circle, R.drawable.rublamp62circle,
			R.drawable.rublamp63circle, R.drawable.rublamp64circle,
			R.drawable.rublamp65circle, R.drawable.rublamp66circle,
			R.drawable.rublamp67circle, R.drawable.rublamp68circle,
			R.drawable.rublamp69circle, };
	/**
	 * Each duration array matches the length of its frame array (10, 4, 59 and 59). At 50 per
	 * frame, a full comingout pass sums to 59 × 50 = 2950.
	 */
	private final int[] durationcircle = new int[] { 50, 50, 50,
			50, 50, 50, 50, 50,
			50, 50, };
	private final int[] durationtalking = new int[] { 50, 50, 50, 50 };
	private final int[] durationin = new int[] { 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, };
	private final int[] durationcomingout = new int[] { 50,
			50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50 };

	private final int mTapScreenTextAnimBreak = 50;
	public OnDrawableLoadedListener listenerCircle;
	public OnDrawableLoadedListener listenerListen;
	/**
	 * listenerCircle calls greet() once this reaches 4, and listenerListen stops reloading at 9.
	 */
	static public int circleCount;
	public int starter = 0;
	Random random = new Random();
	boolean talkingbool = true;
	boolean circlingbool = false;
	/**
	 * Set by the utterance onStart and onDone callbacks and by talkback(). listenerTalk repeats
	 * the talk animation only while it is true.
	 */
	public boolean speaking = true;
	/**
	 * Stays true until a successful recognizer result arrives; while it is true, listenerListen
	 * keeps looping the circle.
	 */
	public boolean recogbool=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genie_out);
		mAdView = findViewById(R.id.adView);

		Bundle extras = new Bundle();
		// Asks the AdMob adapter, through the network extras bundle, to limit ads to the T content
		// rating.
		extras.putString("max_ad_content_rating", "T");

		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();

		mAdView.loadAd(adRequest);

		// The coming-out sound, started with the first animation and again when the reply
		// finishes; listenerDone waits for it to stop before leaving.
		player = MediaPlayer.create(GenieComesOutPre.this,
				R.raw.geniecomesout);
		player.setLooping(false);
		// This listener only tracks speaking until greet() or talkback() replaces it with one
		// of their own.
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// On failure no progress listener is set and only an error is logged.
				if (status == TextToSpeech.SUCCESS) {
					tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
						@Override
						public void onDone(String utteranceId) {
							Log.d("utterance", "TTS finished");
							speaking = false;
						}

						@Override
						public void onError(String utteranceId) {
							Log.d("utterance", "TTS error");
						}

						@Override
						public void onStart(String utteranceId) {
							Log.d("utterance", "TTS started");
							speaking = true;
						}
					});
				} else
					Log.e("MainActivity", "Initilization Failed!");
			}
		});

		genie = findViewById(R.id.genieout);

		// circleCount is static and shared by listenerCircle and listenerListen, so
		// listenerListen continues from the value listenerCircle left (4), not from 0.
		circleCount = 0;
		// After each circle pass, this reloads the circle while circleCount is below 4 and then
		// greets. Together with the first pass from firstLoadListener, that makes five passes:
		// reloads at counts 0, 1, 2 and 3, then greet at 4.
		listenerCircle = new OnDrawableLoadedListener() {
			@Override
			public void onDrawableLoaded(
					List<MyFrame> animationFrames) {
				MyAnimationDrawable.animateRawManually(animationFrames, genie,
						new Runnable() {
							@Override
							public void run() {
								if (circleCount < 4) {
									MyAnimationDrawable.loadRaw(
											R.drawable.circle,
											GenieComesOutPre.this,
											listenerCircle);
									circleCount++;
								} else {
									greet();
								}
							}
						});
			}
		};

		// Loops the circle while the recognizer is open. Starting from circleCount 4, it reloads
		// at 4 through 8, giving at most six passes, and stops sooner once recogbool is cleared.
		listenerListen = new OnDrawableLoadedListener() {
			@Override
			public void onDrawableLoaded(
					List<MyFrame> animationFrames) {
				MyAnimationDrawable.animateRawManually(animationFrames, genie,
						new Runnable() {
							@Override
							public void run() {
								if (circleCount < 9&&recogbool) {
									MyAnimationDrawable.loadRaw(
											R.drawable.circle,
											GenieComesOutPre.this,
											listenerListen);
									circleCount++;
								}
							}
						});
			}
		};

		// greet() and talkback() each load this once; from then on it chains itself.
		listenerTalk = new OnDrawableLoadedListener() {
			@Override
			public void onDrawableLoaded(
					List<MyFrame> animationFrames) {
				MyAnimationDrawable.animateRawManually(animationFrames, genie,
						new Runnable() {
							@Override
							public void run() {
								// Repeats the talk animation until the utterance's onDone clears
								// speaking, so the mouth stops at the end of the current pass
								// instead of mid-frame.
								if (speaking) {
									MyAnimationDrawable.loadRaw(R.drawable.talk,
											GenieComesOutPre.this,
											listenerTalk);
								}
							}
						});
			}
		};

		listenerDone = new OnDrawableLoadedListener() {
			@Override
			public void onDrawableLoaded(
					List<MyFrame> animationFrames) {
				MyAnimationDrawable.animateRawManually(animationFrames, genie,
						new Runnable() {
							@Override
							public void run() {
								// Spins until the sound restarted by talkback()'s onDone has
								// stopped, so that WishList opens only after the sound ends.
								while (player.isPlaying()) {

								}
								Intent popup = new Intent(
										GenieComesOutPre.this, WishList.class);
								startActivity(popup);
								// Finishing removes this screen, so going back from WishList does
								// not return to it.
								finish();
							}
						});
			}
		};

		// The sequence starts only when isNetworkOnline() reports a connected mobile or Wi-Fi
		// network.
		if (isNetworkOnline()) {

			// Plays animation1 once, then hands over to the circle loop run by listenerCircle.
			OnDrawableLoadedListener firstLoadListener = new OnDrawableLoadedListener() {
				@Override
				public void onDrawableLoaded(
						List<MyFrame> animationFrames) {
					MyAnimationDrawable.animateRawManually(animationFrames, genie,
							new Runnable() {
								@Override
								public void run() {
									MyAnimationDrawable.loadRaw(R.drawable.circle,
											GenieComesOutPre.this, listenerCircle);
								}
							});
				}
			};
			MyAnimationDrawable.loadRaw(R.drawable.animation1, this,
					firstLoadListener);
			player.start();
			// Must exist before a result arrives, because onActivityResult sets an adapter on it.
			wordsList = new ListView(this);

		} else {
			// Because of this branch, no animation, speech or recognition is started offline.
			this.finish();
			// A finish in onCreate skips onPause, so the engine is shut down here.
			tts.shutdown();
			Toast.makeText(
					this,
					"You must be connected to a network so the genie can hear what your saying!",
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Returns false when both NetworkInfo lookups are null or in any state other than CONNECTED,
	 * and also on any exception. For example, with no mobile network and Wi-Fi CONNECTED, the
	 * first check fails on null and the Wi-Fi check sets true.
	 */
	public boolean isNetworkOnline() {
		boolean status = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Either mobile or wifi being CONNECTED counts as online.
			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
				status = true;
			} else {
				netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
					status = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return status;

	}
	/**
	 * Sets tag to the two-character category of the first recognition result. It uses the same
	 * tests in the same order as talkback(), so the tag in the file names the same category as the
	 * spoken reply. The first matching category wins, so a wish containing both a money word and
	 * the love word is tagged "$$". The contains() checks are case-sensitive.
	 */
	public void result(){
		// Reads only matches.get(0). onActivityResult calls this only after its null check on
		// matches.
		if (matches.get(0).contains(getResources().getString(R.string.money))
				|| matches.get(0).contains(getResources().getString(R.string.rich))
				|| matches.get(0).contains(getResources().getString(R.string.cash))
				|| matches.get(0).contains(getResources().getString(R.string.jewel))
				|| matches.get(0).contains(getResources().getString(R.string.gold))
				|| matches.get(0).contains(getResources().getString(R.string.diamond))
				|| matches.get(0).contains(getResources().getString(R.string.wealth))
				|| matches.get(0).contains(getResources().getString(R.string.finance))
				|| matches.get(0).contains(getResources().getString(R.string.dollar))
				|| matches.get(0).contains(getResources().getString(R.string.bling))
				|| matches.get(0).contains(getResources().getString(R.string.silver))
				|| matches.get(0).contains(getResources().getString(R.string.owned))) {
			tag = "$$";
		} else if (matches.get(0).contains("**")
				|| matches.get(0).contains(getResources().getString(R.string.fuck))
				|| matches.get(0).contains(getResources().getString(R.string.shit))) {
			tag = "XX";
		} else if (matches.get(0).contains(getResources().getString(R.string.love))) {
			// The love tag and the default tag below are each two copies of one Unicode symbol, so
			// every tag stays two characters long.
			tag = "\u2665\u2665";
		} else {
			tag = "\u2666\u2666";
		}
	}
	/**
	 * Picks a reply by the same category tests as result() and speaks one random string from that
	 * category's array. It starts the talk loop, and its utterance listener then replays the sound
	 * and runs animation2, whose listenerDone leaves for WishList.
	 */
	public void talkback() {
		// Set before speaking because greet()'s onDone left it false; without it, listenerTalk
		// could stop after its first pass before onStart fires.
		speaking = true;
		String finalToSpeak;
		// Just add more if-else if for more categories or try a bigger if
		// statement
		HashMap<String, String> params = new HashMap<String, String>();
		if (matches.get(0).contains(getResources().getString(R.string.money))
				|| matches.get(0).contains(getResources().getString(R.string.rich))
				|| matches.get(0).contains(getResources().getString(R.string.cash))
				|| matches.get(0).contains(getResources().getString(R.string.jewel))
				|| matches.get(0).contains(getResources().getString(R.string.gold))
				|| matches.get(0).contains(getResources().getString(R.string.diamond))
				|| matches.get(0).contains(getResources().getString(R.string.wealth))
				|| matches.get(0).contains(getResources().getString(R.string.finance))
				|| matches.get(0).contains(getResources().getString(R.string.dollar))
				|| matches.get(0).contains(getResources().getString(R.string.bling))
				|| matches.get(0).contains(getResources().getString(R.string.silver))
				|| matches.get(0).contains(getResources().getString(R.string.owned))) {
			String[] rtGeneral = getResources().getStringArray(R.array.riches);
			// nextInt(length) gives an index from 0 to length − 1, for example 0 to 4 for a
			// five-entry array. An empty array would make nextInt throw.
			finalToSpeak = rtGeneral[new Random().nextInt(rtGeneral.length)];
		} else if (matches.get(0).contains("**")
				|| matches.get(0).contains(getResources().getString(R.string.fuck))
				|| matches.get(0).contains(getResources().getString(R.string.shit))) {
			String[] rtGeneral = getResources().getStringArray(R.array.curses);
			finalToSpeak = rtGeneral[new Random().nextInt(rtGeneral.length)];
		} else if (matches.get(0).contains(getResources().getString(R.string.love))) {
			String[] rtGeneral = getResources().getStringArray(R.array.loves);
			finalToSpeak = rtGeneral[new Random().nextInt(rtGeneral.length)];
		} else {
			String[] rtGeneral = getResources().getStringArray(R.array.normal);
			finalToSpeak = rtGeneral[new Random().nextInt(rtGeneral.length)];
		}
		// With this speak overload, the engine sends progress callbacks only for utterances that
		// carry an id, and onDone is what moves the sequence on. The listeners never read the id
		// itself.
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
				finalToSpeak);
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onDone(String utteranceId) {
				Log.d("utterance", "TTS finished");
				speaking = false;
				// Replays the coming-out sound alongside animation2; listenerDone waits for it to
				// finish.
				player.start();
				MyAnimationDrawable.loadRaw(R.drawable.animation2, getApplicationContext(),
						listenerDone);
			}

			@Override
			public void onError(String utteranceId) {
				Log.d("utterance", "TTS error");
				// Routes errors through onDone, so a failed reply still ends at WishList.
				onDone(utteranceId);
			}

			@Override
			public void onStart(String utteranceId) {
				Log.d("utterance", "TTS started");
				speaking = true;
			}
		});
		// QUEUE_FLUSH drops anything still queued in the engine before this reply.
		tts.speak(finalToSpeak, TextToSpeech.QUEUE_FLUSH, params);
		// Starts the talk animation together with the speech; it repeats through listenerTalk
		// while speaking is true.
		MyAnimationDrawable.loadRaw(R.drawable.talk, this,
				listenerTalk);
	}

	/**
	 * Speaks a random line from the greet array with the talk loop. When the utterance is done, it
	 * opens the recognizer and starts listenerListen's circle loop.
	 */
	public void greet() {
		HashMap<String, String> params = new HashMap<String, String>();

		String[] rtGeneral = getResources().getStringArray(R.array.greet);
		String finalToSpeak = rtGeneral[new Random().nextInt(rtGeneral.length)];
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, finalToSpeak);
		UtteranceProgressListener listener = new UtteranceProgressListener() {
			@Override
			public void onDone(String utteranceId) {
				Log.d("utterance", "TTS finished");
				speaking = false;
				// The recognizer opens over this activity while listenerListen keeps animating
				// behind it.
				startVoiceRecognitionActivity();
				MyAnimationDrawable.loadRaw(R.drawable.circle,
						GenieComesOutPre.this,
						listenerListen);
			}

			@Override
			public void onError(String utteranceId, int errorCode) {
				Log.d("utterance", "TTS error : " + errorCode);
				// This two-argument error callback continues to recognition just as a normal
				// finish does; the one-argument version below only logs.
				onDone(utteranceId);
			}

			@Override
			public void onError(String utteranceId) {
				Log.d("utterance", "TTS error : ");
			}

			@Override
			public void onStart(String utteranceId) {
				Log.d("utterance", "TTS started");
				speaking = true;
			}
		};
		tts.setOnUtteranceProgressListener(listener);
		tts.speak(finalToSpeak, TextToSpeech.QUEUE_FLUSH, params);
		MyAnimationDrawable.loadRaw(R.drawable.talk, this,
				listenerTalk);
	}

	/**
	 * Runs whenever the activity leaves the foreground, including when the recognizer opens over
	 * it, and stops whichever shared player is playing.
	 */
	@Override
	public void onPause() {
		if (GenieComesOutPre.player != null
				&& GenieComesOutPre.player.isPlaying()) {
			GenieComesOutPre.player.stop();
		}
		if (GenieComesOutPre.talks != null
				&& GenieComesOutPre.talks.isPlaying()) {
			GenieComesOutPre.talks.stop();
		}
		if (GenieComesOutPre.reply != null
				&& GenieComesOutPre.reply.isPlaying()) {
			GenieComesOutPre.reply.stop();
		}
		// The engine is kept through ordinary pauses such as the recognizer opening, because
		// talkback() still needs it; it is released only when the activity is finishing.
		if (isFinishing()) {
			tts.shutdown();
		}
		super.onPause();
	}

	public TextToSpeech tts;
	public ImageView genie;
	/**
	 * Static, so onPause reaches them through the class name; player is created in onCreate.
	 */
	public static MediaPlayer player, talks, reply;
	public OnDrawableLoadedListener listenerTalk;
	public OnDrawableLoadedListener listenerDone;

	/**
	 * Opens the system recognizer in free-form mode with the makewish prompt, and the result
	 * returns under REQUEST_CODE. onActivityResult calls this again when a result carries no list.
	 */
	public void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				getResources().getString(R.string.makewish));
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Set in onActivityResult and read by result() and talkback().
	 */
	private ArrayList<String> matches;
	Animation.AnimationListener help;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent pData) {
		// Clearing recogbool stops listenerListen from reloading the circle once a result has
		// arrived.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			recogbool=false;
			matches = pData
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// A null list reopens the recognizer. recogbool is already false, so the circle loop
			// does not resume for the second attempt.
			if (matches == null) {
				Log.e("genieerror", "matches is null");
				startVoiceRecognitionActivity();
				return;
			} else {
				Log.d("genieerror", "words:"+matches.get(0));
				wordsList.setAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, matches));
				String words = matches.get(0);
				SimpleDateFormat ft = new SimpleDateFormat("MM/dd/yyyy hh:mm");
				String time = ft.format(new Date());
				// The date and time formatted for the device locale; this becomes the third line
				// of each log record.
				String text = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
				// Must run before the write below, because tag is the first of the three lines
				// written.
				result();
				try {
					Log.d("file", Environment.getDataDirectory().getAbsolutePath()+ File.separator + "data"+ File.separator + getPackageName()+ File.separator+"genie");
					Log.d("file1", getFilesDir().getParentFile()+ File.separator+"genie");
					// Appends one three-line record per wish (tag, spoken words, date line) to the
					// genie file in the parent directory of getFilesDir().
					BufferedWriter write = new BufferedWriter(new FileWriter(getFilesDir().getParentFile()+ File.separator+"genie",true));
					write.write(tag);
					write.newLine();
					write.write(words);
					write.newLine();
					write.write(text);
					write.newLine();
					write.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					BufferedReader reader = new BufferedReader(new FileReader(getFilesDir().getParentFile()+ File.separator+"genie"));
					// count lines
					String line = " ";
					// This pass only counts lines, so that the next pass, which rereads the same
					// file, can size outputString.
					while ((line = reader.readLine()) != null) {
						lineCount++;
					}
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try{
					String line;
					BufferedReader reader = new BufferedReader(new FileReader(getFilesDir().getParentFile()+ File.separator+"genie"));
					int i1=0;
					// Sized from the count taken by the previous pass.
					outputString = new String[lineCount];
					while ((line = reader.readLine()) != null) {
						outputString[i1] = line;
						i1++;
					}
					reader.close();
				}catch(IOException e){
					e.printStackTrace();
				}
				try {
					BufferedWriter writer = new BufferedWriter(
							new FileWriter(getFilesDir().getParentFile()+ File.separator+ "genie1"));
					// Reverses the line order, which puts the newest record first with its lines
					// flipped. For example, [T1, W1, D1, T2, W2, D2] becomes [D2, W2, T2, D1, W1,
					// T1].
					for(int i1=outputString.length-1;i1>=0;i1--){
					    writer.write(outputString[i1]);
					    writer.newLine();
					}
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs only after the log files are written, using the same matches.
				talkback();
			}
		} else if (resultCode == RecognizerIntent.RESULT_AUDIO_ERROR) {
			Toast.makeText(this, "Audio Error", Toast.LENGTH_LONG).show();
		} else if (resultCode == RecognizerIntent.RESULT_CLIENT_ERROR) {
			Toast.makeText(this, "Client Error", Toast.LENGTH_LONG).show();
		} else if (resultCode == RecognizerIntent.RESULT_NETWORK_ERROR) {
			Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
		} else if (resultCode == RecognizerIntent.RESULT_NO_MATCH) {
			Toast.makeText(this, "No Match", Toast.LENGTH_LONG).show();
		} else if (resultCode == RecognizerIntent.RESULT_SERVER_ERROR) {
			Toast.makeText(this, "Server Error", Toast.LENGTH_LONG).show();
		}
		super.onActivityResult(requestCode, resultCode, pData);

	}
}
