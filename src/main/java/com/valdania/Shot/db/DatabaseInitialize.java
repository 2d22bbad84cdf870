/*
 * Defines the SQLite schema and content URIs for a photo-capture app's local database. Each of the
 * twelve tables is a nested class that extends a matching column class and implements BaseColumns,
 * so a single name such as Photo.PHOTO_PATH or Photo._ID reaches both its own column names and the
 * inherited "_id". Each table class has a table name, a content URI under the shared authority,
 * and a CREATE TABLE string built at class load time from the column names and their
 * package-private SQL type strings. Only classes in this package can read the table names, type
 * strings, create statements and the database name and version.
 */
package com.valdania.Shot.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 定义数据库信息
 *
 */
public final class DatabaseInitialize {
    /**
     * Every table URI below is built by appending "/" and a table name to this authority, so
     * changing it changes every CONTENT_URI in one step.
     */
    public static final String AUTHORITY = "com.valdania.Shot";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * 数据库名称及版本号定义
     * Database name and version definition
     */
    static final String DATABASE_NAME = "shot.db";

    /**
     * Package-private, so only code in this package sees the schema version; it is a plain int and
     * is not tied to any of the create statements below.
     */
    static final int DATABASE_VERSION = 9;

    /**
     * 项目表 PROJECT
     */
    public static final class Project extends ProjectColumns implements
            BaseColumns {
        /**
         * Package-private, so callers outside the package use CONTENT_URI rather than the raw
         * table name; SQLite matches table names without regard to case.
         */
        static final String TABLE = "PROJECT";

        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + Project.TABLE);

        /**
         * Every part here is a static final String constant, so the compiler folds the whole
         * concatenation into one literal. It begins "CREATE TABLE PROJECT( _id INTEGER PRIMARY KEY
         * AUTOINCREMENT, proId TEXT , epsId INTEGER , ..." and ends "isCurrentPro INTEGER);".
         * Column order in the table, and in "SELECT *", comes from this concatenation, not from
         * the field order in ProjectColumns.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + Project.TABLE + "( "
                + BaseColumns._ID + " " + ProjectColumns._ID_TYPE + ", "
                + Project.PRO_ID + " " + ProjectColumns.PRO_ID_TYPE + " , "
                + Project.EPS_ID + " " + ProjectColumns.EPS_ID_TYPE + " , "
                + Project.PRO_TYPE + " " + ProjectColumns.PRO_TYPE_TYPE + " , "
                + Project.PRO_NAME + " " + ProjectColumns.PRO_NAME_TYPE + " , "
                + Project.EPS_NAME + " " + ProjectColumns.EPS_NAME_TYPE + " , "
                + Project.PRO_CAPTION + " " + ProjectColumns.PRO_CAPTION_TYPE + " , "
                + Project.PRO_USERID + " " + ProjectColumns.PRO_USERID_TYPE + " , "
                + Project.PRO_PWD + " " + ProjectColumns.PRO_PWD_TYPE + " , "
                + Project.PRO_COMBINE + " TEXT , "
                + Project.PRO_GPS + " " + ProjectColumns.PRO_GPS_TYPE + " , "
                + Project.PRO_GPS1 + " " + ProjectColumns.PRO_GPS1_TYPE + " , "
                + Project.CREATED_TIME_STAMP + " " + ProjectColumns.CREATED_TIME_STAMP_TYPE + " , "
                + Project.STATUS + " " + ProjectColumns.STATUS_TYPE + " , "
                + Project.IS_CURRENT_PRO + " " + ProjectColumns.IS_CURRENT_PRO_TYPE
                + ");";
    }

    /**
     * 工程表对应列信息 Fields' Name Defined of the Project Table
     */
    public static class ProjectColumns {
        /**
         * Public names used as keys in ContentValues and projections; the string value is the real
         * column name, so queries should use these constants rather than retyping the text.
         * "epsId" also appears in the Eps, Album and Event tables, so a join across them needs
         * table-qualified names.
         */
        public static final String PRO_ID = "proId";
        public static final String PRO_CAPTION = "proCaption";
        public static final String EPS_ID = "epsId";
        public static final String PRO_TYPE = "proType";
        public static final String PRO_NAME = "proName";
        public static final String EPS_NAME = "epsName";
        public static final String PRO_USERID = "proUserId";
        public static final String PRO_PWD = "proPwd";
        public static final String PRO_COMBINE = "proCombine";
        public static final String PRO_GPS = "proGps";
        public static final String PRO_GPS1 = "proGps1";
        public static final String CREATED_TIME_STAMP = "createdTimeStamp";
        public static final String STATUS = "status";
        public static final String IS_CURRENT_PRO = "isCurrentPro";

        /**
         * Makes "_id" an alias of SQLite's rowid. AUTOINCREMENT keeps ids rising and never reuses
         * the id of a deleted row, at the cost of a row kept in sqlite_sequence.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String PRO_ID_TYPE = "TEXT";
        static final String PRO_CAPTION_TYPE = "TEXT";
        static final String EPS_ID_TYPE = "INTEGER";
        static final String PRO_TYPE_TYPE = "INTEGER";
        static final String PRO_NAME_TYPE = "TEXT";
        static final String EPS_NAME_TYPE = "TEXT";
        static final String PRO_USERID_TYPE = "INTEGER";
        static final String PRO_PWD_TYPE = "TEXT";
        static final String PRO_COMBINE_TYPE = "INTEGER";
        static final String PRO_GPS_TYPE = "TEXT";
        static final String PRO_GPS1_TYPE = "TEXT";
        /**
         * SQLite gives "LONG" NUMERIC affinity, because the name contains none of INT, CHAR, CLOB,
         * TEXT, BLOB, REAL, FLOA or DOUB. A whole-number millisecond value therefore still comes
         * back as an integer.
         */
        static final String CREATED_TIME_STAMP_TYPE = "LONG";
        static final String STATUS_TYPE = "INTEGER";
        static final String IS_CURRENT_PRO_TYPE = "INTEGER";
    }


    /**
     * 定义部位树层级排版
     */
    public static final class Eps extends EpsColumns implements
            BaseColumns {
        static final String TABLE = "EPS";

        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + Eps.TABLE);

        /**
         * Folds to the literal "CREATE TABLE EPS( _id INTEGER PRIMARY KEY AUTOINCREMENT, epsId
         * INTEGER , epsKey TEXT , epsName TEXT , epsCaption TEXT);". Each column is written as
         * name, space, type, and columns are joined with " , ".
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + Eps.TABLE + "( "
                + BaseColumns._ID + " " + EpsColumns._ID_TYPE + ", "
                + Eps.EPS_ID + " " + EpsColumns.EPS_ID_TYPE + " , "
                + Eps.EPS_KEY + " " + EpsColumns.EPS_KEY_TYPE + " , "
                + Eps.EPS_NAME + " " + EpsColumns.EPS_NAME_TYPE + " , "
                + Eps.EPS_CAPTION + " " + EpsColumns.EPS_CAPTION_TYPE
                + ");";
    }

    /**
     * 部位树层级排版对应列信息 Fields' Name Defined of the Eps Table
     */
    public static class EpsColumns {
        public static final String EPS_ID = "epsId";
        public static final String EPS_KEY = "epsKey";
        public static final String EPS_NAME = "epsName";
        public static final String EPS_CAPTION = "epsCaption";

        /**
         * Same _id definition as every other column class here; each class keeps its own copy
         * instead of sharing one constant.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String EPS_ID_TYPE = "INTEGER";
        static final String EPS_KEY_TYPE = "TEXT";
        static final String EPS_NAME_TYPE = "TEXT";
        static final String EPS_CAPTION_TYPE = "TEXT";
    }


    /**
     * 相册目录表 ALBUM
     */
    public static final class Album extends AlbumColumns implements
            BaseColumns {
        /**
         * Album rows carry their own albumId and a parent upAlbumId, so a tree of albums is stored
         * flat in this one table.
         */
        static final String TABLE = "ALBUM";

        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + Album.TABLE);

