/*
 * Reads the device's ANDROID_ID when constructed; if that throws, strDeviceID stays the empty
 * string.
 */
package com.obronor.exitapp.until;

import android.content.Context;
import android.provider.Settings;

public class HSDeviceID {
	public String strDeviceID = "";

	public HSDeviceID(Context context) {
		try {
			strDeviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
	}
}
