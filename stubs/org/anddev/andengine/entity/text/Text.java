// Stand-in for AndEngine GLES1 (not served by any registry): a shape sized by measuring its text.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

/**
 * Width is the font's measure of the text; height is the font's line height.
 */
public class Text extends Shape {
	private final Font mFont;

	public Text(float x, float y, Font font, String text) {
		super(x, y, 0, 0);
		mFont = font;
		applyText(text);
	}

	protected final void applyText(String text) {
		setWidth(mFont.getStringWidth(text));
		setHeight(mFont.getLineHeight());
	}
}
