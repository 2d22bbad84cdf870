/*
 * Reads and writes rows of one code table through the Android content resolver at
 * DatabaseInitialize.Code.CONTENT_URI, converting each row to a CodeCache and back. Every query
 * method asks for the same fifteen columns sorted by _id, copies them into CodeCache setters in
 * the same order, and closes its cursor in a finally block. Single-row lookups return the first
 * matching row or null, and list lookups return a list that may be empty. Exceptions thrown while
 * querying are caught, so callers get null or the rows gathered so far instead of an error. The
 * insert and update methods are synchronized on the helper instance.
 */
package com.valdania.Shot.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valdania.Shot.bean.CodeCache;

import java.util.ArrayList;
import java.util.List;

public class CodeDbHelper {
	/**
	 * Supplies getContentResolver for every query, insert and update, and is held for the helper's
	 * whole lifetime.
	 */
	private Context context;

	public CodeDbHelper(Context context) {
		this.context = context;
	}

	/**
	 * Finds a code by exact caption inside one project; proId is sent as text in the selection
	 * arguments. If several rows match, sorting by _id makes the lowest _id win. It returns null
	 * when nothing matches or the query fails.
	 */
	public CodeCache queryCodeByCodeCaption(String codeCaption, int proId) {
		CodeCache mCodeCache = null;
		// Each name here must match a getColumnIndex call below and the keys written by insertCode
		// and updateCode, including the capitalised "CodeEventType".
		final String[] project = {
				"_id",
				"codeType",
				"codeItem",
				"codeValue",
				"codeCaption",
				"codeReminday",
				"codeStartTime",
				"codeFinishTime",
				"CodeEventType",

				"photoVideoType",
				"albumId",
				"upAlbumId",
				"hasChild",
				"albumLevel",
				"proId"
		};
		Cursor mCursor = null;
		try {
			mCursor = context.getContentResolver().query(
					DatabaseInitialize.Code.CONTENT_URI,
					project,
					"codeCaption = ? and "
							+ "proId= ?",
					new String[] { codeCaption,
							String.valueOf(proId) },
					"_id");
			// moveToNext moves the cursor from before the first row onto the first row, and only
			// that row is read.
			if (mCursor.getCount() > 0 && mCursor.moveToNext()) {
				mCodeCache = new CodeCache();
				// _id is read as a long because updateCode later appends it to the content URI to
				// address this row.
				mCodeCache.set_id(mCursor.getLong(
						mCursor.getColumnIndex("_id"))
				);
				mCodeCache
				.setCode_type(mCursor.getInt(
						mCursor.getColumnIndex("codeType"))
				);
				mCodeCache
				.setCode_item(mCursor.getInt(
						mCursor.getColumnIndex("codeItem"))
				);
				mCodeCache.setCode_value(mCursor
						.getString(mCursor.getColumnIndex("codeValue")));
				mCodeCache.setCode_caption(mCursor.getString(mCursor
						.getColumnIndex("codeCaption")));
				mCodeCache.setCode_remindday(mCursor.getInt(mCursor
						.getColumnIndex("codeReminday")));
				mCodeCache.setCode_starttime(mCursor.getString(mCursor
						.getColumnIndex("codeStartTime")));
				mCodeCache.setCode_finishtime(mCursor.getString(mCursor
						.getColumnIndex("codeFinishTime")));
				mCodeCache
				.setCode_eventtype(mCursor.getInt(
						mCursor.getColumnIndex("CodeEventType"))
				);
				mCodeCache.setPhoto_video_type(mCursor.getInt(mCursor
						.getColumnIndex("photoVideoType")));
				// The albumId column fills the code_id property and upAlbumId fills up_code_id;
				// queryCodeByCodeId and queryCodesByUpCodeId match on these two columns.
				mCodeCache.setCode_id(mCursor.getString(mCursor
						.getColumnIndex("albumId")));
				mCodeCache.setUp_code_id(mCursor.getString(mCursor
						.getColumnIndex("upAlbumId")));
				// Only a stored 1 gives true, so 0 or any other number reads as false; insertCode
				// and updateCode store this flag as 1 or 0.
				mCodeCache.setHas_child(mCursor.getInt(mCursor
						.getColumnIndex("hasChild")) == 1);
				mCodeCache.setCode_level(mCursor.getInt(mCursor
						.getColumnIndex("albumLevel")));
				mCodeCache.setProId(mCursor.getInt(mCursor
						.getColumnIndex("proId")));
			}
		} catch (Exception e) {
			// a failed query yields whatever was read so far
		} finally {
			// Closing in finally frees the cursor on the error path too. The null check covers a
			// query that threw before mCursor was assigned.
			if(mCursor!=null) mCursor.close();
		}
		return mCodeCache;
	}

