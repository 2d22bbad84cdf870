package com.valdania.Shot.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * File helpers: name check, copy, emptying a folder and MD5.
 */
public class FileUtil {

	private static final String BAD_CHARS = " \\/:*?\"<>|";

	/**
	 * False when the name contains a space or any of \ / : * ? " < > |.
	 */
	public static boolean checkFName(String name) {
		for (int i = 0; i < name.length(); i++) {
			if (BAD_CHARS.indexOf(name.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the bytes of from to to, replacing to. The target's folder must exist.
	 * Returns false when the copy fails.
	 */
	public static boolean copyFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			copy(in, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Writes everything in to out; neither stream is closed.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}

	/**
	 * Deletes everything inside the folder, subfolders included. The folder itself stays.
	 */
	public static void delAllFiles(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				delAllFiles(f.getPath());
			}
			f.delete();
		}
	}

	/**
	 * Same as delAllFiles.
	 */
	public static void delAllFile(String dir) {
		delAllFiles(dir);
	}

	/**
	 * The file's MD5 as 32 lowercase hex digits, or null when it cannot be read.
	 */
	public static String getFileMD5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				digest.update(buf, 0, len);
			}
			return String.format("%032x", new BigInteger(1, digest.digest()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
