// Stand-in for AndEngine GLES1 (not served by any registry): logs the update rate once a second.
package org.anddev.andengine.entity.util;

import android.util.Log;

import java.util.Locale;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	private static final String TAG = "AndEngine";

	private int mFrames = 0;
	private float mSeconds = 0;

	@Override
	public void onUpdate(float secondsElapsed) {
		mFrames++;
		mSeconds += secondsElapsed;
		if (mSeconds >= 1) {
			Log.d(TAG, String.format(Locale.US, "FPS: %.2f", mFrames / mSeconds));
			reset();
		}
	}

	@Override
	public void reset() {
		mFrames = 0;
		mSeconds = 0;
	}
}
