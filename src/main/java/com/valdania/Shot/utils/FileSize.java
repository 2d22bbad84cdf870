package com.valdania.Shot.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size of a file or folder tree, and its text form.
 */
public class FileSize {

	private static FileSize instance;

	public static synchronized FileSize getInstance() {
		if (instance == null) {
			instance = new FileSize();
		}
		return instance;
	}

	/**
	 * Bytes in the file, or in every file under the folder. 0 when it does not exist.
	 */
	public long getFileSize(File f) {
		if (f.isDirectory()) {
			long size = 0;
			File[] files = f.listFiles();
			if (files != null) {
				for (File child : files) {
					size += getFileSize(child);
				}
			}
			return size;
		}
		return f.length();
	}

	/**
	 * Two decimals and the largest fitting unit, e.g. 1572864 gives "1.50MB".
	 */
	public String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		} else {
			return df.format((double) size / 1073741824) + "GB";
		}
	}
}
