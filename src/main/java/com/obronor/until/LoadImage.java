/*
 * Turns HSLoadImage's three-argument finish callback into a two-argument hook for subclasses to
 * override.
 */
package com.obronor.until;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obronor.exitapp.HSLoadImage;

public class LoadImage extends HSLoadImage {
	public LoadImage(String _link) {
		super(_link);
	}

	public LoadImage(String _link, ImageView _iv) {
		super(_link, _iv);
	}

	@Override
	public void onLoadImageFinish(Bitmap bm, String image_link, ImageView iv) {
		// The base class's handling runs first, then the view-less hook.
		super.onLoadImageFinish(bm, image_link, iv);
		onLoadImageFinish(bm, image_link);
	}

	public void onLoadImageFinish(Bitmap bm, String image_link) {

	}
}
