// Stand-in for AndEngine GLES1 (not served by any registry): an entity with a size, hit box and touch area.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The box is width x height at (x, y), scaled about its centre. Rotation is not taken into
 * account.
 */
public abstract class Shape extends Entity implements Scene.ITouchArea {
	private float mWidth;
	private float mHeight;

	public Shape(float x, float y, float width, float height) {
		super(x, y);
		mWidth = width;
		mHeight = height;
	}

	/**
	 * Unscaled width.
	 */
	public float getWidth() {
		return mWidth;
	}

	/**
	 * Unscaled height.
	 */
	public float getHeight() {
		return mHeight;
	}

	public void setWidth(float width) {
		mWidth = width;
	}

	public void setHeight(float height) {
		mHeight = height;
	}

	private float getLeft() {
		return getX() + mWidth * (1 - getScale()) / 2;
	}

	private float getTop() {
		return getY() + mHeight * (1 - getScale()) / 2;
	}

	private float getRight() {
		return getLeft() + mWidth * getScale();
	}

	private float getBottom() {
		return getTop() + mHeight * getScale();
	}

	/**
	 * True when the two scaled boxes overlap; boxes that only touch at an edge do not collide.
	 */
	public boolean collidesWith(Shape other) {
		return getLeft() < other.getRight() && other.getLeft() < getRight()
				&& getTop() < other.getBottom() && other.getTop() < getBottom();
	}

	@Override
	public boolean contains(float sceneX, float sceneY) {
		return sceneX >= getLeft() && sceneX <= getRight() && sceneY >= getTop()
				&& sceneY <= getBottom();
	}

	/**
	 * Local coordinates have (0, 0) at the shape's top left corner.
	 */
	@Override
	public float[] convertSceneToLocalCoordinates(float sceneX, float sceneY) {
		return new float[] { sceneX - getX(), sceneY - getY() };
	}

	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX,
			float touchAreaLocalY) {
		return false;
	}
}
