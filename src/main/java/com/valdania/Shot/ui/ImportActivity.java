package com.valdania.Shot.ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valdania.Shot.R;
import com.valdania.Shot.adapter.ExportListAdapter;
import com.valdania.Shot.utils.FileUtil;
import com.valdania.Shot.view.ViewTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Image import and export through a folder browser on external storage.
 * Extras: IMAGEPATH (the photo file) and TYPE: 0 imports, a tapped JPEG file is copied over
 * IMAGEPATH; 1 exports, IMAGEPATH is copied under its own name into the folder whose box is
 * checked. Returns RESULT_OK once the copy is done.
 */
public class ImportActivity extends ActivityProgressBase {

	private static final String PARENT = "..";

	private String imagePath;
	private int type;
	private File rootDir;
	private File currentDir;

	private ViewTitle viewTitle;
	private ListView listView;
	private ArrayList<File> files = new ArrayList<File>();
	private ExportListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export);
		imagePath = getIntent().getStringExtra("IMAGEPATH");
		type = getIntent().getIntExtra("TYPE", 0);
		rootDir = Environment.getExternalStorageDirectory();
		currentDir = rootDir;

		if (getBaseTitle() instanceof ViewTitle) {
			viewTitle = (ViewTitle) getBaseTitle();
		}
		viewTitle.setBaseTitleLeft1Btn(0).setBaseTitleText(
				type == 0 ? "导入照片" : "导出照片");

		listView = (ListView) findViewById(R.id.listView1);
		adapter = new ExportListAdapter(this, files, checkListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		showDir(currentDir);

		Toast.makeText(this,
				type == 0 ? "点击要导入的图片" : "勾选文件夹即导出到该文件夹",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Lists dir: ".." (except at the storage root), its folders and, when importing, its JPEG
	 * files; folders first, each group by name.
	 */
	private void showDir(File dir) {
		currentDir = dir;
		files.clear();
		if (!dir.equals(rootDir) && dir.getParentFile() != null) {
			files.add(new File(PARENT));
		}
		ArrayList<File> dirs = new ArrayList<File>();
		ArrayList<File> images = new ArrayList<File>();
		File[] list = dir.listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isDirectory()) {
					dirs.add(f);
				} else if (type == 0 && isJpeg(f)) {
					images.add(f);
				}
			}
		}
		Comparator<File> byName = new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.getName().compareToIgnoreCase(b.getName());
			}
		};
		File[] sorted = dirs.toArray(new File[dirs.size()]);
		Arrays.sort(sorted, byName);
		files.addAll(Arrays.asList(sorted));
		sorted = images.toArray(new File[images.size()]);
		Arrays.sort(sorted, byName);
		files.addAll(Arrays.asList(sorted));
		viewTitle.setBaseTitleSubText(dir.getPath());
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
	}

	private static boolean isJpeg(File f) {
		String name = f.getName().toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg");
	}

	/** A tap on ".." goes up, on a folder opens it, on an image (import) imports it. */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			File file = files.get(position);
			if (file.getPath().equals(PARENT)) {
				showDir(currentDir.getParentFile());
			} else if (file.isDirectory()) {
				showDir(file);
			} else if (type == 0) {
				importImage(file);
			}
		}
	};

	/** The box of a folder row (tag = the folder): export into it, or open it when importing. */
	private View.OnClickListener checkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			File dir = (File) v.getTag();
			if (type == 1) {
				exportImage(dir);
			} else {
				showDir(dir);
			}
		}
	};

	private void importImage(File source) {
		File target = new File(imagePath);
		if (!source.getAbsolutePath().equals(target.getAbsolutePath())) {
			FileUtil.copyFile(source.getAbsolutePath(), target.getAbsolutePath());
		}
		if (target.isFile() && target.length() == source.length()) {
			Toast.makeText(this, "导入成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, "导入失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void exportImage(File dir) {
		File source = new File(imagePath);
		File target = new File(dir, source.getName());
		if (source.isFile()
				&& !source.getAbsolutePath().equals(target.getAbsolutePath())) {
			FileUtil.copyFile(source.getAbsolutePath(), target.getAbsolutePath());
		}
		if (source.isFile() && target.isFile()
				&& target.length() == source.length()) {
			Toast.makeText(this, "已导出到 " + target.getPath(),
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, "导出失败", Toast.LENGTH_SHORT).show();
			adapter.notifyDataSetChanged();
		}
	}
}
