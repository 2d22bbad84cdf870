package com.valdania.Shot.ui;

import com.valdania.Shot.utils.Common;

/**
 * Device identity for the server reports. Only the serial is here; the registration screen is
 * not part of this code.
 */
public class DeviceRegActivity {

	/**
	 * The device serial (system property ro.serialno), or null when it cannot be read.
	 */
	static String getSerialID() {
		return Common.getSerialNumber();
	}
}
