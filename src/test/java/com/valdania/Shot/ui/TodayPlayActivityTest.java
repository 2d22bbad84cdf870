/*
 * Tests today's plan list, reached from its home entry through project selection, on plans pushed
 * into the local store by PushRun helpers. The list is ordered by start value, so a plan at "10"
 * comes before one at "20". Tapping a plan sets its read flag and opens its album screen. Further
 * tests cover search, dialling, a long name's expand control, and a plan on an unknown album code.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.R;
import com.valdania.Shot.db.DatabaseHelper;
import com.valdania.model.TodayPlaneModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TodayPlayActivityTest extends PushRun {

	@Test
	public void planEntryListsThePlansByStartAndOpensOneOnItsAlbum() throws Exception {
		startWithProject();
		pushPlan("P2", "1.101.1001", "基础验收", "20");
		pushPlan("P1", "1.101.1003", "主变安装", "10");
		// Pushed with field name and value pairs; its epsid 102 keeps it out of the badge and the
		// list of the project picked.
		push(TodayPlaneModel.class, "planeid", "P9", "epsid", "102", "planthingsname", "线路巡视");
		ProjectSelectActivity select = entry(R.id.relativeLayoutplane);
		GridView projects = (GridView) select.findViewById(R.id.gv_main);
		// position finds the picked project's cell in the grid.
		TextView badge = (TextView) projects.getChildAt(position(projects)).findViewById(R.id.today_num);
		assertEquals("2", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		TodayPlayActivity plans = pick(select, TodayPlayActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.searchlist);
		assertEquals(2, list.getCount());
		String first = texts(list.getChildAt(0));
		// P1 comes first, as its start "10" sorts before P2's "20"; its row shows the counter and
		// the contact with phone.
		assertTrue(first, first.startsWith("主变安装\n( 0 / 3 )\n") && first.contains("李工:13800000000"));
		assertTrue(texts(list.getChildAt(1)).startsWith("基础验收\n"));

		tap(list, 0);
		// Tapping a row sets its read flag to "1".
		assertEquals("1", plan("P1").getReadflag());
		PlaneShotActivity plane = follow(plans, PlaneShotActivity.class);
		String shown = texts(plane.getWindow().getDecorView());
		assertTrue(shown, shown.contains("计划-城东变电站业主项目部") && shown.contains("电气设备安装\n拍摄要求：\n铭牌清晰可读"));
	}

	@Test
	public void searchFiltersByPlanNameAndClearRestores() throws Exception {
		startWithProject();
		pushPlan("P1", "1.101.1003", "主变安装", "10");
		pushPlan("P2", "1.101.1001", "基础验收", "20");
		TodayPlayActivity plans = pick(entry(R.id.relativeLayoutplane), TodayPlayActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.searchlist);
		((EditText) plans.findViewById(R.id.actvSearch)).setText("验收");
		plans.findViewById(R.id.search).performClick();
		// Only P2's name contains the search text.
		assertEquals(1, list.getCount());
		assertEquals("P2", ((TodayPlaneModel) list.getItemAtPosition(0)).getPlaneid());
		plans.findViewById(R.id.ibclear).performClick();
		assertEquals(2, list.getCount());
	}

	@Test
	public void phoneRowDialsOrTellsThereIsNoNumberAndALongNameExpandsAndFolds() throws Exception {
		startWithProject();
		pushPlan("P1", "1.101.1003", "主变安装", "10");
		String longName = "主变压器及附属设备安装调试全过程质量控制拍摄计划，包括基础复测、本体就位、附件安装、"
				+ "真空注油、热油循环、交接试验和带电前检查";
		push(TodayPlaneModel.class, "planeid", "P2", "epsid", "101", "planthingsname", longName,
				"workpeople", "王五", "startlongTime", "20");
		TodayPlayActivity plans = pick(entry(R.id.relativeLayoutplane), TodayPlayActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.searchlist);
		// Row 0 is P1, which has a phone, and row 1 is P2, pushed with a worker but no phone.
		list.getChildAt(0).findViewById(R.id.boDaDianHua).performClick();
		Intent dial = shadowOf(plans).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
		list.getChildAt(1).findViewById(R.id.boDaDianHua).performClick();
		assertEquals("号码不存在哦！请检查后重试！", ShadowToast.getTextOfLatestToast());

		// A short name gets no expand control.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.xiangxi).getVisibility());
		View expand = list.getChildAt(1).findViewById(R.id.xiangxi);
		TextView name = (TextView) list.getChildAt(1).findViewById(R.id.tvWordItem);
		expand.performClick();
		// The control toggles the name between six lines and one.
		assertEquals(6, name.getMaxLines());
		expand.performClick();
		assertEquals(1, name.getMaxLines());
	}

	@Test
	public void planOnNoAlbumOpensTheAlbumWithoutTemplateMadeOnFirstUse() throws Exception {
		startWithProject();
		// Album code 9999 matches no album.
		pushPlan("P1", "1.101.9999", "临时围栏", "10");
		// Opened twice, so the check below shows the album without a template is made only on the
		// first use.
		for (int i = 0; i < 2; i++) {
			PlaneShotActivity plane = openPlan(0);
			String shown = texts(plane.getWindow().getDecorView());
			assertTrue(shown, shown.contains("自定义相册：\n临时围栏"));
		}
		// Exactly one such album row for project 101 at level 10.
		assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), "ALBUM",
				"projectId=? and albumLevel=? and albumCaption=?", new String[] { "101", "10", "无模版相册" }));
	}

	private TodayPlaneModel plan(String planeid) {
		// Returns the first plan row with this id; get(0) throws if none matches.
		return Dbutiljar.create(app, 3, null).findAllByWhere(TodayPlaneModel.class, "planeid='" + planeid + "'").get(0);
	}
}
