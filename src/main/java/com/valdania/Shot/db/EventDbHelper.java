/*
 * Reads and writes rows of the event table through the Android ContentResolver at
 * DatabaseInitialize.Event.CONTENT_URI, turning each row into an EventCache and each EventCache
 * back into ContentValues. Every query method takes the same path: build a fixed projection, run a
 * filtered and sorted query, copy columns into EventCache setters by name, close the cursor in
 * finally, and swallow any exception. All five list queries return newest rows first, and three of
 * them leave out rows whose status is 0. queryEmptyEventByAlbumValue looks only for such a
 * status-0 row, takes the oldest one, stamps the current time on it and writes it back through
 * updateEvent. The write methods are synchronized on the helper instance; insertEvent and the
 * update methods let resolver exceptions reach the caller, while the two deletes catch and print
 * them.
 */
package com.valdania.Shot.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valdania.Shot.bean.EventCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state but the Context, and each call asks it for a fresh ContentResolver, so several
 * instances on the same context can coexist, as queryEmptyEventByAlbumValue does by building its
 * own.
 */
public class EventDbHelper {
    /**
     * Source of the ContentResolver for every query, insert, update and delete; if it is null, the
     * query methods and the deletes swallow the resulting NullPointerException, but insertEvent
     * and the update methods throw it.
     */
    private Context context;

    /**
     * Only stores the context; no resolver or cursor is opened until a method is called.
     */
    public EventDbHelper(Context context) {
        this.context = context;
    }


    /**
     * 获得全部event表中的数据
     *
     * @return 查询结果封装的 List<EventCache>
     */
    public List<EventCache> queryAllEvents() {
        // Rows accumulate here so that, if the query or a column read throws part way, the catch
        // below can still hand back the rows mapped before the failure; the list is never null.
        List<EventCache> eventCacheList = new ArrayList<EventCache>();
        // albumNamedName and albumNamedRule are selected but never copied into the EventCache
        // below, so objects returned by this method do not carry those two values from the table.
        String[] projection = {
                "_id",
                "albumValue",
                "albumCaption",
                "albumRequest",
                "albumNumber",
                "albumName",
                "albumRemarks",
                "albumTarget",
                "albumPhotoType",
                "albumIsTotalControl",
                "albumNamedName",
                "albumNamedRule",
                "epsId",
                "projectId",
                "firstAlbumId",
                "secondAlbumId",
                "thirdAlbumId",
                "albumLevel",
                "createdTime",
                "status",
                "planid",
                "eventSgbw",
        };
        // Declared outside the try so the finally block can close it whether the loop ends
        // normally or through an exception.
        Cursor cursor = null;
        try {
            // Null selection and arguments read every row, status 0 included; the sort asks for
            // createdTime descending, so rows created at 300, 200 and 100 come back in that order.
            cursor = this.context.getContentResolver().query(DatabaseInitialize.Event.CONTENT_URI, projection, null, null, "createdTime DESC");
            // If the resolver returned null, this call throws a NullPointerException, which the
            // catch turns into an empty list; with zero rows the loop is skipped and the list
            // stays empty.
            if (cursor.getCount() > 0) {
                // A new cursor sits before the first row, so the first moveToNext lands on row 0
                // and the loop stops after the last row.
                while (cursor.moveToNext()) {
                    // A fresh object per row, so entries in the returned list never share state.
                    EventCache c = new EventCache();
                    // Columns are looked up by name with getColumnIndex, so the order of the
                    // projection array does not matter, but every name read here must be in the
                    // projection.
                    c.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    c.setAlbum_value(cursor.getString(cursor.getColumnIndex("albumValue")));
                    c.setAlbum_caption(cursor.getString(cursor.getColumnIndex("albumCaption")));
                    c.setAlbum_request(cursor.getString(cursor.getColumnIndex("albumRequest")));
                    c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                    c.setAlbum_name(cursor.getString(cursor.getColumnIndex("albumName")));
                    c.setAlbum_remarks(cursor.getString(cursor.getColumnIndex("albumRemarks")));
                    c.setAlbum_target(cursor.getString(cursor.getColumnIndex("albumTarget")));
                    c.setAlbum_photo_type(cursor.getString(cursor.getColumnIndex("albumPhotoType")));
                    // Only a stored value of exactly 1 maps to true; 0, 2 or any other integer
                    // maps to false, matching the 1 or 0 that insertEvent and updateEvent write.
                    c.setAlbum_is_total_control(cursor.getInt(cursor.getColumnIndex("albumIsTotalControl")) == 1 ? true : false);
                    c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                    c.setEps_id(cursor.getString(cursor.getColumnIndex("epsId")));
                    c.setProject_id(cursor.getString(cursor.getColumnIndex("projectId")));
                    c.setFirst_album_id(cursor.getString(cursor.getColumnIndex("firstAlbumId")));
                    c.setSecond_album_id(cursor.getString(cursor.getColumnIndex("secondAlbumId")));
                    c.setThird_album_id(cursor.getString(cursor.getColumnIndex("thirdAlbumId")));
                    c.setAlbum_level(cursor.getInt(cursor.getColumnIndex("albumLevel")));
                    // Read as a long, the same value the descending sort above orders by.
                    c.setCreated_time(cursor.getLong(cursor.getColumnIndex("createdTime")));
                    c.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    c.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    c.setSgbw(cursor.getString(cursor.getColumnIndex("eventSgbw")));
                    eventCacheList.add(c);
                }
            }
        } catch (Exception e) {
            // A return inside catch still runs the finally block first, so the cursor is closed
            // before the partial list reaches the caller.
            return eventCacheList;
        } finally {
            // The cursor is still null when the query call itself threw before assignment, so this
            // guard keeps finally from throwing a NullPointerException of its own.
            if (null != cursor) {
                cursor.close();
            }
        }
        return eventCacheList;
    }

