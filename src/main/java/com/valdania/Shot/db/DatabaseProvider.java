/*
 * Exposes the SQLite tables of DatabaseHelper through a ContentProvider under the authority
 * com.valdania.Shot. A static UriMatcher turns each request URI into a match code. Each of query,
 * insert, update and delete switches on that code to pick a table name or a helper method. Insert
 * and delete go through the helper's per-table methods, while query and update build their SQL
 * here against the helper's writable database. All four rely on onCreate having created the helper
 * first.
 */
package com.valdania.Shot.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

/**
 * Maps com.valdania.Shot content URIs onto the tables in DatabaseHelper. Each table has a collection
 * path such as "PHOTO" and an item path such as "PHOTO/#".
 */
public class DatabaseProvider extends ContentProvider {

	private static final String TAG = "judn.DatabaseProvider";
	/**
	 * Filled by the static block below; a URI that fits no registered path matches as NO_MATCH
	 * (-1) and falls to each method's default branch.
	 */
	private static UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	/**
	 * The switch statements below only compare these codes, so each needs only to be distinct from
	 * the others and from NO_MATCH.
	 */
	private static final int USER = 8;
	private static final int USER_ID = 9;
	private static final int PHOTO_ID = 32;
	private static final int PHOTOS = 17;
	private static final int PHOTOTYPE_ID = 38;
	private static final int PHOTOTYPES = 23;
	private static final int PROJECT_ID = 37;
	private static final int PROJECTS = 22;
	private static final int EPS_ID = 33;
	private static final int EPSES = 18;
	private static final int ALBUM_ID = 34;
	private static final int ALBUMS = 19;
	private static final int EVENT_ID = 39;
	private static final int EVENTS = 24;
	private static final int CODE_ID = 35;
	private static final int CODES = 20;
	private static final int RELATION_ID = 36;
	private static final int RELATIONS = 21;
	private static final int PHOTOOBJECT = 40;
	private static final int PHOTOOBJECT_ID = 41;


	/**
	 * Created once in onCreate and shared by every request.
	 */
	private DatabaseHelper mDbHelper;

	static {
	// A '#' matches exactly one all-digit segment, so PHOTO/12 gives PHOTO_ID while PHOTO/abc
	// matches nothing.
	sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	sURIMatcher.addURI("com.valdania.Shot", "user", USER);
	sURIMatcher.addURI("com.valdania.Shot", "user/#", USER_ID);
	sURIMatcher.addURI("com.valdania.Shot", "PHOTO/#", PHOTO_ID);
	sURIMatcher.addURI("com.valdania.Shot", "PHOTO", PHOTOS);
	sURIMatcher.addURI("com.valdania.Shot", "PHOTOTYPE/#", PHOTOTYPE_ID);
	sURIMatcher.addURI("com.valdania.Shot", "PHOTOTYPE", PHOTOTYPES);
	sURIMatcher.addURI("com.valdania.Shot", "EPS/#", EPS_ID);
	sURIMatcher.addURI("com.valdania.Shot", "EPS", EPSES);
	sURIMatcher.addURI("com.valdania.Shot", "ALBUM/#", ALBUM_ID);
	sURIMatcher.addURI("com.valdania.Shot", "ALBUM", ALBUMS);
	sURIMatcher.addURI("com.valdania.Shot", "EVENT/#", EVENT_ID);
	sURIMatcher.addURI("com.valdania.Shot", "EVENT", EVENTS);
	sURIMatcher.addURI("com.valdania.Shot", "CODE/#", CODE_ID);
	sURIMatcher.addURI("com.valdania.Shot", "CODE", CODES);
	sURIMatcher.addURI("com.valdania.Shot", "RELATION/#", RELATION_ID);
	sURIMatcher.addURI("com.valdania.Shot", "RELATION", RELATIONS);
	sURIMatcher.addURI("com.valdania.Shot", "PROJECT/#", PROJECT_ID);
	sURIMatcher.addURI("com.valdania.Shot", "PROJECT", PROJECTS);
	sURIMatcher.addURI("com.valdania.Shot", "PHOTOOBJECT", PHOTOOBJECT);
	sURIMatcher.addURI("com.valdania.Shot", "PHOTOOBJECT/#", PHOTOOBJECT_ID);

	}

