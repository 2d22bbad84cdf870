/*
 * Imports templates through XmlResolve's two steps, as IndexActivity.doXmlResolve runs them:
 * XmlEps first, then XmlProjectBody on the same file. The results are counted through the content
 * provider's URIs. The tests use the shipped template asset or an edited or hand-written copy of
 * it. They cover the rows a full import adds, an eventName kept on a photo type, a repeated eps
 * step adding no second project, and a body step that fails. That failure must leave the project
 * from the eps step in place with no albums.
 */
package com.valdania.Shot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.db.DatabaseInitialize;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** The template import as IndexActivity.doXmlResolve runs it, read back through the provider. */
public class XmlResolveTest extends AppRun {

	/**
	 * Counts the rows a provider query returns and closes the cursor even if counting throws.
	 * Calls without selection args pass an empty array.
	 */
	private int count(Uri uri, String selection, String... args) {
		Cursor cursor = app.getContentResolver().query(uri, null, selection, args, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/**
	 * The eps step runs first and returns the project id. That id is returned as a string so it
	 * can serve as a selection argument.
	 */
	private String importFile(File file) throws Exception {
		int proId = XmlResolve.XmlEps(file.getPath(), app);
		XmlResolve.XmlProjectBody(file.getPath(), app);
		return String.valueOf(proId);
	}

	private File shipped() throws Exception {
		// XmlResolve takes a file path, so the asset is copied into the cache directory first.
		File file = new File(app.getCacheDir(), "y_biandian.xml");
		InputStream in = app.getAssets().open("pro/y_biandian.xml");
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[4096];
		// Copies until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
		return file;
	}

	@Test
	public void shippedTemplateFillsEpsProjectAlbumsAndPhotoTypes() throws Exception {
		String proId = importFile(shipped());

		assertEquals("101", proId);
		// The shipped template must give one eps row (epsId 1), one project (proId 101, type 23),
		// three albums and the photo types 501, 502 and 503.
		assertEquals(1, count(DatabaseInitialize.Eps.CONTENT_URI, "epsId=? and epsName like '%模板工程%'", "1"));
		assertEquals(1, count(DatabaseInitialize.Project.CONTENT_URI, "proId=? and proType=23 and proName like '%业主项目部%'", proId));
		assertEquals(3, count(DatabaseInitialize.Album.CONTENT_URI, "projectId=?", proId));
		assertEquals(1, count(DatabaseInitialize.Album.CONTENT_URI, "albumId='1002' and upAlbumId='1001' and albumLevel='1'"));
		assertEquals(1, count(DatabaseInitialize.Album.CONTENT_URI, "albumId='1001' and hasChild=1"));
		assertEquals(3, count(DatabaseInitialize.PhotoType.CONTENT_URI, "photoTypeValue in (501, 502, 503)"));
	}

	/** The step that ties photo types to their albums keeps what the template gave them. */
	@Test
	public void aPhotoTypesEventNameStaysAfterTheImport() throws Exception {
		File file = shipped();
		// The template is GB2312 text, so it is read and written back in that charset.
		// replaceFirst adds the eventName to the first phototype element only.
		String xml = new String(Files.readAllBytes(file.toPath()), "GB2312");
		Files.write(file.toPath(), xml.replaceFirst("<phototype>", "<phototype><eventName>基础验收</eventName>").getBytes("GB2312"));
		importFile(file);
		// Exactly one photo type keeps the eventName after the step that ties photo types to their
		// albums.
		assertEquals(1, count(DatabaseInitialize.PhotoType.CONTENT_URI, "eventName='基础验收'"));
	}

	@Test
	public void readingATemplateAgainAddsNoSecondProject() throws Exception {
		File file = shipped();
		XmlResolve.XmlEps(file.getPath(), app);
		XmlResolve.XmlEps(file.getPath(), app);
		// Running the eps step twice on the same file still leaves one row for project 101.
		assertEquals(1, count(DatabaseInitialize.Project.CONTENT_URI, "proId=101"));
	}

	@Test
	public void malformedTemplateInsertsNoAlbum() throws Exception {
		File file = new File(app.getCacheDir(), "y_bad.xml");
		// A hand-written template whose eps part names project 909 and whose body has an album and
		// a photo type.
		String xml = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<Root>\n<mod>\n<eps>\n<eps_id>9</eps_id>\n"
				+ "<eps_name>坏模板工程</eps_name>\n<project>\n<pro_id>909</pro_id>\n<pro_type>23</pro_type>\n</project>\n</eps>\n"
				+ "<project>\n<album>\n<album_value>9.909.1</album_value>\n<album_colour>红</album_colour>\n</album>\n"
				+ "<phototype>\n<photo_type_value>901</photo_type_value>\n</phototype>\n</project>\n</mod>\n</Root>\n";
		OutputStream out = new FileOutputStream(file);
		out.write(xml.getBytes("GB2312"));
		out.close();

		try {
			importFile(file);
			fail();
		} catch (IOException e) {
			// the caller (IndexActivity.doXmlResolve) is told that the body was not imported
		}

		// The eps step has already stored project 909 before the body step throws, and that row
		// stays.
		assertTrue(count(DatabaseInitialize.Project.CONTENT_URI, "proId=909") > 0);
		assertEquals(0, count(DatabaseInitialize.Album.CONTENT_URI, "projectId='909'"));
	}
}
