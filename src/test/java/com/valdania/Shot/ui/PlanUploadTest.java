package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.R;
import com.valdania.Shot.ServerRun;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.model.TodayPlaneModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class PlanUploadTest extends ServerRun {

	@Test
	public void uploadedPlanIsReportedAndDropped() throws Exception {
		start();
		// A plan for project 101 as the server push stores it.
		Dbutiljar store = Dbutiljar.create(app, 3, null);
		store.findAllByWhere(TodayPlaneModel.class, "1=0");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(Dbutiljar.DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues plan = new ContentValues();
		plan.put("planeid", "P-17");
		plan.put("epsid", "101");
		plan.put("planthingsname", "主变基础浇筑");
		plan.put("startlongTime", "1700000000000");
		db.insert("TodayPlaneModel", null, plan);
		db.close();

		Intent plans = new Intent(app, ProjectSelectActivity.class).putExtra("TOPROJECTSELECTACT", 1)
				.putExtra("title", "计划");
		ProjectSelectActivity select = Robolectric.buildActivity(ProjectSelectActivity.class, plans).setup().get();
		GridView projects = (GridView) select.findViewById(R.id.gv_main);
		for (int i = 0; i < projects.getCount(); i++) {
			if (((ProjectHead) projects.getItemAtPosition(i)).getPro_id() == 101) {
				projects.performItemClick(null, i, i);
			}
		}
		TodayPlayActivity today = follow(select, TodayPlayActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) today.findViewById(R.id.searchlist);
		joinNew(new Runnable() {
			public void run() {
				list.getChildAt(0).findViewById(R.id.todayplay_upload).performClick();
			}
		});

		assertEquals("P-17,2\n", new String(Files.readAllBytes(new File(serverDir, "plans.log").toPath()), "UTF-8"));
		assertTrue(store.findAllByWhere(TodayPlaneModel.class, "1=1").isEmpty());
		assertEquals(0, list.getCount());
	}
}
