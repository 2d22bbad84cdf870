/*
 * Lists, inserts and deletes photo-object rows keyed by projectId through the ContentResolver,
 * converting rows to and from PhotoObjectBean. The read returns an empty list rather than null
 * when nothing matches or the query fails, while the insert lets exceptions propagate. The
 * synchronized writers lock only the helper instance they are called on.
 */
package com.valdania.Shot.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valdania.Shot.bean.PhotoObjectBean;

import java.util.ArrayList;
import java.util.List;

public class PhotoObjectDbHelper {
	
	private Context context;
	public PhotoObjectDbHelper(Context context){
		this.context=context;
	}
	
	/**
	 * 根据工程ID查询相片类型
	 * @param proId 工程id
	 * @return List<PhotoObjectBean>
	 */
	public List<PhotoObjectBean> queryPhotoObjectsById(String proId){
		// Starts empty and is returned as is, or partly filled, if the query or a read throws, so
		// callers can iterate without a null check.
		List<PhotoObjectBean> photoTypes=new ArrayList<PhotoObjectBean>();
		String[] projection = { "_id",
				"objectId",
				"objectName",
				"projectId"
				};
		Cursor cur = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			
			// 开始查询
			cur = resolver.query(DatabaseInitialize.PhotoObject.CONTENT_URI,
					projection, "projectId = ?", new String[] { proId }, "_id");

			if (cur.getCount() > 0) {
				while(cur.moveToNext()){
					PhotoObjectBean poBean = new PhotoObjectBean();
					// Rows arrive in _id order; each bean gets objectId, objectName and projectId.
					poBean.setObject_id(cur.getLong(cur
							.getColumnIndex("objectId")));
					poBean.setObject_name(cur.getString(cur
							.getColumnIndex("objectName")));
					poBean.setProjectId(cur.getString(cur
							.getColumnIndex("projectId")));
					photoTypes.add(poBean);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cur != null)
				cur.close();
		}
		return photoTypes;
	
	}
	
	
	//插入一个photoObject
	public synchronized long insertPhotoObject(PhotoObjectBean photoTypeBean) {

		long id = 0;
		ContentResolver resolver = context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("objectId", photoTypeBean.getObject_id());
		cv.put("objectName", photoTypeBean.getObject_name());
		cv.put("projectId", photoTypeBean.getProjectId());

		// Returns the row id parsed from the URI, or 0 when the provider returns null.
		Uri uri = resolver.insert(DatabaseInitialize.PhotoObject.CONTENT_URI, cv);

		if (uri != null) {
			id = ContentUris.parseId(uri);
		}
		return id;
	}
	
	/**
	 * 根据工程ID删除所有相关的照片类型
	 * @param proId
	 */
	public synchronized void deletePhotoObjectsByProId(String proId) {
	
		try {
			ContentResolver cr = context.getContentResolver();
		
			String where = "projectId = ? ";
			String[] selectionArgs = { proId };
			
			// Removes all photo objects of the project in one call; errors are printed and
			// swallowed.
			cr.delete(DatabaseInitialize.PhotoObject.CONTENT_URI, where,
					selectionArgs);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
