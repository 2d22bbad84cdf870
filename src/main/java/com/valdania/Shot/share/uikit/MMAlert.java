package com.valdania.Shot.share.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs of the share screens.
 */
public class MMAlert {

	/** Shows title and msg with one 确定 button, which calls listener and closes the dialog. */
	public static AlertDialog showAlert(Context context, String msg, String title,
			DialogInterface.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", listener).create();
		dialog.show();
		return dialog;
	}
}
