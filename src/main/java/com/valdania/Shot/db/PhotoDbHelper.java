/*
 * Maps rows of the photo table, reached through the content resolver at
 * DatabaseInitialize.Photo.CONTENT_URI, to and from PhotoBean objects. The read methods run a
 * filtered query and copy the same 35 columns into a new bean for each row. Some then filter
 * further in Java, and each closes its cursor in a finally block. Read failures are swallowed and
 * come back as an empty list, a zero count or null. The write methods are synchronized on the
 * helper instance and send ContentValues built from every bean field. queryUploadPhotoById joins a
 * photo with event, relation and code rows from sibling helpers to build an UploadPhotoBean.
 */
package com.valdania.Shot.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.valdania.Shot.bean.CodeCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.RelationCache;
import com.valdania.Shot.bean.UploadPhotoBean;
import com.valdania.Shot.utils.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Holds only a Context, so instances are cheap to create, and queryUploadPhotoById and
 * queryTodoPhotoCount create further helper objects on each call. The write methods lock on the
 * instance they are called on. Two helper objects used from different threads therefore do not
 * serialize each other's inserts, updates or deletes; only calls through the same object wait for
 * one another.
 */
public class PhotoDbHelper {

    /**
     * Every query, insert, update and delete goes through this context's content resolver, and the
     * same context is handed to the event, code and relation helpers created in
     * queryUploadPhotoById and queryTodoPhotoCount. The helper keeps the reference for its whole
     * life, so passing an Activity keeps that Activity reachable for as long as the helper is.
     */
    private Context context;

    /**
     * Stores the context without checking it. A null context fails only later, when a method asks
     * it for the content resolver. In the read methods that call sits inside the try block, so the
     * failure is swallowed and the method returns an empty list, 0 or null instead of throwing.
     */
    public PhotoDbHelper(Context context) {
        this.context = context;
    }

