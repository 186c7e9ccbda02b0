// Stand-in for AndEngine GLES1 (not served by any registry): game activity laid out from an XML layout.
package org.anddev.andengine.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Touches on the render surface view are turned into scene TouchEvents in camera units
 * (x * camera width / view width; the same for y) and handed to the scene.
 * Before the view has a size the raw coordinates are used.
 */
public abstract class LayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		View surface = findViewById(getRenderSurfaceViewID());
		surface.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				float x = motionEvent.getX();
				float y = motionEvent.getY();
				if (view.getWidth() > 0 && view.getHeight() > 0) {
					Camera camera = mEngine.getCamera();
					x = x * camera.getWidth() / view.getWidth();
					y = y * camera.getHeight() / view.getHeight();
				}
				Scene scene = mEngine.getScene();
				if (scene != null) {
					scene.onSceneTouchEvent(new TouchEvent(motionEvent.getActionMasked(), x, y));
				}
				return true;
			}
		});
	}
}
