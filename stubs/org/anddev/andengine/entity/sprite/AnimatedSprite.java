// Stand-in for AndEngine GLES1 (not served by any registry): a sprite that steps through its tiles.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Sized as one tile. animate() runs one frame per tile as update time accumulates; with no
 * renderer only its end is seen.
 */
public class AnimatedSprite extends Sprite {
	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite animatedSprite);
	}

	private final int mTileCount;
	private boolean mAnimationRunning = false;
	private float mAnimationSeconds;
	private boolean mLoop;
	private IAnimationListener mAnimationListener;
	private float mAnimationProgressSeconds;

	public AnimatedSprite(float x, float y, TiledTextureRegion tiledTextureRegion) {
		super(x, y, tiledTextureRegion.getTileWidth(), tiledTextureRegion.getTileHeight());
		mTileCount = tiledTextureRegion.getTileCount();
	}

	/**
	 * A non-looping animation ends after its last tile and calls the listener's onAnimationEnd
	 * once.
	 */
	public void animate(long frameDurationMs, boolean loop, IAnimationListener animationListener) {
		mAnimationSeconds = frameDurationMs * mTileCount / 1000f;
		mLoop = loop;
		mAnimationListener = animationListener;
		mAnimationProgressSeconds = 0;
		mAnimationRunning = true;
	}

	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		mAnimationProgressSeconds += secondsElapsed;
		if (mAnimationProgressSeconds < mAnimationSeconds || mLoop) {
			return;
		}
		mAnimationRunning = false;
		if (mAnimationListener != null) {
			mAnimationListener.onAnimationEnd(this);
		}
	}
}
