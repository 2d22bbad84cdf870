/*
 * With no registered user, each of the plan, message and to-do entries on the Index screen only
 * shows the log-in toast and starts no activity.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.valdania.Shot.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IndexEntriesTest extends PushRun {

	@Test
	public void withoutRegistrationEachEntryAsksToLogIn() throws Exception {
		index = start();
		// Drops what start() launched, so the null check below sees only what the clicks start.
		shadowOf(app).clearNextStartedActivities();
		for (int entry : new int[] { R.id.relativeLayoutplane, R.id.relativeLayoutinfo, R.id.relativeLayoutToDo }) {
			// The reset makes each toast read belong to the click that follows it.
			ShadowToast.reset();
			index.findViewById(entry).performClick();
			assertEquals("没有登录，请先登录！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(index).getNextStartedActivity());
		}
	}
}
