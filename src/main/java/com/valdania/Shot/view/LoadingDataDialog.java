/*
 * Shows a non-cancelable loading dialog whose text is a given string resource or, when none is
 * given, a default loading message.
 */
package com.valdania.Shot.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;

public class LoadingDataDialog extends AlertDialog {
	
	private Context context;
	/**
	 * 0 means no custom message, so the default string is used.
	 */
	private int msgResId=0;
	
	public LoadingDataDialog(Context context) {
		super(context);
		this.context = context;
	}
	public LoadingDataDialog(Context context,int msgResId){
		super(context);
		this.context=context;
		this.msgResId=msgResId;
	}
	public LoadingDataDialog(Context context, int msgResId ,int theme) {
		super(context, theme);
		this.context = context;
		this.msgResId=msgResId;
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is built in onCreate, so the message is fixed when the dialog is first shown.
		View layout = inflater.inflate(R.layout.dlg_loading_data, (ViewGroup) findViewById(R.id.loading_layout));
		TextView text = (TextView) layout.findViewById(R.id.loading_text);
		if (msgResId != 0) {
			// Strings come from the application instance rather than the dialog's context.
			text.setText(MyApp.getInstance().getString(msgResId));
		}else {
			text.setText(MyApp.getInstance().getString(R.string.dlg_loading_data));
		}
		
		// The back key cannot dismiss it; it stays up until dismissed in code.
		setCancelable(false);
		getWindow().setContentView(layout);
	}

}