        /**
         * Built in the same name-space-type pattern as the other tables: 22 columns after "_id",
         * ending with "zdystatus INTEGER);". Adding a column means adding both a name and a _TYPE
         * constant and splicing them in here with a " , " separator. The last column takes no
         * separator before ");".
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + Album.TABLE + "( "
                + BaseColumns._ID + " " + AlbumColumns._ID_TYPE + ", "
                + Album.ALBUM_VALUE + " " + AlbumColumns.ALBUM_VALUE_TYPE + " , "
                + Album.ALBUM_CAPTION + " " + AlbumColumns.ALBUM_CAPTION_TYPE + " , "
                + Album.ALBUM_REQUEST + " " + AlbumColumns.ALBUM_REQUEST_TYPE + " , "
                + Album.ALBUM_NUMBER + " " + AlbumColumns.ALBUM_NUMBER_TYPE + " , "
                + Album.ALBUM_NAME + " " + AlbumColumns.ALBUM_NAME_TYPE + " , "
                + Album.ALBUM_REMARKS + " " + AlbumColumns.ALBUM_REMARKS_TYPE + " , "
                + Album.ALBUM_PHOTO_TYPE + " " + AlbumColumns.ALBUM_PHOTO_TYPE_TYPE + " , "

                + Album.ALBUM_TARGET + " " + AlbumColumns.ALBUM_TARGET_TYPE + " , "
                + Album.ALBUM_IS_TOTAL_CONTROL + " " + AlbumColumns.ALBUM_IS_TOTAL_CONTROL_TYPE + " , "
                + Album.ALBUM_NAMEDRULE + " " + AlbumColumns.ALBUM_NAMEDRULE_TYPE + " , "
                + Album.ALBUM_NAMEDNAME + " " + AlbumColumns.ALBUM_NAMEDNAME_TYPE + " , "
                + Album.EPS_ID + " " + AlbumColumns.EPS_ID_TYPE + " , "
                + Album.PROJECT_ID + " " + AlbumColumns.PROJECT_ID_TYPE + " , "
                + Album.ALBUM_ID + " " + AlbumColumns.ALBUM_ID_TYPE + " , "
                + Album.UP_ALBUM_ID + " " + AlbumColumns.UP_ALBUM_ID_TYPE + " , "

                + Album.HAS_CHILD + " " + AlbumColumns.HAS_CHILD_TYPE + " , "
                + Album.ALBUM_LEVEL + " " + AlbumColumns.ALBUM_LEVEL_TYPE + " , "
                + Album.CREATED_TIME + " " + AlbumColumns.CREATED_TIME_TYPE + " , "
                + Album.DELSTATUS_VALUE + " " + AlbumColumns.DELSTATUS_VALUE_TYPE + " , "
                + Album.UPLOAD_VALUE + " " + AlbumColumns.UPLOAD_VALUE_TYPE + " , "
                + Album.ZDYSTATUS_VALUE + " " + AlbumColumns.ZDYSTATUS_VALUE_TYPE
                + ");";
    }

    /**
     * 相册目录对应列信息 Fields' Name Defined of the Album Table
     */
    public static class AlbumColumns {
        /**
         * These names are also used by EventColumns, which declares the same strings from
         * albumValue through albumNamedName. A raw query that joins ALBUM and EVENT must therefore
         * qualify them with the table name.
         */
        public static final String ALBUM_VALUE = "albumValue";
        public static final String ALBUM_CAPTION = "albumCaption";
        public static final String ALBUM_REQUEST = "albumRequest";
        public static final String ALBUM_NUMBER = "albumNumber";
        public static final String ALBUM_NAME = "albumName";
        public static final String ALBUM_REMARKS = "albumRemarks";
        public static final String ALBUM_PHOTO_TYPE = "albumPhotoType";
        public static final String ALBUM_ID = "albumId";

        /**
         * The target, total-control, naming-rule and named-name columns come in a group that
         * PhotoTypeColumns repeats under photoType-prefixed names.
         */
        public static final String ALBUM_TARGET = "albumTarget";
        public static final String ALBUM_IS_TOTAL_CONTROL = "albumIsTotalControl";
        public static final String ALBUM_NAMEDRULE = "albumNamedRule";
        public static final String ALBUM_NAMEDNAME = "albumNamedName";

        public static final String EPS_ID = "epsId";
        public static final String PROJECT_ID = "projectId";
        public static final String UP_ALBUM_ID = "upAlbumId";
        public static final String HAS_CHILD = "hasChild";
        public static final String ALBUM_LEVEL = "albumLevel";
        public static final String CREATED_TIME = "createdTime";

        /**
         * The "upload" and "zdystatus" names are also declared in PhotoTypeColumns, so the two
         * tables share these column spellings.
         */
        public static final String DELSTATUS_VALUE = "delstatus";
        public static final String UPLOAD_VALUE = "upload";
        public static final String ZDYSTATUS_VALUE = "zdystatus";

        /**
         * Each type string is package-private and is read only while the create statement is
         * built; outside code sees names but never types.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String ALBUM_VALUE_TYPE = "INTEGER";
        static final String ALBUM_CAPTION_TYPE = "INTEGER";
        static final String ALBUM_REQUEST_TYPE = "TEXT";
        static final String ALBUM_NUMBER_TYPE = "INTEGER";
        static final String ALBUM_NAME_TYPE = "INTEGER";
        static final String ALBUM_REMARKS_TYPE = "TEXT";
        static final String ALBUM_PHOTO_TYPE_TYPE = "TEXT";
        static final String ALBUM_ID_TYPE = "TEXT";

        static final String ALBUM_TARGET_TYPE = "TEXT";
        static final String ALBUM_IS_TOTAL_CONTROL_TYPE = "INTEGER";
        static final String ALBUM_NAMEDRULE_TYPE = "TEXT";
        static final String ALBUM_NAMEDNAME_TYPE = "TEXT";

        /**
         * The id links epsId, projectId and upAlbumId are stored with TEXT affinity. SQLite
         * converts a number bound to such a column into text, so 5 is stored as "5", and sorting
         * on these columns is by string order ("10" before "9").
         */
        static final String EPS_ID_TYPE = "TEXT";
        static final String PROJECT_ID_TYPE = "TEXT";
        static final String UP_ALBUM_ID_TYPE = "TEXT";
        static final String HAS_CHILD_TYPE = "INTEGER";
        static final String ALBUM_LEVEL_TYPE = "TEXT";
        /**
         * INTEGER affinity holds a 64-bit signed value, wide enough for a millisecond timestamp.
         */
        static final String CREATED_TIME_TYPE = "INTEGER";

        static final String DELSTATUS_VALUE_TYPE = "INTEGER";
        static final String UPLOAD_VALUE_TYPE = "INTEGER";
        static final String ZDYSTATUS_VALUE_TYPE = "INTEGER";
    }


    /**
     * 编码表 CODE
     */
    public static final class Code extends CodeColumns implements
            BaseColumns {
        static final String TABLE = "CODE";

        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + Code.TABLE);

