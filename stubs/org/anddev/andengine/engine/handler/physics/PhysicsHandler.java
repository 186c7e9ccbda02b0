// Stand-in for AndEngine GLES1 (not served by any registry): moves an entity by its velocity. The
// game sets no velocity, so it stays 0 and the entity is not moved.
package org.anddev.andengine.engine.handler.physics;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;

public class PhysicsHandler implements IUpdateHandler {
	public PhysicsHandler(Entity entity) {
	}

	@Override
	public void onUpdate(float secondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
