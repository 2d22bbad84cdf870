package com.valdania.Shot.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.valdania.Shot.R;

/**
 * Edits the main server address, default preference SERVERHOST (preferences1). Leaving returns
 * RESULT_OK, after which IndexActivity reads SERVERHOST again.
 */
public class PrefActivity1 extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences1);
		setResult(RESULT_OK);
	}
}