	/**
	 * Loads every row of the project and keeps, in _id order, only the rows whose codeValue
	 * contains the given text as a substring and which have no children. The match is a
	 * containment test done in Java, not an equality test in SQL, so "A1" keeps stored values
	 * "A1", "A12" and "XA1".
	 */
	public List<CodeCache> queryLeafCodesLeaf(String codeValue, int proId) {
		List<CodeCache> codeCaches = new ArrayList<CodeCache>();
		final String[] project = {
				"_id",
				"codeType",
				"codeItem",
				"codeValue",
				"codeCaption",
				"codeReminday",
				"codeStartTime",
				"codeFinishTime",
				"CodeEventType",

				"photoVideoType",
				"albumId",
				"upAlbumId",
				"hasChild",
				"albumLevel",
				"proId"
		};
		Cursor mCursor = null;
		try {
			mCursor = context.getContentResolver().query(
					DatabaseInitialize.Code.CONTENT_URI,
					project,
					"proId = ?",
					new String[] { String.valueOf(proId) },
					"_id");
			// Without this guard an empty cursor still gives an empty list, because moveToNext
			// returns false at once.
			if (mCursor.getCount() > 0) {
				while (mCursor.moveToNext()) {
					CodeCache mCodeCache = new CodeCache();
					mCodeCache.set_id(mCursor.getLong(
							mCursor.getColumnIndex("_id")));
					mCodeCache
					.setCode_type(mCursor.getInt(
							mCursor.getColumnIndex("codeType"))
					);
					mCodeCache
					.setCode_item(mCursor.getInt(
							mCursor.getColumnIndex("codeItem"))
					);
					mCodeCache.setCode_value(mCursor
							.getString(mCursor.getColumnIndex("codeValue")));
					mCodeCache.setCode_caption(mCursor.getString(mCursor
							.getColumnIndex("codeCaption")));
					mCodeCache.setCode_remindday(mCursor.getInt(mCursor
							.getColumnIndex("codeReminday")));
					mCodeCache.setCode_starttime(mCursor.getString(mCursor
							.getColumnIndex("codeStartTime")));
					mCodeCache.setCode_finishtime(mCursor.getString(mCursor
							.getColumnIndex("codeFinishTime")));
					mCodeCache
					.setCode_eventtype(mCursor.getInt(
							mCursor.getColumnIndex("CodeEventType"))
					);
					mCodeCache.setPhoto_video_type(mCursor.getInt(mCursor
							.getColumnIndex("photoVideoType")));
					mCodeCache.setCode_id(mCursor.getString(mCursor
							.getColumnIndex("albumId")));
					mCodeCache.setUp_code_id(mCursor.getString(mCursor
							.getColumnIndex("upAlbumId")));
					mCodeCache.setHas_child(mCursor.getInt(mCursor
							.getColumnIndex("hasChild")) == 1);
					mCodeCache.setCode_level(mCursor.getInt(mCursor
							.getColumnIndex("albumLevel")));
					mCodeCache.setProId(mCursor.getInt(mCursor
							.getColumnIndex("proId")));
					// The null check skips rows without a value before contains runs. If the
					// codeValue argument itself is null, contains throws on the first row that has
					// a value, and the catch returns whatever was added before that row. Example:
					// with rows {"A1", child}, {"A12", leaf}, {"B1", leaf} and codeValue "A1",
					// only "A12" is kept.
					if(mCodeCache.getCode_value() != null && mCodeCache.getCode_value().contains(codeValue) && !mCodeCache.isHas_child())
					codeCaches.add(mCodeCache);
				}
			}
		} catch (Exception e) {
			// a failed query yields whatever was read so far
		} finally {
			if(mCursor!=null) mCursor.close();
		}
		// The list is never null. It is empty when the project has no matching leaves or when the
		// query fails before any row is added.
		return codeCaches;
	}

