/*
 * Plain holder for one banner's package, link, size, orientation and bitmap.
 */
package com.obronor.exitapp.until;

import android.graphics.Bitmap;

public class HSBanner {
	public String Package;
	public String Link;
	public int Width;
	public int Height;
	public Boolean ScreenModeIsVertical;
	public Bitmap ImageBitmap;
}
