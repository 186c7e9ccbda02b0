// Stand-in for AndEngine GLES1 (not served by any registry): called once per update tick.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float secondsElapsed);

	void reset();
}
