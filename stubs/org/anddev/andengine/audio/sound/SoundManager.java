// Stand-in for AndEngine GLES1 (not served by any registry): owns the SoundPool that plays sounds.
package org.anddev.andengine.audio.sound;

import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
	private static final int MAX_STREAMS = 5;

	private final SoundPool mSoundPool;

	@SuppressWarnings("deprecation")
	public SoundManager() {
		// The constructor form works on every API level the manifest allows (minSdk 9).
		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	SoundPool getSoundPool() {
		return mSoundPool;
	}

	public void release() {
		mSoundPool.release();
	}
}
