package com.valdania.Shot.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.valdania.Shot.R;

/**
 * Centered progress dialog on dlg_loading_data with a message line. Built by createDialog.
 */
public class ProgressDialog extends Dialog {

	private ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog createDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context, R.style.ProgressDialog);
		dialog.setContentView(R.layout.dlg_loading_data);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/** Shows msg in loading_text. */
	public ProgressDialog setMessage(String msg) {
		TextView text = (TextView) findViewById(R.id.loading_text);
		text.setText(msg);
		return this;
	}
}
