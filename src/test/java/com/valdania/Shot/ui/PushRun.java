package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.ServerRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.model.TodayPlaneModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;


/**
 * Input of the plan, message and to-do screens: the server stand-in, a registered device whose
 * project 城东变电站 is claimed from the 变电 template (pro_id 101, albums 1.101.*) through the
 * 新建工程 dialog, and plan and message rows put into the Dbutiljar store as the server's push would.
 */
public abstract class PushRun extends ServerRun {

	protected IndexActivity index;

	protected void startWithProject() throws Exception {
		registerUser();
		index = start();
		claim(index, "城东变电站", 0);
	}

	protected void pushPlan(String planeid, String album, String name, String start) {
		push(TodayPlaneModel.class, "planeid", planeid, "epsid", "101", "allalbumid", album,
				"planthingsname", name, "people", "李工", "phone", "13800000000", "workpeople", "王五",
				"startlongTime", start, "num", "3", "readflag", "0");
	}

	/** As follow, but hands back the controller, to pause and resume the screen. */
	protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Taps an Index entry; returns the project list it opens. */
	protected ProjectSelectActivity entry(int entry) {
		index.findViewById(entry).performClick();
		return follow(index, ProjectSelectActivity.class);
	}

	/** Taps the claimed project in the list; returns the screen it opens. */
	protected <T extends Activity> T pick(ProjectSelectActivity select, Class<T> next) {
		GridView grid = (GridView) select.findViewById(R.id.gv_main);
		tap(grid, position(grid));
		return follow(select, next);
	}

	protected static int position(GridView projects) {
		for (int i = 0; i < projects.getCount(); i++) {
			if (((ProjectHead) projects.getItemAtPosition(i)).getPro_id() == 101) {
				return i;
			}
		}
		throw new AssertionError("project 101 not listed");
	}

	/** Opens the plan entry, the project and the plan in the given row. */
	protected PlaneShotActivity openPlan(int row) {
		TodayPlayActivity plans = pick(entry(R.id.relativeLayoutplane), TodayPlayActivity.class);
		tap((ListView) plans.findViewById(R.id.searchlist), row);
		return follow(plans, PlaneShotActivity.class);
	}

	protected static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The n-th photo grid (gv_main) a shooting screen shows, in order. */
	protected static GridView grid(Activity screen, int n) {
		shadowOf(Looper.getMainLooper()).idle();
		List<GridView> grids = new ArrayList<GridView>();
		collect(screen.getWindow().getDecorView(), grids);
		return grids.get(n);
	}

	private static void collect(View view, List<GridView> grids) {
		if (view instanceof GridView && view.getId() == R.id.gv_main) {
			grids.add((GridView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), grids);
			}
		}
	}

	/**
	 * Taps a slot, fills the whiteboard's 施工部位, confirms it and plays the camera. Returns the
	 * photo name the whiteboard gave.
	 */
	protected static String shoot(Activity screen, GridView grid, int slot) throws Exception {
		return shoot(screen, grid, slot, null);
	}

	/** As shoot, typing the photo's name into the whiteboard when one is given. */
	protected static String shoot(Activity screen, GridView grid, int slot, String name) throws Exception {
		tap(grid, slot);
		WhiteBoardActivity board = follow(screen, WhiteBoardActivity.class);
		((EditText) board.findViewById(R.id.edt_sgbw)).setText("主变基础");
		if (name != null) {
			((EditText) board.findViewById(R.id.edt_zpmc)).setText(name);
		}
		board.findViewById(R.id.btn_ok).performClick();
		answer(screen, board);
		CameraActivity camera = follow(screen, CameraActivity.class);
		takePicture(camera);
		answer(screen, camera);
		return shadowOf(board).getResultIntent().getStringExtra("ZPMC");
	}

	/**
	 * Shoots the first slot of the n-th photo type of the plan in the given row; the detail screen
	 * it opens is dropped. Returns the photo's id.
	 */
	protected long shootPlan(int row, int type) throws Exception {
		PlaneShotActivity plane = openPlan(row);
		long photo = ((PhotoBean) grid(plane, type).getItemAtPosition(0)).get_id();
		shoot(plane, grid(plane, type), 0);
		shadowOf(plane).getNextStartedActivity();
		return photo;
	}
}
