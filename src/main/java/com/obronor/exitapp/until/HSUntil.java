/*
 * Static helpers: one joins installed package names, the other forwards to until.unbindDrawables.
 */
package com.obronor.exitapp.until;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.obronor.until.until;

import java.util.List;

public class HSUntil {
	/**
	 * Package names of the installed apps joined with ';', the system apps left out when
	 * excludeSystemApps.
	 */
	public static String getInstalledAppsPackageString(Context context, boolean excludeSystemApps) {
		StringBuilder sb = new StringBuilder();
		List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo p : packs) {
			// A package with a null applicationInfo is kept even when system apps are excluded.
			// For example, user app a, system app b and user app c give "a;c".
			if (excludeSystemApps && p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				continue;
			// The separator goes only between entries, so there is no leading or trailing ';' and
			// nothing qualifying gives "".
			if (sb.length() > 0)
				sb.append(';');
			sb.append(p.packageName);
		}
		return sb.toString();
	}

	public static void unbindDrawables(View view) {
		until.unbindDrawables(view);
	}
}
