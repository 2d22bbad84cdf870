/*
 * Tests the local-server dialog opened from the Index screen, using the server and host address
 * that ServerRun provides. submit fills in the ip and port, presses OK and waits for the next
 * toast, because the answer can come after a connection attempt. One test expects the address to
 * be saved, proml to be cleared and the dialog to close. The other walks through the refusals,
 * including a port nobody listens on.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import com.valdania.Shot.R;
import com.valdania.Shot.ServerRun;
import com.valdania.Shot.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

public class LocalServerDialogTest extends ServerRun {

	/**
	 * Holds the latest dialog that open() made, which submit fills in.
	 */
	private Dialog dialog;

	private void open(IndexActivity index) {
		index.findViewById(R.id.setting_hostpost).performClick();
		dialog = ShadowDialog.getLatestDialog();
	}

	/** Types ip and port, presses OK and returns the toast that answers. */
	private String submit(String ip, String port) {
		((EditText) dialog.findViewById(R.id.et_ip)).setText(ip);
		((EditText) dialog.findViewById(R.id.et_port)).setText(port);
		// The toast count is taken before the click. Waiting for a larger count keeps an earlier
		// submit's toast from being read as this one's answer.
		final int shown = ShadowToast.shownToastCount();
		dialog.findViewById(R.id.btn).performClick();
		waitFor("the answer", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > shown;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void checkedAddressIsSaved() {
		// Starts with no stored address and a "proml" value. A successful check saves the address
		// and empties proml.
		SharedUtil.saveStringValue("LOCAL_SERVERHOST", "");
		SharedUtil.saveStringValue("proml", "101");
		IndexActivity index = start();
		// A project must exist first; before one is claimed, the dialog refuses the address.
		claim(index, "城东变电站", 0);
		open(index);

		// The port is the part of host after its first colon.
		String port = host.substring(host.indexOf(':') + 1);
		assertEquals("\u4fdd\u5b58\u6210\u529f", submit("127.0.0.1", port));
		assertEquals(host, SharedUtil.getStringValue("LOCAL_SERVERHOST", ""));
		assertEquals("", SharedUtil.getStringValue("proml", null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void refusals() throws Exception {
		IndexActivity index = start();
		open(index);
		// No project has been claimed yet, so this is the refusal that comes before any field
		// check.
		assertEquals("\u60a8\u672c\u673a\u672a\u521b\u5efa\u4efb\u4f55\u5de5\u7a0b\u9879\u76ee\uff0c\u8bf7\u521b\u5efa\u540e\u518d\u8bbe\u7f6e\u5c40\u57df\u7f51IP\u4fe1\u606f",
				submit("127.0.0.1", "80"));
		assertEquals("ip\u4e0d\u80fd\u4e3a\u7a7a", submit(" ", "80"));
		assertEquals("\u7aef\u53e3\u4e0d\u80fd\u4e3a\u7a7a", submit("127.0.0.1", ""));

		claim(index, "城东变电站", 0);
		// Binding port 0 and closing the socket yields a local port with no listener, so the
		// connection check fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertEquals("\u8bf7\u68c0\u67e5\u662f\u5426\u8fde\u63a5\u5230\u5c40\u57df\u7f51\u670d\u52a1\u5668WIFI\uff0c\u6216IP\u3001\u7aef\u53e3\u6709\u8bef",
				submit("127.0.0.1", String.valueOf(closed.getLocalPort())));
		// The stored address still equals host after the failed check.
		assertEquals(host, SharedUtil.getStringValue("LOCAL_SERVERHOST", ""));
	}
}
