// Stand-in for AndEngine GLES1 (not served by any registry): a sound loaded into the SoundManager's pool.
package org.anddev.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;

	Sound(SoundManager soundManager, int soundID) {
		mSoundManager = soundManager;
		mSoundID = soundID;
	}

	public void play() {
		mSoundManager.getSoundPool().play(mSoundID, 1f, 1f, 1, 0, 1f);
	}
}
