/*
 * Deletes rows of the info-model table by their EPS_ID column through the ContentResolver.
 */
package com.valdania.Shot.db;

import android.content.ContentResolver;
import android.content.Context;

public class InfoModelDbHelper {
	private Context context;

	public InfoModelDbHelper(Context context) {
		this.context = context;
	}

	/**
	 * 根据EPS_ID删除所有相关记录
	 * @param proId
	 */
	public synchronized void deleteByinfoId(String proId) {
		try {
			ContentResolver cr = context.getContentResolver();
			// Every row whose EPS_ID equals proId is removed; a failure is printed and the method
			// returns normally.
			String where = DatabaseInitialize.InfoModelColumns.EPS_ID + " = ? ";
			String[] selectionArgs = { proId };
			cr.delete(DatabaseInitialize.InfoModel.CONTENT_URI, where,
					selectionArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
