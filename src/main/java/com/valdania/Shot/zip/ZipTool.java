/*
 * Unpacks a java.util.zip archive into a folder, creating the folder and any parent folders an
 * entry needs. It checks each entry's canonical path before writing. It stops with a ZipException
 * at the first problem, and entries already written stay on disk.
 */
package com.valdania.Shot.zip;

import com.valdania.Shot.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip archives.
 */
public class ZipTool {

	/**
	 * Extracts every entry of the archive into folderPath, keeping the archive's folders and
	 * replacing files that are already there.
	 */
	public static void upZipFile(File zip, String folderPath) throws IOException {
		File folder = new File(folderPath);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new ZipException("cannot create folder " + folderPath);
		}
		ZipFile zf = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			String root = folder.getCanonicalPath();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folder, entry.getName());
				String targetPath = target.getCanonicalPath();
				// Adding the separator rejects siblings: with root /data/out, the entry
				// "../outX/a" resolves to /data/outX/a, which starts with "/data/out" but not
				// "/data/out/".
				if (!targetPath.equals(root) && !targetPath.startsWith(root + File.separator)) {
					throw new ZipException("entry outside folder " + entry.getName());
				}
				if (entry.isDirectory()) {
					if (!target.exists() && !target.mkdirs()) {
						throw new ZipException("cannot create folder " + target.getPath());
					}
					continue;
				}
				// A file entry may arrive without its own folder entry, so its parent is created
				// here.
				File parent = target.getParentFile();
				if (!parent.exists() && !parent.mkdirs()) {
					throw new ZipException("cannot create folder " + parent.getPath());
				}
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					FileUtil.copy(in, out);
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zf.close();
		}
	}
}