	/**
	 * A table's item URI and collection URI lead to the same helper call, and the provider does
	 * not read the id in an item URI. The rows removed are those chosen by selection and
	 * selectionArgs. USER, USER_ID, EPSES and unmatched URIs delete nothing and return 0.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		int count = 0;
		switch (sURIMatcher.match(uri)) {

		case USER:
			break;
		case PHOTO_ID:
		case PHOTOS:
			count = mDbHelper.deletePhoto(0, selection, selectionArgs);
			break;
		case PHOTOTYPE_ID:
		case PHOTOTYPES:
			count = mDbHelper.deletePhotoType(0, selection, selectionArgs);
			break;
		case EPS_ID:
			count = mDbHelper.deleteEps(0, selection, selectionArgs);
			break;
		case PROJECT_ID:
		case PROJECTS:
			count = mDbHelper.deleteProject(0, selection, selectionArgs);
			break;
		case ALBUM_ID:
		case ALBUMS:
			count = mDbHelper.deleteAlbum(0, selection, selectionArgs);
			break;
		case EVENT_ID:
		case EVENTS:
			count = mDbHelper.deleteEvent(0, selection, selectionArgs);
			break;
		case CODE_ID:
		case CODES:
			count = mDbHelper.deleteCode(0, selection, selectionArgs);
			break;
		case RELATION_ID:
		case RELATIONS:
			count = mDbHelper.deleteRelation(0, selection, selectionArgs);
			break;

		case PHOTOOBJECT_ID:
		case PHOTOOBJECT:
			count = mDbHelper.deletePhotoObject(0, selection, selectionArgs);
			break;

		default:
			count = 0;
			break;
		}

		return count;
	}

	/**
	 * The only branch is default, so every URI, matched or not, gets a null MIME type.
	 */
	@Override
	public String getType(Uri uri) {
		switch (sURIMatcher.match(uri)) {

		default:
			return null;
		}

	}

	/**
	 * Only collection URIs insert. The new _id is appended to the request URI, so an insert into
	 * PHOTO that yields row 7 returns PHOTO/7. Item URIs and unmatched ones are logged, and the
	 * method returns null for them.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		long rowId = 0;
		Uri _uri = null;
		int where = sURIMatcher.match(uri);

		switch (where) {
		case PHOTOS:
			rowId = mDbHelper.insertPhoto(values);
			_uri = ContentUris.withAppendedId(uri, rowId);
			break;

		case PHOTOTYPES:
			rowId = mDbHelper.insertPhotoType(values);
			_uri = ContentUris.withAppendedId(uri, rowId);
			break;

		case PROJECTS:
			rowId = mDbHelper.insertProject(values);
			_uri = ContentUris.withAppendedId(uri, rowId);
			break;

		case EPSES:
			rowId = mDbHelper.insertEps(values);
			_uri = ContentUris.withAppendedId(uri, rowId);
			break;

		case ALBUMS:
			rowId = mDbHelper.insertAlbum(values);
			_uri = ContentUris.withAppendedId(uri, rowId);
			break;

		case EVENTS:
			rowId = mDbHelper.insertEvent(values);
			_uri = ContentUris.withAppendedId(uri, rowId);
			break;

		case CODES:
			rowId = mDbHelper.insertCode(values);
			_uri = ContentUris.withAppendedId(uri, rowId);
			break;

		case RELATIONS:
			rowId = mDbHelper.insertRelation(values);
			_uri = ContentUris.withAppendedId(uri, rowId);
			break;

		case USER:
			rowId = mDbHelper.insertUser(values);
			_uri = ContentUris.withAppendedId(uri, rowId);
			break;

		case PHOTOOBJECT:
			rowId = mDbHelper.insertPhotoObject(values);
			_uri = ContentUris.withAppendedId(uri, rowId);
			break;

		default:
			Log.e(TAG, "Unable to match the insert URI: "
					+ uri.toString());
			break;
		}


		return _uri;
	}

	/**
	 * Builds the helper only if none exists yet, and returns true to report that the provider
	 * loaded. The database file is opened later, on the first getWritableDatabase call.
	 */
	@Override
	public boolean onCreate() {
		if (mDbHelper == null) {

			Context context = getContext();

			DatabaseHelper mDbHelper = new DatabaseHelper(context);

			this.mDbHelper = mDbHelper;
		}
		return true;
	}

