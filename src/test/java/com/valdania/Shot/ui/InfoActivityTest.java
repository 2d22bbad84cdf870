/*
 * Drives the message screen. Messages are pushed as InfoModel rows, and the project grid shows the
 * count of open messages. The list filters by the search text, and tapping a message opens the
 * detail screen of its photo or explains in a toast why it cannot. Pushing, plan shooting and
 * navigation come from PushRun, and message state is read back from the database through
 * Dbutiljar.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.utils.ConstDefine;
import com.valdania.Shot.utils.PhotoUploadService;
import com.valdania.model.InfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InfoActivityTest extends PushRun {

	/** Creates the upload service Appstart started, as the system would. */
	private void createUploadService() {
		// Other started services are skipped until PhotoUploadService's intent is found. It is
		// then created so the upload button has a running service.
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!PhotoUploadService.class.getName().equals(started.getComponent().getClassName()));
		Robolectric.buildService(PhotoUploadService.class, started).create();
	}

	private void pushInfo(String infoid, String title, String album, String photoid, String time) {
		// Every message pushed here belongs to project 101 with readflag "2" and state "0". A tap
		// changes readflag to "1", and queueing the photo changes state to "1".
		push(InfoModel.class, "infoid", infoid, "infoTitle", title, "allalbumid", album, "photoid", photoid,
				"epsid", "101", "readflag", "2", "state", "0", "shenhelongTime", time);
	}

	@Test
	public void messageEntryListsOpenMessagesAndQueueingThePhotoClosesOne() throws Exception {
		startWithProject();
		createUploadService();
		pushPlan("P1", "1.101.1003", "主变安装", "10");
		long photo = shootPlan(0, 0);
		pushInfo("I1", "铭牌不清晰", "1.101.1003", String.valueOf(photo), "20");
		pushInfo("I2", "基础照片缺失", "1.101.1001", "999", "10");
		// I3 is already handled (state "1"), so it appears neither in the project count nor in the
		// list.
		push(InfoModel.class, "infoid", "I3", "infoTitle", "已处理", "epsid", "101", "readflag", "1", "state", "1");
		ProjectSelectActivity select = entry(R.id.relativeLayoutinfo);
		GridView projects = (GridView) select.findViewById(R.id.gv_main);
		// The count of two is I1 and I2, the open messages.
		assertEquals("2", ((TextView) projects.getChildAt(position(projects)).findViewById(R.id.today_num)).getText());

		InfoActivity infos = pick(select, InfoActivity.class);
		ListView list = (ListView) infos.findViewById(R.id.searchlist);
		// I2, whose time value 10 is lower than I1's 20, is listed first.
		assertTrue(texts(list.getChildAt(0)).startsWith("基础照片缺失\n"));
		assertEquals(2, list.getCount());
		((EditText) infos.findViewById(R.id.actvSearch)).setText("铭牌");
		infos.findViewById(R.id.search).performClick();
		assertEquals(1, list.getCount());

		// Tapping marks the message read before the detail screen opens on the message's photo id.
		tap(list, 0);
		assertEquals("1", info("I1").getReadflag());
		Intent open = shadowOf(infos).getNextStartedActivity();
		assertEquals(ShotDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(photo, open.getLongExtra("photoId", -1));
		ShotDetailActivity detail = Robolectric.buildActivity(ShotDetailActivity.class, open).setup().get();
		// Queueing the photo from the detail screen closes message I1.
		detail.findViewById(R.id.btn_upload).performClick();
		assertEquals("1", info("I1").getState());
		shadowOf(infos).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// After the result the list reloads. With the 铭牌 filter still set, nothing open matches.
		assertEquals(0, list.getCount());
		// Clearing the search brings back the full open list, which now holds only I2.
		infos.findViewById(R.id.ibclear).performClick();
		assertEquals(1, list.getCount());
		assertEquals("I2", ((InfoModel) list.getItemAtPosition(0)).getInfoid());
	}

	@Test
	public void aMessageWithoutPhotoOrAlbumIdTellsSo() throws Exception {
		startWithProject();
		pushPlan("P1", "1.101.1003", "主变安装", "10");
		long photo = shootPlan(0, 0);
		pushInfo("I1", "照片已删", "1.101.1003", "999", "10");
		pushInfo("I2", "无节点", "空", String.valueOf(photo), "20");
		InfoActivity infos = pick(entry(R.id.relativeLayoutinfo), InfoActivity.class);
		ListView list = (ListView) infos.findViewById(R.id.searchlist);
		shadowOf(app).clearNextStartedActivities();
		// Row 0 is I1 (time 10). Its photo id 999 has no local photo, so only a toast answers.
		tap(list, 0);
		assertEquals("本地照片不存在！", ShadowToast.getTextOfLatestToast());
		// Row 1 is I2, whose album id "空" gives the 节点id为空 toast.
		tap(list, 1);
		assertEquals("节点id为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(infos).getNextStartedActivity());
		// The message is marked read even though nothing opens.
		assertEquals("1", info("I2").getReadflag());
	}

	@Test
	public void aMessageAboutAPhotoInTheAlbumWithoutTemplateOpensItsFolder() throws Exception {
		startWithProject();
		pushPlan("P1", "1.101.9999", "临时围栏", "10");
		PlaneShotActivity plane = openPlan(0);
		long photo = ((PhotoBean) grid(plane, 0).getItemAtPosition(0)).get_id();
		shoot(plane, grid(plane, 0), 0, "围栏");
		// The message names album 1.101.0000, which differs from the plan's 1.101.9999. The opened
		// folder below ends in 0000 under project 101.
		pushInfo("I1", "围栏不清晰", "1.101.0000", String.valueOf(photo), "10");
		InfoActivity infos = pick(entry(R.id.relativeLayoutinfo), InfoActivity.class);
		shadowOf(app).clearNextStartedActivities();
		tap((ListView) infos.findViewById(R.id.searchlist), 0);
		Intent open = shadowOf(infos).getNextStartedActivity();
		assertEquals(photo, open.getLongExtra("photoId", -1));
		assertTrue(open.getStringExtra(ConstDefine.basePathParam).endsWith("/project/101/0000/"));
	}

	private InfoModel info(String infoid) {
		// Reads the stored message by infoid. get(0) throws if no row matches.
		return Dbutiljar.create(app, 3, null).findAllByWhere(InfoModel.class, "infoid='" + infoid + "'").get(0);
	}
}
