// Stand-in for AndEngine GLES1 (not served by any registry): children, touch areas and touch dispatch.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface ITouchArea {
		boolean contains(float sceneX, float sceneY);

		/**
		 * Returns {localX, localY} for a point given in scene coordinates.
		 */
		float[] convertSceneToLocalCoordinates(float sceneX, float sceneY);

		boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX,
				float touchAreaLocalY);
	}

	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent sceneTouchEvent, ITouchArea touchArea,
				float touchAreaLocalX, float touchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene scene, TouchEvent sceneTouchEvent);
	}

	private final List<Entity> mChildren = new ArrayList<>();
	private final List<ITouchArea> mTouchAreas = new ArrayList<>();
	private IOnAreaTouchListener mOnAreaTouchListener;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Scene() {
		super(0, 0);
	}

	public void attachChild(Entity child) {
		mChildren.add(child);
	}

	public boolean detachChild(Entity child) {
		return mChildren.remove(child);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChild(int index) {
		return mChildren.get(index);
	}

	/**
	 * Stable: children with the same z-index keep their order.
	 */
	public void sortChildren() {
		mChildren.sort(Comparator.comparingInt(Entity::getZIndex));
	}

	/**
	 * An area already registered is not added a second time, so one unregister always removes it.
	 */
	public void registerTouchArea(ITouchArea touchArea) {
		if (!mTouchAreas.contains(touchArea)) {
			mTouchAreas.add(touchArea);
		}
	}

	public boolean unregisterTouchArea(ITouchArea touchArea) {
		return mTouchAreas.remove(touchArea);
	}

	public void setOnAreaTouchListener(IOnAreaTouchListener onAreaTouchListener) {
		mOnAreaTouchListener = onAreaTouchListener;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener onSceneTouchListener) {
		mOnSceneTouchListener = onSceneTouchListener;
	}

	/**
	 * Touch areas are tried last registered first; the first one that handles the event ends the
	 * dispatch. If none does, the scene touch listener gets it.
	 */
	public boolean onSceneTouchEvent(TouchEvent sceneTouchEvent) {
		float x = sceneTouchEvent.getX();
		float y = sceneTouchEvent.getY();
		List<ITouchArea> areas = new ArrayList<>(mTouchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			ITouchArea area = areas.get(i);
			if (!area.contains(x, y)) {
				continue;
			}
			float[] local = area.convertSceneToLocalCoordinates(x, y);
			if (area.onAreaTouched(sceneTouchEvent, local[0], local[1])) {
				return true;
			}
			if (mOnAreaTouchListener != null
					&& mOnAreaTouchListener.onAreaTouched(sceneTouchEvent, area, local[0], local[1])) {
				return true;
			}
		}
		if (mOnSceneTouchListener != null) {
			return mOnSceneTouchListener.onSceneTouchEvent(this, sceneTouchEvent);
		}
		return false;
	}

	/**
	 * Runs the scene's own update handlers, then every child. The children are walked over a copy,
	 * since they attach, detach and sort during the walk.
	 */
	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		List<Entity> children = new ArrayList<>(mChildren);
		for (Entity child : children) {
			child.onUpdate(secondsElapsed);
		}
	}
}