	/**
	 * Returns every row whose upAlbumId equals the argument, unfiltered and in _id order. The same
	 * value passed to queryCodeByCodeId would be matched against albumId instead.
	 */
	public List<CodeCache> queryCodesByUpCodeId(String codeUpId) {
		List<CodeCache> codeCaches = new ArrayList<CodeCache>();
		final String[] project = {
				"_id",
				"codeType",
				"codeItem",
				"codeValue",
				"codeCaption",
				"codeReminday",
				"codeStartTime",
				"codeFinishTime",
				"CodeEventType",

				"photoVideoType",
				"albumId",
				"upAlbumId",
				"hasChild",
				"albumLevel",
				"proId"
		};
		Cursor mCursor = null;
		try {
			mCursor = context.getContentResolver().query(
					DatabaseInitialize.Code.CONTENT_URI,
					project,
					"upAlbumId = ?",
					new String[] { codeUpId },
					"_id");
			// Each matching row becomes a separate CodeCache, so the list holds one object per row
			// and callers may change them independently.
			if (mCursor.getCount() > 0) {
				while (mCursor.moveToNext()) {
					CodeCache mCodeCache = new CodeCache();
					mCodeCache.set_id(mCursor.getLong(
							mCursor.getColumnIndex("_id")));
					mCodeCache
					.setCode_type(mCursor.getInt(
							mCursor.getColumnIndex("codeType"))
					);
					mCodeCache
					.setCode_item(mCursor.getInt(
							mCursor.getColumnIndex("codeItem"))
					);
					mCodeCache.setCode_value(mCursor
							.getString(mCursor.getColumnIndex("codeValue")));
					mCodeCache.setCode_caption(mCursor.getString(mCursor
							.getColumnIndex("codeCaption")));
					mCodeCache.setCode_remindday(mCursor.getInt(mCursor
							.getColumnIndex("codeReminday")));
					mCodeCache.setCode_starttime(mCursor.getString(mCursor
							.getColumnIndex("codeStartTime")));
					mCodeCache.setCode_finishtime(mCursor.getString(mCursor
							.getColumnIndex("codeFinishTime")));
					mCodeCache
					.setCode_eventtype(mCursor.getInt(
							mCursor.getColumnIndex("CodeEventType"))
					);
					mCodeCache.setPhoto_video_type(mCursor.getInt(mCursor
							.getColumnIndex("photoVideoType")));
					mCodeCache.setCode_id(mCursor.getString(mCursor
							.getColumnIndex("albumId")));
					mCodeCache.setUp_code_id(mCursor.getString(mCursor
							.getColumnIndex("upAlbumId")));
					mCodeCache.setHas_child(mCursor.getInt(mCursor
							.getColumnIndex("hasChild")) == 1);
					mCodeCache.setCode_level(mCursor.getInt(mCursor
							.getColumnIndex("albumLevel")));
					mCodeCache.setProId(mCursor.getInt(mCursor
							.getColumnIndex("proId")));
					// Every row is added here without any filter, unlike the leaf query, so the
					// list may contain both leaves and rows with children.
					codeCaches.add(mCodeCache);
				}
			}
		} catch (Exception e) {
			// a failed query yields whatever was read so far
		} finally {
			if(mCursor!=null) mCursor.close();
		}
		// The list may be empty, either because nothing matched or because the query failed before
		// the first row.
		return codeCaches;
	}

