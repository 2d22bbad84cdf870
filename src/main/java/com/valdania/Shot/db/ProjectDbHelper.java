/*
 * Maps rows of the project table, reached through the ContentResolver at
 * DatabaseInitialize.Project.CONTENT_URI, to and from ProjectHead beans. All four readers project
 * the same fifteen columns and fill the same bean fields, differing only in selection and sort
 * order; each closes its cursor in finally and returns an empty list or null when nothing matches
 * or an exception is caught. Writers cover insert, delete by proId or by local _id, and two
 * single-column updates. isCurrentPro is stored as 1 or 0 and read back as true only for 1.
 */
package com.valdania.Shot.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.valdania.Shot.bean.ProjectHead;

import java.util.ArrayList;
import java.util.List;

public class ProjectDbHelper {

	private Context context;

	public ProjectDbHelper(Context context) {
		this.context = context;
	}

	/**
	 * With colField null the value is ignored and only rows whose status is "0" are returned;
	 * otherwise colField is concatenated in as a column name, e.g. colField "epsId" and value "5"
	 * give the selection "epsId = ?" bound to "5". Results follow _id order.
	 */
	public List<ProjectHead> queryProsByField(String colField, String value) {

		List<ProjectHead> result = new ArrayList<ProjectHead>();
		String[] projection = { "_id",
				"proId",
				"epsId",
				"proType",
				"proName",
				"epsName",
				"proCaption",
				"proCombine",
				"proPwd",
				"proUserId",
				"proGps",
				"proGps1",
				"createdTimeStamp",
				"status",
				"isCurrentPro" };

		Cursor cur = null;
		try {
			ContentResolver resolver = context.getContentResolver();

			// 开始查询
			if (colField == null) {
				cur = resolver.query(DatabaseInitialize.Project.CONTENT_URI,
						projection, "status = ?",
						new String[] { "0" },
						"_id");

			} else {
				cur = resolver.query(DatabaseInitialize.Project.CONTENT_URI,
						projection, colField + " = ?", new String[] { value },
						"_id");
			}

			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					ProjectHead proTemp = new ProjectHead();
					proTemp.set_id(cur.getLong(cur
							.getColumnIndex("_id")));
					proTemp.setPro_id(cur.getInt(cur
							.getColumnIndex("proId")));
					proTemp.setEps_id(cur.getInt(cur
							.getColumnIndex("epsId")));
					proTemp.setPro_type(cur.getInt(cur
							.getColumnIndex("proType")));
					proTemp.setPro_name(cur.getString(cur
							.getColumnIndex("proName")));
					proTemp.setEps_name(cur.getString(cur
							.getColumnIndex("epsName")));
					proTemp.setPro_caption(cur.getString(cur
							.getColumnIndex("proCaption")));
					proTemp.setPro_userid(cur.getInt(cur
							.getColumnIndex("proUserId")));
					proTemp.setPro_pwd(cur.getString(cur
							.getColumnIndex("proPwd")));
					proTemp.setPro_gps(cur.getString(cur
							.getColumnIndex("proGps")));
					proTemp.setCreatedTimeStamp(cur.getLong(cur
							.getColumnIndex("createdTimeStamp")));
					proTemp.setStatus(cur.getInt(cur
							.getColumnIndex("status")));
					proTemp.setCurrentPro(cur.getInt(cur
							.getColumnIndex("isCurrentPro")) == 1 ? true
							: false);
					result.add(proTemp);
				}
			}
		} catch (Exception e) {
			// A failure is logged here, and whatever rows were already added are still returned.
			Log.e("PROJECT", "queryProsByField failed", e);
		} finally {
			if (cur != null)
				cur.close();
		}
		return result;
	}

	/**
	 * Unlike queryProsByField, colField is a complete selection clause and value its argument
	 * array, sorted newest createdTimeStamp first; e.g. colField "epsId = ? and status = ?" with
	 * {"3", "0"} returns the status-0 projects of eps 3. The null branch still selects status "0"
	 * in _id order.
	 */
	public List<ProjectHead> queryProsByField2(String colField, String[] value) {

		List<ProjectHead> result = new ArrayList<ProjectHead>();
		String[] projection = { "_id",
				"proId",
				"epsId",
				"proType",
				"proName",
				"epsName",
				"proCaption",
				"proCombine",
				"proPwd",
				"proUserId",
				"proGps",
				"proGps1",
				"createdTimeStamp",
				"status",
				"isCurrentPro" };

		Cursor cur = null;
		try {
			ContentResolver resolver = context.getContentResolver();

			// 开始查询
			if (colField == null) {
				cur = resolver.query(DatabaseInitialize.Project.CONTENT_URI,
						projection, "status = ?",
						new String[] { "0" },
						"_id");

			} else {
				cur = resolver
						.query(DatabaseInitialize.Project.CONTENT_URI,
								projection, colField, value,
								"createdTimeStamp desc");
			}

			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					ProjectHead proTemp = new ProjectHead();
					proTemp.set_id(cur.getLong(cur
							.getColumnIndex("_id")));
					proTemp.setPro_id(cur.getInt(cur
							.getColumnIndex("proId")));
					proTemp.setEps_id(cur.getInt(cur
							.getColumnIndex("epsId")));
					proTemp.setPro_type(cur.getInt(cur
							.getColumnIndex("proType")));
					proTemp.setPro_name(cur.getString(cur
							.getColumnIndex("proName")));
					proTemp.setEps_name(cur.getString(cur
							.getColumnIndex("epsName")));
					proTemp.setPro_caption(cur.getString(cur
							.getColumnIndex("proCaption")));
					proTemp.setPro_userid(cur.getInt(cur
							.getColumnIndex("proUserId")));
					proTemp.setPro_pwd(cur.getString(cur
							.getColumnIndex("proPwd")));
					proTemp.setPro_gps(cur.getString(cur
							.getColumnIndex("proGps")));
					proTemp.setCreatedTimeStamp(cur.getLong(cur
							.getColumnIndex("createdTimeStamp")));
					proTemp.setStatus(cur.getInt(cur
							.getColumnIndex("status")));
					proTemp.setCurrentPro(cur.getInt(cur
							.getColumnIndex("isCurrentPro")) == 1 ? true
							: false);
					result.add(proTemp);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cur != null)
				cur.close();
		}
		return result;
	}

	/**
	 * Looks up by proId, not the local _id, and returns only the first match in _id order, or null
	 * when none match or the query throws.
	 */
	public ProjectHead queryProjectByProId(String datano) {

		ProjectHead projectCache = null;
		String[] projection = { "_id",
				"proId",
				"epsId",
				"proType",
				"proName",
				"epsName",
				"proCaption",
				"proCombine",
				"proPwd",
				"proUserId",
				"proGps",
				"proGps1",
				"createdTimeStamp",
				"status",
				"isCurrentPro" };
		Cursor cur = null;
		try {
			ContentResolver resolver = context.getContentResolver();

			// 开始查询
			cur = resolver.query(DatabaseInitialize.Project.CONTENT_URI,
					projection, "proId = ?",
					new String[] { datano },
					"_id");

			if (cur.getCount() > 0) {
				if (cur.moveToNext()) {
					projectCache = new ProjectHead();

					projectCache.set_id(cur.getLong(cur
							.getColumnIndex("_id")));
					projectCache.setPro_id(cur.getInt(cur
							.getColumnIndex("proId")));
					projectCache.setEps_id(cur.getInt(cur
							.getColumnIndex("epsId")));
					projectCache.setPro_type(cur.getInt(cur
							.getColumnIndex("proType")));
					projectCache.setPro_name(cur.getString(cur
							.getColumnIndex("proName")));
					projectCache.setEps_name(cur.getString(cur
							.getColumnIndex("epsName")));
					projectCache.setPro_caption(cur.getString(cur
							.getColumnIndex("proCaption")));
					projectCache.setPro_userid(cur.getInt(cur
							.getColumnIndex("proUserId")));
					projectCache.setPro_pwd(cur.getString(cur
							.getColumnIndex("proPwd")));
					projectCache.setPro_gps(cur.getString(cur
							.getColumnIndex("proGps")));
					projectCache.setCreatedTimeStamp(cur.getLong(cur
							.getColumnIndex("createdTimeStamp")));
					projectCache.setStatus(cur.getInt(cur
							.getColumnIndex("status")));
					// Any stored value other than 1, including 0, maps to false.
					projectCache.setCurrentPro(cur
							.getInt(cur
									.getColumnIndex("isCurrentPro")) == 1);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cur != null)
				cur.close();
		}
		return projectCache;
	}

	// 查询所有非模板工程的project
	public ArrayList<ProjectHead> queryProject() {
		ArrayList<ProjectHead> proCaches = new ArrayList<ProjectHead>();
		String[] projection = { "_id",
				"proId",
				"epsId",
				"proType",
				"proName",
				"epsName",
				"proCaption",
				"proCombine",
				"proPwd",
				"proUserId",
				"proGps",
				"proGps1",
				"createdTimeStamp",
				"status",
				"isCurrentPro" };
		Cursor cur = null;
		try {
			// NOT LIKE with wildcards on both sides excludes every caption containing the
			// template-project text; rows whose proCaption is NULL are excluded too, since the SQL
			// comparison yields NULL there. A null sort order leaves the ordering to the provider.
			ContentResolver resolver = context.getContentResolver();
			// 开始查询
			cur = resolver.query(DatabaseInitialize.Project.CONTENT_URI,
					projection, "proCaption not like ?",
					new String[] { "%模板工程%" }, null);

			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					ProjectHead projectCache = new ProjectHead();
					projectCache.set_id(cur.getLong(cur
							.getColumnIndex("_id")));
					projectCache.setPro_id(cur.getInt(cur
							.getColumnIndex("proId")));
					projectCache.setEps_id(cur.getInt(cur
							.getColumnIndex("epsId")));
					projectCache.setPro_type(cur.getInt(cur
							.getColumnIndex("proType")));
					projectCache.setPro_name(cur.getString(cur
							.getColumnIndex("proName")));
					projectCache.setEps_name(cur.getString(cur
							.getColumnIndex("epsName")));
					projectCache.setPro_caption(cur.getString(cur
							.getColumnIndex("proCaption")));
					projectCache.setPro_userid(cur.getInt(cur
							.getColumnIndex("proUserId")));
					projectCache.setPro_pwd(cur.getString(cur
							.getColumnIndex("proPwd")));
					projectCache.setPro_gps(cur.getString(cur
							.getColumnIndex("proGps")));
					projectCache.setCreatedTimeStamp(cur.getLong(cur
							.getColumnIndex("createdTimeStamp")));
					projectCache.setStatus(cur.getInt(cur
							.getColumnIndex("status")));
					projectCache.setCurrentPro(cur
							.getInt(cur
									.getColumnIndex("isCurrentPro")) == 1);
					proCaches.add(projectCache);
				}
			}
		} catch (Exception e) {
			Log.e("PROJECT", "queryProject failed", e);
		} finally {
			if (cur != null)
				cur.close();
		}
		return proCaches;
	}

	// 新增一个project
	public long insertProject(ProjectHead projectCache) {

		// Holds 0 unless the provider returns a URI, whose last segment is parsed as the new local
		// _id. This method is not synchronized and lets resolver exceptions reach the caller.
		long id = 0;
		ContentResolver resolver = context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("proId", projectCache.getPro_id());
		cv.put("proName", projectCache.getPro_name());
		cv.put("epsId", projectCache.getEps_id());
		cv.put("epsName", projectCache.getEps_name());
		cv.put("proType", projectCache.getPro_type());
		cv.put("proPwd", projectCache.getPro_pwd());
		cv.put("proCombine",
				projectCache.getPro_combine());
		cv.put("proCaption",
				projectCache.getPro_caption());
		cv.put("proGps", projectCache.getPro_gps());
		cv.put("createdTimeStamp",
				projectCache.getCreatedTimeStamp());
		cv.put("status", projectCache.getStatus());
		// Booleans are stored as 1 or 0 so the readers' == 1 check restores them.
		cv.put("isCurrentPro",
				projectCache.isCurrentPro() ? 1 : 0);

		Uri uri = resolver.insert(DatabaseInitialize.Project.CONTENT_URI, cv);

		if (uri != null) {
			id = ContentUris.parseId(uri);
		}
		return id;
	}

	/**
	 * 根据project_id删除project
	 * 
	 * @param proId
	 *            ：Project_id，不是本地数据库id
	 * */
	public synchronized void deleteProjectByProId(String proId) {

		try {
			ContentResolver cr = context.getContentResolver();

			// Matches proId, so every row sharing that project id is removed; a failure is printed
			// and logged, and the method returns normally. Being synchronized, it locks only this
			// helper instance.
			String where = "proId = ? ";
			String[] selectionArgs = { proId };

			cr.delete(DatabaseInitialize.Project.CONTENT_URI, where,
					selectionArgs);

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("PROJECT", "deleteProjectByProId failed", ex);
		}
	}

	/**
	 * 根据Project表的_id删除project
	 * 
	 * @param id
	 *            :Project表的_id，即本地数据库id
	 * */
	public synchronized void deleteProjectById(String id) {

		try {
			ContentResolver cr = context.getContentResolver();

			// Matches the local _id column rather than proId; the id arrives as text and is bound
			// as a selection argument.
			String where = "_id = ? ";
			String[] selectionArgs = { id };

			cr.delete(DatabaseInitialize.Project.CONTENT_URI, where,
					selectionArgs);

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("PROJECT", "deleteProjectById failed", ex);
		}
	}

	/* 修改工程状态为1 */
	public synchronized int updateProjectId(ProjectHead pro) {

		// Only status changes, to 1. The URI carries the local _id and the selection the proId as
		// text, e.g. _id 12 and proId 340 give the URI ending in /12 with proId=? bound to "340";
		// the resolver's affected-row count is returned and exceptions propagate.
		int result = 0;

		ContentValues cv = new ContentValues();

		cv.put("status", 1);

		ContentResolver cr = context.getContentResolver();
		result = cr.update(
				ContentUris.withAppendedId(DatabaseInitialize.Project.CONTENT_URI, pro
						.get_id()), cv, "proId=? ", new String[] { pro.getPro_id() + "" });
		return result;
	}

	/* 修改工程简码 */
	public synchronized int updateProject(ProjectHead pro) {

		// Writes only proCaption, addressing the row the same way as updateProjectId; the _id
		// passes through a string and Long.parseLong before being appended to the URI.
		int result = 0;
		ContentValues cv = new ContentValues();
		cv.put("proCaption", pro.getPro_caption());

		ContentResolver cr = context.getContentResolver();
		result = cr.update(ContentUris.withAppendedId(
				DatabaseInitialize.Project.CONTENT_URI,
				Long.parseLong(pro.get_id() + "")), cv,
				"proId=? ", new String[] { pro
						.getPro_id() + "" });
		return result;
	}
}
