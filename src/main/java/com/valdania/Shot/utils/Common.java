/*
 * Collects static helpers for a photo-capture app: stamping a captured JPEG with an info panel,
 * date and time, building storage paths and file names, downsampling and thumbnails, GPS distance
 * and project lookup, device identifiers, and decoding of check results and hex-encoded DES files.
 * Each stamping method decodes the image at imagePath, draws it and its text onto a new ARGB_8888
 * bitmap, and writes the result back over that same path, so the caller's file is replaced in
 * place. dealPhotoWithType and dealPhotoWithType1 also copy the old file's EXIF into the new JPEG
 * and then re-encode it through NativeUtil. Panel text is wrapped by GetSeparateSubString, which
 * measures width in units where a multi-byte character counts as two. Static state is shared
 * between calls: getModelPath refills photoPaths and photoTypePaths, and resizedBitmap holds the
 * last result of adjustPhotoRotation until dealPhotoWithType recycles it.
 */
package com.valdania.Shot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.GpsPoint;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.bean.ValueBean;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import net.bither.util.NativeUtil;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

public class Common {
	/**
	 * Mean equatorial radius in kilometres, so GetDistance returns kilometres.
	 */
	private static double EARTH_RADIUS = 6378.137;
	/**
	 * Reused by getModelPath(PhotoBean): each call clears and refills this same list and returns
	 * it, so a list returned earlier changes on the next call.
	 */
	static List<String> photoPaths = new ArrayList<String>();
	/**
	 * Same reuse as photoPaths, for getModelPath(PhotoTypeBean).
	 */
	static List<String> photoTypePaths = new ArrayList<String>();
	/**
	 * Returns true only for a non-null, non-empty string that is not the literal text "null", so
	 * values that were stringified from null count as absent.
	 */
	public static boolean isStringNotNull(String str) {
		if (str != null) {
			if (!str.equals("null")) {
				if (!str.equals("")) {
					if (str.length() > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Cuts s to its first num characters and appends an ellipsis, e.g. ("abcdef", 3) gives
	 * "abc..."; a string of num characters or fewer is returned unchanged. A null s throws.
	 */
	public static String getShortString(String s, int num) {
		String res = s;
		if (s.length() > num) {
			res = s.substring(0, num);
			res += "...";
		}
		return res;
	}

	/**
	 * Stamps the photo in place: optional project panel bottom-right, optional time stamp,
	 * optional GPS line, then overwrites imagePath with a quality-100 JPEG. Returns false only
	 * when the file cannot be opened; a file BitmapFactory cannot decode leaves photoSrc null and
	 * getWidth throws.
	 */
	public static boolean dealPhoto(Context context, String imagePath,
			boolean isDrawTime, String gpsText, String projectName,
			String sgbwText) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		InputStream is;
		try {
			is = new FileInputStream(new File(imagePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		Bitmap photoSrc = null;
		if (is != null) {
			photoSrc = BitmapFactory.decodeStream(is, null, opt);
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Target size equals source size, so the copy below is one-to-one.
		int srcWidth = photoSrc.getWidth();
		int srcHeight = photoSrc.getHeight();
		int newWidth = photoSrc.getWidth();
		int newHeight = photoSrc.getHeight();

		Bitmap photoTarget = Bitmap.createBitmap(newWidth, newHeight,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(photoTarget);
		Paint photoPaint = new Paint();
		Rect src = new Rect(0, 0, newWidth, newHeight);
		Rect dst = new Rect(0, 0, newWidth, newHeight);
		canvas.drawBitmap(photoSrc, src, dst, photoPaint);
		canvas.drawBitmap(photoSrc, 0, 0, photoPaint);

		TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(25);
		textPaint.setFakeBoldText(true);
		textPaint.setDither(true);
		// Empty layout by default; it is replaced with the wrapped project name when one is given,
		// and is drawn at the end either way.
		StaticLayout layout = new StaticLayout("",
				textPaint, 260,
				Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		// The panel and its text are drawn only for a non-empty project name; the time stamp and
		// GPS line below do not depend on it.
		if (projectName != null && projectName.length() > 0) {
			if (projectName.length() > 30) {
				projectName = projectName.substring(0, 30);
			}
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.whitepanel_bg);
			// Panel bitmap is pinned to the bottom-right corner at its own resource size.
			canvas.drawBitmap(bm, srcWidth - bm.getWidth(), srcHeight
					- bm.getHeight(), null);
			canvas.drawText("", srcWidth - 380,
					srcHeight - 220, textPaint);
			// The name, already cut to 30 characters, wraps at 260 pixels; it is drawn after the
			// canvas translate near the end of the method.
			layout = new StaticLayout(projectName,
					textPaint, 260,
					Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			// Vertical start for the lines below the name grows with its length so they clear the
			// wrapped lines: a 15-character name gives y = height - 220 + 70.
			int y = srcHeight - 220;
			if (projectName.length() < 10) {
				y += 40;
			} else if (projectName.length() < 20) {
				y += 70;
			} else {
				y += 100;
			}
			canvas.drawText("", srcWidth - 380, y, textPaint);
			// A null 施工部位 text becomes empty so the length checks below cannot throw.
			if (sgbwText == null) {
				sgbwText = "";
			}
			if (sgbwText.length() > 20) {
				sgbwText = sgbwText.substring(0, 20);
			}
			// Up to 20 characters are shown as at most two lines of 10, e.g. 14 characters give a
			// 10-character line at y and a 4-character line at y + 30, then y advances by 60.
			if (sgbwText.length() < 10) {
				canvas.drawText(
						sgbwText.substring(0, sgbwText.length()),
						srcWidth - 265, y, textPaint);
				y += 30;
			} else {
				canvas.drawText(sgbwText.substring(0, 10), srcWidth - 265, y,
						textPaint);
				canvas.drawText(sgbwText.substring(10, sgbwText.length()),
						srcWidth - 265, y + 30, textPaint);
				y += 60;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("当前日期: yyyy年MM月dd日");
			String dateString = sdf.format(new Date(System.currentTimeMillis()));
			y += 15;
			canvas.drawText(dateString, srcWidth - 380, y, textPaint);
		}

		// Time of stamping, not the capture time from the file, drawn 400 px from the right and 50
		// px above the bottom.
		if (isDrawTime) {
			TextPaint timePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
			timePaint.setColor(context.getResources().getColor(
					R.color.photo_time_stamp));
			timePaint.setTextSize(40);
			timePaint.setFakeBoldText(true);
			timePaint.setDither(true);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String timeString = sdf.format(new Date(System.currentTimeMillis()));
			canvas.drawText(timeString, srcWidth - 400, srcHeight - 50,
					timePaint);
		}

		if (gpsText != null) {
			TextPaint gpsPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
			textPaint.setColor(Color.BLACK);
			gpsPaint.setTextSize(25);
			gpsPaint.setFakeBoldText(true);
			gpsPaint.setDither(true);
			canvas.drawText(gpsText, srcWidth - 350, srcHeight - 10, gpsPaint);
		}
		// Moves the origin to the panel area so the StaticLayout, which draws at (0, 0), lands at
		// (width - 270, height - 245).
		canvas.translate(srcWidth - 270, srcHeight - 245);
		layout.draw(canvas);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		FileOutputStream outStream;
		try {
			// Writes over the source path, so the original pixels are lost once compression
			// succeeds.
			File file = new File(imagePath);
			outStream = new FileOutputStream(file);
			photoTarget.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// Both bitmaps are full-resolution ARGB_8888, so they are recycled at once rather than
		// left for the collector.
		photoSrc.recycle();
		photoTarget.recycle();
		return true;
	}

	/**
	 * Decodes a fixed path, re-encodes it as quality-100 JPEG, and rewrites the original EXIF into
	 * those bytes in memory; every exception from the metadata steps is swallowed.
	 */
	public static void test() {
		String picPath = "/storage/sdcard0/elecShot/project/13471/13475/20131014_092418.jpg";
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		InputStream is = null;
		try {
			is = new FileInputStream(new File(picPath));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		Bitmap bitmap = null;
		if (is != null) {
			bitmap = BitmapFactory.decodeStream(is, null, opt);
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(CompressFormat.JPEG, 100, bos);
			byte[] data = bos.toByteArray();
			TiffOutputSet outputSet = null;
			IImageMetadata metadata;
			metadata = Sanselan.getMetadata(new File(picPath));
			JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
			if (null != jpegMetadata) {
				TiffImageMetadata exif = jpegMetadata.getExif();
				if (null != exif) {
					outputSet = exif.getOutputSet();
					outputSet.getExifDirectory();
				}
			}
			if (outputSet != null) {
				bos.flush();
				bos.close();
				ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
				new ExifRewriter().updateExifMetadataLossless(data, bos1,
						outputSet);
				byte[] photobyte = bos1.toByteArray();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Stamps the photo in place after rotating it by the saved PreviewDirection, with the panel
	 * side chosen by the BAIBANFX preference, then keeps the original EXIF and re-encodes via
	 * NativeUtil at quality argument 25. Returns false if the file cannot be opened or any save
	 * step throws.
	 */
	public static boolean dealPhotoWithType(Context context, String imagePath,
			boolean isDrawTime, String gpsText, String projectName,
			String sgbwText, int type, int level) {
		MyApp myApp = new MyApp();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		InputStream is;
		try {
			is = new FileInputStream(new File(imagePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		Bitmap photoSrc = null, bit = null;
		boolean stamped = true;
		if (is != null) {
			photoSrc = BitmapFactory.decodeStream(is, null, opt);
			// Only 90, 180 and 270 rotate; any other stored value, including the default 0, leaves
			// the decoded image as is.
			int result = SharedUtil.getIntValue("PreviewDirection", 0);
			if (result == 180) {
				// adjustPhotoRotation also stores its result in resizedBitmap, which is recycled
				// at the end of this method.
				photoSrc = adjustPhotoRotation(photoSrc, 180);
			} else if (result == 90) {
				photoSrc = adjustPhotoRotation(photoSrc, 90);
			} else if (result == 270) {
				photoSrc = adjustPhotoRotation(photoSrc, 270);
			}
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		int srcWidth = photoSrc.getWidth();
		int srcHeight = photoSrc.getHeight();
		int newWidth = photoSrc.getWidth();
		int newHeight = photoSrc.getHeight();

		Bitmap photoTarget = Bitmap.createBitmap(newWidth, newHeight,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(photoTarget);
		Paint photoPaint = new Paint();
		Rect src = new Rect(0, 0, newWidth, newHeight);
		Rect dst = new Rect(0, 0, newWidth, newHeight);
		canvas.drawBitmap(photoSrc, src, dst, photoPaint);
		canvas.drawBitmap(photoSrc, 0, 0, photoPaint);
		if (gpsText != null && gpsText.length() > 0) {
		}

		TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(32);
		textPaint.setFakeBoldText(true);
		textPaint.setDither(true);
		int x = 0, y = 0;
		String timeString;
		int bmpWidth = 0;
		if (projectName != null && projectName.length() > 0) {
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.whitepanel_bg2);
			if (level == 4) {
				bm = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.whitepanel_bg);
			} else if (level == 5) {
				bm = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.whitepanel_bg2);
			}
			// Panel is a third of the photo width at a 4:3 ratio: a 3264-wide photo gives a 1088 x
			// 816 panel.
			bmpWidth = srcWidth/3;
			int bmpHeight = bmpWidth * 3 / 4;
			bm = Bitmap.createScaledBitmap(bm, bmpWidth, bmpHeight, false);
			Paint vPaint = new Paint();
			vPaint.setStyle(Paint.Style.STROKE);
			vPaint.setAlpha(75);
			// BAIBANFX true puts the panel bottom-right with text 50 px inside its left edge;
			// false puts it bottom-left with text at x = 50.
			if (SharedUtil.getBooleanValue("BAIBANFX", true)) {
					canvas.drawBitmap(bm, srcWidth - bm.getWidth(),
							srcHeight - bm.getHeight(), vPaint);
					bm.recycle();
					x = srcWidth - bmpWidth + 50;
			} else {
				canvas.drawBitmap(bm, 0, srcHeight - bm.getHeight(), vPaint);
				bm.recycle();
				x = 50;
			}
			// First text baseline sits a fifth of the panel height plus 30 below the panel top:
			// with an 816-high panel, y = height - 816 + 163 + 30 = height - 623.
			y = srcHeight - bmpHeight + bmpHeight / 5 + 30;

			List<String> gcmcs = new ArrayList<String>();
			String kg = "                     ";
			String tmp_gcmc = "";
			int i = 0;
			// First 28-unit chunk of the name is drawn at y; later chunks are joined and re-split
			// into 18-unit lines so they fit beside the space-indented prefix.
			gcmcs = GetSeparateSubString("" + projectName, 28);
			for (i = 0; i < gcmcs.size(); i++) {
				if (i > 0) {
					tmp_gcmc += gcmcs.get(i);
				} else {
					canvas.drawText(gcmcs.get(i), x, i * 30 + y,
							textPaint);
				}
			}
			// tmp_gcmc stays the initial literal when the name fits in one chunk, so this branch
			// only runs for names longer than 28 units.
			if (tmp_gcmc != "") {
				List<String> gcmc = new ArrayList<String>();
				gcmc = GetSeparateSubString(tmp_gcmc, 18);
				// At most two continuation lines are drawn, at y + 35 and y + 70, shifted left by
				// 25 px to offset the leading spaces.
				for (i = 0; i < gcmc.size() && i <= 1; i++) {
					canvas.drawText(kg + gcmc.get(i), x - 25, (i + 1) * 35 + y,
							textPaint);
				}
			}
			////////////////// 施工编号  //////////////////////////
			if (type == 1) {
				List<String> sgbws = new ArrayList<String>();
				String sgbwkg = "                     ";
				String tmp_sgbw = "";
				if (SharedUtil.getBooleanValue("HUODONG", false)) {
					// "" + sgbwText turns a null value into the text "null", which is then drawn.
					sgbws = GetSeparateSubString("" + sgbwText, 28);
				} else {
					sgbws = GetSeparateSubString("" + sgbwText, 28);
				}
				for (i = 0; i < sgbws.size(); i++) {
					if (i > 0) {
						tmp_sgbw += sgbws.get(i);
					} else {
						canvas.drawText(sgbws.get(0), x, y + 120, textPaint);
					}
				}
				if (tmp_sgbw != "") {
					List<String> sgbw = new ArrayList<String>();
					sgbw = GetSeparateSubString(tmp_sgbw, 18);
					// Only the first 18-unit continuation of the 施工部位 text is drawn, at y + 155;
					// anything beyond it is dropped.
					for (i = 0; i < sgbw.size() && i <= 0; i++) {
						canvas.drawText(sgbwkg + sgbw.get(i), x - 25, y + 155, textPaint);
					}
				}
			} else {
				List<String> sgbws = new ArrayList<String>();
				String sgbwkg = "                     ";
				String tmp_sgbw = "";
				if (SharedUtil.getBooleanValue("HUODONG", false)) {
					sgbws = GetSeparateSubString("" + sgbwText, 28);
				} else {
					sgbws = GetSeparateSubString("" + sgbwText, 28);
				}
				for (i = 0; i < sgbws.size(); i++) {
					if (i > 0) {
						tmp_sgbw += sgbws.get(i);
					} else {
						canvas.drawText(sgbws.get(0), x, y + 120, textPaint);
					}
				}
				if (tmp_sgbw != "") {
					List<String> sgbw = new ArrayList<String>();
					sgbw = GetSeparateSubString(tmp_sgbw, 18);
					for (i = 0; i < sgbw.size() && i <= 0; i++) {
						canvas.drawText(sgbwkg + sgbw.get(i), x - 25, y + 155, textPaint);
					}
				}
			}
			SimpleDateFormat sdf = new SimpleDateFormat("拍摄日期: yyyy年MM月dd日");
			String dateString = sdf.format(new Date(System.currentTimeMillis()));
			// Date line always sits 200 px below the first name baseline.
			canvas.drawText(dateString, x, y + 200, textPaint);
		}

		if (isDrawTime) {
			TextPaint timePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
			timePaint.setColor(context.getResources().getColor(
					R.color.photo_time_stamp));
			timePaint.setTextSize(40);
			timePaint.setFakeBoldText(true);
			timePaint.setDither(true);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			timeString = sdf.format(new Date(System.currentTimeMillis()));
			// With the panel on the right, the time uses the panel's text x; otherwise it is moved
			// to where a right-hand panel's text would start. With no project name bmpWidth is 0,
			// so that gives x = srcWidth + 50.
			if (SharedUtil.getBooleanValue("BAIBANFX", true)) {
				canvas.drawText(timeString, x, srcHeight - 26, timePaint);
			} else {
				x = srcWidth - bmpWidth + 50;
				canvas.drawText(timeString, x, srcHeight - 26, timePaint);
			}
		}

		File file;
		try {
			file = new File(imagePath);
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		try {
			// Pixels are encoded to memory first because the EXIF is read from the file on disk,
			// which must still hold the original camera JPEG at that point.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			photoTarget.compress(CompressFormat.JPEG, 100, bos);
			byte[] data = bos.toByteArray();
			TiffOutputSet outputSet = null;
			IImageMetadata metadata;
			// Reading metadata before the write at imagePath below is what lets the camera EXIF
			// carry over; swapping the order would read the stamped file instead.
			metadata = Sanselan.getMetadata(file);
			JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
			if (null != jpegMetadata) {
				TiffImageMetadata exif = jpegMetadata.getExif();
				if (null != exif) {
					outputSet = exif.getOutputSet();
					outputSet.getExifDirectory();
				}
			}
			if (outputSet != null) {
				bos.flush();
				bos.close();
				ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
				ExifRewriter ER = new ExifRewriter();
				// Lossless rewrite keeps the freshly encoded image data and only replaces the EXIF
				// segment.
				ER.updateExifMetadataLossless(data, bos1, outputSet);
				data = bos1.toByteArray();
			}
			FileOutputStream fos = new FileOutputStream(imagePath);
			fos.write(data);
			fos.close();
			// a1 is the parent directory and a2 the "/name" part, so f2 rebuilds imagePath itself;
			// an imagePath without "/" makes lastIndexOf return -1 and substring throw.
			String a1 = imagePath.substring(0, imagePath.lastIndexOf("/"));
			String a2 = imagePath.substring(imagePath.lastIndexOf("/"),
					imagePath.length());
			File f1 = new File(a1 + "" );
			if (!f1.exists()) {
				f1.mkdirs();
			} 
			String f2 = a1 + ""  + a2;
			BitmapFactory.Options opt1 = new BitmapFactory.Options();
			opt1.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt1.inInputShareable = true;
			opt1.inPurgeable = true;
			is = new FileInputStream(imagePath);
			bit = BitmapFactory.decodeStream(is);
			NativeUtil.compressBitmap(bit, 25, f2, true);
		} catch (Exception e) {
			// A failed metadata read or write is printed and reported to the caller.
			e.printStackTrace();
			stamped = false;
		}
		// resizedBitmap is set only when a rotation happened; clearing it here releases the
		// rotated copy that photoSrc points to.
		if (resizedBitmap != null) {
			resizedBitmap.recycle();
			resizedBitmap = null;
		}
		photoSrc.recycle();
		if (bit != null)
			bit.recycle();
		photoTarget.recycle();
		return stamped;
	}
	
	/**
	 * Stamps the photo in place without rotation, always with the panel bottom-left, text size 25
	 * and 34-unit lines, then keeps the original EXIF and re-encodes via NativeUtil at quality
	 * argument 100. Returns false if the file cannot be opened or any save step throws.
	 */
	public static boolean dealPhotoWithType1(Context context, String imagePath,
			boolean isDrawTime, String gpsText, String projectName,
			String sgbwText, String psdw, int type, int level) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		InputStream is;
		try {
			is = new FileInputStream(new File(imagePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		Bitmap photoSrc = null, bit = null;
		boolean stamped = true;
		if (is != null) {
			photoSrc = BitmapFactory.decodeStream(is, null, opt);
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		int srcWidth = photoSrc.getWidth();
		int srcHeight = photoSrc.getHeight();
		int newWidth = photoSrc.getWidth();
		int newHeight = photoSrc.getHeight();

		Bitmap photoTarget = Bitmap.createBitmap(newWidth, newHeight,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(photoTarget);
		Paint photoPaint = new Paint();
		Rect src = new Rect(0, 0, newWidth, newHeight);
		Rect dst = new Rect(0, 0, newWidth, newHeight);
		canvas.drawBitmap(photoSrc, src, dst, photoPaint);
		canvas.drawBitmap(photoSrc, 0, 0, photoPaint);
		if (gpsText != null && gpsText.length() > 0) {
		}

		TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(25);
		textPaint.setFakeBoldText(true);
		textPaint.setDither(true);
		int x = 0, y = 0;
		String timeString;
		if (projectName != null && projectName.length() > 0) {
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.whitepanel_bg2);
			if (level == 4) {
				bm = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.whitepanel_bg);
			} else if (level == 5) {
				bm = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.whitepanel_bg2);
			}
			int bmpWidth = srcWidth/3;
			int bmpHeight = bmpWidth * 3 / 4;
			bm = Bitmap.createScaledBitmap(bm, bmpWidth, bmpHeight, false);
			Paint vPaint = new Paint();
			vPaint.setStyle(Paint.Style.STROKE);
			vPaint.setAlpha(75);
			canvas.drawBitmap(bm, 0,srcHeight - bm.getHeight(), vPaint);
			bm.recycle();
			x = 50;
			y = srcHeight - bmpHeight + bmpHeight / 5 + 30;

			if (level == 4 || level == 5) {
				y = srcHeight - bmpHeight + bmpHeight / 5 + 50;
			}
			List<String> gcmcs = new ArrayList<String>();
			gcmcs = GetSeparateSubString("" + projectName, 34);
			// at most four lines of the project name
			for (int i = 0; i < gcmcs.size(); i++) {
				// Lines are 30 px apart, so four lines occupy y to y + 90, meeting the 施工部位 line
				// at y + 90.
				canvas.drawText(gcmcs.get(i), x, i * 30 + y, textPaint);
				if (i > 2) {
					break;
				}
			}
			////////////////// 施工编号  //////////////////////////
			if (type == 1) {
				List<String> sgbws = new ArrayList<String>();
				// Up to two 34-unit lines of 施工部位 text at y + 90 and y + 120; longer text is cut.
				sgbws = GetSeparateSubString("" + sgbwText, 34);
				// An empty 施工部位 gives no line.
				if (sgbws.size() > 0) {
					canvas.drawText(sgbws.get(0), x, y + 90, textPaint);
				}
				if (sgbws.size() > 1) {
					canvas.drawText(sgbws.get(1), x, y + 120, textPaint);
				}
			} else {
				List<String> sgbws = new ArrayList<String>();
				sgbws = GetSeparateSubString("" + sgbwText, 34);
				// An empty 施工部位 gives no line.
				if (sgbws.size() > 0) {
					canvas.drawText(sgbws.get(0), x, y + 90, textPaint);
				}
				if (sgbws.size() > 1) {
					canvas.drawText(sgbws.get(1), x, y + 120, textPaint);
				}
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("拍摄日期:yyyy年MM月dd日");
			String dateString = sdf.format(new Date(System.currentTimeMillis()));
			canvas.drawText(dateString, x, y + 200, textPaint);
		}

		if (isDrawTime) {
			TextPaint timePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
			timePaint.setColor(context.getResources().getColor(
					R.color.photo_time_stamp));
			timePaint.setTextSize(40);
			timePaint.setFakeBoldText(true);
			timePaint.setDither(true);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			timeString = sdf.format(new Date(System.currentTimeMillis()));
			
				// Fixed offset from the panel text x: with the panel present x is 50, so the time
				// starts at 1097 px; with no project name x stays 0 and it starts at 1047.
				canvas.drawText(timeString, x + 1047, srcHeight - 60,
						timePaint);
		}

		if (gpsText != null && gpsText.length() > 0) {
			TextPaint gpsPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
			textPaint.setColor(Color.BLACK);
			gpsPaint.setTextSize(25);
			gpsPaint.setFakeBoldText(true);
			gpsPaint.setDither(true);
				// GPS text is drawn only when non-empty, 45 px from the left edge when the panel
				// is present.
				canvas.drawText(gpsText, x - 5, srcHeight - 15, gpsPaint);
		}
		File file;
		try {
			file = new File(imagePath);
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			photoTarget.compress(CompressFormat.JPEG, 100, bos);
			byte[] data = bos.toByteArray();
			TiffOutputSet outputSet = null;
			IImageMetadata metadata;
			// Read before the file is overwritten below, for the same reason as in
			// dealPhotoWithType.
			metadata = Sanselan.getMetadata(file);
			JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
			if (null != jpegMetadata) {
				TiffImageMetadata exif = jpegMetadata.getExif();
				if (null != exif) {
					outputSet = exif.getOutputSet();
					outputSet.getExifDirectory();
				}
			}
			if (outputSet != null) {
				bos.flush();
				bos.close();
				ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
				ExifRewriter ER = new ExifRewriter();
				ER.updateExifMetadataLossless(data, bos1, outputSet);
				data = bos1.toByteArray();
			}
			FileOutputStream fos = new FileOutputStream(imagePath);
			fos.write(data);
			fos.close();
			String a1 = imagePath.substring(0, imagePath.lastIndexOf("/"));
			String a2 = imagePath.substring(imagePath.lastIndexOf("/"),
					imagePath.length());
			File f1 = new File(a1 + "" );
			if (!f1.exists()) {
				f1.mkdirs();
			} 
			String f2 = a1 + ""  + a2;
			BitmapFactory.Options opt1 = new BitmapFactory.Options();
			opt1.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt1.inInputShareable = true;
			opt1.inPurgeable = true;
			is = new FileInputStream(imagePath);
			bit = BitmapFactory.decodeStream(is);
			NativeUtil.compressBitmap(bit, 100, f2, true);
		} catch (Exception e) {
			// A failed metadata read or write is printed and reported to the caller.
			e.printStackTrace();
			stamped = false;
		}
		photoSrc.recycle();
		if (bit != null)
			bit.recycle();
		photoTarget.recycle();
		return stamped;
	}
	
	/**
	 * Maps each sub-album to its photos. Only album levels 0 and 1 trigger a query; any other
	 * level leaves events empty and the map empty.
	 */
	public static Map<AlbumCache, List<PhotoBean>> getPhotos(Context context,
			AlbumCache album) {
		Map<AlbumCache, List<PhotoBean>> photos = new HashMap<AlbumCache, List<PhotoBean>>();
		List<AlbumCache> events = new ArrayList<AlbumCache>();
		AlbumDbHelper albumDbHelper = new AlbumDbHelper(context);
		if (album.getAlbum_level() == 0) {
			events = albumDbHelper.queryAlbumsByLevel("albumId", album.getAlbum_id()
					+ "", 0);
		} else if (album.getAlbum_level() == 1) {
			events = albumDbHelper.queryAlbumsByLevel("albumId", album.getAlbum_id()
					+ "", 1);
		} 
		PhotoDbHelper photoDbHelper = new PhotoDbHelper(context);
		for (AlbumCache event : events) {
			// album_photo_type holds photo ids separated by dots, e.g. "3.7.12" gives ids 3, 7 and
			// 12.
			String[] photosId = event.getAlbum_photo_type().split("\\.");
			List<PhotoBean> eventPhotos = photoDbHelper.queryPhotosByIds(photosId);
			photos.put(event, eventPhotos);
		}
		return photos;
	}

	/**
	 * Launches the camera for a result with request code 1, writing to mShotPath. Does nothing
	 * when external storage is not mounted.
	 */
	public static void startShot(Activity activity, PhotoBean shot,
							  String mShotPath) {
		Intent intent = new Intent();
		Uri mShotUri;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(mShotPath);
			// Parent directories are created because the camera app writes directly to the given
			// URI and cannot create them.
			if (!file.exists()) {
				File vDirPath = file.getParentFile();
				vDirPath.mkdirs();
			}
			mShotUri = Uri.fromFile(file);
			// Media type 2 is captured as video with quality extra 0 and the capture activity
			// closing on completion; every other type is a still photo.
			if (shot.getMedia_type() == 2) {
				intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
			} else {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mShotUri);
			activity.startActivityForResult(intent, 1);
		}
	}

	/**
	 * basePath is concatenated directly with the file name, so it must end with a separator, as
	 * getPhotoBasePath's result does.
	 */
	public static String getPhotoPath(String basePath, PhotoBean photo) {
		initDir(basePath);
		DateFormat dateFormat = new DateFormat();
		String mShotPath;
		if (photo.getMedia_type() == 2) {
			mShotPath = basePath
					+ dateFormat.format("", Calendar.getInstance(Locale.CHINA))
					+  "";
		} else {
			mShotPath = basePath
					+ dateFormat.format("", Calendar.getInstance(Locale.CHINA))
					+  ".jpg";
		}
		return mShotPath;
	}

	/**
	 * A non-empty zpmc becomes the file name as given, so two photos with the same zpmc in one
	 * directory get the same path.
	 */
	public static String getPhotoPath(String basePath, String zpmc, int mediaType) {
		initDir(basePath);
		DateFormat dateFormat = new DateFormat();
		String mShotPath;
		if (mediaType == 2) {
			mShotPath = basePath
					+ dateFormat.format("", Calendar.getInstance(Locale.CHINA))
					+  "";
		} else if (TextUtils.isEmpty(zpmc)) {
			mShotPath = basePath
					+ dateFormat.format("", Calendar.getInstance(Locale.CHINA))
					+  ".jpg";
		} else {
			mShotPath = basePath
					+ zpmc
					+  ".jpg";
		}
		return mShotPath;
	}

	/**
	 * Samples the image down by the smaller of the two ratios, e.g. a 4000 x 3000 file with scales
	 * 200 and 200 gives ratios 20 and 15, so inSampleSize is 15. BitmapFactory then uses a power
	 * of two not above it, here 8. Ratios below 1 are raised to 1.
	 */
	public static Bitmap getThumbnail(String imagePath, int widthScale,
			int heightScale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set this only fills outWidth and outHeight; no pixels are
		// allocated.
		BitmapFactory.decodeFile(imagePath, options);
		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / widthScale;
		int beHeight = h / heightScale;
		int be;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		options.inJustDecodeBounds = false;
		InputStream is = null;
		try {
			is = new FileInputStream(new File(imagePath));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		return BitmapFactory.decodeStream(is, null, options);
	}

	/**
	 * Raises the sample size by one per halving while both halved sizes still reach the targets:
	 * an 800 x 600 resource with targets 100 x 100 halves to 400 x 300 and 200 x 150, then stops
	 * at 100 x 75, giving 3.
	 */
	public static Bitmap getThumbnail(Context context, int resId,
			int widthScale, int heightScale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		int scale = 1;
		while (options.outWidth / 2 >= widthScale
				&& options.outHeight / 2 >= heightScale) {
			options.outWidth /= 2;
			options.outHeight /= 2;
			scale++;
		}
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		Bitmap bitmap1 = BitmapFactory
				.decodeResource(context.getResources(), resId, options);
		return bitmap1;
	}

	/**
	 * Builds "/" + year + month + day + "_" + |random| + ".png" with no zero padding, so month 1
	 * day 12 and month 11 day 2 give the same date part. Integer.MIN_VALUE * -1 stays negative, so
	 * that one value keeps its minus sign.
	 */
	public static String getUpyunRandomName() {
		Random rand = new Random();
		int random = rand.nextInt();
		Calendar calCurrent = Calendar.getInstance();
		int intDay = calCurrent.get(Calendar.DATE);
		int intMonth = (calCurrent.get(Calendar.MONTH) + 1);
		int intYear = calCurrent.get(Calendar.YEAR);
		String now = "/" + String.valueOf(intYear) + String.valueOf(intMonth)
				+ String.valueOf(intDay) + "_";
		return now + (random > 0 ? random : (random * -1)) + ".png";
	}

	/**
	 * Creates the directory and any missing parents; an existing directory is left alone.
	 */
	public static void initDir(String path) {
		File destDir = new File(path);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
	}

	/**
	 * Project directory plus the album id for any album level of 0 or more, each ending in "/" so
	 * a file name can be appended.
	 */
	public static String getPhotoBasePath(AlbumCache album) {
		String path = ValueBean.getProjectImagePath() + album.getProject_id()
				+ "/";
		if (album.getAlbum_level() >= 0) {
			path += album.getAlbum_id() + "/";
		} 
		return path;
	}

	/**
	 * Fills the "-"-separated name template field by field from a rule string with the same number
	 * of fields, then joins the results without separators. Returns a fixed error text when the
	 * field counts differ.
	 */
	public static String getPhotoName(PhotoBean photo) {
		String nameDefault = photo.getPhoto_name_name();
		String nameRule = photo.getPhoto_name_rule();
		String name = "";
		String[] nameFields = nameDefault.split("-");
		String[] nameRuleFields = nameRule.split("-");
		if (nameFields.length == nameRuleFields.length) {
			for (int i = 0; i < nameRuleFields.length; i++) {
				String nameRuleField = nameRuleFields[i];
				String nameField = nameFields[i];
				if (nameRuleField.equals("1")) {
					SimpleDateFormat sdf = new SimpleDateFormat("");
					nameField = sdf.format(new Date(System.currentTimeMillis()));
				}
				// Rule "2" uses the photo's sort order padded to two digits, e.g. sort 7 gives
				// "07".
				if (nameRuleField.equals("2")) {
					nameField = photo.getSort() + "";
					if (photo.getSort() < 10) {
						nameField = "0".concat(nameField);
					}
				}
				try {
					// The last field is reformatted as a number with at least two integer digits
					// and no grouping, e.g. "5" becomes "05"; a non-numeric field throws inside
					// the try and is kept unchanged.
					if (i == nameRuleFields.length - 1) {
						NumberFormat formatter = NumberFormat.getNumberInstance();
						formatter.setMinimumIntegerDigits(2);
						formatter.setGroupingUsed(false);
						nameField = formatter.format(Double.valueOf(nameField));
					}
				} catch (Exception e) {
				}
				name += nameField;
			}
			return name;
		}
		return "名称解析出错";
	}
	
	/**
	 * Returns false when the file does not exist or cannot be deleted.
	 */
	public static boolean deleteImage(String path) {
		File file = new File(path);
		if (file.exists()) {
			return file.delete();
		} else {
			return false;
		}
	}

	/**
	 * Bytes in one mebibyte, 2^20.
	 */
	private static final double MB = 1048576;

	public static int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Both factors are widened to double before multiplying so a large card cannot overflow
		// int; the result is truncated to whole megabytes.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / MB;
		return (int) sdFreeMB;
	}

	/**
	 * Sums only the direct children's lengths, without recursing; listFiles returns null when
	 * dirPath is not a readable directory, and then the loop throws.
	 */
	public static double getUsedMbByDir(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		double dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize += files[i].length();
		}
		return dirSize / MB;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Great-circle distance by the haversine formula, in kilometres rounded to four decimals: a
	 * raw 1.234567 km becomes round(12345.67) / 10000 = 1.2346.
	 */
	public static double GetDistance(double lat1, double lng1, double lat2,
									 double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000);
		return s / 10000;
	}
	
	/**
	 * Returns the first project, in query order, with any stored GPS point closer than
	 * ValueBean.distance kilometres to centerPoint, or null if none.
	 */
	public static ProjectHead getProByGps(GpsPoint centerPoint, Context context) {
		// A (0, 0) position is treated as having no fix, so no lookup is done.
		if (centerPoint.getLatitude() == 0 && centerPoint.getLongitude() == 0) {
			return null;
		} else {
			ProjectDbHelper projectDbHelper = new ProjectDbHelper(context);
			List<ProjectHead> projects = projectDbHelper.queryProsByField(null, null);
			for (ProjectHead projectHead : projects) {
				List<GpsPoint> points = GpsPoint.StrToPoints(projectHead.getPro_gps());
				for (GpsPoint gpsPoint : points) {
					if(GetDistance( centerPoint.getLatitude(), centerPoint.getLongitude(), gpsPoint.getLatitude(), gpsPoint.getLongitude()) < ValueBean.distance) {
						return projectHead;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Zero maps to an empty string; any other number is returned as its decimal text.
	 */
	public static String getRequestNum(int num) {
		String res;
		if (num == 0) {
			res = "";
		} else {
			res = num + "";
		}
		return res;
	}
	
	/**
	 * Returns null for a null request or when order is past the last piece.
	 */
	public static String getRequestField(String request, int order) {
		String res = null;
		if (request == null) {
			res = null;
		} else {
			String[] requests = request.split("");
			if (requests.length > order) {
				res = requests[order];
			}
		}
		return res;
	}

	/**
	 * TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		return telephonyManager.getDeviceId(); 
	}
	
	/**
	 * Reads the ro.serialno system property through reflection because SystemProperties is not
	 * public API; any reflection failure yields null.
	 */
	public static String getSerialNumber() {
		String serial = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception ignored) {
		}
		return serial;
	}
	
	/**
	 * Combines hashes of ANDROID_ID, the device id and the SIM serial into a UUID, logs a set of
	 * telephony fields under the tag "info", and always returns null.
	 */
	public static String getLicence(Context context) {
		String deviceId = getDeviceId(context);
		TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		// The high half comes from ANDROID_ID's hash; the low half packs the device id hash in its
		// top 32 bits and the SIM serial hash below.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		deviceUuid.toString();

		String s1 = "\nDeviceId(IMEI) = " + tm.getDeviceId();
		String s2 = "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion();
		String s3 = "\nLine1Number = " + tm.getLine1Number();
		String s4 = "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
		String s5 = "\nNetworkOperator = " + tm.getNetworkOperator();
		String s6 = "\nNetworkOperatorName = " + tm.getNetworkOperatorName();
		String s7 = "\nNetworkType = " + tm.getNetworkType();
		String s8 = "\nPhoneType = " + tm.getPhoneType();
		String s9 = "\nSimCountryIso = " + tm.getSimCountryIso();
		String s10 = "\nSimOperator = " + tm.getSimOperator();
		String s11 = "\nSimOperatorName = " + tm.getSimOperatorName();
		String s12 = "\nSimSerialNumber = " + tm.getSimSerialNumber();
		String s13 = "\nSimState = " + tm.getSimState();
		String s14 = "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
		String s15 = "\nVoiceMailNumber = " + tm.getVoiceMailNumber();

		String info = s1+s2+s3+s4+s5+s6+s7+s8+s9+s10+s11+s12+s13+s14+s15;
		Log.e("info", info);
		
		return null;
	}
	
	/**
	 * Parses "path:flag" entries separated by ";" and keeps matching paths: type 0 keeps flag "1"
	 * paths containing XmlProject, type 2 keeps flag "2" entries. Entries without exactly one ":"
	 * are skipped, and any other type returns an empty list.
	 */
	public static List<String> dealCheckRes(String checkRes, int type) {
		List<String> proStrs = new ArrayList<String>();
		String[] reses = checkRes.split(";");
		for (String s : reses) {
			String[] items = s.split(":");
			if (items.length == 2) {
				if (type == 0) {
					if (items[0].contains("XmlProject") && items[1].equals("1")) {
						proStrs.add(items[0]);
					}
				} else if (type == 2) {
					if (items[1].equals("2")) {
						String name1, proIdStr;
						// The prefix is cut by length, so it is stripped correctly only when it
						// appears at the very start of the path.
						if (items[0].contains("/XmlProject/PROJECT")) {
							name1 = items[0].substring("/XmlProject/PROJECT".length(), items[0].length());
							proIdStr = name1.substring(0, name1.length() - "".length());
						} else {
							proIdStr = items[0];
						}						
						proStrs.add(proIdStr);
					}
				}
			}
		}
		return proStrs;
	}
	
	//解密
	public static void decrypt(String pathSrc, String pathTar) throws Exception{
		// The file is read as text with line breaks dropped, so a hex string split over several
		// lines is joined before decoding; a read error is printed and whatever was read is still
		// used.
		StringBuffer buff = new StringBuffer();
		try {
			BufferedReader br = new BufferedReader(new FileReader(pathSrc));
			String line;
		    while ((line = br.readLine()) != null) {
		      buff.append(line);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		//定义输入文件
		InputStream is = new FileInputStream(pathSrc);
		//定义输出文件
		OutputStream out = new FileOutputStream(pathTar);
		// DES in CBC mode with PKCS5 padding; doFinal throws when the decoded bytes are not a
		// whole number of 8-byte blocks or the padding does not check out.
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		DESKeySpec desKeySpec = new DESKeySpec(new byte[] {});
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
		IvParameterSpec iv = new IvParameterSpec(new byte[] {}); 
		cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
		byte[] bytesrc = convertHexString(new String(buff));
		byte[] retByte = cipher.doFinal(bytesrc);
		out.write(retByte);
		out.close();
		is.close();
	}
	
	/**
	 * Turns each pair of hex digits into one byte, e.g. "0aff" gives 0x0a and 0xff (-1 as a Java
	 * byte). An odd trailing digit is ignored; a non-hex pair throws NumberFormatException.
	 */
	public static byte[] convertHexString(String ss)  
	   {  
	     byte digest[] = new byte[ss.length() / 2];  
	     for (int i = 0; i < digest.length; i++)  
	     {  
	       String byteString = ss.substring(2 * i, 2 * i + 2);  
	       int byteValue = Integer.parseInt(byteString, 16);  
	       digest[i] = (byte) byteValue;  
	     }  
	     
	     return digest;  
	   }
	
	/**
	 * Returns true for id 0 without querying, otherwise true only when a project with that id is
	 * stored. A name that is not numeric after the prefix is removed makes Long.valueOf throw.
	 */
	public static boolean isExistPro(String proname, Context context) {
		boolean res = true;
		String name1, proIdStr;
		if (proname.contains("/XmlProject/PROJECT")) {
			name1 = proname.substring("/XmlProject/PROJECT".length(), proname.length());
			proIdStr = name1.substring(0, name1.length() - "".length());
		} else {
			proIdStr = proname;
		}
		long proId = Long.valueOf(proIdStr);
		if (proId != 0) {
			ProjectDbHelper projectDbHelper = new ProjectDbHelper(context);
			ProjectHead projectHead = projectDbHelper.queryProjectByProId(String.valueOf(proId));
			if (projectHead == null) {
				res = false;
			} else {
				res = true;
			}
		}
		return res;
	}
	
	public static List<String> getModelPath(PhotoBean photo) {
		photoPaths.clear();
		// Drops the first character and the last four of photo_model, e.g. "/dir1.zip" gives
		// "dir1", and appends that to the standard image path.
		String basePath = ValueBean.getStandardImagePath() 
				+ photo.getPhoto_model().substring(1, photo.getPhoto_model().length() - 4);
		File file = new File(basePath);
		if (file.exists()) {
			// listFiles is called again on each iteration, so the directory is re-listed per
			// entry.
			for (int i = 0; i < file.listFiles().length; i++) {
				String path = file.listFiles()[i].getPath();
				photoPaths.add(path);
			}
		}
		return photoPaths;
	}
	
	/**
	 * Same lookup as the PhotoBean overload, but using photo_mode and filling the separate
	 * photoTypePaths list.
	 */
	public static List<String> getModelPath(PhotoTypeBean photoType) {
		photoTypePaths.clear();
		String basePath = ValueBean.getStandardImagePath() 
				+ photoType.getPhoto_mode().substring(1, photoType.getPhoto_mode().length() - 4);
		File file = new File(basePath);
		if (file.exists()) {
			for (int i = 0; i < file.listFiles().length; i++) {
				String path = file.listFiles()[i].getPath();
				photoTypePaths.add(path);
			}
		}
		return photoTypePaths;
	}
	
	/**
	 * Formats a millisecond timestamp with the given pattern in the default locale.
	 */
	public static String parseDateTime(long aTime, String format){ 
			SimpleDateFormat dateFormat=new SimpleDateFormat(format); 
			return dateFormat.format(new Date(aTime)); 
	}
	
	/**
	 * With a non-empty device id, uses ro.serialno and falls back to ANDROID_ID when that is empty
	 * or "unknown"; without one, uses ril.serialnumber.
	 */
	public static String getserialID(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String serial = null;
		String uid = tm.getDeviceId();
		if (null != uid && !uid.equals("")) {
			serial = getserialIDWithPhone();
			if (null== serial ||serial.equals("") ||serial.equals( "unknown")) {
				// Build.SERIAL is overwritten on the next line, so ANDROID_ID is what gets
				// returned.
				serial = android.os.Build.SERIAL;
				serial = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		     }
		} else {
			serial = getserialIDNoPhone();
		}
		return serial ;
	}
	
	/**
	 * Returns "unknown" when the property is unset, and null when reflection fails.
	 */
	private static String getserialIDNoPhone(){
		String serial = null;
		try {
			Class<?> c = Class.forName( "android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class );
			serial = (String) get.invoke(c, "ril.serialnumber", "unknown" );
		} catch (Exception ignored) {
		}
		return serial;
	}
	
	/**
	 * Returns "unknown" when the property is unset, and the empty string when reflection fails.
	 */
	private static String getserialIDWithPhone(){
		String serial="";
		try {
			   Class<?> c = Class.forName( "android.os.SystemProperties");
			   Method get = c.getMethod("get", String.class, String. class );
			   serial = (String) get.invoke(c, "ro.serialno", "unknown" );
		 } catch (Exception e) {
			 Log.v("" , e.getMessage());
		}
		return serial ;
	}

	/**
	 * Re-encodes JPEG bytes at exactly 1600 x 1200 and quality 100; the final scale ignores the
	 * source aspect ratio, so a portrait photo is stretched into landscape.
	 */
	public static byte[] getSmallbitmap(byte[] bytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only decode to get the source size for calculateInSampleSize.
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

		options.inSampleSize = calculateInSampleSize(options,
				1600, 1200);
		options.inJustDecodeBounds = false;
		Bitmap bitmap1 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,options);
		bitmap1=Bitmap.createScaledBitmap(bitmap1, 1600, 1200,true);
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();   
	    bitmap1.compress(CompressFormat.JPEG, 100, baos);   
	    return baos.toByteArray();   
	}

	/**
	 * Picks the smaller of the rounded height and width ratios so neither decoded side drops far
	 * below the request: 3264 x 2448 against 1600 x 1200 gives round(2.04) for both, so 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height / (float) reqHeight);

			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * Splits text into chunks of at most subStringCharNumber units, counting a character as 1 if
	 * its default-charset encoding is one byte and 2 otherwise. With width 4, "ab中文" gives "ab中"
	 * (exactly 4) and "文"; "abc中" gives "abc" and "中", since 中 would make 5. Empty input gives an
	 * empty list.
	 */
	private static List<String> GetSeparateSubString(String mOrigianlString,
			int subStringCharNumber) {
		List<String> resultList = new ArrayList<String>();
		String tempStr = mOrigianlString;
		String mChar, mSubStr;
		byte[] bytes;
		int byteCount;
		int charNumber = subStringCharNumber;
		int totalCount = 0;
		mSubStr = "";
		for (int i = 0; i < tempStr.length(); i++) {
			mChar = tempStr.substring(i, i + 1);
			bytes = String.valueOf(mChar).getBytes();
			byteCount = bytes.length;
			if (byteCount == 1) {
				totalCount++;
				mSubStr += mChar;
				// The last character flushes the remaining partial chunk, so no trailing text is
				// lost.
				if (totalCount == charNumber || i == tempStr.length() - 1) {
					resultList.add(mSubStr);
					totalCount = 0;
					mSubStr = "";
				}
			} else if (byteCount > 1) {
				totalCount += 2;
				// A wide character that would overflow closes the current chunk and starts the
				// next one, whose count begins at 2.
				if (totalCount > charNumber) {
					resultList.add(mSubStr);
					// On the last character the carried-over character is emitted at once as its
					// own chunk.
					if (i == tempStr.length() - 1) {
						mSubStr = mChar;
						resultList.add(mSubStr);
					} else {
						totalCount = 2;
						mSubStr = mChar;
					}
				}else if (totalCount == charNumber ) {
					mSubStr += mChar;
					resultList.add(mSubStr);
					totalCount = 0;
					mSubStr = ""; 
				}else if (i == tempStr.length() - 1) {
					mSubStr += mChar;
					resultList.add(mSubStr);
				} else {
					mSubStr += mChar;
				}
			}
		}
		return resultList;
	}

	/**
	 * Holds the most recent rotated bitmap so dealPhotoWithType can recycle it after use.
	 */
	static Bitmap resizedBitmap;

	/**
	 * Returns a rotated copy of bm, also stored in resizedBitmap; 90 or 270 degrees swap the
	 * sides, e.g. 4000 x 3000 becomes 3000 x 4000.
	 */
	public static Bitmap adjustPhotoRotation(Bitmap bm,
			final int orientationDegree) {

		int widthOrig = bm.getWidth();
		int heightOrig = bm.getHeight();
		int ScaleTimes = 1;
		int newWidth = widthOrig * ScaleTimes;
		int newHeight = heightOrig * ScaleTimes;
		float scaleWidth = ((float) newWidth) / widthOrig;
		float scaleHeight = ((float) newHeight) / heightOrig;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// setRotate replaces the whole matrix, so the postScale above no longer applies; with
		// ScaleTimes 1 that scale was 1 anyway.
		matrix.setRotate(orientationDegree);
		resizedBitmap = Bitmap.createBitmap(bm, 0, 0, widthOrig, heightOrig,
				matrix, true);
		return resizedBitmap;
	}
}