        /**
         * The id, parent id and level columns take their names from CODE_ID, UP_CODE_ID and
         * CODE_LEVEL, and their types from ALBUM_ID_TYPE, UP_ALBUM_ID_TYPE and ALBUM_LEVEL_TYPE in
         * CodeColumns. For example, CODE_ID plus ALBUM_ID_TYPE gives "albumId TEXT".
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + Code.TABLE + "( "
                + BaseColumns._ID + " " + CodeColumns._ID_TYPE + ", "
                + Code.CODE_TYPE + " " + CodeColumns.CODE_TYPE_TYPE + " , "
                + Code.CODE_ITEM + " " + CodeColumns.CODE_ITEM_TYPE + " , "
                + Code.CODE_VALUE + " " + CodeColumns.CODE_VALUE_TYPE + " , "
                + Code.CODE_CAPTION + " " + CodeColumns.CODE_CAPTION_TYPE + " , "
                + Code.CODE_REMINDAY + " " + CodeColumns.CODE_REMINDAY_TYPE + " , "
                + Code.CODE_STARTTIME + " " + CodeColumns.CODE_STARTTIME_TYPE + " , "
                + Code.CODE_FINISHTIME + " " + CodeColumns.CODE_FINISHTIME_TYPE + " , "
                + Code.CODE_EVENT_TYPE + " " + CodeColumns.CODE_EVENT_TYPE_TYPE + " , "

                + Code.CODE_ID + " " + CodeColumns.ALBUM_ID_TYPE + " , "
                + Code.UP_CODE_ID + " " + CodeColumns.UP_ALBUM_ID_TYPE + " , "
                + Code.HAS_CHILD + " " + CodeColumns.HAS_CHILD_TYPE + " , "
                + Code.CODE_LEVEL + " " + CodeColumns.ALBUM_LEVEL_TYPE + " , "
                + Code.PRO_ID + " " + CodeColumns.PRO_ID_TYPE + " , "
                + Code.PHOTO_VIDEO_TYPE + " " + CodeColumns.PHOTO_VIDEO_TYPE_TYPE
                + ");";
    }

    /**
     * 编码表对应列信息 Fields' Name Defined of the Code Table
     */
    public static class CodeColumns {
        /**
         * codeType, codeItem and codeValue are also column names in RELATION and PHOTO, so rows
         * there can be matched against CODE on these three names.
         */
        public static final String CODE_TYPE = "codeType";
        public static final String CODE_ITEM = "codeItem";
        public static final String CODE_VALUE = "codeValue";
        public static final String CODE_CAPTION = "codeCaption";
        public static final String CODE_REMINDAY = "codeReminday";
        public static final String CODE_STARTTIME = "codeStartTime";
        public static final String CODE_FINISHTIME = "codeFinishTime";
        /**
         * SQLite column names are case-insensitive, so "CodeEventType" can be queried in any
         * letter case. A Cursor's getColumnIndex lookup, however, is done on the returned name
         * string.
         */
        public static final String CODE_EVENT_TYPE = "CodeEventType";

        /**
         * The string values are "albumId", "upAlbumId" and "albumLevel", the same as the Album
         * columns, so the CODE table's real column names are album-style even though the constants
         * are named for codes.
         */
        public static final String CODE_ID = "albumId";
        public static final String UP_CODE_ID = "upAlbumId";
        public static final String HAS_CHILD = "hasChild";
        public static final String CODE_LEVEL = "albumLevel";

        public static final String PRO_ID = "proId";
        public static final String PHOTO_VIDEO_TYPE = "photoVideoType";

        /**
         * Column types for CODE, read only by Code.CREATE_STATEMENT in this package.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String CODE_TYPE_TYPE = "INTEGER";
        static final String CODE_ITEM_TYPE = "INTEGER";
        static final String CODE_VALUE_TYPE = "TEXT";
        static final String CODE_CAPTION_TYPE = "TEXT";
        static final String CODE_REMINDAY_TYPE = "INTEGER";
        static final String CODE_STARTTIME_TYPE = "TEXT";
        static final String CODE_FINISHTIME_TYPE = "TEXT";
        static final String CODE_EVENT_TYPE_TYPE = "TEXT";

        /**
         * These four types are what the CODE table's albumId, upAlbumId, hasChild and albumLevel
         * columns are declared with.
         */
        static final String ALBUM_ID_TYPE = "TEXT";
        static final String UP_ALBUM_ID_TYPE = "TEXT";
        static final String HAS_CHILD_TYPE = "INTEGER";
        static final String ALBUM_LEVEL_TYPE = "TEXT";

        /**
         * proId here is INTEGER affinity, so a numeric string written to it is stored as a number.
         */
        static final String PRO_ID_TYPE = "INTEGER";
        static final String PHOTO_VIDEO_TYPE_TYPE = "TEXT";


    }

    /**
     * 关系表 RELATION
     */
    public static final class Relation extends RelationColumns implements
            BaseColumns {
        static final String TABLE = "RELATION";

        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + Relation.TABLE);

        /**
         * Folds to "CREATE TABLE RELATION( _id INTEGER PRIMARY KEY AUTOINCREMENT, albumValue TEXT
         * , codeType INTEGER , codeItem INTEGER , codeValue INTEGER);". Each row pairs one
         * albumValue with a codeType, codeItem and codeValue triple.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + Relation.TABLE + "( "
                + BaseColumns._ID + " " + RelationColumns._ID_TYPE + ", "
                + Relation.ALBUM_VALUE + " " + RelationColumns.ALBUM_VALUE_TYPE + " , "

                + Relation.CODE_TYPE + " " + RelationColumns.CODE_TYPE_TYPE + " , "
                + Relation.CODE_ITEM + " " + RelationColumns.CODE_ITEM_TYPE + " , "
                + Relation.CODE_VALUE + " " + RelationColumns.CODE_VALUE_TYPE
                + ");";
    }

    /**
     * 关系表对应列信息 Fields' Name Defined of the Relation Table
     */
    public static class RelationColumns {
        /**
         * Same spellings as the Album and Code column names, so a join across these tables must
         * qualify each column with its table.
         */
        public static final String ALBUM_VALUE = "albumValue";

        public static final String CODE_TYPE = "codeType";
        public static final String CODE_ITEM = "codeItem";
        public static final String CODE_VALUE = "codeValue";

        /**
         * With TEXT affinity on albumValue, an integer 3 is stored as "3", while the three code
         * columns keep numbers as integers.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String ALBUM_VALUE_TYPE = "TEXT";

        static final String CODE_TYPE_TYPE = "INTEGER";
        static final String CODE_ITEM_TYPE = "INTEGER";
        static final String CODE_VALUE_TYPE = "INTEGER";

    }


    /**
     * 项目用户表
     */
    public static final class User extends UserColumns implements
            BaseColumns {
        /**
         * Unlike the other tables, User's table name is public and lowercase. Its URI therefore
         * ends in "/user", not in an uppercase name.
         */
        public static final String TABLE = "user";
        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + User.TABLE);
        /**
         * Follows Android's MIME convention: the "vnd.android.cursor.dir/" prefix marks a result
         * of many rows, and the item type below marks a single row. In this file, only User
         * declares these types.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.judn.reader.user";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.judn.reader.user";
        /**
         * Folds to "CREATE TABLE user( _id INTEGER PRIMARY KEY AUTOINCREMENT, regDate TEXT , devNo
         * TEXT , userId INTEGER , userName TEXT , state INTEGER , vno TEXT);". Here the last
         * column is joined straight to ");" with no leading space.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + User.TABLE
                + "( " + BaseColumns._ID + " " + UserColumns._ID_TYPE + ", "
                + User.REGDATE + " " + UserColumns.REGDATE_TYPE + " , "
                + User.DEVNO + " " + UserColumns.DEVNO_TYPE + " , "
                + User.USER_ID + " " + UserColumns.USER_ID_TYPE + " , "
                + User.USER_NAME + " " + UserColumns.USER_NAME_TYPE + " , "
                + User.REGSTATE + " " + UserColumns.REGSTATE_TYPE + " , "
                + User.VNO + " " + UserColumns.VNO_TYPE + ");";
        /**
         * String.format is not a compile-time constant, so this becomes "DROP TABLE IF EXISTS
         * user" during class initialization. IF EXISTS makes the statement succeed even when the
         * table is absent. In this file, User is the only table with a drop statement.
         */
        static final String DROP_STATEMENT = String.format("DROP TABLE IF EXISTS %s",
                User.TABLE);
    }

