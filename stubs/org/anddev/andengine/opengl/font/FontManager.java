// Stand-in for AndEngine GLES1 (not served by any registry): with no renderer there is nothing to
// upload, so loading fonts does nothing.
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFonts(Font... fonts) {
	}
}