	/**
	 * Maps the match code to a table name and runs a DISTINCT query with the caller's projection,
	 * selection, arguments and sort order. The id in an item URI is not added to the where clause,
	 * so a table's item and collection URIs return the same rows for the same selection. USER_ID
	 * and unmatched URIs are logged, and the method returns null for them.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		int where = sURIMatcher.match(uri);

		int isDatinct = 0;
		String tableName = "";
		String whereClause = null;
		String sort = sortOrder;
		uri.getPathSegments();

		switch (where) {

		case EPSES:
			tableName = "EPS";
			break;

		case EPS_ID:
			tableName = "EPS";
			break;

		case PHOTOS:
			tableName = "PHOTO";
			break;

		case PHOTO_ID:
			tableName = "PHOTO";
			break;

		case ALBUMS:
			tableName = "ALBUM";
			break;

		case ALBUM_ID:
			tableName = "ALBUM";
			break;

		case EVENTS:
			tableName = "EVENT";
			break;

		case EVENT_ID:
			tableName = "EVENT";
			break;

		case CODES:
			tableName = "CODE";
			break;

		case CODE_ID:
			tableName = "CODE";
			break;

		case PROJECTS:
			tableName = "PROJECT";
			break;

		case PROJECT_ID:
			tableName = "PROJECT";
			break;

		case PHOTOTYPES:
			tableName = "PHOTOTYPE";
			break;

		case PHOTOTYPE_ID:
			tableName = "PHOTOTYPE";
			break;

		case RELATIONS:
			tableName = "RELATION";
			break;

		case RELATION_ID:
			tableName = "RELATION";
			break;

		case USER:
			tableName = "user";
			break;

		case PHOTOOBJECT:
			tableName = "PHOTOOBJECT";
			break;

		case PHOTOOBJECT_ID:
			tableName = "PHOTOOBJECT";
			break;

		default:
			tableName = "";
			Log.e(TAG, "Unable to come to an action in the query uri: "
					+ uri.toString());
			return null;
		}

		Cursor result = null;

		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		qBuilder.setTables(tableName);
		// DISTINCT only removes duplicate result rows when the projection leaves out _id, because
		// _id makes each row unique.
		qBuilder.setDistinct(true);
		if (isDatinct != 0) {
			qBuilder.appendWhere(whereClause);
		}

		SQLiteDatabase mDb = null;
		mDb = mDbHelper.getWritableDatabase();

		try {
			result = qBuilder.query(mDb, projection, selection, selectionArgs,
					null, null, sort);
			// Registers the cursor on the request URI, so a notifyChange on that URI or on a
			// descendant of it, such as the same path with an id appended, tells the cursor's
			// observers that the data changed.
			result.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			Log.e(TAG, "Query failed for uri: " + uri.toString(), e);
		} finally {
		}

		return result;
	}

	/**
	 * Accepts item URIs only; collection URIs and unmatched ones are logged, and the method
	 * returns -1 for them. The selection and selectionArgs pick the rows to change. The id from
	 * the URI serves only to build the URI that is notified afterwards.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int match = sURIMatcher.match(uri);

		Uri updateUri = null;
		long id;
		int updates;

		String tableName = null;

		switch (match) {

		case PHOTO_ID:
			tableName = "PHOTO";
			// The '#' in the matched pattern means the last segment is all digits. The id parsed
			// here is reattached to the table's content URI for the change notification.
			id = new Long(uri.getLastPathSegment());
			updateUri = ContentUris.withAppendedId(
					DatabaseInitialize.Photo.CONTENT_URI, id);
			break;

		case PHOTOTYPE_ID:
			tableName = "PHOTOTYPE";
			id = new Long(uri.getLastPathSegment());
			updateUri = uri;
			break;

		case ALBUM_ID:
			tableName = "ALBUM";
			id = new Long(uri.getLastPathSegment());
			updateUri = ContentUris.withAppendedId(
					DatabaseInitialize.Album.CONTENT_URI, id);
			break;

		case CODE_ID:
			tableName = "CODE";
			id = new Long(uri.getLastPathSegment());
			updateUri = ContentUris.withAppendedId(
					DatabaseInitialize.Code.CONTENT_URI, id);
			break;

		case EVENT_ID:
			tableName = "EVENT";
			id = new Long(uri.getLastPathSegment());
			updateUri = ContentUris.withAppendedId(
					DatabaseInitialize.Event.CONTENT_URI, id);
			break;

		// No notify URI is set for this case, so updates to PHOTOOBJECT rows send no change
		// notification.
		case PHOTOOBJECT_ID:
			tableName = "PHOTOOBJECT";
			break;

		case PROJECT_ID:
			tableName = "PROJECT";
			updateUri = uri;
			break;

		case EPS_ID:
			tableName = "EPS";
			updateUri = uri;
			break;

		case RELATION_ID:
			tableName = "RELATION";
			updateUri = uri;
			break;

		case USER_ID:
			tableName = "user";
			updateUri = uri;
			break;

		default:
			Log.e(TAG, "Unable to come to an action in the query uri"
					+ uri.toString());
			return -1;
		}

		SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
		updates = mDb.update(tableName, values, selection, selectionArgs);

		ContentResolver resolver = getContext().getContentResolver();
		// Notification runs only when a URI was chosen above, and only after the update, so
		// observers that re-query see the changed rows.
		if (null != updateUri)
			resolver.notifyChange(updateUri, null);

		return updates;
	}
}
