/*
 * Checks the unread badge on a project tile. A pushed InfoModel row for eps 101 must show
 * today_num on that project's tile. Once the message is tapped in the info list and the select
 * screen is paused and resumed, the badge must be gone.
 */
package com.valdania.Shot.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.valdania.Shot.R;
import com.valdania.Shot.ui.InfoActivity;
import com.valdania.Shot.ui.ProjectSelectActivity;
import com.valdania.Shot.ui.PushRun;
import com.valdania.model.InfoModel;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ProjectSelectGvAdapterTest extends PushRun {

	@Test
	public void theUnreadBadgeGoesOnceTheMessageIsRead() throws Exception {
		startWithProject();
		push(InfoModel.class, "infoid", "I1", "infoTitle", "铭牌不清晰", "allalbumid", "1.101.1003",
				"photoid", "999", "epsid", "101", "readflag", "2", "state", "0");
		index.findViewById(R.id.relativeLayoutinfo).performClick();
		ActivityController<ProjectSelectActivity> select = open(index, ProjectSelectActivity.class);
		GridView projects = (GridView) select.get().findViewById(R.id.gv_main);
		assertEquals(View.VISIBLE, projects.getChildAt(position(projects)).findViewById(R.id.today_num).getVisibility());

		InfoActivity infos = pick(select.get(), InfoActivity.class);
		tap((ListView) infos.findViewById(R.id.searchlist), 0);
		// The pause/resume cycle stands in for coming back from the info screen. Idling the main
		// looper then runs any posted work before the badge is checked again.
		select.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, projects.getChildAt(position(projects)).findViewById(R.id.today_num).getVisibility());
	}
}
