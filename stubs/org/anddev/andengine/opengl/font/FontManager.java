// Stand-in for AndEngine GLES1 (not served by any registry): remembers loaded fonts (bookkeeping only).
package org.anddev.andengine.opengl.font;

import java.util.HashSet;
import java.util.Set;

public class FontManager {
	private final Set<Font> mFontsLoaded = new HashSet<>();

	public void loadFonts(Font... fonts) {
		for (Font font : fonts) {
			mFontsLoaded.add(font);
		}
	}

	public boolean isFontLoaded(Font font) {
		return mFontsLoaded.contains(font);
	}
}