    /**
     * 项目用户表对应列信息 Fields' Name Defined of the User Table
     */
    public static class UserColumns {
        /**
         * REGSTATE's constant name differs from its column string "state"; queries use the string
         * value.
         */
        public static final String REGDATE = "regDate";
        public static final String DEVNO = "devNo";
        public static final String USER_ID = "userId";
        public static final String USER_NAME = "userName";
        public static final String REGSTATE = "state";
        public static final String VNO = "vno";
        /**
         * Column types for the user table, visible only within this package.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String REGDATE_TYPE = "TEXT";
        static final String DEVNO_TYPE = "TEXT";
        static final String USER_ID_TYPE = "INTEGER";
        static final String USER_NAME_TYPE = "TEXT";
        static final String REGSTATE_TYPE = "INTEGER";
        static final String VNO_TYPE = "TEXT";
    }

    /**
     * 照片Type表 PHOTOTYPE
     */
    public static final class PhotoType extends PhotoTypeColumns implements
            BaseColumns {
        static final String TABLE = "PHOTOTYPE";

        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + PhotoType.TABLE);

        /**
         * Lists 29 columns after "_id" in a fixed order; photoType, for example, comes after
         * photoHelp here even though PHOTO_TYPE_TYPE is declared last in PhotoTypeColumns. The
         * longitude and latitude parts expand to "longitude FLOAT DEFAULT 0.0", so the default
         * travels inside the type string.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + PhotoType.TABLE + "( "
                + BaseColumns._ID + " " + PhotoTypeColumns._ID_TYPE + ", "
                + PhotoType.PHOTO_TYPE_VALUE + " " + PhotoTypeColumns.PHOTO_TYPE_VALUE_TYPE + " , "
                + PhotoType.PHOTO_TYPE_TARGET + " " + PhotoTypeColumns.PHOTO_TYPE_TARGET_TYPE + " , "
                + PhotoType.PHOTO_TYPE_REQUEST + " " + PhotoTypeColumns.PHOTO_TYPE_REQUEST_TYPE + " , "

                + PhotoType.PHOTO_TYPE_NAMEDNAME + " " + PhotoTypeColumns.PHOTO_TYPE_NAMEDNAME_TYPE + " , "
                + PhotoType.PHOTO_TYPE_NAMEDRULE + " " + PhotoTypeColumns.PHOTO_TYPE_NAMEDRULE_TYPE + " , "

                + PhotoType.PHOTO_TYPE_DESCRIPTION + " " + PhotoTypeColumns.PHOTO_TYPE_DESCRIPTION_TYPE + " , "
                + PhotoType.PHOTO_TYPE_NAME + " " + PhotoTypeColumns.PHOTO_TYPE_NAME_TYPE + " , "
                + PhotoType.CODE_VALUE + " " + PhotoTypeColumns.CODE_VALUE_TYPE + " , "
                + PhotoType.PHOTO_MODE + " " + PhotoTypeColumns.PHOTO_MODE_TYPE + " , "
                + PhotoType.PHOTO_HELP + " " + PhotoTypeColumns.PHOTO_HELP_TYPE + " , "

                + PhotoType.PHOTO_TYPE + " " + PhotoTypeColumns.PHOTO_TYPE_TYPE + " , "
                + PhotoType.PHOTO_PATH + " " + PhotoTypeColumns.PHOTO_PATH_TYPE + " , "
                + PhotoType.PROJECT_NAME + " " + PhotoTypeColumns.PROJECT_NAME_TYPE + " , "
                + PhotoType.SHOT_NAME + " " + PhotoTypeColumns.SHOT_NAME_TYPE + " , "
                + PhotoType.EVENT_NAME + " " + PhotoTypeColumns.EVENT_NAME_TYPE + " , "

                + PhotoType.USER_NAME + " " + PhotoTypeColumns.USER_NAME_TYPE + " , "
                + PhotoType.SHOT_DATE + " " + PhotoTypeColumns.SHOT_DATE_TYPE + " , "
                + PhotoType.LONGITUDE + " " + PhotoTypeColumns.LONGITUDE_TYPE + " , "
                + PhotoType.LATITUDE + " " + PhotoTypeColumns.LATITUDE_TYPE + " , "
                + PhotoType.COMMENT + " " + PhotoTypeColumns.COMMENT_TYPE + " , "

                + PhotoType.STATUS + " " + PhotoTypeColumns.STATUS_TYPE + " , "
                + PhotoType.PROJECT_ID + " " + PhotoTypeColumns.PROJECT_ID_TYPE + " , "
                + PhotoType.ALBUM_ID + " " + PhotoTypeColumns.ALBUM_ID_TYPE + " , "
                + PhotoType.IS_MODEL_LOADED + " " + PhotoTypeColumns.IS_MODEL_LOADED_TYPE + " , "
                + PhotoType.UPLOAD_VALUE + " " + PhotoTypeColumns.UPLOAD_VALUE_TYPE + " , "
                + PhotoType.ZDYSTATUS_VALUE + " " + PhotoTypeColumns.ZDYSTATUS_VALUE_TYPE
                + ");";
    }

    /**
     * Photo Type表对应列信息 Fields' Name Defined of the Photo Type Table
     */
    public static class PhotoTypeColumns {
        /**
         * Names for the PHOTOTYPE table; codeValue, photoHelp, photoPath, status and comment are
         * also PHOTO column names, so joins with PHOTO need table-qualified names.
         */
        public static final String PHOTO_TYPE_VALUE = "photoTypeValue";
        public static final String PHOTO_TYPE_TARGET = "photoTypeTarget";
        public static final String PHOTO_TYPE_REQUEST = "photoTypeRequest";

        public static final String PHOTO_TYPE_NAMEDNAME = "photoTypeNamedName";
        public static final String PHOTO_TYPE_NAMEDRULE = "photoTypeNamedRule";

        public static final String PHOTO_TYPE_DESCRIPTION = "photoTypeDescription";
        public static final String PHOTO_TYPE_NAME = "photoTypeName";
        public static final String PHOTO_TYPE = "photoType";
        public static final String CODE_VALUE = "codeValue";
        public static final String PHOTO_MODE = "photoMode";
        public static final String PHOTO_HELP = "photoHelp";

        public static final String PHOTO_PATH = "photoPath";
        public static final String PROJECT_NAME = "projectName";
        public static final String SHOT_NAME = "shotName";
        public static final String EVENT_NAME = "eventName";
        public static final String USER_NAME = "userName";
        public static final String SHOT_DATE = "shotDate";
        public static final String LONGITUDE = "longitude";
        public static final String LATITUDE = "latitude";
        public static final String COMMENT = "comment";
        public static final String STATUS = "status";

        /**
         * projectId and albumId are the link columns back to the project and album; their types
         * below are TEXT.
         */
        public static final String PROJECT_ID = "projectId";
        public static final String ALBUM_ID = "albumId";
        public static final String IS_MODEL_LOADED = "isModelLoaded";
        public static final String UPLOAD_VALUE = "upload";
        public static final String ZDYSTATUS_VALUE = "zdystatus";

