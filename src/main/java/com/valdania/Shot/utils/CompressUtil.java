package com.valdania.Shot.utils;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.IOException;

public class CompressUtil {

	/**
	 * Writes the contents of srcDir (without the folder itself) into destZipFile, every entry
	 * encrypted with the password (standard zip encryption).
	 */
	public static void zip(String srcDir, String destZipFile, String password) throws IOException {
		ZipParameters params = new ZipParameters();
		params.setEncryptFiles(true);
		params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		params.setIncludeRootFolder(false);
		ZipFile zipFile = new ZipFile(destZipFile, password.toCharArray());
		try {
			zipFile.addFolder(new File(srcDir), params);
		} finally {
			zipFile.close();
		}
	}
}
