/*
 * Checks the today-plan list. Two plans are pushed and the first is shot, then its row's upload
 * button is pressed. The plan must be logged by the server and removed from the local store. One
 * row should stay: the second plan, with its photo counter.
 */
package com.valdania.Shot.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.R;
import com.valdania.Shot.ui.PushRun;
import com.valdania.Shot.ui.TodayPlayActivity;
import com.valdania.model.TodayPlaneModel;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class TodayPlayAdapterTest extends PushRun {

	@Test
	public void anUploadedPlanIsReportedDroppedAndLeavesTheListWithItsPhotoCount() throws Exception {
		startWithProject();
		pushPlan("P1", "1.101.1001", "基础验收", "10");
		pushPlan("P2", "1.101.1003", "主变安装", "20");
		shootPlan(1, 0);
		TodayPlayActivity plans = pick(entry(R.id.relativeLayoutplane), TodayPlayActivity.class);
		final ListView list = (ListView) plans.findViewById(R.id.searchlist);
		// joinNew waits for the threads the click starts, so the server log, the store and the
		// list are settled before the assertions.
		joinNew(new Runnable() {
			public void run() {
				list.getChildAt(0).findViewById(R.id.todayplay_upload).performClick();
			}
		});

		assertEquals("P1,2\n", new String(Files.readAllBytes(new File(serverDir, "plans.log").toPath()), "UTF-8"));
		assertEquals(1, Dbutiljar.create(app, 3, null).findAllByWhere(TodayPlaneModel.class, "1=1").size());
		assertEquals(1, list.getAdapter().getCount());
		String row = texts(list.getAdapter().getView(0, null, list));
		// Only the start of the row text is fixed: the caption of the plan that remains, then its
		// counter line.
		assertTrue(row, row.startsWith("主变安装\n( 1 / 3 )\n"));
	}
}
