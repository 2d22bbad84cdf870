/*
 * Lists the PhotoBean records passed in the intent's "PHOTOS" parcelable list, shown in a ListView
 * through ShotLogAdapter.
 */
package com.valdania.Shot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.valdania.Shot.R;
import com.valdania.Shot.adapter.ShotLogAdapter;
import com.valdania.Shot.bean.PhotoBean;

import java.util.ArrayList;

public class ShotLogActivity extends Activity  {
	ListView mListView;
	ArrayList<PhotoBean> mDatas;
	ShotLogAdapter mShotLogAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shotlog);
		
		mListView = (ListView)findViewById(R.id.listView1);
		// This is null when the intent has no "PHOTOS" extra, and the adapter then receives null.
		mDatas = getIntent().getParcelableArrayListExtra("PHOTOS");
		mShotLogAdapter = new ShotLogAdapter(this, mDatas, null);
		mListView.setAdapter(mShotLogAdapter);
		mShotLogAdapter.notifyDataSetChanged();
	}
}
