/*
 * Loops one sound resource without a gap by keeping two MediaPlayer instances: the current one
 * plays while the next is queued through setNextMediaPlayer. When the current one completes, the
 * listener releases it, promotes the next to current and queues a fresh next player, so each pass
 * creates one player and releases another.
 */
package genie.lamp.rub.free;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;

public class LoopMediaPlayer {
	public static final String TAG = LoopMediaPlayer.class.getSimpleName();

	private Context mContext = null;
	private int mResId = 0;
	/**
	 * Number of the pass now playing; the first completion logs Loop #2.
	 */
	private int mCounter = 1;

	private MediaPlayer mCurrentPlayer = null;
	private MediaPlayer mNextPlayer = null;

	private LoopMediaPlayer(Context context, int resId) {
		mContext = context;
		mResId = resId;

		mCurrentPlayer = MediaPlayer.create(mContext, resId);
		mCurrentPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mCurrentPlayer.start();
			}
		});

		createNextMediaPlayer();
	}

	public static LoopMediaPlayer create(Context context, int resId) {
		return new LoopMediaPlayer(context, resId);
	}

	private void createNextMediaPlayer() {
		mNextPlayer = MediaPlayer.create(mContext, mResId);

		mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
		// chain the following player once the current one completes
		mCurrentPlayer.setOnCompletionListener(onCompletionListener);
	}

	private OnCompletionListener onCompletionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// mp is the finished current player and is not used again, so it is released before
			// the next player takes its place.
			mp.release();
			mCurrentPlayer = mNextPlayer;
			createNextMediaPlayer();
			Log.d(TAG, String.format("Loop #%d", ++mCounter));
		}
	};

	/**
	 * Pauses both players so the queued one cannot carry on the loop; neither is released here.
	 */
	public void stopPlayer() {
		mCurrentPlayer.pause();
		mNextPlayer.pause();
	}
}
