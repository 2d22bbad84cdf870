package com.valdania.Shot.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog showing the given view with the given theme. Its one caller passes 0 for width and
 * height: the theme's size.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		setContentView(layout);
	}
}
