/*
 * Reads and writes rows of the photo type table through the app's content resolver, converting
 * between cursor rows and PhotoTypeBean objects. Each bean-returning query asks for the same
 * 27-column projection and runs one resolver query. It then copies every column into a new bean by
 * looking up its index by name. The cursor is closed in a finally block and any exception is
 * swallowed, so callers get null, an empty collection or 0 instead of an error. Write methods fill
 * ContentValues from bean fields and call insert, update or delete on the same content URI;
 * several also append a row id to that URI while passing an _id or albumId selection. The only
 * shared state is the Context from the constructor; every writer is synchronized on the helper
 * instance, and no reader is.
 */
package com.valdania.Shot.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valdania.Shot.bean.PhotoTypeBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Stateless apart from the Context, so one instance can serve many callers; the synchronized
 * writers only serialize against other writers on the same instance, not against other instances
 * or the readers.
 */
public class PhotoTypeDbHelper {

	/**
	 * Used only to reach the content resolver; every method depends on it, so it must not be null
	 * when any method is called.
	 */
	private Context context;

	public PhotoTypeDbHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Counts the rows of one project whose status is 0 by asking the provider for a single
	 * count(*) column instead of loading the rows. For example, a project with five rows of which
	 * two have status 0 yields 2. If the query throws or returns a null cursor, the exception is
	 * swallowed and 0 is returned, which callers cannot tell apart from a real zero.
	 */
	public int queryTodoPhotoCount(int projectId) {
		List<PhotoTypeBean> types = new ArrayList<PhotoTypeBean>();
		// A single aggregate column, so the cursor holds one row whose first column is the count.
		String projection[] = { "count(*)" };
		// Stays 0 unless a row is actually read, which covers the empty cursor and the failure
		// paths.
		int notcount = 0;
		Cursor cursor = null;
		try {
			// The project id and the status 0 are both bound as strings through the selection
			// arguments.
			cursor = context.getContentResolver().query(
					DatabaseInitialize.PhotoType.CONTENT_URI,
					projection,
					"projectId = ? and status = ? ",
					new String[] { String.valueOf(projectId),String.valueOf(0)}, null);
			// getCount is checked before moving so an empty cursor leaves the count at 0 instead
			// of reading from an invalid position.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				notcount = cursor.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			// Closing here runs on success and after a swallowed exception, so the cursor is
			// released on every path that reached the query.
			if (cursor != null)
				cursor.close();
		}
		// Reached on every path, including the swallowed-exception path.
		return notcount;
	}

