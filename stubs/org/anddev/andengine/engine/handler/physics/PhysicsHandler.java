// Stand-in for AndEngine GLES1 (not served by any registry): moves an entity by its velocity.
package org.anddev.andengine.engine.handler.physics;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;

public class PhysicsHandler implements IUpdateHandler {
	private final Entity mEntity;
	// Units per second. Nothing in the game sets a velocity, so it stays 0.
	private float mVelocityX = 0;
	private float mVelocityY = 0;

	public PhysicsHandler(Entity entity) {
		mEntity = entity;
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		if (mVelocityX != 0 || mVelocityY != 0) {
			mEntity.setPosition(mEntity.getX() + mVelocityX * secondsElapsed,
					mEntity.getY() + mVelocityY * secondsElapsed);
		}
	}

	@Override
	public void reset() {
		mVelocityX = 0;
		mVelocityY = 0;
	}
}
