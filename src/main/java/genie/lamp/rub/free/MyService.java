package genie.lamp.rub.free;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Loops the lamp-rub sound while it runs. GenieLamp1Activity starts it on touch-down and stops it
 * on release.
 */
public class MyService extends Service {
	LoopMediaPlayer player;

	@Override
	public void onCreate() {
		super.onCreate();
		player = LoopMediaPlayer.create(this, R.raw.rub);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		player.stopPlayer();
		super.onDestroy();
	}
}
