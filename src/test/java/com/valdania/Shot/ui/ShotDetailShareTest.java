/*
 * Checks sharing from the detail screen. open shoots a photo with a red and a blue image and
 * selects the second in the gallery. share presses the button and picks an item of the chooser
 * dialog. With both apps' packages installed in the shadow package manager, each target gets an
 * ACTION_SEND carrying the shown image's file Uri; without them an alert names the missing app and
 * no activity starts.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.Gallery;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Share from the detail screen (a paid panel: its button is clicked directly). */
public class ShotDetailShareTest extends AppRun {

	private ShotDetailActivity detail;
	private String second;

	private void open() throws Exception {
		registerUser();
		PhotoBean photo = Photos.shoot(start(), 501, new int[] { Color.RED, Color.BLUE }, "1|1");
		// The second image's path, which the share intents must carry.
		second = photo.getPhoto_Path().split("\\|")[1];
		detail = Photos.detail(photo);
		((Gallery) detail.findViewById(R.id.picGallery)).setSelection(1);
		// Lets the gallery's selection take effect before sharing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Chooses share, then the target (0 QQ, 1 WeChat). */
	private void share(int target) {
		detail.findViewById(R.id.shareButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(target);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Makes the package visible to the screen's check for the app.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** The image shown goes to WeChat's share screen, and to QQ through the Tencent SDK. */
	@Test
	public void sharesTheImageShownToWeChatAndQQ() throws Exception {
		open();
		install("com.tencent.mm");
		install("com.tencent.mobileqq");

		share(1);
		Intent wx = shadowOf(detail).getNextStartedActivity();
		// One target is addressed by an explicit component.
		assertEquals("com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI", wx.getComponent().flattenToString());
		assertEquals(Intent.ACTION_SEND, wx.getAction());
		assertEquals("image/*", wx.getType());
		assertEquals(Uri.fromFile(new File(second)), wx.getParcelableExtra(Intent.EXTRA_STREAM));

		share(0);
		Intent qq = shadowOf(detail).getNextStartedActivity();
		// The other target has only its package set.
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertEquals(Uri.fromFile(new File(second)), qq.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Without QQ or WeChat the alert says which is missing, and nothing is sent. */
	@Test
	public void shareWithoutTheAppSaysItIsNotInstalled() throws Exception {
		open();
		share(0);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未安装QQ或版本过低，请安装最新版本的QQ", shadowOf(alert).getMessage().toString());
		share(1);
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未安装微信或版本过低，请安装最新版本的微信", shadowOf(alert).getMessage().toString());
		// Neither share started an activity.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
