/*
 * Static helpers that relax the thread policy, detach a view tree's drawables and empty the cache
 * directory.
 */
package com.obronor.until;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.io.File;

public class until {

	/**
	 * Lets network calls run on the main thread.
	 */
	public static void testVersionSDK() {
		// StrictMode only exists from API 9, so API 8 and older skip this.
		if (Build.VERSION.SDK_INT > 8) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		}
	}

	/**
	 * Frees the view tree of a finished screen: drawable callbacks, then the children.
	 */
	public static void unbindDrawables(View view) {
		if (view == null)
			return;
		if (view.getBackground() != null) {
			// Clearing the callback drops the drawable's reference back to the view.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView throws on removeAllViews, so its children are only unbound, never
			// removed.
			if (!(view instanceof AdapterView)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * Empties the app's cache directory.
	 */
	public static void trimCache(Context context) {
		File dir = context.getCacheDir();
		if (dir != null && dir.isDirectory()) {
			deleteDir(dir);
		}
	}

	static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// Depth first: children are deleted before their directory, because a non-empty
			// directory can't be deleted, and the first failure stops the walk.
			for (int i = 0; i < children.length; i++) {
				if (!deleteDir(new File(dir, children[i]))) {
					return false;
				}
			}
		}
		// At the top level this also removes the cache directory itself once its contents are
		// gone.
		return dir.delete();
	}
}
