/*
 * Each call loads a Typeface from a TTF under the assets' font folder; createFromAsset throws if
 * the asset is missing.
 */
package com.obronor.fonts;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
	public static Typeface tf_utm_Bitmap(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "font/UTM_BITMAP.TTF");
	}

	public static Typeface tf_utm_flamenco(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "font/UTM_FLAMENCO_0.TTF");
	}

	public static Typeface tf_utm_firehouse(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "font/UTM_FIREHOUSE.TTF");
	}
}
