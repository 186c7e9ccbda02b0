// Stand-in for AndEngine GLES1 (not served by any registry): a sprite that steps through its tiles.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Sized as one tile. animate() shows tiles 0 .. tileCount-1, one per frame duration, as update
 * time accumulates.
 */
public class AnimatedSprite extends Sprite {
	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite animatedSprite);
	}

	private final int mTileCount;
	private int mCurrentTileIndex = 0;
	private boolean mAnimationRunning = false;
	private float mFrameDurationSeconds;
	private boolean mLoop;
	private IAnimationListener mAnimationListener;
	private float mAnimationProgressSeconds;

	public AnimatedSprite(float x, float y, TiledTextureRegion tiledTextureRegion) {
		super(x, y, tiledTextureRegion.getTileWidth(), tiledTextureRegion.getTileHeight());
		mTileCount = tiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	/**
	 * A non-looping animation stops on the last tile and calls the listener's onAnimationEnd once.
	 */
	public void animate(long frameDurationMs, boolean loop, IAnimationListener animationListener) {
		if (frameDurationMs <= 0) {
			throw new IllegalArgumentException("frameDurationMs must be positive: " + frameDurationMs);
		}
		mFrameDurationSeconds = frameDurationMs / 1000f;
		mLoop = loop;
		mAnimationListener = animationListener;
		mAnimationProgressSeconds = 0;
		mCurrentTileIndex = 0;
		mAnimationRunning = true;
	}

	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		mAnimationProgressSeconds += secondsElapsed;
		int frame = (int) (mAnimationProgressSeconds / mFrameDurationSeconds);
		if (frame < mTileCount) {
			mCurrentTileIndex = frame;
		} else if (mLoop) {
			mAnimationProgressSeconds %= mFrameDurationSeconds * mTileCount;
			mCurrentTileIndex = frame % mTileCount;
		} else {
			mCurrentTileIndex = mTileCount - 1;
			mAnimationRunning = false;
			if (mAnimationListener != null) {
				mAnimationListener.onAnimationEnd(this);
			}
		}
	}
}