        /**
         * Each type string is appended after its column name with a single space by
         * PhotoType.CREATE_STATEMENT.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String PHOTO_TYPE_VALUE_TYPE = "INTEGER";
        static final String PHOTO_TYPE_TARGET_TYPE = "INTEGER";
        static final String PHOTO_TYPE_REQUEST_TYPE = "TEXT";

        static final String PHOTO_TYPE_NAMEDNAME_TYPE = "TEXT";
        static final String PHOTO_TYPE_NAMEDRULE_TYPE = "TEXT";

        static final String PHOTO_TYPE_DESCRIPTION_TYPE = "TEXT";
        static final String PHOTO_TYPE_NAME_TYPE = "TEXT";
        static final String CODE_VALUE_TYPE = "TEXT";
        static final String PHOTO_MODE_TYPE = "TEXT";
        static final String PHOTO_HELP_TYPE = "TEXT";

        static final String PHOTO_PATH_TYPE = "TEXT";
        static final String PROJECT_NAME_TYPE = "TEXT";
        static final String SHOT_NAME_TYPE = "TEXT";
        static final String EVENT_NAME_TYPE = "TEXT";
        static final String USER_NAME_TYPE = "TEXT";
        /**
         * The shot date is INTEGER affinity, so a numeric timestamp keeps its integer form and
         * sorts numerically.
         */
        static final String SHOT_DATE_TYPE = "INTEGER";
        /**
         * FLOAT gets REAL affinity in SQLite. DEFAULT 0.0 fills the coordinate when an insert
         * leaves the column out, but not when the insert supplies an explicit NULL.
         */
        static final String LONGITUDE_TYPE = "FLOAT DEFAULT 0.0";
        static final String LATITUDE_TYPE = "FLOAT DEFAULT 0.0";
        static final String COMMENT_TYPE = "TEXT";
        static final String STATUS_TYPE = "INTEGER";
        static final String PROJECT_ID_TYPE = "TEXT";
        static final String ALBUM_ID_TYPE = "TEXT";
        static final String IS_MODEL_LOADED_TYPE = "INTEGER";
        static final String UPLOAD_VALUE_TYPE = "INTEGER";
        static final String ZDYSTATUS_VALUE_TYPE = "INTEGER";

        static final String PHOTO_TYPE_TYPE = "INTEGER";
    }
    //事件表
    public static final class Event extends EventColumns implements BaseColumns {
        static final String TABLE = "EVENT";

        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + Event.TABLE);

        /**
         * Builds the EVENT table in the same pattern as ALBUM for its first 14 columns after
         * "_id". After those come the three-level album id columns, level, time, status, planid
         * and eventSgbw. Every operand is a String constant, so the full statement is fixed at
         * compile time.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + Event.TABLE + "( "
                + BaseColumns._ID + " " + EventColumns._ID_TYPE + ", "
                + Event.ALBUM_VALUE + " " + EventColumns.ALBUM_VALUE_TYPE + " , "
                + Event.ALBUM_CAPTION + " " + EventColumns.ALBUM_CAPTION_TYPE + " , "
                + Event.ALBUM_REQUEST + " " + EventColumns.ALBUM_REQUEST_TYPE + " , "
                + Event.ALBUM_NUMBER + " " + EventColumns.ALBUM_NUMBER_TYPE + " , "
                + Event.ALBUM_NAME + " " + EventColumns.ALBUM_NAME_TYPE + " , "
                + Event.ALBUM_REMARKS + " " + EventColumns.ALBUM_REMARKS_TYPE + " , "
                + Event.ALBUM_PHOTO_TYPE + " " + EventColumns.ALBUM_PHOTO_TYPE_TYPE + " , "

                + Event.ALBUM_TARGET + " " + EventColumns.ALBUM_TARGET_TYPE + " , "
                + Event.ALBUM_IS_TOTAL_CONTROL + " " + EventColumns.ALBUM_IS_TOTAL_CONTROL_TYPE + " , "
                + Event.ALBUM_NAMEDRULE + " " + EventColumns.ALBUM_NAMEDRULE_TYPE + " , "
                + Event.ALBUM_NAMEDNAME + " " + EventColumns.ALBUM_NAMEDNAME_TYPE + " , "
                + Event.EPS_ID + " " + EventColumns.EPS_ID_TYPE + " , "
                + Event.PROJECT_ID + " " + EventColumns.PROJECT_ID_TYPE + " , "
                + Event.FIRST_ALBUM_ID + " " + EventColumns.FIRST_ALBUM_ID_TYPE + " , "
                + Event.SECOND_ALBUM_ID + " " + EventColumns.SECOND_ALBUM_ID_TYPE + " , "
                + Event.THIRD_ALBUM_ID + " " + Event.THIRD_ALBUM_ID + " , "

                + Event.ALBUM_LEVEL + " " + EventColumns.ALBUM_LEVEL_TYPE + " , "
                + Event.CREATED_TIME + " " + EventColumns.CREATED_TIME_TYPE + " , "
                + Event.STATUS + " " + EventColumns.STATUS_TYPE + " , "
                + Event.PLAN_ID + " " + EventColumns.PLAN_ID_TYPE + " , "
                + Event.ALBUM_SGBW + " " + EventColumns.ALBUM_SGBW_TYPE
                + ");";
    }

    /**
     * Event表对应列信息 Fields' Name Defined of the Event Table
     */
    public static class EventColumns {
        /**
         * These album-prefixed names repeat the Album column strings, so EVENT rows store the same
         * descriptive fields under identical column names.
         */
        public static final String ALBUM_VALUE = "albumValue";
        public static final String ALBUM_CAPTION = "albumCaption";
        public static final String ALBUM_REQUEST = "albumRequest";
        public static final String ALBUM_NUMBER = "albumNumber";
        public static final String ALBUM_NAME = "albumName";
        public static final String ALBUM_REMARKS = "albumRemarks";
        public static final String ALBUM_PHOTO_TYPE = "albumPhotoType";

        public static final String ALBUM_TARGET = "albumTarget";
        public static final String ALBUM_IS_TOTAL_CONTROL = "albumIsTotalControl";
        public static final String ALBUM_NAMEDRULE = "albumNamedRule";
        public static final String ALBUM_NAMEDNAME = "albumNamedName";

        public static final String EPS_ID = "epsId";
        public static final String PROJECT_ID = "projectId";

        /**
         * Three separate id columns hold the first-, second- and third-level album ids, replacing
         * the single albumId and upAlbumId pair that ALBUM uses.
         */
        public static final String FIRST_ALBUM_ID = "firstAlbumId";
        public static final String SECOND_ALBUM_ID = "secondAlbumId";
        public static final String THIRD_ALBUM_ID = "thirdAlbumId";
        public static final String ALBUM_LEVEL = "albumLevel";
        public static final String CREATED_TIME = "createdTime";
        public static final String STATUS = "status";

        /**
         * "planid" is also the PHOTO table's plan column name, so the two tables share this
         * spelling.
         */
        public static final String PLAN_ID = "planid";
        /**
         * The constant is named ALBUM_SGBW, but its column string is "eventSgbw", and queries use
         * that string.
         */
        public static final String ALBUM_SGBW = "eventSgbw";

        /**
         * Types for the EVENT table columns, read only while building Event.CREATE_STATEMENT.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String ALBUM_VALUE_TYPE = "INTEGER";
        static final String ALBUM_CAPTION_TYPE = "INTEGER";
        static final String ALBUM_REQUEST_TYPE = "TEXT";
        static final String ALBUM_NUMBER_TYPE = "INTEGER";
        static final String ALBUM_NAME_TYPE = "INTEGER";
        static final String ALBUM_REMARKS_TYPE = "TEXT";
        static final String ALBUM_PHOTO_TYPE_TYPE = "TEXT";

        static final String ALBUM_TARGET_TYPE = "TEXT";
        /**
         * A declared type of BLOB gives BLOB affinity, so SQLite stores whatever value is written
         * without converting it. For example, an integer 1 stays an integer and the text "1" stays
         * text.
         */
        static final String ALBUM_IS_TOTAL_CONTROL_TYPE = "BLOB";
        static final String ALBUM_NAMEDRULE_TYPE = "TEXT";
        static final String ALBUM_NAMEDNAME_TYPE = "TEXT";

