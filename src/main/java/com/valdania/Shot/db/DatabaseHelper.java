/*
 * Creates and migrates the app's SQLite database file shot.db and offers package-level insert and
 * delete methods for its ten tables. onCreate builds the full current schema for a new database,
 * and onUpgrade walks an existing one forward one version at a time. Each insert method writes a
 * row through getWritableDatabase and then calls notifyChange on that table's content URI with the
 * new row id appended, so observers registered with the ContentResolver hear of it. Each delete
 * method removes the rows chosen by its selection and returns the count. The stored Context
 * supplies the ContentResolver.
 */
package com.valdania.Shot.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * As a SQLiteOpenHelper, it opens or creates the database lazily on the first getWritableDatabase
 * call, and onCreate or onUpgrade runs then, before any statement from the methods below.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "judn.DatabaseHelper";

	/**
	 * Kept so the insert and delete methods can reach the ContentResolver; the provider passes its
	 * own getContext() here.
	 */
	private Context mContext;
	
	public DatabaseHelper(Context context) {
		// Schema version 9. When a device holds a lower version, SQLiteOpenHelper calls onUpgrade
		// with that old version and 9, so raising this number needs a matching step appended to
		// onUpgrade.
		super(context, "shot.db", null, 9);
		mContext = context;
	}

	/**
	 * Runs only when shot.db does not exist yet, so it must create the latest schema directly.
	 * Every column and table that a step in onUpgrade adds already appears here: sgbw,
	 * uploadStatus, psdw and gcmc in PHOTO, eventSgbw in EVENT, and the PHOTOOBJECT table. Any new
	 * upgrade step needs the same change here so that fresh and upgraded databases match.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Each table's _id INTEGER PRIMARY KEY AUTOINCREMENT is the row id that the insert methods
		// return and that item URIs carry.
		db.execSQL("CREATE TABLE user( _id INTEGER PRIMARY KEY AUTOINCREMENT, regDate TEXT , devNo TEXT , userId INTEGER , userName TEXT , state INTEGER , vno TEXT);");
		db.execSQL("CREATE TABLE PHOTO( _id INTEGER PRIMARY KEY AUTOINCREMENT, photoName TEXT , human TEXT , xtime INTEGER , remark TEXT , tProjectTreeIdPro INTEGER , tProjectTreeIdAlbum TEXT , tPhotoTypeId INTEGER , tPhotoEventId INTEGER , codeValue TEXT , codeType TEXT , photoModel TEXT , photoHelp TEXT , caption TEXT , tPhotoTypes TEXT , eventType TEXT , status INTEGER , photoPath TEXT , sort INTEGER , timeMark INTEGER , photoNameRule TEXT , photoNameName TEXT , comment TEXT , firstTargetValue TEXT , firstTargetName TEXT , secondTargetValue TEXT , secondTargetName TEXT , isRequired INTEGER , isModelLoaded INTEGER , sgbw TEXT , psdw TEXT , gcmc TEXT , planid TEXT , retake TEXT , uploadStatus TEXT);");
		db.execSQL("CREATE TABLE PHOTOTYPE( _id INTEGER PRIMARY KEY AUTOINCREMENT, photoTypeValue INTEGER , photoTypeTarget INTEGER , photoTypeRequest TEXT , photoTypeNamedName TEXT , photoTypeNamedRule TEXT , photoTypeDescription TEXT , photoTypeName TEXT , codeValue TEXT , photoMode TEXT , photoHelp TEXT , photoType INTEGER , photoPath TEXT , projectName TEXT , shotName TEXT , eventName TEXT , userName TEXT , shotDate INTEGER , longitude FLOAT DEFAULT 0.0 , latitude FLOAT DEFAULT 0.0 , comment TEXT , status INTEGER , projectId TEXT , albumId TEXT , isModelLoaded INTEGER , upload INTEGER , zdystatus INTEGER);");
		db.execSQL("CREATE TABLE EPS( _id INTEGER PRIMARY KEY AUTOINCREMENT, epsId INTEGER , epsKey TEXT , epsName TEXT , epsCaption TEXT);");
		db.execSQL("CREATE TABLE PROJECT( _id INTEGER PRIMARY KEY AUTOINCREMENT, proId TEXT , epsId INTEGER , proType INTEGER , proName TEXT , epsName TEXT , proCaption TEXT , proUserId INTEGER , proPwd TEXT , proCombine TEXT , proGps TEXT , proGps1 TEXT , createdTimeStamp LONG , status INTEGER , isCurrentPro INTEGER);");
		db.execSQL("CREATE TABLE ALBUM( _id INTEGER PRIMARY KEY AUTOINCREMENT, albumValue INTEGER , albumCaption INTEGER , albumRequest TEXT , albumNumber INTEGER , albumName INTEGER , albumRemarks TEXT , albumPhotoType TEXT , albumTarget TEXT , albumIsTotalControl INTEGER , albumNamedRule TEXT , albumNamedName TEXT , epsId TEXT , projectId TEXT , albumId TEXT , upAlbumId TEXT , hasChild INTEGER , albumLevel TEXT , createdTime INTEGER , delstatus INTEGER , upload INTEGER , zdystatus INTEGER);");
		db.execSQL("CREATE TABLE EVENT( _id INTEGER PRIMARY KEY AUTOINCREMENT, albumValue INTEGER , albumCaption INTEGER , albumRequest TEXT , albumNumber INTEGER , albumName INTEGER , albumRemarks TEXT , albumPhotoType TEXT , albumTarget TEXT , albumIsTotalControl BLOB , albumNamedRule TEXT , albumNamedName TEXT , epsId TEXT , projectId TEXT , firstAlbumId TEXT , secondAlbumId TEXT , thirdAlbumId thirdAlbumId , albumLevel TEXT , createdTime INTEGER , status INTEGER , planid TEXT , eventSgbw TEXT);");
		db.execSQL("CREATE TABLE CODE( _id INTEGER PRIMARY KEY AUTOINCREMENT, codeType INTEGER , codeItem INTEGER , codeValue TEXT , codeCaption TEXT , codeReminday INTEGER , codeStartTime TEXT , codeFinishTime TEXT , CodeEventType TEXT , albumId TEXT , upAlbumId TEXT , hasChild INTEGER , albumLevel TEXT , proId INTEGER , photoVideoType TEXT);");
		db.execSQL("CREATE TABLE RELATION( _id INTEGER PRIMARY KEY AUTOINCREMENT, albumValue TEXT , codeType INTEGER , codeItem INTEGER , codeValue INTEGER);");
		db.execSQL("CREATE TABLE PHOTOOBJECT( _id INTEGER PRIMARY KEY AUTOINCREMENT, objectId TEXT , objectName TEXT , projectId TEXT);");

	}

	/**
	 * Each step checks the running version and then advances it, so the if blocks fall through in
	 * order. For example, an old version of 5 adds psdw and gcmc to PHOTO, creates PHOTOOBJECT and
	 * adds eventSgbw to EVENT. Versions 1 and 2 only advance the counter and then join the same
	 * chain at 3. The blocks must stay in ascending order as separate if statements, not else-if,
	 * for this chaining to work.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		int version = oldVersion;

		if (version == 1) {
			version = 2;
		}

		if (version == 2) {
			version = 3;
		}

		if (version == 3) {
			// ALTER TABLE ADD COLUMN leaves every existing row with NULL in the new column.
			db.execSQL("ALTER TABLE PHOTO ADD COLUMN sgbw TEXT");
			version = 4;
		}

		if (version == 4) {
			db.execSQL("ALTER TABLE PHOTO ADD COLUMN uploadStatus TEXT");
			version = 5;
		}

		if (version == 5) {
			db.execSQL("ALTER TABLE PHOTO ADD COLUMN psdw TEXT");
			version = 6;
		}

		if (version == 6) {
			db.execSQL("ALTER TABLE PHOTO ADD COLUMN gcmc TEXT");
			version = 7;
		}

		if (version == 7) {
			// The statement is the same one onCreate uses, so a database upgraded from version 7
			// or earlier ends with the same PHOTOOBJECT layout as a new one.
			db.execSQL("CREATE TABLE PHOTOOBJECT( _id INTEGER PRIMARY KEY AUTOINCREMENT, objectId TEXT , objectName TEXT , projectId TEXT);");
			version = 8;
		}

		if (version == 8) {
			db.execSQL("ALTER TABLE EVENT ADD COLUMN eventSgbw TEXT");
		}
	}

	
	/**
	 * Removes the EPS rows chosen by selection and selectionArgs and returns how many were
	 * removed. The provider passes 0 as id, and id is not read, so the selection alone picks the
	 * rows; a null selection removes every row in the table. The other delete methods below follow
	 * the same pattern for their own tables.
	 */
	int deleteEps(long id, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		int count = sqlDB.delete("EPS", selection, selectionArgs);
		ContentResolver resolver = mContext.getContentResolver();

		return count;
	}
	
	int deleteProject(long id, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		int count = sqlDB.delete("PROJECT", selection, selectionArgs);
		ContentResolver resolver = mContext.getContentResolver();

		return count;
	}
	
	int deleteAlbum(long id, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		int count = sqlDB.delete("ALBUM", selection, selectionArgs);
		ContentResolver resolver = mContext.getContentResolver();

		return count;
	}
	
	int deleteEvent(long id, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		int count = sqlDB.delete("EVENT", selection, selectionArgs);
		ContentResolver resolver = mContext.getContentResolver();

		return count;
	}
	
	int deleteCode(long id, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		int count = sqlDB.delete("CODE", selection, selectionArgs);
		ContentResolver resolver = mContext.getContentResolver();

		return count;
	}
	
	int deleteRelation(long id, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		int count = sqlDB.delete("RELATION", selection, selectionArgs);
		ContentResolver resolver = mContext.getContentResolver();

		return count;
	}
	
	int deletePhoto(long id, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		int count = sqlDB.delete("PHOTO", selection, selectionArgs);
		ContentResolver resolver = mContext.getContentResolver();
		
		return count;
	}
	
	int deletePhotoType(long id, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		int count = sqlDB.delete("PHOTOTYPE", selection, selectionArgs);
		ContentResolver resolver = mContext.getContentResolver();
		
		return count;
	}

	int deletePhotoObject(long id, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		int count = sqlDB.delete("PHOTOOBJECT", selection, selectionArgs);
		ContentResolver resolver = mContext.getContentResolver();

		return count;
	}
	
	/**
	 * Inserts one EPS row, returns its new _id, and announces the change on the EPS content URI
	 * with that id appended. SQLiteDatabase.insert returns -1 when the row cannot be written, and
	 * that -1 is appended and returned the same way. The other insert methods follow this pattern
	 * for their tables.
	 */
	long insertEps(ContentValues values) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		long id = sqlDB.insert("EPS", null, values);
		ContentResolver resolver = mContext.getContentResolver();
		Uri noteUri = ContentUris.withAppendedId(DatabaseInitialize.Eps.CONTENT_URI, id);
		resolver.notifyChange(noteUri, null);
	
		return id;
	}
	
	long insertProject(ContentValues values) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		long id = sqlDB.insert("PROJECT", null, values);
		ContentResolver resolver = mContext.getContentResolver();
		Uri noteUri = ContentUris.withAppendedId(DatabaseInitialize.Project.CONTENT_URI, id);
		resolver.notifyChange(noteUri, null);
	
		return id;
	}
	
	long insertAlbum(ContentValues values) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		long id = sqlDB.insert("ALBUM", null, values);
		ContentResolver resolver = mContext.getContentResolver();
		Uri noteUri = ContentUris.withAppendedId(DatabaseInitialize.Album.CONTENT_URI, id);
		resolver.notifyChange(noteUri, null);
	
		return id;
	}
	
	long insertEvent(ContentValues values) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		long id = sqlDB.insert("EVENT", null, values);
		ContentResolver resolver = mContext.getContentResolver();
		Uri noteUri = ContentUris.withAppendedId(DatabaseInitialize.Event.CONTENT_URI, id);
		resolver.notifyChange(noteUri, null);
	
		return id;
	}
	
	long insertCode(ContentValues values) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		long id = sqlDB.insert("CODE", null, values);
		ContentResolver resolver = mContext.getContentResolver();
		Uri noteUri = ContentUris.withAppendedId(DatabaseInitialize.Code.CONTENT_URI, id);
		resolver.notifyChange(noteUri, null);
	
		return id;
	}
	
	long insertRelation(ContentValues values) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		long id = sqlDB.insert("RELATION", null, values);
		ContentResolver resolver = mContext.getContentResolver();
		Uri noteUri = ContentUris.withAppendedId(DatabaseInitialize.Relation.CONTENT_URI, id);
		resolver.notifyChange(noteUri, null);
	
		return id;
	}

	long insertPhoto(ContentValues values) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		long id = sqlDB.insert("PHOTO", null, values);
		ContentResolver resolver = mContext.getContentResolver();
		Uri noteUri = ContentUris.withAppendedId(DatabaseInitialize.Photo.CONTENT_URI, id);
		resolver.notifyChange(noteUri, null);

		return id;
	}
		
	long insertPhotoType(ContentValues values) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		long id = sqlDB.insert("PHOTOTYPE", null, values);
		ContentResolver resolver = mContext.getContentResolver();
		Uri noteUri = ContentUris.withAppendedId(DatabaseInitialize.PhotoType.CONTENT_URI, id);
		resolver.notifyChange(noteUri, null);
	
		return id;
	}
	
	/**
	 * The provider's USER collection URI leads here; there is no delete method for the user table,
	 * and the provider's delete returns 0 for USER.
	 */
	long insertUser(ContentValues values) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		long id = sqlDB.insert("user", null, values);
		ContentResolver resolver = mContext.getContentResolver();
		Uri noteUri = ContentUris.withAppendedId(DatabaseInitialize.User.CONTENT_URI, id);
		resolver.notifyChange(noteUri, null);
	
		return id;
	}

	/**
	 * Reached from the provider's PHOTOOBJECT collection URI; the table exists both on new
	 * databases and on databases upgraded from any version up to 7.
	 */
	long insertPhotoObject(ContentValues values) {
		SQLiteDatabase sqlDB = getWritableDatabase();
		long id = sqlDB.insert("PHOTOOBJECT", null, values);
		ContentResolver resolver = mContext.getContentResolver();
		Uri noteUri = ContentUris.withAppendedId(DatabaseInitialize.PhotoObject.CONTENT_URI, id);
		resolver.notifyChange(noteUri, null);

		return id;
	}
}
