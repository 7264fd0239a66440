package genie.lamp.rub.free;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list drawable frame by frame in an ImageView, with a callback when the frames
 * are loaded and another when the last frame has shown.
 */
public class MyAnimationDrawable {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface OnDrawableLoadedListener {
		void onDrawableLoaded(List<MyFrame> animationFrames);
	}

	/** One frame: its image and how long it shows, in milliseconds. */
	public static class MyFrame {
		Drawable drawable;
		int duration;
	}

	/**
	 * Reads the items of the animation-list resourceId and hands their frames to the listener on
	 * the main thread, whichever thread calls this.
	 */
	public static void loadRaw(final int resourceId, final Context context,
			final OnDrawableLoadedListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<MyFrame> frames = new ArrayList<MyFrame>();
				XmlResourceParser parser = context.getResources().getXml(resourceId);
				try {
					for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
						if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
							MyFrame frame = new MyFrame();
							frame.drawable = context.getResources().getDrawable(
									parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0));
							frame.duration = parser.getAttributeIntValue(ANDROID_NS, "duration", 0);
							frames.add(frame);
						}
					}
				} catch (XmlPullParserException | IOException e) {
					e.printStackTrace();
				} finally {
					parser.close();
				}
				listener.onDrawableLoaded(frames);
			}
		});
	}

	/**
	 * Shows the frames one after another in imageView, each for its duration, then runs
	 * onComplete on the main thread.
	 */
	public static void animateRawManually(List<MyFrame> frames, ImageView imageView,
			Runnable onComplete) {
		showFrom(0, frames, imageView, onComplete);
	}

	private static void showFrom(final int index, final List<MyFrame> frames,
			final ImageView imageView, final Runnable onComplete) {
		if (index == frames.size()) {
			onComplete.run();
			return;
		}
		imageView.setImageDrawable(frames.get(index).drawable);
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showFrom(index + 1, frames, imageView, onComplete);
			}
		}, frames.get(index).duration);
	}
}