        static final String EPS_ID_TYPE = "TEXT";
        static final String PROJECT_ID_TYPE = "TEXT";
        /**
         * The three level id columns have TEXT affinity, so numeric ids written to them are stored
         * as strings.
         */
        static final String FIRST_ALBUM_ID_TYPE = "TEXT";
        static final String SECOND_ALBUM_ID_TYPE = "TEXT";
        static final String THIRD_ALBUM_ID_TYPE = "TEXT";

        static final String ALBUM_LEVEL_TYPE = "TEXT";
        static final String CREATED_TIME_TYPE = "INTEGER";
        static final String STATUS_TYPE = "INTEGER";

        static final String PLAN_ID_TYPE = "TEXT";
        static final String ALBUM_SGBW_TYPE = "TEXT";
    }


    /**系统照片对象表
     * 照片对象表
     */
    public static final class PhotoObject extends PhotoObjectColumns implements BaseColumns {
        static final String TABLE = "PHOTOOBJECT";

        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + PhotoObject.TABLE);

        /**
         * Folds to "CREATE TABLE PHOTOOBJECT( _id INTEGER PRIMARY KEY AUTOINCREMENT, objectId TEXT
         * , objectName TEXT , projectId TEXT);", with one row per object id and name under a
         * project id.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + PhotoObject.TABLE + "( "
                + BaseColumns._ID + " " + PhotoObjectColumns._ID_TYPE + ", "
                + PhotoObject.OBJECT_ID + " " + PhotoObjectColumns.OBJECT_ID_TYPE + " , "
                + PhotoObject.OBJECT_NAME + " " + PhotoObjectColumns.OBJECT_NAME_TYPE + " , "
                + PhotoObject.PROJECT_ID + " " + PhotoObjectColumns.PROJECT_ID_TYPE
                + ");";
    }

    /**
     * Photo Object表对应列信息 Fields' Name Defined of the Photo Object Table
     */
    public static class PhotoObjectColumns {
        /**
         * Here the _id type is declared before the names; field order has no effect on the table,
         * since the create statement sets the column order.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";

        public static final String OBJECT_ID = "objectId";
        public static final String OBJECT_NAME = "objectName";
        public static final String PROJECT_ID = "projectId";

        static final String OBJECT_ID_TYPE = "TEXT";
        static final String OBJECT_NAME_TYPE = "TEXT";
        static final String PROJECT_ID_TYPE = "TEXT";

    }
    /**
     * 照片表 PHOTO
     */
    public static final class Photo extends PhotoColumns implements
            BaseColumns {
        static final String TABLE = "PHOTO";

        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + Photo.TABLE);

        /**
         * The widest table in the schema: 34 columns after "_id". Each column is name, space, then
         * the matching PhotoColumns type, joined by " , ", and the last column, uploadStatus, is
         * closed by ");". A new column must be spliced into this chain before that closing part,
         * and needs its own _TYPE constant.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + Photo.TABLE + "( "
                + BaseColumns._ID + " " + PhotoColumns._ID_TYPE + ", "
                + Photo.PHOTO_NAME + " " + PhotoColumns.PHOTO_NAME_TYPE + " , "

                + Photo.HUMAN + " " + PhotoColumns.HUMAN_TYPE + " , "
                + Photo.XTIME + " " + PhotoColumns.XTIME_TYPE + " , "
                + Photo.REMARK + " " + PhotoColumns.REMARK_TYPE + " , "
                + Photo.T_PROJECTTREE_ID_PRO + " " + PhotoColumns.T_PROJECTTREE_ID_PRO_TYPE + " , "
                + Photo.T_PROJECTTREE_ID_ALBUM + " " + PhotoColumns.T_PROJECTTREE_ID_ALBUM_TYPE + " , "
                + Photo.T_PHOTO_TYPE_ID + " " + PhotoColumns.T_PHOTO_TYPE_ID_TYPE + " , "
                + Photo.T_PHOTO_EVENT_ID + " " + PhotoColumns.T_PHOTO_EVENT_ID_TYPE + " , "
                + Photo.CODE_VALUE + " " + PhotoColumns.CODE_VALUE_TYPE + " , "
                + Photo.CODE_TYPE + " " + PhotoColumns.CODE_TYPE_TYPE + " , "
                + Photo.PHOTO_MODEL + " " + PhotoColumns.PHOTO_MODEL_TYPE + " , "
                + Photo.PHOTO_HELP + " " + PhotoColumns.PHOTO_HELP_TYPE + " , "
                + Photo.CAPTION + " " + PhotoColumns.CAPTION_TYPE + " , "
                + Photo.T_PHOTOTYPES + " " + PhotoColumns.T_PHOTOTYPES_TYPE + " , "
                + Photo.EVENTTYPE + " " + PhotoColumns.EVENTTYPE_TYPE + " , "
                + Photo.STATUS + " " + PhotoColumns.STATUS_TYPE + " , "
                + Photo.PHOTO_PATH + " " + PhotoColumns.PHOTO_PATH_TYPE + " , "
                + Photo.SORT + " " + PhotoColumns.SORT_TYPE + " , "
                + Photo.TIME_MARK + " " + PhotoColumns.TIME_MARK_TYPE + " , "
                + Photo.PHOTO_NAME_RULE + " " + PhotoColumns.PHOTO_NAME_RULE_TYPE + " , "
                + Photo.PHOTO_NAME_NAME + " " + PhotoColumns.PHOTO_NAME_NAME_TYPE + " , "
                + Photo.COMMENT + " " + PhotoColumns.COMMENT_TYPE + " , "
                + Photo.FIRST_TARGET_VALUE + " " + PhotoColumns.FIRST_TARGET_VALUE_TYPE + " , "
                + Photo.FIRST_TARGET_NAME + " " + PhotoColumns.FIRST_TARGET_NAME_TYPE + " , "
                + Photo.SECOND_TARGET_VALUE + " " + PhotoColumns.SECOND_TARGET_VALUE_TYPE + " , "
                + Photo.SECOND_TARGET_NAME + " " + PhotoColumns.SECOND_TARGET_NAME_TYPE + " , "
                + Photo.IS_REQUIRED + " " + PhotoColumns.IS_REQUIRED_TYPE + " , "
                + Photo.IS_MODEL_LOADED + " " + PhotoColumns.IS_MODEL_LOADED_TYPE + " , "
                + Photo.SGBW_VALUE + " " + PhotoColumns.SGBW_VALUE_TYPE + " , "
                + Photo.PSDW_VALUE + " " + PhotoColumns.PSDW_VALUE_TYPE + " , "
                + Photo.GCMC_VALUE + " " + PhotoColumns.GCMC_VALUE_TYPE + " , "
                + Photo.PLAN_ID + " " + PhotoColumns.PLAN_ID_TYPE + " , "
                + Photo.RETAKE_VALUE + " " + PhotoColumns.RETAKE_VALUE_TYPE + " , "
                + Photo.UPLOADSTATUS_VALUE + " " + PhotoColumns.UPLOADSTATUS_TYPE
                + ");";
    }

    /**
     * 照片表对应列信息 Fields' Name Defined of the Photo Table
     */
    public static class PhotoColumns {
        /**
         * Public column names for PHOTO rows; status and comment are shared with PHOTOTYPE, and
         * codeValue and codeType with CODE and RELATION.
         */
        public static final String PHOTO_NAME = "photoName";
        public static final String HUMAN = "human";
        public static final String XTIME = "xtime";
        public static final String REMARK = "remark";

