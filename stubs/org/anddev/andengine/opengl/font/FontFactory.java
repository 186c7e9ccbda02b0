// Stand-in for AndEngine GLES1 (not served by any registry): builds fonts from typeface assets.
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public final class FontFactory {
	private FontFactory() {
	}

	/**
	 * The texture is not used: nothing is rendered. A missing asset throws RuntimeException.
	 */
	public static Font createFromAsset(Texture texture, Context context, String assetPath,
			float size, boolean antiAlias, int color) {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
		return new Font(typeface, size, antiAlias, color);
	}
}
