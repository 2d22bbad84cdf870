/*
 * Reads and writes user rows through the ContentResolver at DatabaseInitialize.User.CONTENT_URI,
 * mapping the _id, userId, userName and devNo columns onto a UserBean. Both queries return null
 * when no row matches or the query fails. The insert returns the new row id, or 0 when the
 * provider returns no URI.
 */
package com.valdania.Shot.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valdania.Shot.bean.UserBean;

/**
 * 用户信息表
 * 
 */
public class UserDbHelper {
	private Context context;

	public UserDbHelper(Context context) {
		this.context = context;
	}


	/**
	 * 用来取当前登录用户的数据库user表
	 */
	public UserBean queryThisUser() {

		UserBean bean = null;
		final String[] from = new String[]{
				"_id",
				"userId",
				"userName",
				"devNo",
		};
		Cursor cursor = null;
		try {
			// With no selection and no sort order, this takes whichever row the provider returns
			// first; when several users are stored, only one is returned.
			cursor = context.getContentResolver().query(DatabaseInitialize.User.CONTENT_URI, from, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				bean = new UserBean();
				bean.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));
				bean.setUserId(cursor.getInt(cursor
						.getColumnIndex("userId")));
				bean.setUserName(cursor.getString(cursor
						.getColumnIndex("userName")));
				bean.setDevNo(cursor.getString(cursor
						.getColumnIndex("devNo")));
			}
		} catch (Exception e) {
			// Any failure, including a null cursor, returns the bean as built so far. That is null
			// unless a column read throws after the bean is created, in which case a partly filled
			// bean is returned.
			return bean;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bean;
	}

	/**
	 * 根据ID查询用户
	 * @param userId
	 * 用户记录的_id
	 */
	public UserBean queryUserById(long userId) {
		UserBean bean = null;
		final String[] from = new String[]{
				"_id",
				"userId",
				"userName",
				"devNo",
		};
		Cursor cursor = null;
		try {
			// Matches on the row key _id, not on the userId column, with the value passed as a
			// bound string; for userId 5 the argument is "5".
			cursor = context.getContentResolver().query(DatabaseInitialize.User.CONTENT_URI, from,
					"_id = ?",
					new String[] { String.valueOf(userId) },
					"_id");
			if (cursor.getCount() > 0) {
				// At most one row can match the key, so only the first row is read.
				if(cursor.moveToNext()){
					bean = new UserBean();
					bean.set_id(cursor.getLong(cursor
							.getColumnIndex("_id")));
					bean.setUserId(cursor.getInt(cursor
							.getColumnIndex("userId")));
					bean.setUserName(cursor.getString(cursor
							.getColumnIndex("userName")));
					bean.setDevNo(cursor.getString(cursor
							.getColumnIndex("devNo")));
				}
			}
		} catch (Exception e) {
			return bean;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bean;
	}

	/**
	 * 插入用户
	 */
	public synchronized long insertUser(UserBean userBean) {
		final ContentValues values = new ContentValues();
		values.put("userId", userBean.getUserId());
		values.put("userName", userBean.getUserName());
		values.put("devNo", userBean.getDevNo());
		// insert returns the new row's URI, and parseId reads its trailing number; for example, a
		// URI ending in /7 gives 7.
		Uri uri=context.getContentResolver().insert(DatabaseInitialize.User.CONTENT_URI, values);
		return uri != null ? ContentUris.parseId(uri) : 0;
	}

}
