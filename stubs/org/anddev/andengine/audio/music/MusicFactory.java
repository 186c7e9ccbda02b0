// Stand-in for AndEngine GLES1 (not served by any registry): music asset path holder.
package org.anddev.andengine.audio.music;

public final class MusicFactory {
	private static String sAssetBasePath = "";

	private MusicFactory() {
	}

	public static void setAssetBasePath(String assetBasePath) {
		sAssetBasePath = assetBasePath;
	}
}