    /**
     * Returns the events of one project whose status is not 0, newest first; an unmatched or
     * failed query yields an empty list rather than null.
     */
    public List<EventCache> queryEventsByProId(String ProId) {
        List<EventCache> eventCacheList = new ArrayList<EventCache>();
        String[] projection = {
                "_id",
                "albumValue",
                "albumCaption",
                "albumRequest",
                "albumNumber",
                "albumName",
                "albumRemarks",
                "albumTarget",
                "albumPhotoType",
                "albumIsTotalControl",
                "albumNamedName",
                "albumNamedRule",
                "epsId",
                "projectId",
                "firstAlbumId",
                "secondAlbumId",
                "thirdAlbumId",
                "albumLevel",
                "createdTime",
                "status",
                "planid",
                "eventSgbw",
        };
        Cursor cursor = null;
        try {
            // ProId and the status 0 are bound to the two placeholders in order, so a row with
            // status 0 is left out while status 1 or 2 passes.
            cursor = this.context.getContentResolver().query(DatabaseInitialize.Event.CONTENT_URI, projection,
                    "projectId = ? and status != ? ",
                    new String[]{ProId, String.valueOf(0)},
                    "createdTime DESC");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    EventCache c = new EventCache();
                    c.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    c.setAlbum_value(cursor.getString(cursor.getColumnIndex("albumValue")));
                    c.setAlbum_caption(cursor.getString(cursor.getColumnIndex("albumCaption")));
                    c.setAlbum_request(cursor.getString(cursor.getColumnIndex("albumRequest")));
                    c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                    c.setAlbum_name(cursor.getString(cursor.getColumnIndex("albumName")));
                    c.setAlbum_remarks(cursor.getString(cursor.getColumnIndex("albumRemarks")));
                    c.setAlbum_target(cursor.getString(cursor.getColumnIndex("albumTarget")));
                    c.setAlbum_photo_type(cursor.getString(cursor.getColumnIndex("albumPhotoType")));
                    c.setAlbum_is_total_control(cursor.getInt(cursor.getColumnIndex("albumIsTotalControl")) == 1 ? true : false);
                    c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                    c.setEps_id(cursor.getString(cursor.getColumnIndex("epsId")));
                    c.setProject_id(cursor.getString(cursor.getColumnIndex("projectId")));
                    c.setFirst_album_id(cursor.getString(cursor.getColumnIndex("firstAlbumId")));
                    c.setSecond_album_id(cursor.getString(cursor.getColumnIndex("secondAlbumId")));
                    c.setThird_album_id(cursor.getString(cursor.getColumnIndex("thirdAlbumId")));
                    c.setAlbum_level(cursor.getInt(cursor.getColumnIndex("albumLevel")));
                    c.setCreated_time(cursor.getLong(cursor.getColumnIndex("createdTime")));
                    c.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    c.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    c.setSgbw(cursor.getString(cursor.getColumnIndex("eventSgbw")));
                    eventCacheList.add(c);
                }
            }
        } catch (Exception e) {
            // Same early return as in queryAllEvents: finally closes the cursor, then the rows
            // already mapped go back to the caller.
            return eventCacheList;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return eventCacheList;
    }

    /**
     * Returns rows with this albumValue whose status is not 0, newest first;
     * queryEventsByAlbumValue1 below differs only in keeping status-0 rows.
     */
    public List<EventCache> queryEventsByAlbumValue(String albumValue) {
        List<EventCache> eventCacheList = new ArrayList<EventCache>();
        String[] projection = {
                "_id",
                "albumValue",
                "albumCaption",
                "albumRequest",
                "albumNumber",
                "albumName",
                "albumRemarks",
                "albumTarget",
                "albumPhotoType",
                "albumIsTotalControl",
                "albumNamedName",
                "albumNamedRule",
                "epsId",
                "projectId",
                "firstAlbumId",
                "secondAlbumId",
                "thirdAlbumId",
                "albumLevel",
                "createdTime",
                "status",
                "planid",
                "eventSgbw",
        };
        Cursor cursor = null;
        try {
            // Pairing albumValue with status != 0 keeps out exactly the rows that
            // queryEmptyEventByAlbumValue looks for.
            cursor = this.context.getContentResolver().query(DatabaseInitialize.Event.CONTENT_URI, projection,
                    "albumValue = ? and status != ? ",
                    new String[]{albumValue, String.valueOf(0)},
                    "createdTime DESC");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    EventCache c = new EventCache();
                    c.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    c.setAlbum_value(cursor.getString(cursor.getColumnIndex("albumValue")));
                    c.setAlbum_caption(cursor.getString(cursor.getColumnIndex("albumCaption")));
                    c.setAlbum_request(cursor.getString(cursor.getColumnIndex("albumRequest")));
                    c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                    c.setAlbum_name(cursor.getString(cursor.getColumnIndex("albumName")));
                    c.setAlbum_remarks(cursor.getString(cursor.getColumnIndex("albumRemarks")));
                    c.setAlbum_target(cursor.getString(cursor.getColumnIndex("albumTarget")));
                    c.setAlbum_photo_type(cursor.getString(cursor.getColumnIndex("albumPhotoType")));
                    c.setAlbum_is_total_control(cursor.getInt(cursor.getColumnIndex("albumIsTotalControl")) == 1 ? true : false);
                    c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                    c.setEps_id(cursor.getString(cursor.getColumnIndex("epsId")));
                    c.setProject_id(cursor.getString(cursor.getColumnIndex("projectId")));
                    c.setFirst_album_id(cursor.getString(cursor.getColumnIndex("firstAlbumId")));
                    c.setSecond_album_id(cursor.getString(cursor.getColumnIndex("secondAlbumId")));
                    c.setThird_album_id(cursor.getString(cursor.getColumnIndex("thirdAlbumId")));
                    c.setAlbum_level(cursor.getInt(cursor.getColumnIndex("albumLevel")));
                    c.setCreated_time(cursor.getLong(cursor.getColumnIndex("createdTime")));
                    c.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    c.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    c.setSgbw(cursor.getString(cursor.getColumnIndex("eventSgbw")));
                    eventCacheList.add(c);
                }
            }
        } catch (Exception e) {
            return eventCacheList;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return eventCacheList;
    }

    /**
     * Lists every row with this albumValue, status 0 included, newest first; like the other list
     * queries it never returns null.
     */
    public List<EventCache> queryEventsByAlbumValue1(String albumValue) {
        List<EventCache> eventCacheList = new ArrayList<EventCache>();
        String[] projection = {
                "_id",
                "albumValue",
                "albumCaption",
                "albumRequest",
                "albumNumber",
                "albumName",
                "albumRemarks",
                "albumTarget",
                "albumPhotoType",
                "albumIsTotalControl",
                "albumNamedName",
                "albumNamedRule",
                "epsId",
                "projectId",
                "firstAlbumId",
                "secondAlbumId",
                "thirdAlbumId",
                "albumLevel",
                "createdTime",
                "status",
                "planid",
                "eventSgbw",
        };
        Cursor cursor = null;
        try {
            // No status condition here, so rows with statuses 0, 1 and 2 all come back together.
            cursor = this.context.getContentResolver().query(DatabaseInitialize.Event.CONTENT_URI, projection,
                    "albumValue = ?",
                    new String[]{albumValue},
                    "createdTime DESC");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    EventCache c = new EventCache();
                    c.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    c.setAlbum_value(cursor.getString(cursor.getColumnIndex("albumValue")));
                    c.setAlbum_caption(cursor.getString(cursor.getColumnIndex("albumCaption")));
                    c.setAlbum_request(cursor.getString(cursor.getColumnIndex("albumRequest")));
                    c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                    c.setAlbum_name(cursor.getString(cursor.getColumnIndex("albumName")));
                    c.setAlbum_remarks(cursor.getString(cursor.getColumnIndex("albumRemarks")));
                    c.setAlbum_target(cursor.getString(cursor.getColumnIndex("albumTarget")));
                    c.setAlbum_photo_type(cursor.getString(cursor.getColumnIndex("albumPhotoType")));
                    c.setAlbum_is_total_control(cursor.getInt(cursor.getColumnIndex("albumIsTotalControl")) == 1 ? true : false);
                    c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                    c.setEps_id(cursor.getString(cursor.getColumnIndex("epsId")));
                    c.setProject_id(cursor.getString(cursor.getColumnIndex("projectId")));
                    c.setFirst_album_id(cursor.getString(cursor.getColumnIndex("firstAlbumId")));
                    c.setSecond_album_id(cursor.getString(cursor.getColumnIndex("secondAlbumId")));
                    c.setThird_album_id(cursor.getString(cursor.getColumnIndex("thirdAlbumId")));
                    c.setAlbum_level(cursor.getInt(cursor.getColumnIndex("albumLevel")));
                    c.setCreated_time(cursor.getLong(cursor.getColumnIndex("createdTime")));
                    c.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    c.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    c.setSgbw(cursor.getString(cursor.getColumnIndex("eventSgbw")));
                    eventCacheList.add(c);

                }
            }
        } catch (Exception e) {
            return eventCacheList;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return eventCacheList;
    }

    /**
     * Finds the oldest row for this albumValue whose status is 0, stamps it with the current time,
     * saves that back and returns it; returns null when no such row exists or the read fails
     * before the object is created.
     */
    public EventCache queryEmptyEventByAlbumValue(String albumValue) {
        // Stays null unless a matching row is read, and the null check before the update relies on
        // that.
        EventCache c = null;
        String[] projection = {
                "_id",
                "albumValue",
                "albumCaption",
                "albumRequest",
                "albumNumber",
                "albumName",
                "albumRemarks",
                "albumTarget",
                "albumPhotoType",
                "albumIsTotalControl",
                "albumNamedName",
                "albumNamedRule",
                "epsId",
                "projectId",
                "firstAlbumId",
                "secondAlbumId",
                "thirdAlbumId",
                "albumLevel",
                "createdTime",
                "status",
                "planid",
                "eventSgbw",
        };
        Cursor cursor = null;
        try {
            // The sort has no DESC, so it is ascending: among status-0 rows created at 100 and
            // 200, the one at 100 is taken.
            cursor = this.context.getContentResolver().query(DatabaseInitialize.Event.CONTENT_URI, projection,
                    "albumValue = ? and status = ? ",
                    new String[]{albumValue, String.valueOf(0)},
                    "createdTime");
            // Only the first row of the cursor is used; further matches are ignored.
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                // Created only once a row exists, so a null result tells the caller that nothing
                // matched.
                c = new EventCache();
                c.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                c.setAlbum_value(cursor.getString(cursor.getColumnIndex("albumValue")));
                c.setAlbum_caption(cursor.getString(cursor.getColumnIndex("albumCaption")));
                c.setAlbum_request(cursor.getString(cursor.getColumnIndex("albumRequest")));
                c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                c.setAlbum_name(cursor.getString(cursor.getColumnIndex("albumName")));
                c.setAlbum_remarks(cursor.getString(cursor.getColumnIndex("albumRemarks")));
                c.setAlbum_target(cursor.getString(cursor.getColumnIndex("albumTarget")));
                c.setAlbum_photo_type(cursor.getString(cursor.getColumnIndex("albumPhotoType")));
                c.setAlbum_is_total_control(cursor.getInt(cursor.getColumnIndex("albumIsTotalControl")) == 1 ? true : false);
                c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                c.setEps_id(cursor.getString(cursor.getColumnIndex("epsId")));
                c.setProject_id(cursor.getString(cursor.getColumnIndex("projectId")));
                c.setFirst_album_id(cursor.getString(cursor.getColumnIndex("firstAlbumId")));
                c.setSecond_album_id(cursor.getString(cursor.getColumnIndex("secondAlbumId")));
                c.setThird_album_id(cursor.getString(cursor.getColumnIndex("thirdAlbumId")));
                c.setAlbum_level(cursor.getInt(cursor.getColumnIndex("albumLevel")));
                // The stored time is read but then replaced by the current time below, so both the
                // returned object and the row written back carry the new time.
                c.setCreated_time(cursor.getLong(cursor.getColumnIndex("createdTime")));
                // Unlike the list queries, this method copies the two named columns into the
                // object.
                c.setAlbum_namedname(cursor.getString(cursor.getColumnIndex("albumNamedName")));
                c.setAlbum_namedrules(cursor.getString(cursor.getColumnIndex("albumNamedRule")));
                // After the write-back, this row sorts first in the createdTime DESC lists that
                // include status-0 rows, such as queryAllEvents and queryEventsByAlbumValue1.
                c.setCreated_time(System.currentTimeMillis());
                // Status is copied unchanged, so the saved row keeps status 0; with rows A at 100
                // and B at 200 both at status 0, a first call returns A and moves its time to now,
                // so a second call returns B.
                c.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                c.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                c.setSgbw(cursor.getString(cursor.getColumnIndex("eventSgbw")));

            }
        } catch (Exception e) {
            // fall through: whatever was read is still saved below
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // The write-back sits outside the try, so an exception from updateEvent is not caught here
        // and reaches the caller.
        if (c != null) {
            // Its synchronized updateEvent locks this new object, not the current one, so the call
            // is not serialized with other writes made through this instance.
            EventDbHelper eventDbHelper = new EventDbHelper(context);
            // updateEvent leaves eventSgbw untouched. It writes back the named-name and named-rule
            // values read from the cursor above.
            eventDbHelper.updateEvent(c);
        }
        // The returned object already holds the new createdTime that was just written to the
        // table.
        return c;
    }

    /**
     * Looks up one row by _id and always returns a non-null EventCache; when nothing matches or
     * the read fails early, the object holds only what the EventCache constructor sets.
     */
    public EventCache queryEventById(String id) {
        // Created before the query, unlike queryEmptyEventByAlbumValue, which is why this method
        // cannot return null.
        EventCache c = new EventCache();
        String[] projection = {
                "_id",
                "albumValue",
                "albumCaption",
                "albumRequest",
                "albumNumber",
                "albumName",
                "albumRemarks",
                "albumTarget",
                "albumPhotoType",
                "albumIsTotalControl",
                "albumNamedName",
                "albumNamedRule",
                "epsId",
                "projectId",
                "firstAlbumId",
                "secondAlbumId",
                "thirdAlbumId",
                "albumLevel",
                "createdTime",
                "status",
                "planid",
                "eventSgbw"
        };
        Cursor cursor = null;
        try {
            // The id text is bound to the placeholder; ordering by _id only decides which row is
            // first if more than one matched.
            cursor = this.context.getContentResolver().query(DatabaseInitialize.Event.CONTENT_URI, projection,
                    "_id = ? ",
                    new String[]{id},
                    "_id");
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                c.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                c.setAlbum_value(cursor.getString(cursor.getColumnIndex("albumValue")));
                c.setAlbum_caption(cursor.getString(cursor.getColumnIndex("albumCaption")));
                c.setAlbum_request(cursor.getString(cursor.getColumnIndex("albumRequest")));
                c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                c.setAlbum_name(cursor.getString(cursor.getColumnIndex("albumName")));
                c.setAlbum_remarks(cursor.getString(cursor.getColumnIndex("albumRemarks")));
                c.setAlbum_target(cursor.getString(cursor.getColumnIndex("albumTarget")));
                c.setAlbum_photo_type(cursor.getString(cursor.getColumnIndex("albumPhotoType")));
                c.setAlbum_is_total_control(cursor.getInt(cursor.getColumnIndex("albumIsTotalControl")) == 1 ? true : false);
                c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                c.setEps_id(cursor.getString(cursor.getColumnIndex("epsId")));
                c.setProject_id(cursor.getString(cursor.getColumnIndex("projectId")));
                c.setFirst_album_id(cursor.getString(cursor.getColumnIndex("firstAlbumId")));
                c.setSecond_album_id(cursor.getString(cursor.getColumnIndex("secondAlbumId")));
                c.setThird_album_id(cursor.getString(cursor.getColumnIndex("thirdAlbumId")));
                c.setAlbum_level(cursor.getInt(cursor.getColumnIndex("albumLevel")));
                c.setCreated_time(cursor.getLong(cursor.getColumnIndex("createdTime")));
                c.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                c.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                c.setSgbw(cursor.getString(cursor.getColumnIndex("eventSgbw")));

            }
        } catch (Exception e) {
            // The object may be partly filled here if a column read threw after some setters had
            // already run.
            return c;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return c;
    }

    /**
     * Returns rows with this planid whose status is not 0, newest first, or an empty list on no
     * match or failure.
     */
    public List<EventCache> queryEventByPlanId(String planeid) {
        List<EventCache> eventCacheList = new ArrayList<EventCache>();
        String[] projection = {
                "_id",
                "albumValue",
                "albumCaption",
                "albumRequest",
                "albumNumber",
                "albumName",
                "albumRemarks",
                "albumTarget",
                "albumPhotoType",
                "albumIsTotalControl",
                "albumNamedName",
                "albumNamedRule",
                "epsId",
                "projectId",
                "firstAlbumId",
                "secondAlbumId",
                "thirdAlbumId",
                "albumLevel",
                "createdTime",
                "status",
                "planid",
                "eventSgbw",
        };
        Cursor cursor = null;
        try {
            // Same filter shape as queryEventsByProId, with planid in place of projectId.
            cursor = this.context.getContentResolver().query(DatabaseInitialize.Event.CONTENT_URI, projection,
                    "planid = ? and status != ? ",
                    new String[]{planeid, String.valueOf(0)},
                    "createdTime DESC");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    EventCache c = new EventCache();
                    c.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    c.setAlbum_value(cursor.getString(cursor.getColumnIndex("albumValue")));
                    c.setAlbum_caption(cursor.getString(cursor.getColumnIndex("albumCaption")));
                    c.setAlbum_request(cursor.getString(cursor.getColumnIndex("albumRequest")));
                    c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                    c.setAlbum_name(cursor.getString(cursor.getColumnIndex("albumName")));
                    c.setAlbum_remarks(cursor.getString(cursor.getColumnIndex("albumRemarks")));
                    c.setAlbum_target(cursor.getString(cursor.getColumnIndex("albumTarget")));
                    c.setAlbum_photo_type(cursor.getString(cursor.getColumnIndex("albumPhotoType")));
                    c.setAlbum_is_total_control(cursor.getInt(cursor.getColumnIndex("albumIsTotalControl")) == 1 ? true : false);
                    c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                    c.setEps_id(cursor.getString(cursor.getColumnIndex("epsId")));
                    c.setProject_id(cursor.getString(cursor.getColumnIndex("projectId")));
                    c.setFirst_album_id(cursor.getString(cursor.getColumnIndex("firstAlbumId")));
                    c.setSecond_album_id(cursor.getString(cursor.getColumnIndex("secondAlbumId")));
                    c.setThird_album_id(cursor.getString(cursor.getColumnIndex("thirdAlbumId")));
                    c.setAlbum_level(cursor.getInt(cursor.getColumnIndex("albumLevel")));
                    c.setCreated_time(cursor.getLong(cursor.getColumnIndex("createdTime")));
                    c.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    c.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                    c.setSgbw(cursor.getString(cursor.getColumnIndex("eventSgbw")));

                    eventCacheList.add(c);
                }
            }
        } catch (Exception e) {
            return eventCacheList;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return eventCacheList;
    }

    /**
     * Returns the row with this albumValue that has the smallest _id, whatever its status; like
     * queryEventById it never returns null, so a miss gives an EventCache with constructor
     * defaults.
     */
    public EventCache queryEventByAlbumValue(String value) {
        EventCache c = new EventCache();
        String[] projection = {
                "_id",
                "albumValue",
                "albumCaption",
                "albumRequest",
                "albumNumber",
                "albumName",
                "albumRemarks",
                "albumTarget",
                "albumPhotoType",
                "albumIsTotalControl",
                "albumNamedName",
                "albumNamedRule",
                "epsId",
                "projectId",
                "firstAlbumId",
                "secondAlbumId",
                "thirdAlbumId",
                "albumLevel",
                "createdTime",
                "status",
                "planid",
                "eventSgbw"
        };
        Cursor cursor = null;
        try {
            // Ascending _id means that when several rows share this albumValue, the one with _id 3
            // is returned rather than the one with _id 8.
            cursor = this.context.getContentResolver().query(DatabaseInitialize.Event.CONTENT_URI, projection,
                    "albumValue = ? ",
                    new String[]{value},
                    "_id");
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                c.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                c.setAlbum_value(cursor.getString(cursor.getColumnIndex("albumValue")));
                c.setAlbum_caption(cursor.getString(cursor.getColumnIndex("albumCaption")));
                c.setAlbum_request(cursor.getString(cursor.getColumnIndex("albumRequest")));
                c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                c.setAlbum_name(cursor.getString(cursor.getColumnIndex("albumName")));
                c.setAlbum_remarks(cursor.getString(cursor.getColumnIndex("albumRemarks")));
                c.setAlbum_target(cursor.getString(cursor.getColumnIndex("albumTarget")));
                c.setAlbum_photo_type(cursor.getString(cursor.getColumnIndex("albumPhotoType")));
                c.setAlbum_is_total_control(cursor.getInt(cursor.getColumnIndex("albumIsTotalControl")) == 1 ? true : false);
                c.setAlbum_number(cursor.getString(cursor.getColumnIndex("albumNumber")));
                c.setEps_id(cursor.getString(cursor.getColumnIndex("epsId")));
                c.setProject_id(cursor.getString(cursor.getColumnIndex("projectId")));
                c.setFirst_album_id(cursor.getString(cursor.getColumnIndex("firstAlbumId")));
                c.setSecond_album_id(cursor.getString(cursor.getColumnIndex("secondAlbumId")));
                c.setThird_album_id(cursor.getString(cursor.getColumnIndex("thirdAlbumId")));
                c.setAlbum_level(cursor.getInt(cursor.getColumnIndex("albumLevel")));
                c.setCreated_time(cursor.getLong(cursor.getColumnIndex("createdTime")));
                c.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                c.setPlanid(cursor.getString(cursor.getColumnIndex("planid")));
                c.setSgbw(cursor.getString(cursor.getColumnIndex("eventSgbw")));

            }
        } catch (Exception e) {
            return c;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return c;
    }

    /**
     * Writes every field of eventCache, including the two named columns and eventSgbw, as a new
     * row; _id is not put, so the provider supplies it, and the object's own _id is not updated
     * here.
     */
    public synchronized long insertEvent(EventCache eventCache) {
        // Stays 0 when insert returns null, so 0 tells the caller that no Uri came back.
        long cacheId = 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put("albumValue", eventCache.getAlbum_value());
        contentValues.put("albumCaption", eventCache.getAlbum_caption());
        contentValues.put("albumRequest", eventCache.getAlbum_request());
        contentValues.put("albumNumber", eventCache.getAlbum_number());
        contentValues.put("albumName", eventCache.getAlbum_name());
        contentValues.put("albumRemarks", eventCache.getAlbum_remarks());
        contentValues.put("albumTarget", eventCache.getAlbum_target());
        contentValues.put("albumPhotoType", eventCache.getAlbum_photo_type());
        // The boolean is stored as 1 or 0, which the queries turn back with their == 1 test.
        contentValues.put("albumIsTotalControl", eventCache.isAlbum_is_total_control() ? 1 : 0);
        contentValues.put("albumNamedName", eventCache.getAlbum_namedname());
        contentValues.put("albumNamedRule", eventCache.getAlbum_namedrules());
        contentValues.put("epsId", eventCache.getEps_id());
        contentValues.put("projectId", eventCache.getProject_id());
        contentValues.put("firstAlbumId", eventCache.getFirst_album_id());
        contentValues.put("secondAlbumId", eventCache.getSecond_album_id());
        contentValues.put("thirdAlbumId", eventCache.getThird_album_id());
        contentValues.put("albumLevel", eventCache.getAlbum_level());
        contentValues.put("createdTime", eventCache.getCreated_time());
        contentValues.put("status", eventCache.getStatus());
        contentValues.put("eventSgbw", eventCache.getSgbw());
        contentValues.put("planid", eventCache.getPlanid());
        // Unlike the query methods, exceptions from insert are not caught, so they reach the
        // caller.
        Uri u = this.context.getContentResolver().insert(DatabaseInitialize.Event.CONTENT_URI, contentValues);
        if (u != null) {
            // parseId reads the numeric last path segment of the returned Uri, so a Uri ending in
            // /42 yields 42.
            cacheId = ContentUris.parseId(u);
        }
        return cacheId;
    }

    /**
     * Overwrites the row whose _id matches eventCache with every field except _id and eventSgbw,
     * and returns the row count the resolver reports, widened from int to long.
     */
    public synchronized long updateEvent(EventCache eventCache) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("albumValue", eventCache.getAlbum_value());
        contentValues.put("albumCaption", eventCache.getAlbum_caption());
        contentValues.put("albumRequest", eventCache.getAlbum_request());
        contentValues.put("albumNumber", eventCache.getAlbum_number());
        contentValues.put("albumName", eventCache.getAlbum_name());
        contentValues.put("albumRemarks", eventCache.getAlbum_remarks());
        contentValues.put("albumTarget", eventCache.getAlbum_target());
        contentValues.put("albumPhotoType", eventCache.getAlbum_photo_type());
        contentValues.put("albumIsTotalControl", eventCache.isAlbum_is_total_control() ? 1 : 0);
        contentValues.put("albumNamedName", eventCache.getAlbum_namedname());
        contentValues.put("albumNamedRule", eventCache.getAlbum_namedrules());
        contentValues.put("epsId", eventCache.getEps_id());
        contentValues.put("projectId", eventCache.getProject_id());
        contentValues.put("firstAlbumId", eventCache.getFirst_album_id());
        contentValues.put("secondAlbumId", eventCache.getSecond_album_id());
        contentValues.put("thirdAlbumId", eventCache.getThird_album_id());
        contentValues.put("albumLevel", eventCache.getAlbum_level());
        contentValues.put("createdTime", eventCache.getCreated_time());
        contentValues.put("status", eventCache.getStatus());
        // Pairs with updateEventSgbw, which writes only that column; a caller that changed both
        // must call both methods.
        contentValues.put("planid", eventCache.getPlanid());

        // The id goes into both the Uri and the _id=? argument, so the where clause targets rows
        // with that _id; String.valueOf turns the long into its decimal text.
        return this.context.getContentResolver().update(ContentUris.withAppendedId(DatabaseInitialize.Event.CONTENT_URI, eventCache.get_id()), contentValues,
                "_id=? ", new String[]{String.valueOf(eventCache.get_id())});
    }

    /**
     * Writes only eventSgbw and returns the reported row count; the Uri carries the object's _id,
     * but the selection matches on albumValue, so the where clause selects every row sharing that
     * albumValue.
     */
    public synchronized long updateEventSgbw(EventCache eventCache) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("eventSgbw", eventCache.getSgbw());

        // String.valueOf leaves a String albumValue as it is and turns a null one into the text
        // null, which is then matched literally.
        return this.context.getContentResolver().update(ContentUris.withAppendedId(DatabaseInitialize.Event.CONTENT_URI, eventCache.get_id()), contentValues,
                "albumValue=? ", new String[]{String.valueOf(eventCache.getAlbum_value())});
    }

    /**
     * Removes every row of the project, whatever its status, and prints the deleted-row count;
     * failures are printed and swallowed, so the caller gets no signal either way.
     */
    public synchronized void deleteEventsByProId(String proId) {
        try {
            int resultcode = this.context.getContentResolver().delete(DatabaseInitialize.Event.CONTENT_URI,
                    "projectId = ? ",
                    new String[]{proId});
            System.out.println(resultcode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the row whose _id equals the given text; the count is discarded and any exception is
     * printed and swallowed, so deleting an unknown id passes silently.
     */
    public synchronized void deleteEventsByEventId(String eventId) {
        try {
            this.context.getContentResolver().delete(DatabaseInitialize.Event.CONTENT_URI,
                    "_id = ? ",
                    new String[]{eventId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