        /**
         * The tProjectTreeId and tPhoto columns hold ids that point at project, album, photo type
         * and event rows; their declared types below mix INTEGER and TEXT.
         */
        public static final String T_PROJECTTREE_ID_PRO = "tProjectTreeIdPro";
        public static final String T_PROJECTTREE_ID_ALBUM = "tProjectTreeIdAlbum";
        public static final String T_PHOTO_TYPE_ID = "tPhotoTypeId";
        public static final String T_PHOTO_EVENT_ID = "tPhotoEventId";
        public static final String CODE_VALUE = "codeValue";
        public static final String CODE_TYPE = "codeType";

        public static final String PHOTO_MODEL = "photoModel";
        public static final String PHOTO_HELP = "photoHelp";
        public static final String CAPTION = "caption";
        public static final String T_PHOTOTYPES = "tPhotoTypes";
        public static final String EVENTTYPE = "eventType";
        public static final String STATUS = "status";
        public static final String PHOTO_PATH = "photoPath";
        public static final String SORT = "sort";
        public static final String TIME_MARK = "timeMark";

        public static final String PHOTO_NAME_RULE = "photoNameRule";
        public static final String PHOTO_NAME_NAME = "photoNameName";
        public static final String COMMENT = "comment";

        /**
         * The first and second target groups each store a value and a display name side by side,
         * as TEXT.
         */
        public static final String FIRST_TARGET_VALUE = "firstTargetValue";
        public static final String FIRST_TARGET_NAME = "firstTargetName";

        public static final String SECOND_TARGET_VALUE = "secondTargetValue";
        public static final String SECOND_TARGET_NAME = "secondTargetName";

        public static final String IS_REQUIRED = "isRequired";
        public static final String IS_MODEL_LOADED = "isModelLoaded";

        /**
         * Short lowercase column names; the constant names add "_VALUE", but only the string is
         * stored in the schema.
         */
        public static final String SGBW_VALUE = "sgbw";
        public static final String PSDW_VALUE = "psdw";
        public static final String GCMC_VALUE = "gcmc";
        public static final String PLAN_ID = "planid";
        public static final String RETAKE_VALUE = "retake";
        public static final String UPLOADSTATUS_VALUE = "uploadStatus";

        /**
         * Column types for PHOTO, used only by Photo.CREATE_STATEMENT within this package.
         */
        static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
        static final String PHOTO_NAME_TYPE = "TEXT";
        static final String HUMAN_TYPE = "TEXT";
        /**
         * xtime, sort and timeMark have INTEGER affinity, so ordering by them is numeric rather
         * than by string.
         */
        static final String XTIME_TYPE = "INTEGER";
        static final String REMARK_TYPE = "TEXT";

        static final String T_PROJECTTREE_ID_PRO_TYPE = "INTEGER";
        static final String T_PROJECTTREE_ID_ALBUM_TYPE = "TEXT";
        static final String T_PHOTO_TYPE_ID_TYPE = "INTEGER";
        static final String T_PHOTO_EVENT_ID_TYPE = "INTEGER";
        static final String CODE_VALUE_TYPE = "TEXT";
        static final String CODE_TYPE_TYPE = "TEXT";

        static final String PHOTO_MODEL_TYPE = "TEXT";
        static final String PHOTO_HELP_TYPE = "TEXT";
        static final String CAPTION_TYPE = "TEXT";
        static final String T_PHOTOTYPES_TYPE = "TEXT";
        static final String EVENTTYPE_TYPE = "TEXT";
        static final String STATUS_TYPE = "INTEGER";
        static final String PHOTO_PATH_TYPE = "TEXT";
        static final String SORT_TYPE = "INTEGER";
        static final String TIME_MARK_TYPE = "INTEGER";

        static final String PHOTO_NAME_RULE_TYPE = "TEXT";
        static final String PHOTO_NAME_NAME_TYPE = "TEXT";
        static final String COMMENT_TYPE = "TEXT";

        static final String FIRST_TARGET_VALUE_TYPE = "TEXT";
        static final String FIRST_TARGET_NAME_TYPE = "TEXT";

        static final String SECOND_TARGET_VALUE_TYPE = "TEXT";
        static final String SECOND_TARGET_NAME_TYPE = "TEXT";

        /**
         * The isRequired and isModelLoaded flags are INTEGER affinity; the values stored in them
         * are set by callers, since this class does not constrain them.
         */
        static final String IS_REQUIRED_TYPE = "INTEGER";
        static final String IS_MODEL_LOADED_TYPE = "INTEGER";

        static final String SGBW_VALUE_TYPE = "TEXT";
        static final String PSDW_VALUE_TYPE = "TEXT";
        static final String GCMC_VALUE_TYPE = "TEXT";
        static final String PLAN_ID_TYPE = "TEXT";
        /**
         * The retake and uploadStatus columns have TEXT affinity, so a status written as a number
         * is stored as its text form.
         */
        static final String RETAKE_VALUE_TYPE = "TEXT";
        static final String UPLOADSTATUS_TYPE = "TEXT";
    }



    /**
     * 消息Model表
     */
    public static final class InfoModel extends InfoModelColumns implements BaseColumns {
        static final String TABLE = "InfoModel";
        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + InfoModel.TABLE);

        /**
         * Builds "CREATE TABLE InfoModel( _id INTEGER PRIMARY KEY AUTOINCREMENT, infoId TEXT ,
         * infoTitle TEXT , allalbumid TEXT , albumcation TEXT,shenheshortTime TEXT , ...". The
         * comma with no spaces is still valid SQL. The InfoModelColumns fields are not final, so
         * this string is assembled at class initialization, not folded by the compiler.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + InfoModel.TABLE + "( "
                + BaseColumns._ID + " " + InfoModelColumns._ID_TYPE + ", "
                + InfoModel.INFO_ID + " " + InfoModelColumns.INFO_ID_TYPE + " , "
                + InfoModel.INFO_TITLE + " " + InfoModelColumns.INFO_TITLE_TYPE + " , "
                + InfoModel.ALL_ALBUM_ID + " " + InfoModelColumns.ALL_ALBUM_ID_TYPE + " , "
                + InfoModel.ALBUM_CATION + " " + InfoModelColumns.ALBUM_CATION_TYPE + ","
                + InfoModel.SHENHE_SHORT_TIME + " " + InfoModelColumns.SHENHE_SHORT_TIME_TYPE + " , "

                + InfoModel.SHENHE_LONG_TIME + " " + InfoModelColumns.SHENHE_LONG_TIME_TYPE + " , "
                + InfoModel.READ_FLAG + " " + InfoModelColumns.READ_FLAG_TYPE + " , "

                + InfoModel.EPS_ID + " " + InfoModelColumns.EPS_ID_TYPE + " , "
                + InfoModel.PHOTO_ID + " " + InfoModelColumns.PHOTO_ID_TYPE
                + ");";
    }

    /**
     * 消息表对应列信息 定义消息通知表中字段名称
     */
    public static class InfoModelColumns {
        /**
         * Every column in this class, including the ids, times and read flag, is declared TEXT.
         * Values written here are stored as text, so comparisons on them are string comparisons.
         */
        static String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";

        /**
         * Each name is paired with its type on the next field; InfoModel.CREATE_STATEMENT reads
         * both pairs in its own fixed order.
         */
        public static String INFO_ID = "infoId";//TEXT
        static String INFO_ID_TYPE = "TEXT";

        public static String INFO_TITLE = "infoTitle";//TEXT
        static String INFO_TITLE_TYPE = "TEXT";//TEXT

        //所有的相册列表
        public static String ALL_ALBUM_ID = "allalbumid";//TEXT
        static String ALL_ALBUM_ID_TYPE = "TEXT";//TEXT

