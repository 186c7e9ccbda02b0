// Stand-in for AndEngine GLES1 (not served by any registry): loads sounds from assets.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public final class SoundFactory {
	private static String sAssetBasePath = "";

	private SoundFactory() {
	}

	public static void setAssetBasePath(String assetBasePath) {
		sAssetBasePath = assetBasePath;
	}

	/**
	 * Throws IOException when the asset cannot be opened (missing, or stored compressed).
	 */
	public static Sound createSoundFromAsset(SoundManager soundManager, Context context,
			String assetPath) throws IOException {
		AssetFileDescriptor afd = context.getAssets().openFd(sAssetBasePath + assetPath);
		try {
			int soundID = soundManager.getSoundPool().load(afd, 1);
			return new Sound(soundManager, soundID);
		} finally {
			afd.close();
		}
	}
}
