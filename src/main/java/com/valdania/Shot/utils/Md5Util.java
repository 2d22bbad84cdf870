package com.valdania.Shot.utils;

import java.io.File;

public class Md5Util {

	/**
	 * The file's MD5 in hex, or null when it cannot be read.
	 */
	public static String md5sum(File file) {
		return FileUtil.getFileMD5(file);
	}
}