        public static String ALBUM_CATION = "albumcation";//TEXT
        static String ALBUM_CATION_TYPE = "TEXT";//TEXT

        //短时间
        public static String SHENHE_SHORT_TIME = "shenheshortTime";//TEXT
        static String SHENHE_SHORT_TIME_TYPE = "TEXT";

        //长时间
        public static String SHENHE_LONG_TIME = "shenhelongTime";//TEXT
        static String SHENHE_LONG_TIME_TYPE = "TEXT";

        //已读 未读
        public static String READ_FLAG = "readflag";//TEXT
        static String READ_FLAG_TYPE = "TEXT";

        public static String EPS_ID = "epsid";//TEXT
        static String EPS_ID_TYPE = "TEXT";

        public static String PHOTO_ID = "photoid";//TEXT
        static String PHOTO_ID_TYPE = "TEXT";
    }

    /**
     * 今日计划Model表
     */
    public static final class TodayPlaneModel1 extends TodayPlaneModelColumns implements BaseColumns {
        static final String TABLE = "TodayPlaneModel";
        public static final Uri CONTENT_URI = Uri.parse(DatabaseInitialize.CONTENT_URI
                + "/" + TodayPlaneModel1.TABLE);

        /**
         * Unlike the other tables, this one reads its types through TodayPlaneModel1 itself.
         * Static fields named through the subclass resolve to the inherited TodayPlaneModelColumns
         * fields, so TodayPlaneModel1._ID_TYPE is the same field as
         * TodayPlaneModelColumns._ID_TYPE. The statement lists 20 columns after "_id", all TEXT.
         */
        static final String CREATE_STATEMENT = "CREATE TABLE " + TodayPlaneModel1.TABLE + "( "
                + BaseColumns._ID + " " + TodayPlaneModel1._ID_TYPE + ", "
                + TodayPlaneModel1.EPS_ID + " " + TodayPlaneModel1.EPS_ID_TYPE + " , "
                + TodayPlaneModel1.ALL_ALBUM_ID + " " + TodayPlaneModel1.ALL_ALBUM_ID_TYPE + " , "
                + TodayPlaneModel1.ALBUM_CATION + " " + TodayPlaneModel1.ALBUM_CATION_TYPE + " , "
                + TodayPlaneModel1.PLANTHINGS_NAME + " " + TodayPlaneModel1.PLANTHINGS_NAME_TYPE + ","
                + TodayPlaneModel1.GONG_ZUO + " " + TodayPlaneModel1.GONG_ZUO_TYPE + " , "

                + TodayPlaneModel1.PEOPLE + " " + TodayPlaneModel1.PEOPLE_TYPE + " , "
                + TodayPlaneModel1.PHONE + " " + TodayPlaneModel1.PHONE_TYPE + " , "

                + TodayPlaneModel1.WORK_PEOPLE + " " + TodayPlaneModel1.WORK_PEOPLE_TYPE + " , "
                + TodayPlaneModel1.START_SHORT_TIME + " " + TodayPlaneModel1.START_SHORT_TIME_TYPE + " , "
                + TodayPlaneModel1.START_LONG_TIME + " " + TodayPlaneModel1.START_LONG_TIME_TYPE + " , "
                + TodayPlaneModel1.END_SHORT_TIME + " " + TodayPlaneModel1.END_SHORT_TIME_TYPE + " , "
                + TodayPlaneModel1.END_LONG_TIME + " " + TodayPlaneModel1.END_LONG_TIME_TYPE + " , "
                + TodayPlaneModel1.REMARK + " " + TodayPlaneModel1.REMARK_TYPE + " , "
                + TodayPlaneModel1.NUM + " " + TodayPlaneModel1.NUM_TYPE + " , "
                + TodayPlaneModel1.READ_FLAG + " " + TodayPlaneModel1.READ_FLAG_TYPE + " , "

                + TodayPlaneModel1.PLANE_ID + " " + TodayPlaneModel1.PLANE_ID_TYPE + " , "

                + TodayPlaneModel1.OTHER1 + " " + TodayPlaneModel1.OTHER1_TYPE + " , "
                + TodayPlaneModel1.OTHER2 + " " + TodayPlaneModel1.OTHER2_TYPE + " , "
                + TodayPlaneModel1.OTHER3 + " " + TodayPlaneModel1.OTHER3_TYPE + " , "
                + TodayPlaneModel1.OTHER4 + " " + TodayPlaneModel1.OTHER4_TYPE
                + ");";
    }

    /**
     * 今日计划表对应列信息 定义今日计划表中字段名称
     */
    public static class TodayPlaneModelColumns {
        /**
         * Like InfoModelColumns, these fields are not final, so their values are read when
         * TodayPlaneModel1 initializes and builds its create statement.
         */
        static String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";

        /**
         * The epsid, allalbumid, albumcation and readflag spellings match InfoModelColumns, so
         * both tables use identical column names for these fields.
         */
        public static String EPS_ID = "epsid";//TEXT
        static String EPS_ID_TYPE = "TEXT";

        //所有的相册列表
        public static String ALL_ALBUM_ID = "allalbumid";//TEXT
        static String ALL_ALBUM_ID_TYPE = "TEXT";//TEXT

        //相册名称
        public static String ALBUM_CATION = "albumcation";//TEXT
        static String ALBUM_CATION_TYPE = "TEXT";//TEXT

        //今日计划名称
        public static String PLANTHINGS_NAME = "planthingsname";//TEXT
        static String PLANTHINGS_NAME_TYPE = "TEXT";//TEXT

        //工作
        public static String GONG_ZUO = "gongzuo";//TEXT
        static String GONG_ZUO_TYPE = "TEXT";//TEXT

        //联系人
        public static String PEOPLE = "people";//TEXT
        static String PEOPLE_TYPE = "TEXT";

        //电话号码
        public static String PHONE = "phone";//TEXT
        static String PHONE_TYPE = "TEXT";//TEXT

        //施工人员
        public static String WORK_PEOPLE = "workpeople";//TEXT
        static String WORK_PEOPLE_TYPE = "TEXT";//TEXT


        //开始时间短时间
        public static String START_SHORT_TIME = "startshortTime";//TEXT
        static String START_SHORT_TIME_TYPE = "TEXT";

        //开始时间长时间
        public static String START_LONG_TIME = "startlongTime";//TEXT
        static String START_LONG_TIME_TYPE = "TEXT";


        //结束时间短时间
        public static String END_SHORT_TIME = "endshortTime";//TEXT
        static String END_SHORT_TIME_TYPE = "TEXT";

        //结束时间长时间
        public static String END_LONG_TIME = "endlongTime";//TEXT
        static String END_LONG_TIME_TYPE = "TEXT";

        //备注
        public static String REMARK = "remark";//TEXT
        static String REMARK_TYPE = "TEXT";//TEXT

        //数量
        public static String NUM = "num";//TEXT
        static String NUM_TYPE = "TEXT";//TEXT

        //已读 未读
        public static String READ_FLAG = "readflag";//TEXT
        static String READ_FLAG_TYPE = "TEXT";

        //计划ID号
        public static String PLANE_ID = "planeid";//TEXT
        static String PLANE_ID_TYPE = "TEXT";

        //备注1
        public static String OTHER1 = "other1";//TEXT
        static String OTHER1_TYPE = "TEXT";

        //备注2
        public static String OTHER2 = "other2";//TEXT
        static String OTHER2_TYPE = "TEXT";

        //备注3
        public static String OTHER3 = "other3";//TEXT
        static String OTHER3_TYPE = "TEXT";

        //备注4
        public static String OTHER4 = "othe4";//TEXT
        static String OTHER4_TYPE = "TEXT";
    }
}
