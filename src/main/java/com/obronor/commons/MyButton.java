/*
 * Makes a sprite button that shrinks to 95% while pressed and, on release, swaps places with an
 * optional friend button. The friend is shown at this button's position, and this one is hidden
 * and moved 200 units down.
 */
package com.obronor.commons;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class MyButton extends Sprite{
	public int id = -1;
	public MyButton friend = null;

	public MyButton(int id, float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.id = id;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			setScale(0.95f);
		}
		if (pSceneTouchEvent.isActionUp()) {
			setScale(1);
			if(friend != null){
				setVisible(false);
				friend.setVisible(true);
				friend.setPosition(getX(), getY());
				this.setPosition(getX(), getY() + 200);
			}
			
		}
		// A touch that leaves the area restores full size without a swap.
		if (pSceneTouchEvent.isActionOutside()) {
			setScale(1);
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}
}