	/**
	 * select photo type's fields from database by id
	 * 
	 * @param id
	 * @return
	 */
	public PhotoTypeBean queryPhotoTypesById(int id) {
		// Remains null when no row matches or the query fails, so callers must null-check the
		// result.
		PhotoTypeBean photoTypeBeans = null;
		// The same 27 columns every bean-returning query reads; a column added to the table must
		// be added here and to the setter calls below, or getColumnIndex returns -1 and the read
		// throws into the silent catch.
		String projection[] = { "_id", "photoTypeValue",
				"photoTypeTarget", "photoTypeRequest",
				"photoTypeNamedName",
				"photoTypeNamedRule",
				"photoTypeDescription", "photoTypeName",
				"codeValue", "photoMode",
				"photoHelp", "photoType", "photoPath",
				"projectName", "shotName",
				"eventName", "userName",
				"shotDate", "longitude", "latitude",
				"comment", "status", "projectId",
				"albumId", "isModelLoaded","upload","zdystatus"};
		Cursor cursor = null;
		try {
			// The int id is matched against photoTypeValue, not _id, and results are ordered by
			// _id so that, when several rows share a value, the one with the lowest _id is used.
			cursor = context.getContentResolver().query(
					DatabaseInitialize.PhotoType.CONTENT_URI, projection,
					"photoTypeValue = ?",
					new String[] { String.valueOf(id) }, "_id");
			// Only the first row is read; later rows with the same photoTypeValue are ignored.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				photoTypeBeans = new PhotoTypeBean();
				// Every column is located by name, so the order of the projection array does not
				// matter, only that each name used here appears in it.
				photoTypeBeans.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));
				photoTypeBeans.setPhoto_type_value(cursor
						.getInt(cursor
								.getColumnIndex("photoTypeValue")));
				photoTypeBeans.setPhoto_type_target(cursor
						.getInt(cursor
								.getColumnIndex("photoTypeTarget")));
				photoTypeBeans.setPhoto_type_request(cursor
						.getString(cursor
								.getColumnIndex("photoTypeRequest")));
				photoTypeBeans.setPhoto_type_namedname(cursor
						.getString(cursor
								.getColumnIndex("photoTypeNamedName")));
				photoTypeBeans.setPhoto_type_namedrule(cursor
						.getString(cursor
								.getColumnIndex("photoTypeNamedRule")));
				photoTypeBeans.setPhoto_type_description(cursor
						.getString(cursor
								.getColumnIndex("photoTypeDescription")));
				photoTypeBeans.setPhoto_type_name(cursor
						.getString(cursor
								.getColumnIndex("photoTypeName")));
				photoTypeBeans.setCode_value(cursor.getString(cursor
						.getColumnIndex("codeValue")));
				photoTypeBeans.setPhoto_mode(cursor.getString(cursor
						.getColumnIndex("photoMode")));
				photoTypeBeans.setPhoto_help(cursor.getString(cursor
						.getColumnIndex("photoHelp")));
				photoTypeBeans.setPhoto_type(cursor.getInt(cursor
						.getColumnIndex("photoType")));
				photoTypeBeans.setPhoto_path(cursor.getString(cursor
						.getColumnIndex("photoPath")));
				photoTypeBeans.setLatitude(cursor.getDouble(cursor
						.getColumnIndex("latitude")));
				photoTypeBeans.setLongitude(cursor.getDouble(cursor
						.getColumnIndex("longitude")));
				photoTypeBeans.setProjectName(cursor.getString(cursor
						.getColumnIndex("projectName")));
				photoTypeBeans.setShotDate(cursor.getLong(cursor
						.getColumnIndex("shotDate")));
				photoTypeBeans.setShotName(cursor.getString(cursor
						.getColumnIndex("shotName")));
				photoTypeBeans.setEventName(cursor.getString(cursor
						.getColumnIndex("eventName")));
				photoTypeBeans.setUserName(cursor.getString(cursor
						.getColumnIndex("userName")));
				photoTypeBeans.setComment(cursor.getString(cursor
						.getColumnIndex("comment")));
				photoTypeBeans.setStatus(cursor.getInt(cursor
						.getColumnIndex("status")));
				photoTypeBeans.setProjectId(cursor.getString(cursor
						.getColumnIndex("projectId")));
				photoTypeBeans.setAlbumId(cursor.getString(cursor
						.getColumnIndex("albumId")));
				photoTypeBeans.setIs_model_loaded(cursor.getInt(cursor
						.getColumnIndex("isModelLoaded")));
				photoTypeBeans.setUpload(cursor.getInt(cursor
						.getColumnIndex("upload")));
				photoTypeBeans.setZdystatus(cursor.getInt(cursor
						.getColumnIndex("zdystatus")));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// If a read throws after the bean is created, the partly filled bean is still returned
		// because the exception is swallowed.
		return photoTypeBeans;
	}
	
	/**
	 * 按ID集合取照片实体
	 * @param ids
	 * @return
	 */
	public List<PhotoTypeBean> queryPhotoTypesByIds(String[] ids) {
		// Returned even on failure, so the caller always gets a non-null list, possibly empty.
		List<PhotoTypeBean> types = new ArrayList<PhotoTypeBean>();
		String projection[] = { "_id", "photoTypeValue",
				"photoTypeTarget", "photoTypeRequest",
				"photoTypeNamedName",
				"photoTypeNamedRule",
				"photoTypeDescription", "photoTypeName",
				"codeValue", "photoMode",
				"photoHelp", "photoType",
				"photoPath", "projectName",
				"shotName", "eventName",
				"userName", "shotDate", "longitude",
				"latitude", "comment", "status",
				"projectId", "albumId",
				"isModelLoaded","upload","zdystatus" };
		Cursor cursor = null;
		// one placeholder per id, bound through the selection arguments
		String idstring = "(";
		// Builds one question mark per id; for three ids the string grows to "(?,?,?," before
		// trimming.
		for (String string : ids) {
			idstring += "?,";
		}
		// Drops the trailing comma: "(?,?,?," becomes "(?,?,?". With an empty array this removes
		// the opening parenthesis instead, and the resulting query throws into the catch below,
		// leaving the list empty.
		idstring = idstring.substring(0, idstring.length() - 1);
		// Closes the group, giving "(?,?,?)" for three ids, which matches the ids array bound as
		// selection arguments one to one.
		idstring += ")";
		try {
			// The ids array is passed directly as selection arguments, so its length must equal
			// the number of placeholders built above; both come from the same array, so they
			// always agree.
			cursor = context.getContentResolver().query(
					DatabaseInitialize.PhotoType.CONTENT_URI,
					projection,
					"photoTypeValue in " + idstring + " ",
					ids,
					"_id");
			// The getCount check skips the loop for an empty result; moveToNext alone would also
			// end at once.
			if (cursor.getCount() > 0) {
				// Walks every matching row in _id order; ids with no matching row simply produce
				// no bean, and an id shared by several rows produces several beans.
				while (cursor.moveToNext()) {
					PhotoTypeBean photoTypeBeans = new PhotoTypeBean();
					photoTypeBeans.set_id(cursor.getLong(cursor
							.getColumnIndex("_id")));
					photoTypeBeans.setPhoto_type_value(cursor
							.getInt(cursor
									.getColumnIndex("photoTypeValue")));
					photoTypeBeans.setPhoto_type_target(cursor
							.getInt(cursor
									.getColumnIndex("photoTypeTarget")));
					photoTypeBeans.setPhoto_type_request(cursor
							.getString(cursor
									.getColumnIndex("photoTypeRequest")));
					photoTypeBeans.setPhoto_type_namedname(cursor
							.getString(cursor
									.getColumnIndex("photoTypeNamedName")));
					photoTypeBeans.setPhoto_type_namedrule(cursor
							.getString(cursor
									.getColumnIndex("photoTypeNamedRule")));
					photoTypeBeans.setPhoto_type_description(cursor
							.getString(cursor
									.getColumnIndex("photoTypeDescription")));
					photoTypeBeans.setPhoto_type_name(cursor
							.getString(cursor
									.getColumnIndex("photoTypeName")));
					photoTypeBeans.setCode_value(cursor.getString(cursor
							.getColumnIndex("codeValue")));
					photoTypeBeans.setPhoto_mode(cursor.getString(cursor
							.getColumnIndex("photoMode")));
					photoTypeBeans.setPhoto_help(cursor.getString(cursor
							.getColumnIndex("photoHelp")));
					photoTypeBeans.setPhoto_type(cursor.getInt(cursor
							.getColumnIndex("photoType")));
					photoTypeBeans.setPhoto_path(cursor.getString(cursor
							.getColumnIndex("photoPath")));
					photoTypeBeans.setLatitude(cursor.getDouble(cursor
							.getColumnIndex("latitude")));
					photoTypeBeans.setLongitude(cursor.getDouble(cursor
							.getColumnIndex("longitude")));
					photoTypeBeans.setProjectName(cursor.getString(cursor
							.getColumnIndex("projectName")));
					photoTypeBeans.setShotDate(cursor.getLong(cursor
							.getColumnIndex("shotDate")));
					photoTypeBeans.setShotName(cursor.getString(cursor
							.getColumnIndex("shotName")));
					photoTypeBeans.setEventName(cursor.getString(cursor
							.getColumnIndex("eventName")));
					photoTypeBeans.setUserName(cursor.getString(cursor
							.getColumnIndex("userName")));
					photoTypeBeans.setComment(cursor.getString(cursor
							.getColumnIndex("comment")));
					photoTypeBeans.setStatus(cursor.getInt(cursor
							.getColumnIndex("status")));
					photoTypeBeans.setProjectId(cursor.getString(cursor
							.getColumnIndex("projectId")));
					photoTypeBeans.setAlbumId(cursor.getString(cursor
							.getColumnIndex("albumId")));
					photoTypeBeans.setIs_model_loaded(cursor.getInt(cursor
							.getColumnIndex("isModelLoaded")));
					photoTypeBeans.setUpload(cursor.getInt(cursor
							.getColumnIndex("upload")));
					photoTypeBeans.setZdystatus(cursor.getInt(cursor
							.getColumnIndex("zdystatus")));
					// The bean is added only after all columns are read, so a row whose read
					// throws is left out, while earlier rows stay in the list that is returned.
					types.add(photoTypeBeans);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Ordered by _id, not by the order of the ids argument.
		return types;
	}

	/**
	 * select photo type's fields from database where model is not loaded
	 * 
	 * @return
	 */
	public Queue<PhotoTypeBean> queryPhotoTypesModelDownload() {
		// A LinkedList used as a FIFO queue, so callers polling it receive rows in ascending _id
		// order.
		Queue<PhotoTypeBean> photoTypeBeans = new LinkedList<PhotoTypeBean>();
		String projection[] = { "_id", "photoTypeValue",
				"photoTypeTarget", "photoTypeRequest",
				"photoTypeNamedName",
				"photoTypeNamedRule",
				"photoTypeDescription", "photoTypeName",
				"codeValue", "photoMode",
				"photoHelp", "photoType",
				"photoPath", "projectName",
				"shotName", "eventName",
				"userName", "shotDate", "longitude",
				"latitude", "comment", "status",
				"projectId", "albumId",
				"isModelLoaded","upload","zdystatus" };
		Cursor cursor = null;
		try {
			// Selects rows whose isModelLoaded is 0, bound as the string "0".
			cursor = context.getContentResolver().query(
					DatabaseInitialize.PhotoType.CONTENT_URI,
					projection,
					"isModelLoaded = ?",
					new String[] { String.valueOf(0) }, "_id");
			// On an empty result or a swallowed exception the queue is returned empty, never null.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					PhotoTypeBean photoTypeBean = new PhotoTypeBean();
					photoTypeBean.set_id(cursor.getLong(cursor
							.getColumnIndex("_id")));
					photoTypeBean.setPhoto_type_value(cursor
							.getInt(cursor
									.getColumnIndex("photoTypeValue")));
					photoTypeBean.setPhoto_type_target(cursor
							.getInt(cursor
									.getColumnIndex("photoTypeTarget")));
					photoTypeBean.setPhoto_type_request(cursor.getString(cursor
							.getColumnIndex("photoTypeRequest")));
					photoTypeBean.setPhoto_type_namedname(cursor
							.getString(cursor
									.getColumnIndex("photoTypeNamedName")));
					photoTypeBean.setPhoto_type_namedrule(cursor
							.getString(cursor
									.getColumnIndex("photoTypeNamedRule")));
					photoTypeBean
							.setPhoto_type_description(cursor.getString(cursor
									.getColumnIndex("photoTypeDescription")));
					photoTypeBean.setPhoto_type_name(cursor.getString(cursor
							.getColumnIndex("photoTypeName")));
					photoTypeBean.setCode_value(cursor.getString(cursor
							.getColumnIndex("codeValue")));
					photoTypeBean.setPhoto_mode(cursor.getString(cursor
							.getColumnIndex("photoMode")));
					photoTypeBean.setPhoto_help(cursor.getString(cursor
							.getColumnIndex("photoHelp")));
					photoTypeBean.setPhoto_type(cursor.getInt(cursor
							.getColumnIndex("photoType")));
					photoTypeBean.setPhoto_path(cursor.getString(cursor
							.getColumnIndex("photoPath")));
					photoTypeBean.setLatitude(cursor.getDouble(cursor
							.getColumnIndex("latitude")));
					photoTypeBean.setLongitude(cursor.getDouble(cursor
							.getColumnIndex("longitude")));
					photoTypeBean.setProjectName(cursor.getString(cursor
							.getColumnIndex("projectName")));
					photoTypeBean.setShotDate(cursor.getLong(cursor
							.getColumnIndex("shotDate")));
					photoTypeBean.setShotName(cursor.getString(cursor
							.getColumnIndex("shotName")));
					photoTypeBean.setUserName(cursor.getString(cursor
							.getColumnIndex("userName")));
					photoTypeBean.setComment(cursor.getString(cursor
							.getColumnIndex("comment")));
					photoTypeBean.setStatus(cursor.getInt(cursor
							.getColumnIndex("status")));
					photoTypeBean.setProjectId(cursor.getString(cursor
							.getColumnIndex("projectId")));
					photoTypeBean.setAlbumId(cursor.getString(cursor
							.getColumnIndex("albumId")));
					photoTypeBean.setIs_model_loaded(cursor.getInt(cursor
							.getColumnIndex("isModelLoaded")));
					photoTypeBean.setUpload(cursor.getInt(cursor
							.getColumnIndex("upload")));
					photoTypeBean.setZdystatus(cursor.getInt(cursor
							.getColumnIndex("zdystatus")));
					// Each row becomes one queue entry; a failure partway through keeps the rows
					// already added.
					photoTypeBeans.add(photoTypeBean);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// The queue is built fresh on every call, so changes to isModelLoaded made after this call
		// are not reflected in it.
		return photoTypeBeans;
	}

	/**
	 * select photo fields from database by photo type value
	 * 
	 * @param datano
	 * @return
	 */
	public PhotoTypeBean queryPhotoByPhotoValue(String datano) {
		// Stays null when nothing matches, so the caller must check it before use.
		PhotoTypeBean photoTypeBeans = null;
		String projection[] = { "_id", "photoTypeValue",
				"photoTypeTarget", "photoTypeRequest",
				"photoTypeNamedName",
				"photoTypeNamedRule",
				"photoTypeDescription", "photoTypeName",
				"codeValue", "photoMode",
				"photoHelp", "photoType", "photoPath",
				"projectName", "shotName",
				"eventName", "userName",
				"shotDate", "longitude", "latitude",
				"comment", "status", "projectId",
				"albumId", "isModelLoaded","upload","zdystatus" };
		Cursor cursor = null;
		try {
			// Same lookup as queryPhotoTypesById, except that the photo type value arrives as a
			// string and is bound unchanged.
			cursor = context.getContentResolver().query(
					DatabaseInitialize.PhotoType.CONTENT_URI, projection,
					"photoTypeValue = ?",
					new String[] { datano }, "_id");
			// Takes only the first row in _id order; any later rows with the same value are not
			// read.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				photoTypeBeans = new PhotoTypeBean();
				photoTypeBeans.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));
				photoTypeBeans.setPhoto_type_value(cursor
						.getInt(cursor
								.getColumnIndex("photoTypeValue")));
				photoTypeBeans.setPhoto_type_target(cursor
						.getInt(cursor
								.getColumnIndex("photoTypeTarget")));
				photoTypeBeans.setPhoto_type_request(cursor
						.getString(cursor
								.getColumnIndex("photoTypeRequest")));
				photoTypeBeans.setPhoto_type_namedname(cursor
						.getString(cursor
								.getColumnIndex("photoTypeNamedName")));
				photoTypeBeans.setPhoto_type_namedrule(cursor
						.getString(cursor
								.getColumnIndex("photoTypeNamedRule")));
				photoTypeBeans
						.setPhoto_type_description(cursor.getString(cursor
								.getColumnIndex("photoTypeDescription")));
				photoTypeBeans.setPhoto_type_name(cursor.getString(cursor
						.getColumnIndex("photoTypeName")));
				photoTypeBeans.setCode_value(cursor.getString(cursor
						.getColumnIndex("codeValue")));
				photoTypeBeans.setPhoto_mode(cursor.getString(cursor
						.getColumnIndex("photoMode")));
				photoTypeBeans.setPhoto_help(cursor.getString(cursor
						.getColumnIndex("photoHelp")));
				photoTypeBeans.setPhoto_type(cursor.getInt(cursor
						.getColumnIndex("photoType")));
				photoTypeBeans.setPhoto_path(cursor.getString(cursor
						.getColumnIndex("photoPath")));
				photoTypeBeans.setLatitude(cursor.getDouble(cursor
						.getColumnIndex("latitude")));
				photoTypeBeans.setLongitude(cursor.getDouble(cursor
						.getColumnIndex("longitude")));
				photoTypeBeans.setProjectName(cursor.getString(cursor
						.getColumnIndex("projectName")));
				photoTypeBeans.setShotDate(cursor.getLong(cursor
						.getColumnIndex("shotDate")));
				photoTypeBeans.setShotName(cursor.getString(cursor
						.getColumnIndex("shotName")));
				photoTypeBeans.setUserName(cursor.getString(cursor
						.getColumnIndex("userName")));
				photoTypeBeans.setComment(cursor.getString(cursor
						.getColumnIndex("comment")));
				photoTypeBeans.setStatus(cursor.getInt(cursor
						.getColumnIndex("status")));
				photoTypeBeans.setProjectId(cursor.getString(cursor
						.getColumnIndex("projectId")));
				photoTypeBeans.setAlbumId(cursor.getString(cursor
						.getColumnIndex("albumId")));
				photoTypeBeans.setIs_model_loaded(cursor.getInt(cursor
						.getColumnIndex("isModelLoaded")));
				photoTypeBeans.setUpload(cursor.getInt(cursor
						.getColumnIndex("upload")));
				photoTypeBeans.setZdystatus(cursor.getInt(cursor
						.getColumnIndex("zdystatus")));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// If a read fails after the bean is created, the partly filled bean is returned rather
		// than null.
		return photoTypeBeans;
	}

	/**
	 * select photo fields from database by album id
	 * 
	 * @param albumid
	 * @return
	 */
	public PhotoTypeBean queryPhotoByPhotoAlbumId(String albumid) {
		// Null is the result when no row has this albumId or the query fails.
		PhotoTypeBean photoTypeBeans = null;
		String projection[] = { "_id", "photoTypeValue",
				"photoTypeTarget", "photoTypeRequest",
				"photoTypeNamedName",
				"photoTypeNamedRule",
				"photoTypeDescription", "photoTypeName",
				"codeValue", "photoMode",
				"photoHelp", "photoType", "photoPath",
				"projectName", "shotName",
				"eventName", "userName",
				"shotDate", "longitude", "latitude",
				"comment", "status", "projectId",
				"albumId", "isModelLoaded","upload","zdystatus" };
		Cursor cursor = null;
		try {
			// Matches the albumId column as a string, ordered by _id, so with several rows in one
			// album the lowest _id wins.
			cursor = context.getContentResolver().query(
					DatabaseInitialize.PhotoType.CONTENT_URI, projection,
					"albumId = ?",
					new String[] { albumid }, "_id");
			// Reads a single row; queryAllPhotoTypeByUpload is the method that returns every
			// matching row of an album.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				photoTypeBeans = new PhotoTypeBean();
				photoTypeBeans.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));
				photoTypeBeans.setPhoto_type_value(cursor
						.getInt(cursor
								.getColumnIndex("photoTypeValue")));
				photoTypeBeans.setPhoto_type_target(cursor
						.getInt(cursor
								.getColumnIndex("photoTypeTarget")));
				photoTypeBeans.setPhoto_type_request(cursor
						.getString(cursor
								.getColumnIndex("photoTypeRequest")));
				photoTypeBeans.setPhoto_type_namedname(cursor
						.getString(cursor
								.getColumnIndex("photoTypeNamedName")));
				photoTypeBeans.setPhoto_type_namedrule(cursor
						.getString(cursor
								.getColumnIndex("photoTypeNamedRule")));
				photoTypeBeans
						.setPhoto_type_description(cursor.getString(cursor
								.getColumnIndex("photoTypeDescription")));
				photoTypeBeans.setPhoto_type_name(cursor.getString(cursor
						.getColumnIndex("photoTypeName")));
				photoTypeBeans.setCode_value(cursor.getString(cursor
						.getColumnIndex("codeValue")));
				photoTypeBeans.setPhoto_mode(cursor.getString(cursor
						.getColumnIndex("photoMode")));
				photoTypeBeans.setPhoto_help(cursor.getString(cursor
						.getColumnIndex("photoHelp")));
				photoTypeBeans.setPhoto_type(cursor.getInt(cursor
						.getColumnIndex("photoType")));
				photoTypeBeans.setPhoto_path(cursor.getString(cursor
						.getColumnIndex("photoPath")));
				photoTypeBeans.setLatitude(cursor.getDouble(cursor
						.getColumnIndex("latitude")));
				photoTypeBeans.setLongitude(cursor.getDouble(cursor
						.getColumnIndex("longitude")));
				photoTypeBeans.setProjectName(cursor.getString(cursor
						.getColumnIndex("projectName")));
				photoTypeBeans.setShotDate(cursor.getLong(cursor
						.getColumnIndex("shotDate")));
				photoTypeBeans.setShotName(cursor.getString(cursor
						.getColumnIndex("shotName")));
				photoTypeBeans.setUserName(cursor.getString(cursor
						.getColumnIndex("userName")));
				photoTypeBeans.setComment(cursor.getString(cursor
						.getColumnIndex("comment")));
				photoTypeBeans.setStatus(cursor.getInt(cursor
						.getColumnIndex("status")));
				photoTypeBeans.setProjectId(cursor.getString(cursor
						.getColumnIndex("projectId")));
				photoTypeBeans.setAlbumId(cursor.getString(cursor
						.getColumnIndex("albumId")));
				photoTypeBeans.setIs_model_loaded(cursor.getInt(cursor
						.getColumnIndex("isModelLoaded")));
				photoTypeBeans.setUpload(cursor.getInt(cursor
						.getColumnIndex("upload")));
				photoTypeBeans.setZdystatus(cursor.getInt(cursor
						.getColumnIndex("zdystatus")));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Returned even after a swallowed exception, possibly partly filled.
		return photoTypeBeans;
	}

	/**
	 * Copies every bean field except _id into ContentValues and inserts a new row, so the provider
	 * assigns the new _id. Returns that id parsed from the returned row URI, or 0 when the
	 * provider returns null. Exceptions are not caught here and reach the caller.
	 */
	public synchronized long insertPhotoType(PhotoTypeBean photoTypeBean) {
		// 0 is the result when no URI comes back.
		long id = 0;
		ContentValues values = new ContentValues();
		values.put("photoTypeValue",
				photoTypeBean.getPhoto_type_value());
		values.put("photoTypeTarget",
				photoTypeBean.getPhoto_type_target());
		values.put("photoTypeRequest",
				photoTypeBean.getPhoto_type_request());
		values.put("photoTypeNamedName",
				photoTypeBean.getPhoto_type_namedname());
		values.put("photoTypeNamedRule",
				photoTypeBean.getPhoto_type_namedrule());
		values.put("photoTypeDescription",
				photoTypeBean.getPhoto_type_description());
		values.put("photoTypeName",
				photoTypeBean.getPhoto_type_name());
		values.put("codeValue", photoTypeBean.getCode_value());
		values.put("photoMode", photoTypeBean.getPhoto_mode());
		values.put("photoHelp", photoTypeBean.getPhoto_help());
		values.put("photoType", photoTypeBean.getPhoto_type());
		values.put("photoPath", photoTypeBean.getPhoto_path());
		values.put("projectName", photoTypeBean.getProjectName());
		values.put("shotName", photoTypeBean.getShotName());
		values.put("eventName", photoTypeBean.getEventName());
		values.put("userName", photoTypeBean.getUserName());
		values.put("shotDate", photoTypeBean.getShotDate());
		values.put("longitude", Double.valueOf(photoTypeBean.getLongitude()));
		values.put("latitude", Double.valueOf(photoTypeBean.getLatitude()));
		values.put("comment", photoTypeBean.getComment());
		values.put("status", photoTypeBean.getStatus());
		values.put("projectId", photoTypeBean.getProjectId());
		values.put("albumId", photoTypeBean.getAlbumId());
		values.put("isModelLoaded",
				photoTypeBean.getIs_model_loaded());
		values.put("upload", photoTypeBean.getUpload());
		values.put("zdystatus", photoTypeBean.getZdystatus());
		// The returned URI names the new row, so its last path segment carries the new id.
		Uri uri = context.getContentResolver().insert(DatabaseInitialize.PhotoType.CONTENT_URI,
				values);
		// A null URI means the provider did not report a row, and the 0 default is kept.
		if (uri != null) {
			// ContentUris.parseId reads the trailing numeric segment, for example 17 from a URI
			// ending in /17.
			id = ContentUris.parseId(uri);
		}
		// The new _id, which later calls to updatePhotoType, updateUpload and related methods use
		// to address the row.
		return id;
	}

	/**
	 * Overwrites all 27 columns of the row addressed by the bean's _id, so every field must be
	 * filled; values left at defaults are written as they are. The row id is both appended to the
	 * URI and bound in the _id selection. The int row count from the resolver is widened to long;
	 * 0 means no row had that _id.
	 */
	public synchronized long updatePhotoType(PhotoTypeBean photoTypeBean) {
		ContentValues values = new ContentValues();
		// _id is included with the other values, which rewrites it with its own value since the
		// selection matches the same id.
		values.put("_id", photoTypeBean.get_id());
		values.put("photoTypeValue",
				photoTypeBean.getPhoto_type_value());
		values.put("photoTypeTarget",
				photoTypeBean.getPhoto_type_target());
		values.put("photoTypeRequest",
				photoTypeBean.getPhoto_type_request());
		values.put("photoTypeNamedName",
				photoTypeBean.getPhoto_type_namedname());
		values.put("photoTypeNamedRule",
				photoTypeBean.getPhoto_type_namedrule());
		values.put("photoTypeDescription",
				photoTypeBean.getPhoto_type_description());
		values.put("photoTypeName",
				photoTypeBean.getPhoto_type_name());
		values.put("codeValue", photoTypeBean.getCode_value());
		values.put("photoMode", photoTypeBean.getPhoto_mode());
		values.put("photoHelp", photoTypeBean.getPhoto_help());
		values.put("photoType", photoTypeBean.getPhoto_type());
		values.put("photoPath", photoTypeBean.getPhoto_path());
		values.put("projectName", photoTypeBean.getProjectName());
		values.put("shotName", photoTypeBean.getShotName());
		values.put("eventName", photoTypeBean.getEventName());
		values.put("userName", photoTypeBean.getUserName());
		values.put("shotDate", photoTypeBean.getShotDate());
		values.put("longitude", Double.valueOf(photoTypeBean.getLongitude()));
		values.put("latitude", Double.valueOf(photoTypeBean.getLatitude()));
		values.put("comment", photoTypeBean.getComment());
		values.put("status", photoTypeBean.getStatus());
		values.put("projectId", photoTypeBean.getProjectId());
		values.put("albumId", photoTypeBean.getAlbumId());
		values.put("isModelLoaded",
				photoTypeBean.getIs_model_loaded());
		values.put("upload", photoTypeBean.getUpload());
		values.put("zdystatus", photoTypeBean.getZdystatus());
		// How the provider combines the appended id with the selection is decided by the provider;
		// here both name the same row.
		return context.getContentResolver().update(
				ContentUris.withAppendedId(DatabaseInitialize.PhotoType.CONTENT_URI,
						photoTypeBean.get_id()), values,
				"_id=?",
				new String[] { String.valueOf(photoTypeBean.get_id()) });
	}

	/**
	 * Moves rows from one album id to another by rewriting only albumId and returns the number of
	 * rows changed. oldalbumid must parse as a long because it is appended to the URI; a
	 * non-numeric value makes Long.parseLong throw NumberFormatException before the update runs,
	 * and nothing here catches it.
	 */
	public synchronized int updatePTypeByAlbumId(String oldalbumid,
			String newalbumid) {
		ContentValues values = new ContentValues();
		// Only albumId is written; every other column of the matched rows is left unchanged.
		values.put("albumId", newalbumid);
		// The old album id is used twice, as the numeric segment of the URI and as the string
		// bound to albumId, so both must describe the same album.
		int count = context
				.getContentResolver()
				.update(ContentUris.withAppendedId(DatabaseInitialize.PhotoType.CONTENT_URI,
						Long.parseLong(oldalbumid)), values,
						"albumId=? ",
						new String[] { oldalbumid + "" });
		return count;
	}

	/**
	 * Sets a row's photoTypeValue to its own _id, stored as a string. For a row with _id 42,
	 * photoTypeValue becomes "42", so a later queryPhotoTypesById(42) finds that row. Returns the
	 * number of rows updated, 0 when no row has that _id.
	 */
	public synchronized int updatePTVypeByid(PhotoTypeBean ptb) {
		ContentValues values = new ContentValues();
		// Concatenating with an empty string turns the long id into its decimal text.
		values.put("photoTypeValue", ptb.get_id() + "");
		// The row is addressed by the appended id and by the _id selection, both taken from the
		// same bean.
		int count = context
				.getContentResolver()
				.update(ContentUris.withAppendedId(DatabaseInitialize.PhotoType.CONTENT_URI,
						ptb.get_id()), values, "_id=? ",
						new String[] { ptb.get_id() + "" });
		return count;
	}

	/**
	 * sets a new photo type value and marks the row as uploaded
	 * 
	 * @param id
	 * @param oldid
	 * @param newid
	 * @return
	 */
	public synchronized int updatePTypeById(long id, String oldid,
			String newid) {
		// Only photoTypeValue and upload are written; the rest of the row keeps its values.
		ContentValues values = new ContentValues();
		// The new value is stored as given, with no numeric conversion.
		values.put("photoTypeValue", newid);
		// 1 is outside the set 0, 3 and 4 that queryAllPhotoTypeByUpload selects, so a row updated
		// here drops out of that query.
		values.put("upload", 1);
		// The URI uses id, but the _id selection binds oldid; the count is non-zero only when a
		// row's _id equals oldid, so callers normally pass the same row id in both arguments.
		int count = context
				.getContentResolver()
				.update(ContentUris.withAppendedId(DatabaseInitialize.PhotoType.CONTENT_URI, id),
						values, "_id=? ",
						new String[] { oldid });
		return count;
	}

	/**
	 * Sets only the upload column of one row and returns how many rows changed. Writing 0, 3 or 4
	 * puts the row in the set queryAllPhotoTypeByUpload returns, and writing any other value, such
	 * as 1, takes it out.
	 */
	public synchronized int updateUpload(long id, int upload) {
		ContentValues values = new ContentValues();
		// The value is stored as given; no range check is made here.
		values.put("upload", upload);
		// The same id is appended to the URI and bound as the _id selection argument.
		int count = context
				.getContentResolver()
				.update(ContentUris.withAppendedId(DatabaseInitialize.PhotoType.CONTENT_URI, id),
						values, "_id=? ",
						new String[] { id + "" });
		return count;
	}

	/**
	 * delete photo types of a project
	 * 
	 * @param proId
	 */
	public synchronized void deletePhotoTypesByProId(String proId) {
		// Removes every row of the given project in one call; the number deleted is not returned,
		// and a failure is only printed.
		try {
			context.getContentResolver().delete(
					DatabaseInitialize.PhotoType.CONTENT_URI,
					"projectId = ? ",
					new String[] { proId });
		} catch (Exception ex) {
			// The exception is logged and dropped, so a failed delete looks the same to the caller
			// as a successful one.
			ex.printStackTrace();
		}
	}
	/**
	 * Deletes every row whose albumId equals the argument, not the row with that _id, so one call
	 * can remove several rows. Failures are printed and otherwise ignored, and the caller receives
	 * no count.
	 */
	public synchronized void deletePhotoTypesByid(String Id) {
		try {
			// Bound as a string, so the argument must be the album id text exactly as stored.
			context.getContentResolver().delete(
					DatabaseInitialize.PhotoType.CONTENT_URI,
					"albumId = ? ",
					new String[] { Id });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns every row of one album whose zdystatus is 1 and whose upload is 0, 3 or 4, in _id
	 * order. A row in that album with upload 1, as set by updatePTypeById, is excluded. An empty
	 * list is returned when nothing matches or the query fails.
	 */
	public List<PhotoTypeBean> queryAllPhotoTypeByUpload(String albumid) {
		Cursor cursor = null;
		String projection[] = { "_id", "photoTypeValue",
				"photoTypeTarget", "photoTypeRequest",
				"photoTypeNamedName",
				"photoTypeNamedRule",
				"photoTypeDescription", "photoTypeName",
				"codeValue", "photoMode",
				"photoHelp", "photoType",
				"photoPath", "projectName",
				"shotName", "eventName",
				"userName", "shotDate", "longitude",
				"latitude", "comment", "status",
				"projectId", "albumId",
				"isModelLoaded","upload","zdystatus" };
		// Created before the query so that the failure path also returns an empty list rather than
		// null.
		List<PhotoTypeBean> ptbs = new ArrayList<PhotoTypeBean>();
		try {
			// The upload set is written into the selection text while zdystatus and albumId are
			// bound, so the two selection arguments line up with the two question marks in that
			// order: "1", then the album id.
			cursor = context.getContentResolver().query(
					DatabaseInitialize.PhotoType.CONTENT_URI, projection, "upload in(0,3,4) and "+
					"zdystatus=? and "+
					"albumId=?",
					new String[] {"1", albumid}, "_id");
			// Skips the loop for an empty result, leaving the list empty.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					PhotoTypeBean photoTypeBean = new PhotoTypeBean();
					photoTypeBean.set_id(cursor.getLong(cursor
							.getColumnIndex("_id")));
					photoTypeBean.setPhoto_type_value(cursor
							.getInt(cursor
									.getColumnIndex("photoTypeValue")));
					photoTypeBean.setPhoto_type_target(cursor
							.getInt(cursor
									.getColumnIndex("photoTypeTarget")));
					photoTypeBean.setPhoto_type_request(cursor.getString(cursor
							.getColumnIndex("photoTypeRequest")));
					photoTypeBean.setPhoto_type_namedname(cursor
							.getString(cursor
									.getColumnIndex("photoTypeNamedName")));
					photoTypeBean.setPhoto_type_namedrule(cursor
							.getString(cursor
									.getColumnIndex("photoTypeNamedRule")));
					photoTypeBean
							.setPhoto_type_description(cursor.getString(cursor
									.getColumnIndex("photoTypeDescription")));
					photoTypeBean.setPhoto_type_name(cursor.getString(cursor
							.getColumnIndex("photoTypeName")));
					photoTypeBean.setCode_value(cursor.getString(cursor
							.getColumnIndex("codeValue")));
					photoTypeBean.setPhoto_mode(cursor.getString(cursor
							.getColumnIndex("photoMode")));
					photoTypeBean.setPhoto_help(cursor.getString(cursor
							.getColumnIndex("photoHelp")));
					photoTypeBean.setPhoto_type(cursor.getInt(cursor
							.getColumnIndex("photoType")));
					photoTypeBean.setPhoto_path(cursor.getString(cursor
							.getColumnIndex("photoPath")));
					photoTypeBean.setLatitude(cursor.getDouble(cursor
							.getColumnIndex("latitude")));
					photoTypeBean.setLongitude(cursor.getDouble(cursor
							.getColumnIndex("longitude")));
					photoTypeBean.setProjectName(cursor.getString(cursor
							.getColumnIndex("projectName")));
					photoTypeBean.setShotDate(cursor.getLong(cursor
							.getColumnIndex("shotDate")));
					photoTypeBean.setShotName(cursor.getString(cursor
							.getColumnIndex("shotName")));
					photoTypeBean.setUserName(cursor.getString(cursor
							.getColumnIndex("userName")));
					photoTypeBean.setComment(cursor.getString(cursor
							.getColumnIndex("comment")));
					photoTypeBean.setStatus(cursor.getInt(cursor
							.getColumnIndex("status")));
					photoTypeBean.setProjectId(cursor.getString(cursor
							.getColumnIndex("projectId")));
					photoTypeBean.setAlbumId(cursor.getString(cursor
							.getColumnIndex("albumId")));
					photoTypeBean.setIs_model_loaded(cursor.getInt(cursor
							.getColumnIndex("isModelLoaded")));
					photoTypeBean.setUpload(cursor.getInt(cursor
							.getColumnIndex("upload")));
					photoTypeBean.setZdystatus(cursor.getInt(cursor
							.getColumnIndex("zdystatus")));
					ptbs.add(photoTypeBean);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Rows read before a swallowed exception stay in the returned list.
		return ptbs;
	}

}
