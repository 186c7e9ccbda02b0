// Stand-in for AndEngine GLES1 (not served by any registry): keep-the-ratio policy (no effect here).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mWidthRatio;
	private final float mHeightRatio;

	public RatioResolutionPolicy(float widthRatio, float heightRatio) {
		mWidthRatio = widthRatio;
		mHeightRatio = heightRatio;
	}
}
