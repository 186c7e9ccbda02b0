// Stand-in for AndEngine GLES1 (not served by any registry): activity that loads and runs an Engine.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * onCreate: onLoadEngine, onSetContentView, onLoadResources, onLoadScene (set on the engine),
 * onLoadComplete. The engine's update loop runs between onResume and onPause.
 */
public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	protected abstract void onSetContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEngine = onLoadEngine();
		onSetContentView();
		onLoadResources();
		Scene scene = onLoadScene();
		mEngine.setScene(scene);
		onLoadComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
	}

	@Override
	protected void onPause() {
		mEngine.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mEngine != null) {
			mEngine.stop();
			mEngine.getSoundManager().release();
		}
		super.onDestroy();
	}

	/**
	 * The runnable runs at the start of the engine's next update tick, on the main thread.
	 */
	public void runOnUpdateThread(Runnable runnable) {
		mEngine.runOnUpdateThread(runnable);
	}
}
