/*
 * Round-trips a photo type through PhotoTypeDbHelper: a row inserted with latitude 30.25 and
 * longitude 114.5 and looked up by its value as the string "901" must read back both coordinates
 * within 1e-6.
 */
package com.valdania.Shot.db;

import static org.junit.Assert.assertEquals;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.bean.PhotoTypeBean;

import org.junit.Test;

public class PhotoTypeDbHelperTest extends AppRun {

	@Test
	public void photoTypeKeepsItsPosition() {
		PhotoTypeDbHelper types = new PhotoTypeDbHelper(app);
		PhotoTypeBean type = new PhotoTypeBean();
		type.setPhoto_type_value(901);
		type.setLatitude(30.25);
		type.setLongitude(114.5);
		types.insertPhotoType(type);
		PhotoTypeBean read = types.queryPhotoByPhotoValue("901");
		assertEquals(30.25, read.getLatitude(), 1e-6);
		assertEquals(114.5, read.getLongitude(), 1e-6);
	}
}