	/**
	 * Matches codeValue exactly and has no proId condition. It can therefore return a row from any
	 * project, taking the lowest _id if several share the value.
	 */
	public CodeCache queryCodeByCodeValue(String codeValue) {
		CodeCache mCodeCache = null;
		final String[] project = {
				"_id",
				"codeType",
				"codeItem",
				"codeValue",
				"codeCaption",
				"codeReminday",
				"codeStartTime",
				"codeFinishTime",
				"CodeEventType",

				"photoVideoType",
				"albumId",
				"upAlbumId",
				"hasChild",
				"albumLevel",
				"proId"
		};
		Cursor mCursor = null;
		try {
			mCursor = context.getContentResolver().query(
					DatabaseInitialize.Code.CONTENT_URI,
					project,
					"codeValue = ?",
					new String[] { codeValue },
					"_id");
			// Only the first row in _id order is converted, and any other rows with the same value
			// are ignored.
			if (mCursor.getCount() > 0 && mCursor.moveToNext()) {
				mCodeCache = new CodeCache();
				mCodeCache.set_id(mCursor.getLong(
						mCursor.getColumnIndex("_id"))
				);
				mCodeCache
				.setCode_type(mCursor.getInt(
						mCursor.getColumnIndex("codeType"))
				);
				mCodeCache
				.setCode_item(mCursor.getInt(
						mCursor.getColumnIndex("codeItem"))
				);
				mCodeCache.setCode_value(mCursor
						.getString(mCursor.getColumnIndex("codeValue")));
				mCodeCache.setCode_caption(mCursor.getString(mCursor
						.getColumnIndex("codeCaption")));
				mCodeCache.setCode_remindday(mCursor.getInt(mCursor
						.getColumnIndex("codeReminday")));
				mCodeCache.setCode_starttime(mCursor.getString(mCursor
						.getColumnIndex("codeStartTime")));
				mCodeCache.setCode_finishtime(mCursor.getString(mCursor
						.getColumnIndex("codeFinishTime")));
				mCodeCache
				.setCode_eventtype(mCursor.getInt(
						mCursor.getColumnIndex("CodeEventType"))
				);
				mCodeCache.setPhoto_video_type(mCursor.getInt(mCursor
						.getColumnIndex("photoVideoType")));
				mCodeCache.setCode_id(mCursor.getString(mCursor
						.getColumnIndex("albumId")));
				mCodeCache.setUp_code_id(mCursor.getString(mCursor
						.getColumnIndex("upAlbumId")));
				mCodeCache.setHas_child(mCursor.getInt(mCursor
						.getColumnIndex("hasChild")) == 1);
				mCodeCache.setCode_level(mCursor.getInt(mCursor
						.getColumnIndex("albumLevel")));
				mCodeCache.setProId(mCursor.getInt(mCursor
						.getColumnIndex("proId")));
			}
		} catch (Exception e) {
			// a failed query yields whatever was read so far
		} finally {
			if(mCursor!=null) mCursor.close();
		}
		// Returns null when no row has this exact value or when the query throws.
		return mCodeCache;
	}