    /*优先下载模型*/
    public Queue<PhotoBean> queryDownloadModelQueue() {
        // The LinkedList is returned through the Queue interface, so a caller can poll beans one
        // at a time from the head in the _id order requested below. The queue is empty, never
        // null, when no row matches or when the query fails.
        Queue<PhotoBean> photoList = new LinkedList<PhotoBean>();
        // These 35 names must match the reads in the loop below. A name missing here makes
        // getColumnIndex return -1, the getter on that index throws, and the catch ends the loop,
        // leaving only the rows already read. The same list is repeated in every row-reading
        // method, and insertPhoto and updatePhoto write the same columns except _id. A new column
        // therefore has to be added in all of those places.
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        // Sorting on _id gives a stable order, so repeated calls hand back matching rows in the
        // same sequence.
        String orderBy = "_id";
        Cursor cursor = null;
        try {
            // Only rows whose isModelLoaded equals 0 are selected. In SQL a comparison with NULL
            // is unknown, so rows whose isModelLoaded is NULL are left out too. The 0 is passed as
            // a bound argument rather than written into the clause text. ContentResolver.query can
            // return null, and the next line then throws inside the try.
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "isModelLoaded = ? "
                    , new String[]{String.valueOf(0)}
                    , orderBy);
            // getCount is the first call on the cursor. When query returned null this is where the
            // NullPointerException is raised, and the empty catch below turns it into an empty
            // queue.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    // xtime is read as a long. The project and event queries sort on this column
                    // in descending order, so it has to stay numeric for that sort to follow time
                    // order.
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    // The project id is read as an int while the album id is kept as text.
                    // queryNumByProjecttree_id_pro matches album ids by a dotted suffix, so album
                    // values are not plain numbers there.
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    // timeMark is stored as an integer flag, and only the value 1 reads back as
                    // true; 0 or any other number gives false. insertPhoto and updatePhoto write
                    // the flag back as 1 or 0, so a round trip keeps it.
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    // This is the column the selection tests, so every bean in this queue carries
                    // 0 here.
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    // uploadStatus is read as text, although queryAllPhotoUpload compares the same
                    // column with numbers in SQL. The bean keeps whatever text the cursor returns.
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    // Beans are appended at the tail, so polling from the head gives them back in
                    // ascending _id order.
                    photoList.add(photoBean);
                }
            }
        } catch (Exception ex) {
        } finally {
            // Closing in finally releases the cursor on the normal path and after a swallowed
            // exception alike. The null check covers the case where query itself returned null or
            // threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The queue can be partial: if a row fails to map midway, the rows read before it stay
        // queued and the rest are dropped.
        return photoList;
    }

    /*获取上传列*/
    public List<PhotoBean> queryUploadQueue() {
        // Collects rows that have status 2 and a non-empty photoPath, in _id order. A new
        // ArrayList is built on each call, so the caller may change it freely.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        String orderBy = "_id";
        Cursor cursor = null;
        try {
            // The condition photoPath!='' also drops rows with a NULL path, because a comparison
            // with NULL is unknown and an unknown WHERE result excludes the row. The status value
            // is bound, while the empty-string test is written into the clause text.
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "status = ? and photoPath!=''"
                    , new String[]{String.valueOf(2)}
                    , orderBy);
            // The loop is the same column-to-bean copy used by every list method in this class;
            // every selected row is added without further filtering.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    // The stored path is copied whole. queryUploadPhotoById later splits the same
                    // column on '|' and keeps only the first part, so several paths may be held in
                    // one value.
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    photoList.add(photoBean);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns an empty list rather than null when nothing matches or the query throws.
        return photoList;
    }

    /*根据id查询上传对象*/
    public UploadPhotoBean queryUploadPhotoById(long id) {
        // The result stays null if anything in the try block throws. The caller therefore gets
        // either a fully built bean, perhaps without the optional code fields, or null.
        UploadPhotoBean uploadPhotoBean = null;
        try {
            uploadPhotoBean = new UploadPhotoBean();
            // A second helper on the same context reads the photo row; it queries the same table
            // as this object.
            PhotoDbHelper photoDao = new PhotoDbHelper(context);
            EventDbHelper eventDao = new EventDbHelper(context);
            CodeDbHelper codeDao = new CodeDbHelper(context);
            RelationDbHelper relationDao = new RelationDbHelper(context);

            // The id is turned into text for queryPhotoById's bound argument. If no row has that
            // id, photo is null, the next line throws, and the outer catch makes the whole result
            // null.
            PhotoBean photo = photoDao.queryPhotoById(String.valueOf(id));
            // The event is found through the photo's tPhotoEventId. If queryEventById hands back
            // null, the call on the next line throws and the outer catch again makes the whole
            // result null.
            EventCache event = eventDao.queryEventById(String.valueOf(photo.getT_photo_event_id()));
            // The relation row is chosen by the event's album value, and its code value then
            // selects the code row in the inner try below.
            RelationCache relation = relationDao.queryRelationByAlbumValue(event.getAlbum_value());
            CodeCache code = null;
            // The code lookup has its own catch. A failure there, including a null relation whose
            // getter throws, leaves code null while the rest of the bean is still built and
            // returned.
            try {
                code = codeDao.queryCodeByCodeValue(String.valueOf(relation.getCode_value()));
            } catch (Exception ex) {}

            // The upload bean carries the local row id, so the result can be tied back to the same
            // photo row.
            uploadPhotoBean.set_id(photo.get_id());
            // The event key is built as text with no separators: the event creation time formatted
            // by Common.parseDateTime with the pattern yyyyMMddHHmmss, then the project id, then
            // the local event id. With a formatted time T, project 7 and event 42 the key is T
            // followed by "742". Because nothing separates the numbers, project 74 with event 2
            // produces the same text.
            String photo_id = Common.parseDateTime(event.getCreated_time(), "yyyyMMddHHmmss") +
                    photo.getT_projectTree_id_pro() + photo.getT_photo_event_id();
            uploadPhotoBean.setPhoto_Name(photo.getPhoto_Name());
            uploadPhotoBean.setHuman(photo.getHuman());
            uploadPhotoBean.setXtime(photo.getXtime());
            // The upload remark is taken from the photo's comment column. The separate remark
            // column is not sent.
            uploadPhotoBean.setRemark(photo.getComment());
            uploadPhotoBean.setT_projectTree_id_pro(photo.getT_projectTree_id_pro());
            uploadPhotoBean.setT_projectTree_id_album(photo.getT_projectTree_id_album());
            uploadPhotoBean.setT_photo_type_id(photo.getT_photo_type_id());
            // The composed event key replaces the numeric event id in the upload bean; the numeric
            // id is not carried over.
            uploadPhotoBean.setT_photo_event_id(photo_id);
            uploadPhotoBean.setT_Phototypes(photo.getT_Phototypes());
            // firstTargetValue becomes the object id through Integer.valueOf. A null or empty
            // value gives 0. Text that is not a decimal integer makes Integer.valueOf throw, and
            // the outer catch then nulls the whole result. Example: "15" gives 15, "" gives 0, and
            // "A1" makes the method return null.
            String targetValue = photo.getFirstTargetValue();
            if (targetValue != null && targetValue.length() > 0) {
                uploadPhotoBean.setPhotoObject_id(Integer.valueOf(targetValue));
            }else{
                uploadPhotoBean.setPhotoObject_id(0);
            }
            // Only the first '|'-separated segment of the stored path is uploaded. split takes a
            // regular expression, so the bar is escaped. Example: "/p/a.jpg|/p/b.jpg" becomes
            // "/p/a.jpg", and a value without a bar stays unchanged.
            String photoPath = photo.getPhoto_Path();
            if(photoPath != null && photoPath.length() > 0){
                photoPath = photoPath.split("\\|")[0];
            }
            uploadPhotoBean.setPhotoPath(photoPath);
            // The retake and plan values are copied through as text, exactly as read from the row.
            uploadPhotoBean.setRetake(photo.getRetake());
            uploadPhotoBean.setPlaneid(photo.getPlanid());
            // The project id, event id and row id are joined as text, as the event key above is.
            // Example: project 7, event 42 and row 100 give "742100".
            photo_id = "" + photo.getT_projectTree_id_pro() + photo.getT_photo_event_id() + photo.get_id();
            // The file is checked on disk only to extend the photo key, so a path that does not
            // exist leaves the key as built above. A null path makes the File constructor throw a
            // NullPointerException, and the whole result becomes null.
            File file = new File(photoPath);
            if(file.exists()){
                String name = file.getName();
                if(name != null && name.length() > 0){
                    // The file name is split at every dot and only the part before the first dot
                    // is appended. Example: key "742100" with file "IMG_5.jpg" gives
                    // "742100IMG_5", and "a.b.jpg" appends "a". A name such as ".jpg" appends an
                    // empty string. A name made only of dots splits into an empty array, which the
                    // length check guards.
                    String[] names = name.split("\\.");
                    if(names.length > 0) {
                        photo_id += names[0];
                    }
                }
            }
            // Two keys go out with each upload: the event key set earlier and this photo key.
            uploadPhotoBean.setPhoto_id(photo_id);


            // Caption and event creation time come from the event row, not from the photo row's
            // own caption column.
            if (event != null) {
                uploadPhotoBean.setCaption(event.getAlbum_caption());
                uploadPhotoBean.setEventcreatedtime(event.getCreated_time());
            }
            if (relation != null) {
                // The relation's code value is sent as text.
                uploadPhotoBean.setCode_value(String.valueOf(relation.getCode_value()));
            }
            // Code type and event type are filled only when the separate code lookup succeeded.
            // Otherwise they keep whatever UploadPhotoBean holds by default.
            if (code != null) {
                uploadPhotoBean.setCode_type(String.valueOf(code.getCode_type()));
                uploadPhotoBean.setEventtype(code.getCode_eventtype());
            }
        } catch (Exception ex) {
            // Any failure discards the partly filled bean, whether a missing photo or event row, a
            // bad target value or a null path.
            uploadPhotoBean = null;
        }
        return uploadPhotoBean;
    }

    /*查询待拍摄照片数量*/
    public int queryTodoPhotoCount(String album_value) {
        // Sums one count per event of the album, counting rows of that event whose status is 0 and
        // whose isRequired is 0. Example: two events holding 2 and 3 such rows give 5. An album
        // with no events gives 0.
        int count = 0;
        EventDbHelper eventDao = new EventDbHelper(context);
        // The event lookup sits outside any try block, so an exception thrown there reaches the
        // caller instead of being swallowed like the per-event query failures.
        List<EventCache> events = eventDao.queryEventsByAlbumValue(album_value);
        for (EventCache event : events) {
            // With count(*) as the only projected column, each query yields one row whose single
            // value is the count, read by index 0 below.
            String[] projection = new String[]{
                    "count(*)"
            };
            Cursor cursor = null;
            try {
                // Each event costs one query. A failure for one event is caught inside the loop,
                // adds nothing to the total, and the loop moves on to the next event.
                cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                        , projection
                        , "tPhotoEventId = ? and status = ? and isRequired = ? "
                        , new String[]{String.valueOf(event.get_id()),String.valueOf(0),String.valueOf(0)}
                        , null);
                // moveToNext has to succeed before the row can be read; the value at index 0 is
                // the count for this event.
                if (cursor.getCount() > 0 && cursor.moveToNext()) {
                    count += cursor.getInt(0);
                }
            } catch (Exception ex) {
            } finally {
                if (cursor != null){
                    cursor.close();
                }
            }
        }
        return count;
    }

    /*通过相册标识查询照片数量*/
    public int queryPhotoCountByAlbumValue(String album_value) {
        // Counts every row whose tProjectTreeIdAlbum equals the given text, with no filter on
        // status, path or isRequired. A failed or null query leaves the count at 0.
        int count = 0;
        String[] projection = new String[]{
                "count(*)"
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tProjectTreeIdAlbum = ? "
                    , new String[]{album_value}
                    , null);
            // A count(*) query returns exactly one row even when nothing matches, so a successful
            // query always reaches this read and may read 0.
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return count;
    }

    /*根据编号查询照片集合*/
    public List<PhotoBean> queryPhotosByIds(String[] ids){
        // Matches the given strings against the photoName column and returns the rows in _id
        // order, not in the order of the array. A string that matches no row adds nothing, and a
        // string matching several rows yields every one of them.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        String orderBy = "_id";
        Cursor cursor = null;
        // One bound placeholder per photo name
        String where = "(";
        // Example: three names build "(?,?,?)". The loop writes "(?,?,?,", the substring drops the
        // trailing comma and the closing parenthesis is added. With an empty array the substring
        // removes the opening parenthesis instead, the clause becomes "photoName in )", the query
        // throws and the catch returns an empty list. SQLite also caps the number of bound
        // parameters, so a very large array fails the same way.
        for(int i = 0; i < ids.length; i++){
            where += "?,";
        }
        where = where.substring(0,where.length()-1);
        where += ")";
        try {
            // The array itself is passed as the bound arguments, one per placeholder, so the names
            // are never pasted into the SQL text.
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "photoName in " + where + " "
                    , ids
                    , orderBy);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    photoList.add(photoBean);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }

    /*根据事件获取已经上传照片集合*/
    public List<PhotoBean> queryUploadedPhotosByEventId(String t_photo_event_id) {
        // Returns the event's rows whose status is 3, ordered by the sort column, so the list
        // follows the sort sequence and not capture time.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();

        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        // Ordering by sort keeps the list in the position order stored with each row; equal sort
        // values fall back to whatever order the provider returns.
        String orderBy = "sort";
        Cursor cursor = null;
        try {
            // Both the event id and the status are bound as strings. The event id is used exactly
            // as the caller formatted it, so leading zeros or spaces would not match a numeric
            // stored id.
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tPhotoEventId = ? and status = ?"
                    , new String[]{t_photo_event_id, String.valueOf(3)}
                    , orderBy);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    photoList.add(photoBean);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }

    /*通过相册ID查询符合条件的照片*/
    public List<PhotoBean> queryPhotosByAlbumId(String t_projectTree_id_album, int status) {
        // Reads every row of the album in sort order, then picks rows in Java by status. 1 keeps
        // every row. 2 keeps rows whose path fails Common.isStringNotNull and whose isRequired is
        // 0. 3 keeps rows whose path passes that check and whose own status column is not 0. Any
        // other status value returns an empty list, though every row of the album is still read.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        String orderBy = "sort";
        Cursor cursor = null;
        try {

            // The status argument is not part of the SQL; the whole album is fetched and then
            // filtered row by row below.
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tProjectTreeIdAlbum = ? "
                    , new String[]{t_projectTree_id_album}
                    , orderBy);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    // The last four setters run in a different order from the other methods; the
                    // resulting bean is the same.
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));

                    // These are three separate if statements, not an else chain. Because status
                    // can equal only one of 1, 2 and 3, a row is still added at most once.
                    if(status == 1){
                        photoList.add(photoBean);
                    }
                    if(status == 2){
                        // Mode 2 keeps rows that have no usable path and an isRequired of 0.
                        // Example: a row with an empty path and isRequired 0 is kept, while the
                        // same row with isRequired 1 is dropped.
                        if(!Common.isStringNotNull(photoBean.getPhoto_Path()) &&
                                photoBean.getIsRequired() == 0){
                            photoList.add(photoBean);
                        }
                    }

                    if(status == 3){
                        // Mode 3 tests two different things named status: the method argument
                        // chose this branch, while photoBean.getStatus() is the row's own column,
                        // which must be non-zero.
                        if(Common.isStringNotNull(photoBean.getPhoto_Path()) &&
                                photoBean.getStatus() != 0){
                            photoList.add(photoBean);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }
    /*通过项目ID查询照片集合   状态：全部照片、已拍摄、未拍摄*/
    public List<PhotoBean> queryPhotosByProjectId(int t_projectTree_id_pro, int status,int page,int pageSize) {
        // Returns one page of the project's rows, newest xtime first. Pages count from 0 and hold
        // up to 15 rows each, so page 0 covers rows 0 to 14 and page 2 starts at offset 30. With
        // status 3 only rows whose path passes Common.isStringNotNull are kept; any other status
        // keeps the whole page.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        // LIMIT and OFFSET ride on the end of the sort-order text, so the page size of 15 is fixed
        // here. Example: page 3 produces "xtime DESC limit 15 offset 45".
        String orderBy = "xtime DESC limit 15 offset "+(page*15);
        Cursor cursor = null;
        try {
            // Logs the requested page number at verbose level before the query runs.
            Log.v("------------------", page+"");

            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tProjectTreeIdPro = ? "
                    , new String[]{String.valueOf(t_projectTree_id_pro)}
                    , orderBy);
            // A page past the last row returns an empty cursor, and the method returns an empty
            // list.
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    // Each row has its own try, so a row that fails to map is skipped and the rows
                    // after it are still read.
                    try{
                        Log.v("------------------", "!!!!!!!!!!!!");
                        PhotoBean photoBean = new PhotoBean();
                        photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                        photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                        photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                        photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                        photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                        photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                        photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                        photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                        photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                        photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                        photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                        photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                        photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                        photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                        photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                        photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                        photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                        photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                        photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                        photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                        photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                        photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                        photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                        photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                        photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                        photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                        photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                        photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                        photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                        photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                        photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                        photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                        photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                        photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));

                        // The path filter runs after LIMIT has cut the page. With status 3 a page
                        // can therefore hold fewer than 15 beans, or none, while later pages still
                        // contain matching rows.
                        if(status == 3){
                            if(Common.isStringNotNull(photoBean.getPhoto_Path())){
                                photoList.add(photoBean);
                            }
                        }else {
                            photoList.add(photoBean);
                        }

                    }catch (Exception ex){

                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }

    /*通过项目ID查询照片集合   状态：全部照片、已拍摄、未拍摄*/
    public List<PhotoBean> queryPhotosByProjectId(int t_projectTree_id_pro, int status) {
        // Uses the same selection and status rule as the paged overload but without LIMIT, so
        // every row of the project is read, newest xtime first.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        // Descending xtime puts the most recent capture time first; rows with equal xtime come in
        // provider order.
        String orderBy = "xtime DESC";
        Cursor cursor = null;
        try {

            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tProjectTreeIdPro = ? "
                    , new String[]{String.valueOf(t_projectTree_id_pro)}
                    , orderBy);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // As in the paged overload, a row that fails to map is skipped instead of
                    // ending the list.
                    try{
                        Log.v("------------------", "!!!!!!!!!!!!");
                        PhotoBean photoBean = new PhotoBean();
                        photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                        photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                        photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                        photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                        photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                        photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                        photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                        photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                        photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                        photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                        photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                        photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                        photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                        photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                        photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                        photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                        photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                        photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                        photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                        photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                        photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                        photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                        photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                        photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                        photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                        photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                        photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                        photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                        photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                        photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                        photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                        photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                        photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                        photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));

                        // With status 3 only rows whose path passes Common.isStringNotNull are
                        // kept; 1, 2 or any other value keeps every row.
                        if(status == 3){
                            if(Common.isStringNotNull(photoBean.getPhoto_Path())){
                                photoList.add(photoBean);
                            }
                        }else {
                            photoList.add(photoBean);
                        }
                    }catch (Exception ex){

                    }

                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }

    /*通过拍摄事件ID获取所有照片*/

    public List<PhotoBean> queryPhotosByEventId(String t_photo_event_id) {
        // Returns the event's rows whose isRequired is 0, newest xtime first, with no check on
        // path or status.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        String orderBy = "xtime DESC";
        Cursor cursor = null;
        try {
            // The event id and the 0 for isRequired are both bound as text; the event id is used
            // as the caller formatted it.
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tPhotoEventId = ? and isRequired = ?"
                    , new String[]{t_photo_event_id, String.valueOf(0)}
                    , orderBy);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    photoList.add(photoBean);

                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }
    /**
     * Runs the same event query without the isRequired filter. Instead only rows whose path passes
     * Common.isStringNotNull are returned, newest xtime first.
     */
    public List<PhotoBean> queryPhotosByEventId1(String t_photo_event_id) {
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        String orderBy = "xtime DESC";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tPhotoEventId = ?"
                    , new String[]{t_photo_event_id}
                    , orderBy);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    // Rows without a usable path are read and mapped but not added, so the list
                    // holds only photos that have a file path.
                    if(Common.isStringNotNull(photoBean.getPhoto_Path())){
                        photoList.add(photoBean);
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }

    /*通过相册标识查询符合类型的照片集合*/

    public List<PhotoBean> queryPhotosByPhotoTypeId(long t_photo_event_id, int t_photo_type_id, int status, PhotoTypeBean photoTypeBean) {
        // Reads rows that have both the given photo type and the given event, in sort order, then
        // filters by status. 1 keeps every row. 2 depends on photoTypeBean as described below. 3
        // needs a path passing Common.isStringNotNull and a non-zero status column. Any other
        // status value returns an empty list.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        String orderBy = "sort";
        Cursor cursor = null;
        try {
            // The long event id and the int type id are both turned into strings for binding.
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tPhotoTypeId = ? and "
                    + "tPhotoEventId = ? "
                    , new String[]{String.valueOf(t_photo_type_id), String.valueOf(t_photo_event_id)}
                    , orderBy);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                     if(status == 1){
                         photoList.add(photoBean);
                     }
                    if(status == 2){
                        // With status 2 and a null photoTypeBean nothing is added, so the result
                        // is empty. When photo_type_target is 0 every row is kept. Otherwise a row
                        // is kept if its isRequired is 0 or it already has a path. Example: target
                        // 1, isRequired 1 and an empty path drops the row, while the same row with
                        // a path is kept.
                        if(photoTypeBean != null){
                            if(photoTypeBean.getPhoto_type_target() == 0 ){
                                photoList.add(photoBean);
                            }else{
                                if(photoBean.getIsRequired() == 0 || Common.isStringNotNull(photoBean.getPhoto_Path())){
                                    photoList.add(photoBean);
                                }
                            }
                        }
                    }

                    // Same rule as mode 3 of queryPhotosByAlbumId: a usable path and a non-zero
                    // status column are both required.
                    if(status == 3){
                        if(Common.isStringNotNull(photoBean.getPhoto_Path()) &&
                                photoBean.getStatus() != 0){
                            photoList.add(photoBean);
                        }
                    }

                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }
    /*通过相册标识查询指定相册类型符合条件的照片*/

    public PhotoBean queryPhotoByPhotoTypeId(long t_photo_event_id, int t_photo_type_id, int sort) {
        // Returns the first row matching type, sort position and event, or null when none match or
        // the query fails. The sort order is on the same sort value that all matching rows share,
        // so if several rows match, the one returned is whichever the provider yields first.
        PhotoBean photoBean = null;
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        String orderBy = "sort";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tPhotoTypeId = ? and "
                    + "sort = ?  and "
                    + "tPhotoEventId = ? "
                    , new String[]{String.valueOf(t_photo_type_id), String.valueOf(sort), String.valueOf(t_photo_event_id)}
                    , orderBy);
            if (cursor.getCount() > 0) {
                // Only the first row is read; any further matches are ignored.
                if (cursor.moveToNext()) {
                    photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoBean;
    }

    /*通过相册标识检索照片*/

    public List<PhotoBean> queryPhotosByAbumbValue(String album_value) {
        // The argument is compared with tPhotoEventId, not with the album column. Every matching
        // row is returned newest xtime first, with no filter on status, path or isRequired.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        String orderBy = "xtime DESC";
        Cursor cursor = null;
        try {
            // The value is bound as given, so it must hold an event id in the same form as the
            // stored tPhotoEventId to match anything.
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tPhotoEventId = ?"
                    , new String[]{album_value}
                    , orderBy);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    photoList.add(photoBean);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }

    /*通过ID获取照片*/
    public PhotoBean queryPhotoById(String _id) {
        // Returns the row whose _id equals the given text, or null when no row matches or the
        // query throws. queryUploadPhotoById builds its result from the bean returned here.
        PhotoBean photoBean = null;
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        String orderBy = "_id";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "_id = ?"
                    , new String[]{_id}
                    , orderBy);
            if (cursor.getCount() > 0) {
                // _id is matched with equality, so at most the first row is mapped; moveToNext
                // guards against an empty cursor.
                if (cursor.moveToNext()) {
                    photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoBean;
    }
    /*通过拍摄图片ID获取照片*/
    public PhotoBean queryPhotoByPhotoId(String _id) {
        // Runs the same _id lookup as queryPhotoById and builds the bean the same way, returning
        // null when nothing matches.
        PhotoBean photoBean = null;
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        String orderBy = "_id";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "_id = ?"
                    , new String[]{_id}
                    , orderBy);
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoBean;
    }

    /*添加新照片*/

    public synchronized long insertPhoto(PhotoBean photoBean) {
        // Returns the new row id parsed from the URI the resolver hands back, or 0 when that URI
        // is null. The bean's own _id is not written, so the id always comes from the table.
        long id = 0;
        // Every bean field except _id is put into the values. A null string is stored as NULL.
        ContentValues values = new ContentValues();
        values.put("photoName", photoBean.getPhoto_Name());
        values.put("human", photoBean.getHuman());
        values.put("xtime", photoBean.getXtime());
        values.put("remark", photoBean.getRemark());
        values.put("tProjectTreeIdPro", photoBean.getT_projectTree_id_pro());
        values.put("tProjectTreeIdAlbum", photoBean.getT_projectTree_id_album());
        values.put("tPhotoTypeId", photoBean.getT_photo_type_id());
        values.put("tPhotoEventId", photoBean.getT_photo_event_id());
        values.put("codeValue", photoBean.getCode_value());
        values.put("codeType", photoBean.getCode_type());
        values.put("photoModel", photoBean.getPhoto_model());
        values.put("photoHelp", photoBean.getPhoto_help());
        values.put("caption", photoBean.getCaption());
        values.put("tPhotoTypes", photoBean.getT_Phototypes());
        values.put("eventType", photoBean.getEventtype());
        values.put("status", photoBean.getStatus());
        values.put("photoPath", photoBean.getPhoto_Path());
        values.put("sort", photoBean.getSort());
        // timeMark is stored as 1 or 0, matching the == 1 test applied when rows are read back.
        values.put("timeMark", photoBean.isTimeMark() ? 1 : 0);
        values.put("photoNameRule", photoBean.getPhoto_name_rule());
        values.put("photoNameName", photoBean.getPhoto_name_name());
        values.put("comment", photoBean.getComment());
        values.put("isRequired", photoBean.getIsRequired());
        values.put("firstTargetValue", photoBean.getFirstTargetValue());
        values.put("firstTargetName", photoBean.getFirstTargetName());
        values.put("secondTargetValue", photoBean.getSecondTargetValue());
        values.put("secondTargetName", photoBean.getSecondTargetName());
        values.put("isModelLoaded", photoBean.getIs_model_loaded());
        values.put("sgbw", photoBean.getSgbw());
        values.put("psdw", photoBean.getPsdw());
        values.put("gcmc", photoBean.getGcmc());
        values.put("uploadStatus", photoBean.getUploadStatus());
        values.put("planid", photoBean.getPlanid());
        values.put("retake", photoBean.getRetake());

        // There is no catch here, so an exception from insert reaches the caller instead of
        // becoming 0.
        Uri newUri = context.getContentResolver().insert(DatabaseInitialize.Photo.CONTENT_URI, values);
        if (newUri != null) {
            // ContentUris.parseId reads the last path segment as a number; a URI ending in /58
            // yields 58.
            id = ContentUris.parseId(newUri);
        }
        return id;
    }

    /*将照片状态都更新为未完成*/

    public synchronized long updatePhotoStatus() {
        // Sets the status column to 0 on every row, since the selection is null, and returns the
        // number of rows changed. Afterwards queries that select status 2 or 3 find nothing until
        // rows are written again. Meanwhile queryTodoPhotoCount counts every row of an album's
        // events that has isRequired 0.
        ContentValues values = new ContentValues();
        int status = 0;
        values.put("status", status);
        return context.getContentResolver().update(
                DatabaseInitialize.Photo.CONTENT_URI,
                values,
                null,
                null);
    }

    /*更新照片*/
    public synchronized long updatePhoto(PhotoBean photoBean) {
        // Writes every mapped column from the bean, so a field the caller left unset replaces the
        // stored value. When only some fields should change, load the bean with queryPhotoById
        // first and modify that.
        ContentValues values = new ContentValues();
        values.put("photoName", photoBean.getPhoto_Name());
        values.put("human", photoBean.getHuman());
        values.put("xtime", photoBean.getXtime());
        values.put("remark", photoBean.getRemark());
        values.put("tProjectTreeIdPro", photoBean.getT_projectTree_id_pro());
        values.put("tProjectTreeIdAlbum", photoBean.getT_projectTree_id_album());
        values.put("tPhotoTypeId", photoBean.getT_photo_type_id());
        values.put("tPhotoEventId", photoBean.getT_photo_event_id());
        values.put("codeValue", photoBean.getCode_value());
        values.put("codeType", photoBean.getCode_type());
        values.put("photoModel", photoBean.getPhoto_model());
        values.put("photoHelp", photoBean.getPhoto_help());
        values.put("caption", photoBean.getCaption());
        values.put("tPhotoTypes", photoBean.getT_Phototypes());
        values.put("eventType", photoBean.getEventtype());
        values.put("status", photoBean.getStatus());
        values.put("photoPath", photoBean.getPhoto_Path());
        values.put("sort", photoBean.getSort());
        values.put("timeMark", photoBean.isTimeMark() ? 1 : 0);
        values.put("photoNameRule", photoBean.getPhoto_name_rule());
        values.put("photoNameName", photoBean.getPhoto_name_name());
        values.put("comment", photoBean.getComment());
        values.put("isRequired", photoBean.getIsRequired());
        values.put("firstTargetValue", photoBean.getFirstTargetValue());
        values.put("firstTargetName", photoBean.getFirstTargetName());
        values.put("secondTargetValue", photoBean.getSecondTargetValue());
        values.put("secondTargetName", photoBean.getSecondTargetName());
        values.put("isModelLoaded", photoBean.getIs_model_loaded());
        values.put("sgbw", photoBean.getSgbw());
        values.put("psdw", photoBean.getPsdw());
        values.put("gcmc", photoBean.getGcmc());
        values.put("uploadStatus", photoBean.getUploadStatus());
        values.put("planid", photoBean.getPlanid());
        values.put("retake", photoBean.getRetake());
        // The row is addressed twice, by the id appended to the URI and by the _id=? selection,
        // and both take photoBean.get_id(). The return value is the count the resolver reports; 0
        // means no row had that id.
        Uri photoUri = ContentUris.withAppendedId(DatabaseInitialize.Photo.CONTENT_URI,
                photoBean.get_id());
        return context.getContentResolver().update(
                photoUri,
                values,
                "_id=? ",
                new String[]{String.valueOf(photoBean.get_id())});
    }

    /*通过项目编号删除照片*/

    public synchronized void deletePhotosByProId(String t_projectTree_id_pro) {

        // Deletes every row whose tProjectTreeIdPro equals the given text. A failure is printed
        // and not reported, so the caller cannot tell a failed delete from one that matched
        // nothing.
        try {
            context.getContentResolver().delete(
                    DatabaseInitialize.Photo.CONTENT_URI,
                    "tProjectTreeIdPro = ? ",
                    new String[]{t_projectTree_id_pro});
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /*通过照片编号删除照片*/

    public synchronized void deletePhotosByPhotoId(String _id) {

        // Deletes the row with the given _id. Failures are printed and swallowed, and the number
        // of deleted rows is not returned.
        try {
            context.getContentResolver().delete(
                    DatabaseInitialize.Photo.CONTENT_URI,
                    "_id = ? ",
                    new String[]{_id});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*删除路径为空的照片*/

    public synchronized void deletePhotos() {

        // Removes rows whose path is empty text or NULL; rows with any non-empty path stay. The
        // clause is fixed text with no bound arguments.
        try {
            int num = context.getContentResolver().delete(
                    DatabaseInitialize.Photo.CONTENT_URI,
                    "photoPath = '' or photoPath is null",
                    null);
            // The deleted count goes to standard output, not to the Android log, and is not
            // returned to the caller.
            System.out.println(String.valueOf(num));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Counts photos whose album id ends with the last segment of the given id, plus one
    public int queryNumByProjecttree_id_pro(String idpro) {
        // Takes the text after the last dot of idpro. Example: "3.12.45" gives "45" and the
        // pattern "%.45", which matches album ids such as "9.45" but not "945". With no dot,
        // lastIndexOf returns -1, so the whole string is kept. A null idpro throws here, before
        // the try block, and reaches the caller.
        int nums = 0;
        String lastid = idpro.substring(idpro.lastIndexOf(".") + 1, idpro.length());

        // count(_id) is aliased as c so it can be read by name below.
        String[] projection = new String[]{
                "count(_id) as c"
        };
        String orderBy = "_id";
        Cursor cursor = null;
        try {
            // The condition "photoPath is not null" still counts rows whose path is empty text. In
            // a LIKE pattern, '%' and '_' inside the suffix act as wildcards, and SQLite's LIKE
            // ignores case for ASCII letters.
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tProjectTreeIdAlbum like ? and photoPath is not null"
                    , new String[]{"%." + lastid}
                    , orderBy);
            if (cursor.moveToNext()) {
                nums = cursor.getInt(cursor.getColumnIndex("c"));
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // One is added to the count, so the result is the next number after the existing matches.
        // Four matching rows give 5, and a failed query gives 1.
        return nums + 1;
    }

    //获取所有照片
    public List<PhotoBean> queryAllPhoto() {
        // Reads every row with no selection and no sort order, so the list follows whatever order
        // the provider returns.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        Cursor cursor = null;
        try {
            // Passing null for selection, arguments and sort order selects the whole table.
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , null
                    , null
                    , null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    photoList.add(photoBean);

                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }

    //获取所有未上传照片
    public List<PhotoBean> queryAllPhotoUpload(int num) {
        // Returns rows that have a non-empty path and pass the uploadStatus test. With num 1, rows
        // whose uploadStatus is 2 or 3 are left out; any other num leaves out only 2. No sort
        // order is given.
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        Cursor cursor = null;
        try {
            // A row whose uploadStatus is NULL makes each != test unknown, so it is excluded in
            // both branches along with the listed values.
            if (num == 1) {
                cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                        , projection
                        , "photoPath is not null and photoPath!='' and " +
                                "uploadStatus !=3 and uploadStatus !=2"
                        , null
                        , null);
            } else {
                cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                        , projection
                        , "photoPath is not null and photoPath!='' and " +
                                "uploadStatus !=2"
                        , null
                        , null);
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    photoList.add(photoBean);

                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }

    /*通过项目ID查询照片集合*/
    public List<PhotoBean> queryPhotosByProid(int proid) {
        List<PhotoBean> photoList = new ArrayList<PhotoBean>();
        String[] projection = new String[]{
                "_id",
                "photoName",
                "human",
                "xtime",
                "remark",
                "tProjectTreeIdPro",
                "tProjectTreeIdAlbum",
                "tPhotoTypeId",
                "tPhotoEventId",
                "codeValue",
                "codeType",
                "photoModel",
                "photoHelp",
                "caption",
                "tPhotoTypes",
                "eventType",
                "status",
                "photoPath",
                "sort",
                "timeMark",
                "photoNameRule",
                "photoNameName",
                "comment",
                "isRequired",
                "firstTargetValue",
                "firstTargetName",
                "secondTargetValue",
                "secondTargetName",
                "isModelLoaded",
                "sgbw",
                "uploadStatus",
                "psdw",
                "gcmc",
                "planid",
                "retake"
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DatabaseInitialize.Photo.CONTENT_URI
                    , projection
                    , "tProjectTreeIdPro=? and photoPath" +
                            " is not null and photoPath!=''"
                    , new String[]{proid + ""}
                    , null);
            // Returns the project's rows that have a non-empty, non-NULL path, in provider order
            // since no sort is given. The int project id is bound as text through string
            // concatenation.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    photoBean.setPhoto_Name(cursor.getString(cursor.getColumnIndex("photoName")));
                    photoBean.setHuman(cursor.getString(cursor.getColumnIndex("human")));
                    photoBean.setXtime(cursor.getLong(cursor.getColumnIndex("xtime")));
                    photoBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    photoBean.setT_projectTree_id_pro(cursor.getInt(cursor.getColumnIndex("tProjectTreeIdPro")));
                    photoBean.setT_projectTree_id_album(cursor.getString(cursor.getColumnIndex("tProjectTreeIdAlbum")));
                    photoBean.setT_photo_type_id(cursor.getInt(cursor.getColumnIndex("tPhotoTypeId")));
                    photoBean.setT_photo_event_id(cursor.getInt(cursor.getColumnIndex("tPhotoEventId")));
                    photoBean.setCode_value(cursor.getInt(cursor.getColumnIndex("codeValue")));
                    photoBean.setCode_type(cursor.getInt(cursor.getColumnIndex("codeType")));
                    photoBean.setPhoto_model(cursor.getString(cursor.getColumnIndex("photoModel")));
                    photoBean.setPhoto_help(cursor.getString(cursor.getColumnIndex("photoHelp")));
                    photoBean.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
                    photoBean.setT_Phototypes(cursor.getString(cursor.getColumnIndex("tPhotoTypes")));
                    photoBean.setEventtype(cursor.getInt(cursor.getColumnIndex("eventType")));
                    photoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    photoBean.setPhoto_Path(cursor.getString(cursor.getColumnIndex("photoPath")));
                    photoBean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    photoBean.setTimeMark(cursor.getInt(cursor.getColumnIndex("timeMark")) == 1);
                    photoBean.setPhoto_name_rule(cursor.getString(cursor.getColumnIndex("photoNameRule")));
                    photoBean.setPhoto_name_name(cursor.getString(cursor.getColumnIndex("photoNameName")));
                    photoBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    photoBean.setIsRequired(cursor.getInt(cursor.getColumnIndex("isRequired")));
                    photoBean.setFirstTargetValue(cursor.getString(cursor.getColumnIndex("firstTargetValue")));
                    photoBean.setFirstTargetName(cursor.getString(cursor.getColumnIndex("firstTargetName")));
                    photoBean.setSecondTargetValue(cursor.getString(cursor.getColumnIndex("secondTargetValue")));
                    photoBean.setSecondTargetName(cursor.getString(cursor.getColumnIndex("secondTargetName")));
                    photoBean.setIs_model_loaded(cursor.getInt(cursor.getColumnIndex("isModelLoaded")));
                    photoBean.setSgbw(cursor.getString(cursor.getColumnIndex("sgbw")));
                    photoBean.setPsdw(cursor.getString(cursor.getColumnIndex("psdw")));
                    photoBean.setGcmc(cursor.getString(cursor.getColumnIndex("gcmc")));
                    photoBean.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
                    photoBean.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    photoBean.setRetake(cursor.getString(cursor.getColumnIndex("retake")));
                    photoList.add(photoBean);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoList;
    }
}
