/*
 * Checks that PhotoUploadService fetches the model images of photo types from the server and
 * records this on each type. Type 502 is first reset to 0 and stored. Once the service runs, the
 * test polls until 501 reads 1 and 502 reads 2. The model file for 501 must then be the only path
 * Common.getModelPath gives, and it must decode as a 40-pixel-wide image.
 */
package com.valdania.Shot.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import com.valdania.Shot.ServerRun;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.ValueBean;
import com.valdania.Shot.db.PhotoTypeDbHelper;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.Callable;

public class ModelDownloadTest extends ServerRun {

	@Test
	public void missingModelsAreFetchedAndMarked() throws Exception {
		serveModels();
		start();
		// Type 502 as a template that does not say yet whether it has a model: not loaded, none named.
		final PhotoTypeDbHelper types = new PhotoTypeDbHelper(app);
		PhotoTypeBean plain = types.queryPhotoTypesById(502);
		plain.setIs_model_loaded(0);
		types.updatePhotoType(plain);

		service(PhotoUploadService.class);
		waitFor("models fetched", new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are polled together, since the service updates the types after
				// start-up and not in a fixed order the test can wait on.
				return types.queryPhotoTypesById(501).getIs_model_loaded() == 1
						&& types.queryPhotoTypesById(502).getIs_model_loaded() == 2;
			}
		});
		String model = ValueBean.getStandardImagePath() + "bd_quanjing/bd_quanjing.png";
		assertEquals(Collections.singletonList(model), Common.getModelPath(types.queryPhotoTypesById(501)));
		// Decoding the saved file and checking its width confirms that real image data was
		// written, and not just a file name.
		assertEquals(40, BitmapFactory.decodeFile(model).getWidth());
	}
}
