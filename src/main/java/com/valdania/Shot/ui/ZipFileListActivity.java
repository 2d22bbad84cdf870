/*
 * Lists the .zip files in elecShot/zip under external storage. Tapping one highlights its row and
 * opens a share chooser that sends that file with a zip MIME type.
 */
package com.valdania.Shot.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdania.Shot.R;
import com.valdania.Shot.adapter.ZipListAdapter;
import com.valdania.Shot.view.ViewTitle;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ZipFileListActivity extends ActivityProgressBase implements
		View.OnClickListener {
	ListView lv_content;
	List<File> files;
	ZipListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zipfile);
		initTitle();
		lv_content = (ListView) findViewById(R.id.lv_content);
		// The trailing slash lets path + name form each file's full path.
		String path = Environment.getExternalStorageDirectory() + "/elecShot/zip/";
		File f = new File(path);
		String[] names = f.list(new FilenameFilter() {
			@Override
			public boolean accept(File f, String name) {
				return name.endsWith(".zip");
			}
		});
		files = new ArrayList<File>();
		// File.list returns null when the directory is missing or unreadable. In that case no
		// adapter or click listener is attached and the list stays empty.
		if( names != null && names.length > 0 ){
			for (String string : names) {
				files.add(new File(path + string));
			}
			mAdapter = new ZipListAdapter(this, files);
			lv_content.setAdapter(mAdapter);
			lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter records the tapped position, and invalidating the data redraws
					// the rows so the highlight moves.
					mAdapter.setSelectItem(position);
					mAdapter.notifyDataSetInvalidated();
					File f = files.get(position);
					Intent shareIntent = new Intent();
					// The file is shared as a file Uri under EXTRA_STREAM.
					Uri imageUri = Uri.fromFile(f);
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					shareIntent.setType("application/x-zip-compressed");
					startActivity(Intent.createChooser(shareIntent, "分享国网zip包"));
				}
			});
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void initTitle() {
		ViewTitle viewTitle = null;
		// The base title is cast only when it is a ViewTitle.
		if (getBaseTitle() instanceof ViewTitle) {
			viewTitle = (ViewTitle) getBaseTitle();
		}
		viewTitle.setBaseTitleText("ZIP列表（点击可分享）").setBaseTitleLeft1Btn(0);
	}
}
