// Stand-in for AndEngine GLES1 (not served by any registry): position, visibility and update handlers.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class Entity {
	private final float mInitialX;
	private final float mInitialY;
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private float mX;
	private float mY;
	private boolean mVisible = true;
	private int mZIndex = 0;
	private float mRotation = 0;
	private float mScale = 1;

	public Entity(float x, float y) {
		mInitialX = x;
		mInitialY = y;
		mX = x;
		mY = y;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getInitialX() {
		return mInitialX;
	}

	public float getInitialY() {
		return mInitialY;
	}

	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(int zIndex) {
		mZIndex = zIndex;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float rotation) {
		mRotation = rotation;
	}

	public float getScale() {
		return mScale;
	}

	public void setScale(float scale) {
		mScale = scale;
	}

	public void registerUpdateHandler(IUpdateHandler updateHandler) {
		mUpdateHandlers.add(updateHandler);
	}

	/**
	 * Entry point for the engine and the scene; subclasses override onManagedUpdate.
	 */
	public void onUpdate(float secondsElapsed) {
		onManagedUpdate(secondsElapsed);
	}

	/**
	 * This stub runs only the handlers registered on this entity; AndEngine's Entity also updates
	 * its entity modifiers and its children in this step.
	 */
	protected void onManagedUpdate(float secondsElapsed) {
		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(secondsElapsed);
		}
	}
}
