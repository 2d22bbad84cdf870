package com.valdania.Shot.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.ValueBean;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.utils.Common;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test input: photos of the imported template project 101 (album 1.101.1001.1002) stored as the
 * shot screens store them after the camera (one JPEG per image, paths and upload states joined
 * by "|"), and model images where Common.getModelPath reads them.
 */
public class Photos {

	/**
	 * A photo of photo type typeValue whose images have these colours and upload states. Type 0
	 * is a photo without a type, as PlaneShotActivity makes them in the album without a template.
	 */
	public static PhotoBean shoot(Activity context, int typeValue, int[] colors, String uploadStatus)
			throws IOException {
		AlbumCache album = new AlbumDbHelper(context).queryAlbumByAlbumValue("1.101.1001.1002");
		EventDbHelper events = new EventDbHelper(context);
		long eventId = events.insertEvent(new EventCache(album));
		PhotoTypeBean type = new PhotoTypeDbHelper(context).queryPhotoByPhotoValue(String.valueOf(typeValue));
		PhotoBean photo = type == null
				? PhotoBean.NewPhotoBean(context, 101, album, 0, eventId, 0, "自定义", "", 1, null)
				: PhotoBean.NewPhotoBean(context, 101, album, typeValue, eventId, type.getPhoto_type(),
						type.getPhoto_type_namedname(), type.getPhoto_type_namedrule(), 1, type);
		PhotoDbHelper photos = new PhotoDbHelper(context);
		photo.set_id(photos.insertPhoto(photo));
		String path = "";
		for (int i = 0; i < colors.length; i++) {
			File file = new File(Common.getPhotoBasePath(album), photo.getPhoto_Name() + "-" + photo.get_id() + "-" + i + ".jpg");
			image(file, colors[i], Bitmap.CompressFormat.JPEG);
			path += (i > 0 ? "|" : "") + file.getPath();
		}
		photo.setPhoto_Path(path);
		photo.setUploadStatus(uploadStatus);
		photo.setStatus(1);
		photo.setXtime(System.currentTimeMillis());
		photos.updatePhoto(photo);
		return photos.queryPhotoById(String.valueOf(photo.get_id()));
	}

	/** Places model images for a photo_mode such as "/bd_quanjing.png". */
	public static void model(String photoMode, String name, int color) throws IOException {
		image(new File(ValueBean.getStandardImagePath() + photoMode.substring(1, photoMode.length() - 4), name),
				color, Bitmap.CompressFormat.PNG);
	}

	/** The detail screen of the photo, as the shot screens open it. */
	public static ShotDetailActivity detail(PhotoBean photo) {
		String dir = new File(photo.getPhoto_Path().split("\\|")[0]).getParent() + "/";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShotDetailActivity.class)
				.putExtra("photoId", photo.get_id()).putExtra("basePath", dir);
		return Robolectric.buildActivity(ShotDetailActivity.class, intent).setup().get();
	}

	/**
	 * A 640x480 image of one colour. Decoding it here, on the main thread, also sets up the
	 * host's native graphics, which aborts the process when loader threads first use it at once.
	 */
	public static void image(File file, int color, Bitmap.CompressFormat format) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(format, 90, out);
		out.close();
		BitmapFactory.decodeFile(file.getPath());
	}

	/** True when the bitmap's centre is about this colour. */
	public static boolean isColor(Bitmap bitmap, int color) {
		if (bitmap == null) {
			return false;
		}
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Math.abs(Color.red(pixel) - Color.red(color)) < 16
				&& Math.abs(Color.green(pixel) - Color.green(color)) < 16
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 16;
	}
}
