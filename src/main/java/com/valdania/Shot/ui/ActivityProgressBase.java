package com.valdania.Shot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valdania.Shot.R;
import com.valdania.Shot.view.ViewTitle;

/**
 * Base of the screens that carry the common title bar. onCreate lays out activity_base (the
 * ViewTitle base_title above the frame base_content); setContentView(int) then puts the
 * screen's own layout into base_content, so subclasses call super.onCreate first.
 */
public class ActivityProgressBase extends Activity {

	private ViewTitle baseTitle;
	private ViewGroup baseContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ViewTitle is this screen's title bar, so the window's own title is not shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_base);
		baseTitle = (ViewTitle) findViewById(R.id.base_title);
		baseContent = (ViewGroup) findViewById(R.id.base_content);
	}

	/**
	 * Inflates the layout into base_content, filling it, under the title bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		baseContent.removeAllViews();
		View content = getLayoutInflater().inflate(layoutResID, baseContent,
				false);
		baseContent.addView(content, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The title bar (a ViewTitle) of activity_base.
	 */
	public View getBaseTitle() {
		return baseTitle;
	}
}