	/**
	 * Looks up a row by its albumId column, which is the value CodeCache exposes as code_id, not
	 * by the table's _id.
	 */
	public CodeCache queryCodeByCodeId(String codeId) {
		CodeCache mCodeCache = null;
		final String[] project = {
				"_id",
				"codeType",
				"codeItem",
				"codeValue",
				"codeCaption",
				"codeReminday",
				"codeStartTime",
				"codeFinishTime",
				"CodeEventType",

				"photoVideoType",
				"albumId",
				"upAlbumId",
				"hasChild",
				"albumLevel",
				"proId"
		};

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					DatabaseInitialize.Code.CONTENT_URI,
					project,
					"albumId = ?",
					new String[] { codeId },
					"_id");
			// As in the other single-row lookups, only the first matching row in _id order is
			// returned.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				mCodeCache = new CodeCache();
				mCodeCache.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));
				mCodeCache.setCode_type(cursor.getInt(cursor
						.getColumnIndex("codeType")));
				mCodeCache.setCode_item(cursor.getInt(cursor
						.getColumnIndex("codeItem")));
				mCodeCache.setCode_value(cursor.getString(cursor
						.getColumnIndex("codeValue")));
				mCodeCache.setCode_caption(cursor.getString(cursor
						.getColumnIndex("codeCaption")));
				mCodeCache.setCode_remindday(cursor.getInt(cursor
						.getColumnIndex("codeReminday")));
				mCodeCache.setCode_starttime(cursor.getString(cursor
						.getColumnIndex("codeStartTime")));
				mCodeCache.setCode_finishtime(cursor.getString(cursor
						.getColumnIndex("codeFinishTime")));
				mCodeCache
				.setCode_eventtype(cursor.getInt(cursor
						.getColumnIndex("CodeEventType")));

				mCodeCache.setPhoto_video_type(cursor
						.getInt(cursor
								.getColumnIndex("photoVideoType")));
				mCodeCache.setCode_id(cursor.getString(cursor
						.getColumnIndex("albumId")));
				mCodeCache.setUp_code_id(cursor.getString(cursor
						.getColumnIndex("upAlbumId")));
				mCodeCache.setHas_child(cursor.getInt(cursor
						.getColumnIndex("hasChild")) == 1);
				mCodeCache.setCode_level(cursor.getInt(cursor
						.getColumnIndex("albumLevel")));
				mCodeCache.setProId(cursor.getInt(cursor
						.getColumnIndex("proId")));
			}
		} catch (Exception e) {
			// a failed query yields whatever was read so far
		} finally {
			if(cursor!=null) cursor.close();
		}
		return mCodeCache;
	}

	/**
	 * Looks up a row by the table's own _id, passed in as a string selection argument. For a long
	 * held in CodeCache, the caller converts it with String.valueOf.
	 */
	public CodeCache queryCodeById(String codeId) {
		CodeCache mCodeCache = null;
		final String[] project = {
				"_id",
				"codeType",
				"codeItem",
				"codeValue",
				"codeCaption",
				"codeReminday",
				"codeStartTime",
				"codeFinishTime",
				"CodeEventType",

				"photoVideoType",
				"albumId",
				"upAlbumId",
				"hasChild",
				"albumLevel",
				"proId"
		};
		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(
					DatabaseInitialize.Code.CONTENT_URI,
					project,
					"_id = ?",
					new String[] { codeId },
					"_id");
			// A lookup by _id should match at most one row, and the sort order only matters if
			// that does not hold.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				mCodeCache = new CodeCache();
				mCodeCache.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));
				mCodeCache.setCode_type(cursor.getInt(cursor
						.getColumnIndex("codeType")));
				mCodeCache.setCode_item(cursor.getInt(cursor
						.getColumnIndex("codeItem")));
				mCodeCache.setCode_value(cursor.getString(cursor
						.getColumnIndex("codeValue")));
				mCodeCache.setCode_caption(cursor.getString(cursor
						.getColumnIndex("codeCaption")));
				mCodeCache.setCode_remindday(cursor.getInt(cursor
						.getColumnIndex("codeReminday")));
				mCodeCache.setCode_starttime(cursor.getString(cursor
						.getColumnIndex("codeStartTime")));
				mCodeCache.setCode_finishtime(cursor.getString(cursor
						.getColumnIndex("codeFinishTime")));
				mCodeCache
				.setCode_eventtype(cursor.getInt(cursor
						.getColumnIndex("CodeEventType")));

				mCodeCache.setPhoto_video_type(cursor
						.getInt(cursor
								.getColumnIndex("photoVideoType")));
				mCodeCache.setCode_id(cursor.getString(cursor
						.getColumnIndex("albumId")));
				mCodeCache.setUp_code_id(cursor.getString(cursor
						.getColumnIndex("upAlbumId")));
				mCodeCache.setHas_child(cursor.getInt(cursor
						.getColumnIndex("hasChild")) == 1);
				mCodeCache.setCode_level(cursor.getInt(cursor
						.getColumnIndex("albumLevel")));
				mCodeCache.setProId(cursor.getInt(cursor
						.getColumnIndex("proId")));
			}
		} catch (Exception e) {
			// a failed query yields whatever was read so far
		} finally {
			if(cursor!=null) cursor.close();
		}
		// Returns null if no row has this _id or the query fails.
		return mCodeCache;
	}

	/**
	 * Builds ContentValues from every CodeCache property except _id, leaving the provider to
	 * assign the row id. The method returns the new id parsed from the last segment of the
	 * returned URI, or 0 when the resolver returns null. Because it is synchronized on this
	 * instance, it never overlaps updateCode through the same helper, but separate helpers are not
	 * coordinated.
	 */
	public synchronized long insertCode(CodeCache codeCache) {
		ContentValues values = new ContentValues();
		values.put("codeType",
				codeCache.getCode_type());
		values.put("codeItem",
				codeCache.getCode_item());
		values.put("codeValue",
				codeCache.getCode_value());
		values.put("codeCaption",
				codeCache.getCode_caption());
		// Each key written here must match a column read by the query methods, or the stored value
		// cannot be read back into CodeCache.
		values.put("codeReminday",
				codeCache.getCode_remindday());
		values.put("codeStartTime",
				codeCache.getCode_starttime());
		values.put("codeFinishTime",
				codeCache.getCode_finishtime());
		values.put("CodeEventType",
				codeCache.getCode_eventtype());

		values.put("photoVideoType",
				codeCache.getPhoto_video_type());
		values.put("albumId",
				codeCache.getCode_id());
		values.put("upAlbumId",
				codeCache.getUp_code_id());
		// Storing the flag as 1 or 0 matches the == 1 test the query methods use when reading it
		// back.
		values.put("hasChild",
				codeCache.isHas_child() ? 1 : 0);
		values.put("albumLevel",
				codeCache.getCode_level());
		values.put("proId",
				codeCache.getProId());
		Uri uri = context.getContentResolver()
				.insert(DatabaseInitialize.Code.CONTENT_URI, values);
		// For example, a returned URI ending in "/42" gives 42, which can be stored with set_id so
		// the row can be updated later.
		return uri == null ? 0 : ContentUris.parseId(uri);
	}

	/**
	 * Overwrites every column except _id on the row whose _id matches codeCache.get_id(). It
	 * returns the number of rows the resolver reports as changed, which is 0 when no row has that
	 * id.
	 */
	public synchronized int updateCode(CodeCache codeCache) {
		ContentValues values = new ContentValues();
		values.put("codeType",
				codeCache.getCode_type());
		values.put("codeItem",
				codeCache.getCode_item());
		values.put("codeValue",
				codeCache.getCode_value());
		values.put("codeCaption",
				codeCache.getCode_caption());
		values.put("codeReminday",
				codeCache.getCode_remindday());
		values.put("codeStartTime",
				codeCache.getCode_starttime());
		values.put("codeFinishTime",
				codeCache.getCode_finishtime());
		values.put("CodeEventType",
				codeCache.getCode_eventtype());

		values.put("photoVideoType",
				codeCache.getPhoto_video_type());
		values.put("albumId",
				codeCache.getCode_id());
		values.put("upAlbumId",
				codeCache.getUp_code_id());
		values.put("hasChild",
				codeCache.isHas_child() ? 1 : 0);
		values.put("albumLevel",
				codeCache.getCode_level());
		values.put("proId",
				codeCache.getProId());
		// The target row comes only from get_id, so the CodeCache must carry an id read by a query
		// method or returned by insertCode. The other properties are written but never used to
		// find the row.
		Uri uri = ContentUris.withAppendedId(DatabaseInitialize.Code.CONTENT_URI,
				codeCache.get_id());
		// The id is sent both in the URI and as the selection argument for _id, so the selection
		// alone limits the update to that single row.
		int update = context.getContentResolver().update(
				uri,
				values,
				"_id=? ",
				new String[] { String.valueOf(codeCache.get_id()) });
		return update;
	}
}
