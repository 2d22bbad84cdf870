package com.valdania.Shot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.valdania.Shot.R;

/**
 * The about screen: shows the app's about text (string about_text).
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		TextView content = (TextView) findViewById(R.id.about_content);
		content.setText(R.string.about_text);
	}
}
