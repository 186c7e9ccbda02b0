// Stand-in for AndEngine GLES1 (not served by any registry): a Text whose string can be replaced.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

/**
 * With a maxLength, longer strings are cut to that many characters. Without one there is no limit.
 */
public class ChangeableText extends Text {
	private final int mMaxLength;

	public ChangeableText(float x, float y, Font font, String text) {
		this(x, y, font, text, Integer.MAX_VALUE);
	}

	public ChangeableText(float x, float y, Font font, String text, int maxLength) {
		super(x, y, font, cut(text, maxLength));
		mMaxLength = maxLength;
	}

	public void setText(String text) {
		applyText(cut(text, mMaxLength));
	}

	private static String cut(String text, int maxLength) {
		return text.length() > maxLength ? text.substring(0, maxLength) : text;
	}
}
