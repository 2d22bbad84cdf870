package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;

import com.valdania.Shot.ServerRun;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class UsageReportTest extends ServerRun {

	@Test
	public void registeredDeviceReportsItsUse() throws Exception {
		ShadowSystemProperties.override("ro.serialno", "SN-0042");
		ProjectHead pro = new ProjectHead();
		pro.setPro_id(4711);
		pro.setPro_caption("城东变电站业主项目部");
		pro.setEps_name("城东变电站");
		new ProjectDbHelper(app).insertProject(pro);
		SharedUtil.saveStringValue("photonum", "4711,3|999,2");
		registerUser();

		start();

		final File log = new File(serverDir, "usage.log");
		waitFor("the usage report", new Callable<Boolean>() {
			public Boolean call() {
				return log.exists();
			}
		});
		assertEquals("sn=SN-0042\tuserid=7\topennum=1\tphotonum=4711,3,城东变电站\n",
				new String(Files.readAllBytes(log.toPath()), "UTF-8"));
	}
}
