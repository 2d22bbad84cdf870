package com.valdania.Shot.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

	/**
	 * The app's versionName, or null when the package cannot be found.
	 */
	public static String getApplicationVersionNumber(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
