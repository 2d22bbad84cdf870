/*
 * Reads and deletes rows of the today-plan table through the app's ContentResolver, mapping each
 * row to a TodayPlaneModel. queryAllAlbums runs one query over the whole table, ordered by _id,
 * and copies four columns into each model. queryAlbumsByProjectId calls queryAllAlbums through a
 * new helper on the same Context, but returns its own empty list. deleteByepsId removes every row
 * whose EPS_ID equals the given value. Failures are printed and swallowed, so callers get an empty
 * list or a silent no-op rather than an exception.
 */
package com.valdania.Shot.db;

import android.content.Context;
import android.database.Cursor;

import com.valdania.model.TodayPlaneModel;

import java.util.ArrayList;
import java.util.List;

public class TodayPlayHelper {
	/**
	 * Only the Context is kept between calls; it is used to reach the ContentResolver, and no
	 * cursor or cached result outlives a call.
	 */
	private Context context;

	public TodayPlayHelper(Context context) {
		this.context = context;
	}

	
	/**
	 * 根据工程ID查询相册（当前未按工程ID筛选，返回空列表）
	 */
	@SuppressWarnings("unused")
	public List<TodayPlaneModel> queryAlbumsByProjectId(String proId) {
		List<TodayPlaneModel> albums = new ArrayList<TodayPlaneModel>();
		List<String> allalbumids = new ArrayList<String>();

		TodayPlayHelper todayPlayHelper = new TodayPlayHelper(context);
		// The full table is still queried here and its cursor closed before returning, even though
		// none of the loaded rows reach the returned list.
		List<TodayPlaneModel> albumsAll = todayPlayHelper.queryAllAlbums();
		return albums;
	}

	
	/**
	 * 查询所有计划
	 */
	public List<TodayPlaneModel> queryAllAlbums() {

		List<TodayPlaneModel> albums = new ArrayList<TodayPlaneModel>();
		// Projection for the query; only _id, EPS_ID, ALL_ALBUM_ID and ALBUM_CATION are read back
		// below, and the other columns are fetched but left unset on the model.
		final String[] from = new String[] {
				"_id",
				DatabaseInitialize.TodayPlaneModelColumns.EPS_ID,
				DatabaseInitialize.TodayPlaneModelColumns.ALL_ALBUM_ID,
				DatabaseInitialize.TodayPlaneModelColumns.ALBUM_CATION,
				DatabaseInitialize.TodayPlaneModelColumns.PLANTHINGS_NAME,
				DatabaseInitialize.TodayPlaneModelColumns.GONG_ZUO,
				DatabaseInitialize.TodayPlaneModelColumns.PEOPLE,
				DatabaseInitialize.TodayPlaneModelColumns.PHONE,
				DatabaseInitialize.TodayPlaneModelColumns.WORK_PEOPLE,
				DatabaseInitialize.TodayPlaneModelColumns.START_SHORT_TIME,
				DatabaseInitialize.TodayPlaneModelColumns.START_LONG_TIME,
				DatabaseInitialize.TodayPlaneModelColumns.END_SHORT_TIME,
				DatabaseInitialize.TodayPlaneModelColumns.EPS_ID,
				DatabaseInitialize.TodayPlaneModelColumns.END_LONG_TIME,
				DatabaseInitialize.TodayPlaneModelColumns.REMARK,
				DatabaseInitialize.TodayPlaneModelColumns.NUM,
				DatabaseInitialize.TodayPlaneModelColumns.READ_FLAG,
				DatabaseInitialize.TodayPlaneModelColumns.PLANE_ID,
				DatabaseInitialize.TodayPlaneModelColumns.OTHER1,
				DatabaseInitialize.TodayPlaneModelColumns.OTHER2,
				DatabaseInitialize.TodayPlaneModelColumns.OTHER3,
				DatabaseInitialize.TodayPlaneModelColumns.OTHER4};
		Cursor cursor = null;
		try {
			// The inner catch only logs. If the query throws, cursor stays null, the getCount call
			// below throws, and the outer catch leads to returning the empty list.
			try {
				cursor = context.getContentResolver().query(
						DatabaseInitialize.TodayPlaneModel1.CONTENT_URI, from, null,
						null, "_id");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (cursor.getCount() > 0) {
				// moveToNext starts before the first row, so each row is visited once in _id
				// order; a table with three rows yields three models.
				while (cursor.moveToNext()) {
					TodayPlaneModel todayPlaneModel = new TodayPlaneModel();
					todayPlaneModel.set_id(cursor.getInt(cursor
							.getColumnIndex("_id")));
					todayPlaneModel.setEpsid(cursor.getString(cursor
							.getColumnIndex(DatabaseInitialize.TodayPlaneModel1.EPS_ID)));
					todayPlaneModel.setAllalbumid(cursor.getString(cursor
							.getColumnIndex(DatabaseInitialize.TodayPlaneModel1.ALL_ALBUM_ID)));
					todayPlaneModel.setAlbumcation(cursor.getString(cursor
							.getColumnIndex(DatabaseInitialize.TodayPlaneModel1.ALBUM_CATION)));
					albums.add(todayPlaneModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return albums;
	}

	

	/**
	 * 根据工程ID删除计划
	 * @param proId 工程ID
	 */
	public synchronized void deleteByepsId(String proId) {
		try {
			// This lookup's result is not used; the delete below works from proId alone.
			List<TodayPlaneModel> albums = queryAlbumsByProjectId(proId);

			// Deletes by exact match on EPS_ID, with proId passed as a bound argument, so any
			// number of rows, including none, may be removed.
			context.getContentResolver().delete(
					DatabaseInitialize.TodayPlaneModel1.CONTENT_URI,
					DatabaseInitialize.TodayPlaneModelColumns.EPS_ID + " = ? ",
					new String[] { proId });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
