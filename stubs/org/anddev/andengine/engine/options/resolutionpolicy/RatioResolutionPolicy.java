// Stand-in for AndEngine GLES1 (not served by any registry): keep-the-ratio policy (no effect here).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	public RatioResolutionPolicy(float widthRatio, float heightRatio) {
	}
}
