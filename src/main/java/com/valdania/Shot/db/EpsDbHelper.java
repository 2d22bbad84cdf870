/*
 * Reads and writes rows of the eps table through the app's ContentResolver at
 * DatabaseInitialize.Eps.CONTENT_URI, mapping each row to and from an EpsCache bean. The stored
 * Context is the only state the methods share, and each call fetches a fresh resolver from it.
 */
package com.valdania.Shot.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valdania.Shot.bean.EpsCache;

public class EpsDbHelper {
	private Context context;
	public EpsDbHelper(Context context){
		this.context=context;
	}

	/**
	 * Returns the first row whose epsId equals datano in _id order, or null when none match or the
	 * query throws; e.g. rows with _id 3 and 9 both holding epsId 7 yield the _id 3 row.
	 */
	public EpsCache queryEpsById(String datano) {

		EpsCache epsCache = null;
		String[] projection = { "_id",
				"epsId",
				"epsKey",
				"epsName",
				"epsCaption"
				};
		Cursor cur = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			
			// 开始查询
			cur = resolver.query(DatabaseInitialize.Eps.CONTENT_URI,
					projection, "epsId = ?", new String[] { datano },
					"_id");

			if (cur.getCount() > 0) {
				if (cur.moveToNext()) {
					epsCache = new EpsCache();

					epsCache.set_id(cur.getLong(cur
							.getColumnIndex("_id")));
					epsCache.setEps_id(cur.getInt(cur
							.getColumnIndex("epsId")));
					epsCache.setEps_key(cur.getString(cur
							.getColumnIndex("epsKey")));
					epsCache.setEps_name(cur.getString(cur
							.getColumnIndex("epsName")));
					epsCache.setEps_caption(cur.getString(cur
							.getColumnIndex("epsCaption")));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cur != null)
				cur.close();
		}
		return epsCache;
	}

	// 新增一个eps
	public synchronized long insertEps(EpsCache projectCache) {

		long id = 0;
		ContentResolver resolver = context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("epsId", projectCache.getEps_id());
		cv.put("epsKey", projectCache.getEps_key());
		cv.put("epsName",
				projectCache.getEps_name());
		cv.put("epsCaption",
				projectCache.getEps_caption());

		// The provider's returned URI ends in the new row id, which parseId extracts; a null URI
		// leaves the result at 0, and resolver exceptions reach the caller.
		Uri uri = resolver.insert(DatabaseInitialize.Eps.CONTENT_URI, cv);

		if (uri != null) {
			id = ContentUris.parseId(uri);
		}
		return id;
	}
}
