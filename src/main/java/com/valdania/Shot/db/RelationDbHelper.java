/*
 * Stores and looks up relation rows that pair an albumValue with a code item, type and value,
 * through the ContentResolver and RelationCache beans. The two lookups share one five-column
 * projection and return the first match in _id order, or null when nothing matches or an exception
 * is caught. The insert returns the new row id, or 0 when the provider gives back no URI.
 */
package com.valdania.Shot.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valdania.Shot.bean.RelationCache;

public class RelationDbHelper {
	private Context context;
	public RelationDbHelper(Context context){
		this.context=context;
	}
	
	/**
	 * 根据ID查询
	 * @param datano
	 * @return
	 */
	public RelationCache queryRelationById(String datano){

		// Matches the local _id column, so datano is the row key passed as text, e.g. "15" selects
		// the row with _id 15.
		RelationCache relationCache = null;
		String [] projection = {"_id",
								"albumValue",
								"codeItem",
								"codeType",
								"codeValue"
								};
		Cursor cur = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			
			// 开始查询
			cur = resolver.query(DatabaseInitialize.Relation.CONTENT_URI,
					projection, "_id = ?", new String[] { datano },
					"_id");

			if (cur.getCount() > 0) {
				if (cur.moveToNext()) {
					relationCache=new RelationCache();
					relationCache.set_id(cur.getLong(cur
							.getColumnIndex("_id")));
					relationCache.setAlbum_value(cur.getString(cur
							.getColumnIndex("albumValue")));
					// codeItem and codeType are read as ints while albumValue and codeValue stay
					// strings.
					relationCache.setCode_item(cur.getInt(cur
							.getColumnIndex("codeItem")));
					relationCache.setCode_type(cur.getInt(cur
							.getColumnIndex("codeType")));
					relationCache.setCode_value(cur.getString(cur
							.getColumnIndex("codeValue")));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cur != null)
				cur.close();
		}
		return relationCache;
	}

	/**
	 * Same mapping as queryRelationById but filtered on albumValue; when several rows share the
	 * value, the one with the smallest _id is returned.
	 */
	public RelationCache queryRelationByAlbumValue(String album_value){

		RelationCache relationCache = null;
		String [] projection = {"_id",
								"albumValue",
								"codeItem",
								"codeType",
								"codeValue"
								};
		Cursor cur = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			
			// 开始查询
			cur = resolver.query(DatabaseInitialize.Relation.CONTENT_URI,
					projection, "albumValue = ?", new String[] { album_value },
					"_id");

			if (cur.getCount() > 0) {
				if (cur.moveToNext()) {
					relationCache=new RelationCache();
					relationCache.set_id(cur.getLong(cur
							.getColumnIndex("_id")));
					relationCache.setAlbum_value(cur.getString(cur
							.getColumnIndex("albumValue")));
					relationCache.setCode_item(cur.getInt(cur
							.getColumnIndex("codeItem")));
					relationCache.setCode_type(cur.getInt(cur
							.getColumnIndex("codeType")));
					relationCache.setCode_value(cur.getString(cur
							.getColumnIndex("codeValue")));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cur != null)
				cur.close();
		}
		return relationCache;
	}
	
	/**
	 * 插入一条关联记录
	 * @param relationBean
	 * @return
	 */
	public synchronized long insertRelation(RelationCache relationBean) {

		long id = 0;
		ContentResolver resolver = context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("albumValue", relationBean.getAlbum_value());
		cv.put("codeItem", relationBean.getCode_item());
		cv.put("codeType", relationBean.getCode_type());
		cv.put("codeValue", relationBean.getCode_value());
		

		// The provider's URI carries the new row id, which parseId extracts; a null URI leaves 0,
		// and resolver exceptions reach the caller. Being synchronized, concurrent inserts through
		// the same helper instance run one at a time.
		Uri uri = resolver.insert(DatabaseInitialize.Relation.CONTENT_URI, cv);

		if (uri != null) {
			id = ContentUris.parseId(uri);
		}
		return id;
	}
}
