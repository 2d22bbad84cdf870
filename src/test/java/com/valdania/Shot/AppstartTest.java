/*
 * Checks app startup against saved state: with a project row, a registered user and currentProId
 * in the "share" preferences, start() must restore that project and the user, and with none of
 * these both stay null.
 */
package com.valdania.Shot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.ProjectDbHelper;

import org.junit.Test;

public class AppstartTest extends AppRun {

	@Test
	public void startOpensIndexWithTheSavedProject() {
		ProjectHead pro = new ProjectHead();
		pro.setPro_id(4711);
		pro.setPro_caption("城东变电站");
		pro.setEps_name("城东变电站");
		new ProjectDbHelper(app).insertProject(pro);
		registerUser();
		// commit() writes at once, so the saved id is in place when start() runs, and it matches
		// the pro_id of the inserted row.
		app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putInt("currentProId", 4711).commit();

		start();

		assertEquals(4711, app.getCurrentPro().getPro_id());
		assertEquals("城东变电站", app.getCurrentPro().getPro_caption());
		assertEquals("张工", app.getUser_2().getUserName());
	}

	@Test
	public void startWithoutSavedProjectOrUserHasNone() {
		start();
		assertNull(app.getCurrentPro());
		assertNull(app.getUser_2());
	}
}
