/*
 * Stores and reads album rows through the Android ContentResolver at Album.CONTENT_URI. Each query
 * that builds beans maps the same 22 columns from a cursor row onto an AlbumCache, and insertAlbum
 * and updateAlbum turn a bean back into ContentValues. Lookups that return one album keep the last
 * row of their cursor, while list queries add one bean per row. The to-do queries join album rows
 * with photo counts from PhotoDbHelper, project captions from ProjectDbHelper and event times from
 * EventDbHelper. Rows are addressed either by the provider key _id or by the string column
 * albumId, and writing methods are synchronized on the helper instance.
 */
package com.valdania.Shot.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.DatabaseInitialize.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册数据库操作
 * 
 */
public class AlbumDbHelper {

	/**
	 * Supplies the ContentResolver for every query, insert, update and delete, and is handed on to
	 * the other helpers this class creates. It is the only state the helper holds, so separate
	 * instances built from one Context share nothing here.
	 */
	private Context context = null;

	/**
	 * Every method dereferences the context, so it must not be null.
	 */
	public AlbumDbHelper(Context context) {
		this.context = context;
	}

	/**
	 * Finds the largest albumId in the table, reads it as an int and returns it plus 100 as a
	 * decimal string, so the next id sits above every existing one. If the cursor has no row, id
	 * stays 0 and the result is "100".
	 */
	public String createNewAlbumId() {
		int id = 0;
		// The aggregate is aliased to "id" so that getColumnIndex can find it by name, because a
		// bare max(albumId) column has no simple name.
		Cursor c = this.context.getContentResolver().query(Album.CONTENT_URI,
				new String[] { "max(albumId) as id" },
				null, null, null);
		if (c.moveToNext()) {
			id = c.getInt(c.getColumnIndex("id"));
		}
		c.close();
		// Java evaluates this from left to right, so the addition is numeric before the string
		// conversion. For example, a maximum of 2045 gives 2045 + 100 = 2145, which becomes "2145"
		// and not "2045100".
		return id + 100 + "";
	}

	/**
	 * Returns the albumId of a row whose upAlbumId equals the argument and whose upload is not 4,
	 * or 0 when there is no such row. updateUpload uses a zero result to decide that a parent has
	 * no remaining children.
	 */
	public int isroot(String upalbumid) {
		int id = 0;
		String Filed = "";
		Filed = "albumId";
		String[] from = { "albumId" };
		String Filed1 = "";
		Filed1 = "upload";

		// The selection reads "upAlbumId = ? and upload !=4", and only the parent id is bound.
		// Children already set to upload 4 by updateUpload are excluded, so the child just updated
		// there does not count.
		Cursor c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
				"upAlbumId = ? and " + Filed1 + " !=4",
				new String[] { upalbumid }, null);
		// Only the first row is read. With no sort order, which child that is depends on the
		// provider, but the caller only compares the result with 0.
		if (c.moveToNext()) {
			id = c.getInt(c.getColumnIndex(Filed));
		}
		c.close();
		return id;
	}

	/**
	 * 按照相册值查询相册对象
	 * 
	 * @param albumValue
	 */
	public AlbumCache queryAlbumByAlbumValue(String albumValue) {
		// Stays null when no row matches, when the provider returns no cursor, or when any
		// exception is thrown, because the catch block below is empty. Callers must therefore
		// handle a null result.
		AlbumCache album = null;
		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"hasChild", "albumLevel",
				"createdTime", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			// The selection binds albumValue as a parameter and ascending createdTime orders the
			// rows. Because the loop replaces album on every row, the row with the latest
			// createdTime is the one returned when several rows share a value.
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					"albumValue = ? ",
					new String[] { albumValue }, "createdTime");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					album = new AlbumCache();
					// _id is the provider row key that updateAlbum, updateAlbumById and
					// updateUpload use to address the row. albumId is a separate string column
					// with its own update methods.
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")));

					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")));
					// The flag is stored as an integer. Only 1 reads as true, and insertAlbum and
					// updateAlbum write exactly 1 or 0.
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					// hasChild uses the same 1/0 encoding, which updateAlbumByAlbumId and
					// updateUpload also write.
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					// upload is kept as a raw int. The methods in this class write 1
					// (updateAlbumById), 3 (updatecaption) and any caller-given value, 4 included
					// (updateUpload).
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
				}
			}
		} catch (Exception ex) {
		} finally {
			// Runs after both success and a swallowed exception, so the cursor is closed on every
			// path. The null test covers a query that failed or returned no cursor.
			if (c != null) {
				c.close();
			}
		}
		return album;
	}
	
	/**
	 * Builds a display path for one album, once for each project head that the album's albumValue
	 * names in its second segment. Each pass ends with "," and the passes are appended into one
	 * string. An empty ph list or a null ac gives "". ph itself must not be null.
	 */
	public String queryAlbumPath(AlbumCache ac,ArrayList<ProjectHead> ph){
		String re=null;
		re="";
		if(ph.size()>0){
			for (ProjectHead projectHead : ph) {
					if(ac!=null){
						String[] albumIds = ac.getAlbum_value().trim().split("\\.");
						for (String albumIdStr : albumIds) {
							// Runs one provider query per segment for each project head, so the
							// total number of queries is the segment count times the size of ph,
							// even for segments that fail the test below.
							AlbumCache itema = queryAlbumByAlbumId(albumIdStr);
								// The albumValue's second segment names its project.
								if(albumIds.length>1 && albumIds[1].equals(projectHead.getPro_id()+"")){
								if(itema!=null){
									// A level-0 album is written as the project caption joined to
									// the album caption plus a fixed suffix. An album at any other
									// level contributes only its own caption.
									if(itema.getAlbum_level()==0){
										re += projectHead.getPro_caption()+itema.getAlbum_caption()+"数码照片"+"/";
									}else{
										re += itema.getAlbum_caption() + "/";
								}
								}else{
									// A segment that is not an albumId but equals the project id
									// contributes the eps name with a fixed suffix. For example,
									// albumValue "1.7.305.412" of project 7, with no album 7, album
									// 305 at level 0 and album 412 one deeper builds eps part, then
									// project+305 part, then 412 caption, each followed by "/".
									if(albumIdStr.equals(projectHead.getPro_id()+"")){
										re+=projectHead.getEps_name()+"安全质量过程控制数码照片资料"+"/";
									}
								}
								
							}
					
							
						}
						// Removes only the single trailing slash left by the pass just finished. A
						// pass that added nothing leaves re ending in "," or empty, and the test
						// does not fire.
						if(re.endsWith("/")){
							re = re.substring(0, re.length()-1);
						}
						// The endsWith test keeps a pass that matched nothing from adding a second
						// comma. For example, with two heads where only the first matches, "A/B/"
						// becomes "A/B," after pass one and stays "A/B," after pass two.
						if(!TextUtils.isEmpty(re)){
							if(!re.endsWith(",")){
								re += ",";
							}
						}
					}
			}
			return re;
		}else{
			return re;
		}
	}

	/**
	 * 按照相册ID查询相册对象
	 * 
	 * @param albumId
	 */
	public AlbumCache queryAlbumByAlbumId(String albumId) {
		// Works like queryAlbumByAlbumValue but matches the albumId column. queryAlbumPath calls
		// it once per albumValue segment. If several rows share an albumId, the one with the
		// latest createdTime is returned, and null is returned when none match or the query fails.
		AlbumCache album = null;
		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"hasChild", "albumLevel",
				"createdTime", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					"albumId = ? ", new String[] { albumId },
					"createdTime");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					album = new AlbumCache();
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")));

					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")));
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
				}
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return album;
	}

	/**
	 * 查询带有待办的相册
	 * 
	 * @return
	 */
	public List<AlbumCache> queryTodoAlbums() {
		// Builds the to-do list in two passes. The first keeps albums that have pending photos,
		// and the second adds project names and bumps createdTime. The result is a fresh list,
		// empty when no album has pending photos.
		List<AlbumCache> projectAlbums = new ArrayList<AlbumCache>();
		List<AlbumCache> allPhotoIds = new ArrayList<AlbumCache>();
		// Reads every album row through a second helper over the same context, so the list
		// reflects the table at this moment.
		AlbumDbHelper albumDbHelper = new AlbumDbHelper(this.context);
		List<AlbumCache> allAlbumCaches = albumDbHelper.queryAllAlbums();
		for (AlbumCache albumCache : allAlbumCaches) {
			PhotoDbHelper photoDbHelper = new PhotoDbHelper(this.context);
			// Runs one photo query per album, keyed by albumValue and not by albumId. An album
			// with a count of zero never reaches the list.
			int count = photoDbHelper.queryTodoPhotoCount(albumCache.getAlbum_value());
			if (count == 0) {
				continue;
			}
			// 跳过无模板相册（级别10）
			if (albumCache.getAlbum_level() == 10) {

			} else {
				// The count is stored on the bean so that callers can show it without querying the
				// photos again.
				albumCache.setTodoCount(count);
				projectAlbums.add(albumCache);
			}
		}
		for (AlbumCache albumCache : projectAlbums) {
			ProjectDbHelper projectDbHelper = new ProjectDbHelper(this.context);
			// The project lookup's result is used without a null test, so every kept album's
			// projectId must resolve to a project row, or the exception reaches the caller.
			ProjectHead projectHead = projectDbHelper
					.queryProjectByProId(albumCache.getProject_id());
			albumCache.setProject_name(projectHead.getPro_caption());

			albumCache.setEps_name(projectHead.getEps_name());

			EventDbHelper eventDbHelper = new EventDbHelper(this.context);
			List<EventCache> eventNameCaches = eventDbHelper
					.queryEventsByAlbumValue(albumCache.getAlbum_value());
			// Leaves createdTime at the later of the album's own time and the newest of its
			// events. For example, an album at 1000 with events at 900 and 1500 ends at 1500. Only
			// the in-memory bean changes, and nothing is written back.
			for (EventCache event : eventNameCaches) {
				if (event.getCreated_time() > albumCache.getCreatedTime()) {

					albumCache.setCreatedTime(event.getCreated_time());
				}
			}
		}
		return projectAlbums;
	}

	/**
	 * 按照项目查询相册
	 * 
	 * @param proId
	 * @return
	 */
	public List<AlbumCache> queryAlbumsByProjectId(int proId) {
		// Follows the same two passes as queryTodoAlbums but starts from the rows of one project
		// only. It returns a fresh list that is empty when that project has no pending photos.
		List<AlbumCache> projectAlbums = new ArrayList<AlbumCache>();
		List<AlbumCache> allPhotoIds = new ArrayList<AlbumCache>();
		AlbumDbHelper albumDbHelper = new AlbumDbHelper(this.context);
		List<AlbumCache> allAlbumCaches = albumDbHelper.queryAllAlbumsByProId(proId);
		for (AlbumCache albumCache : allAlbumCaches) {
			PhotoDbHelper photoDbHelper = new PhotoDbHelper(this.context);
			int count = photoDbHelper.queryTodoPhotoCount(albumCache.getAlbum_value());
			if (count == 0) {
				continue;
			}
			// 跳过无模板相册（级别10）
			if (albumCache.getAlbum_level() == 10) {

			} else {
				// Parses the stored projectId string as an int and compares it with proId, even
				// though the query already filtered on projectId. A non-numeric projectId throws
				// NumberFormatException, which is not caught here.
				if (Integer.valueOf(albumCache.getProject_id()).intValue() == proId) {
					albumCache.setTodoCount(count);
					projectAlbums.add(albumCache);
				}
			}
		}
		for (AlbumCache albumCache : projectAlbums) {
			ProjectDbHelper projectDbHelper = new ProjectDbHelper(this.context);
			ProjectHead projectHead = projectDbHelper
					.queryProjectByProId(albumCache.getProject_id());
			albumCache.setProject_name(projectHead.getPro_caption());
			albumCache.setEps_name(projectHead.getEps_name());
			EventDbHelper eventDbHelper = new EventDbHelper(this.context);
			List<EventCache> eventNameCaches = eventDbHelper
					.queryEventsByAlbumValue(albumCache.getAlbum_value());
			// Raises createdTime to the newest event time in the same way as queryTodoAlbums,
			// changing only the bean and not the stored row.
			for (EventCache event : eventNameCaches) {
				if (event.getCreated_time() > albumCache.getCreatedTime()) {
					albumCache.setCreatedTime(event.getCreated_time());
				}
			}
		}
		return projectAlbums;
	}

	/**
	 * Returns every album whose column Filed equals key and whose albumLevel equals albumLevel,
	 * ordered by _id, with each bean's to-do photo count filled in. On an error it returns
	 * whatever was collected before the failure.
	 */
	public List<AlbumCache> queryAlbumsByLevel(String Filed, String key,
			int albumLevel) {
		List<AlbumCache> albums = new ArrayList<AlbumCache>();
		AlbumCache album = null;

		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"hasChild", "albumLevel",
				"createdTime", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			// Filed is pasted into the selection as a column name, and only key and the level are
			// bound as parameters. Callers must therefore pass a real column name of the album
			// table.
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					Filed + " = ? and " + "albumLevel" + " = ? ",
					new String[] { key, String.valueOf(albumLevel) }, "_id");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					album = new AlbumCache();
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")));
					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")));
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
					albums.add(album);
				}
			}
			// Counts are filled after the cursor loop but inside the try block. If one count query
			// throws, the albums already in the list are still returned, and the remaining ones
			// keep their default count.
			for (AlbumCache albumCache : albums) {
				PhotoDbHelper pdh = new PhotoDbHelper(this.context);
				int count = pdh.queryTodoPhotoCount(albumCache.getAlbum_value());
				albumCache.setTodoCount(count);
			}
		} catch (Exception ex) {

		} finally {
			if (c != null) {
				c.close();
			}
		}
		return albums;
	}

	/**
	 * 根据工程号查询拥有数码照片模板的相册
	 * 
	 * @param proId
	 * @return
	 */
	public List<AlbumCache> queryModelAlbumsByProId(int proId) {
		// Lists a project's albums that are neither at level 10 nor marked upload 4, oldest
		// createdTime first. It returns an empty list when none match or the query fails.
		List<AlbumCache> albums = new ArrayList<AlbumCache>();
		AlbumCache album = null;

		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"albumLevel", "createdTime",
				"hasChild", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			// Level 10 is bound as the string "10", while the upload test is written into the SQL
			// itself. Together with the level-10 rule, this mirrors queryNoModelAlbumByProId,
			// which selects exactly the level-10 rows.
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					"projectId = ? and "
							+ "albumLevel != ? and "
							+ "upload!=4",
					new String[] { String.valueOf(proId), String.valueOf(10) },
					"createdTime");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					album = new AlbumCache();
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					// Unlike the other queries, this one turns null text columns into "", so
					// callers get empty strings for those fields. albumValue, albumCaption and the
					// id columns are still copied as stored and may be null.
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")) == null ? ""
							: c.getString(c.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")) == null ? ""
							: c.getString(c.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")) == null ? ""
							: c.getString(c.getColumnIndex("albumName")));
					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")) == null ? ""
							: c.getString(c
									.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")) == null ? ""
							: c.getString(c
									.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")) == null ? ""
							: c.getString(c.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")) == null ? ""
							: c.getString(c.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")) == null ? ""
							: c.getString(c
									.getColumnIndex("albumPhotoType")));
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")) == null ? ""
							: c.getString(c.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
					albums.add(album);
				}
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return albums;
	}

	/**
	 * 查询所有相册对象
	 * 
	 * @return
	 */
	public List<AlbumCache> queryAllAlbums() {
		// Returns every album row ordered by _id. The list is never null and is empty when the
		// table is empty or the query fails.
		List<AlbumCache> albums = new ArrayList<AlbumCache>();
		AlbumCache album = null;

		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"hasChild", "albumLevel",
				"createdTime", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					null, null, "_id");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					album = new AlbumCache();
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")));
					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")));
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
					albums.add(album);
				}
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return albums;
	}

	/**
	 * Matches projectId against the given string without converting it. queryAllAlbumsByProId does
	 * the same for an int by binding String.valueOf(proId).
	 */
	public List<AlbumCache> queryAllAlbums(String proids) {
		List<AlbumCache> albums = new ArrayList<AlbumCache>();
		AlbumCache album = null;

		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"hasChild", "albumLevel",
				"createdTime", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					"projectId=?", new String[] { proids },
					"_id");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					album = new AlbumCache();
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")));
					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")));
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
					albums.add(album);
				}
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return albums;
	}

	/**
	 * 按项目查询所有相册对象
	 * 
	 * @return
	 */
	public List<AlbumCache> queryAllAlbumsByProId(int proId) {
		// Returns every row of one project ordered by _id, with no level or upload filter.
		// queryAlbumsByProjectId reads its rows from here.
		List<AlbumCache> albums = new ArrayList<AlbumCache>();
		AlbumCache album = null;

		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"hasChild", "albumLevel",
				"createdTime", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					"projectId = ? ",
					new String[] { String.valueOf(proId) }, "_id");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					album = new AlbumCache();
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")));
					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")));
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
					albums.add(album);
				}
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return albums;
	}

	/**
	 * Selects rows whose upload is 0, 3, 4 or 5. Rows set to 1 by updateAlbumById are left out,
	 * while rows set to 3 by updatecaption and to 4 by updateUpload are included.
	 */
	public List<AlbumCache> queryAllAlbumsByUpload() {
		List<AlbumCache> albums = new ArrayList<AlbumCache>();
		AlbumCache album = null;

		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"hasChild", "albumLevel",
				"createdTime", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					"upload in(0,3,4,5) ", null,
					"_id");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					album = new AlbumCache();
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")));
					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")));
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
					albums.add(album);
				}
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return albums;
	}

	/**
	 * Returns only rows whose delstatus is 1, one of the values updateDelstatus can write, ordered
	 * by _id.
	 */
	public List<AlbumCache> queryAllAlbumsByDelstatus() {
		List<AlbumCache> albums = new ArrayList<AlbumCache>();
		AlbumCache album = null;

		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"hasChild", "albumLevel",
				"createdTime", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					"delstatus = 1 " , null,
					"_id");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					album = new AlbumCache();
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")));
					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")));
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
					albums.add(album);
				}
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return albums;
	}

	/**
	 * 按项目查询无数码照片的模板
	 * 
	 * @param proId
	 * @return
	 */
	public AlbumCache queryNoModelAlbumByProId(int proId) {
		// Returns a project's level-10 album, the same rows that the to-do queries skip and
		// queryModelAlbumsByProId excludes. When several exist, the one with the latest
		// createdTime wins, and null is returned when there are none or the query fails.
		AlbumCache album = null;

		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"hasChild", "albumLevel",
				"createdTime", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					"projectId = ? and "
							+ "albumLevel = ? ",
					new String[] { String.valueOf(proId), String.valueOf(10) },
					"createdTime");
			if (c.getCount() > 0) {

				while (c.moveToNext()) {
					album = new AlbumCache();
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")));
					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")));
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
				}
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return album;
	}

	/**
	 * 插入一条相册到数据库
	 * 
	 * @param albumBean
	 *            相册对象
	 * @return 如果返回大于0的值表示插入操作成功<br>
	 *         反之则表示插入操作失败
	 */
	public synchronized long insertAlbum(AlbumCache albumBean) {
		// Writes every bean field except _id, which the provider assigns. Booleans become 1 or 0
		// so that the reads above, which test for 1, get them back unchanged.
		long rowId = 0;
		ContentValues values = new ContentValues();
		values.put("albumValue", albumBean.getAlbum_value());
		values.put("albumCaption", albumBean.getAlbum_caption());
		values.put("albumRequest", albumBean.getAlbum_request());
		values.put("albumNumber", albumBean.getAlbum_number());
		values.put("albumName", albumBean.getAlbum_name());
		values.put("albumRemarks", albumBean.getAlbum_remarks());
		values.put("albumTarget", albumBean.getAlbum_target());
		values.put("albumPhotoType", albumBean.getAlbum_photo_type());
		values.put("albumIsTotalControl",
				albumBean.isAlbum_is_total_control() ? 1 : 0);
		values.put("albumNamedName",
				albumBean.getAlbum_namedname());
		values.put("albumNamedRule",
				albumBean.getAlbum_namedrules());
		values.put("epsId", albumBean.getEps_id());
		values.put("projectId", albumBean.getProject_id());
		values.put("albumId", albumBean.getAlbum_id());
		values.put("upAlbumId", albumBean.getUp_album_id());
		values.put("hasChild", albumBean.isHasChild() ? 1 : 0);
		values.put("albumLevel", albumBean.getAlbum_level());
		values.put("createdTime", albumBean.getCreatedTime());
		values.put("delstatus", albumBean.getDelstatus());
		values.put("upload", albumBean.getUpload());
		values.put("zdystatus", albumBean.getZdystatus());
		// The id is taken from the last path segment of the Uri that insert returns. When the
		// provider returns null, rowId stays 0, which the Javadoc treats as failure.
		Uri uri = this.context.getContentResolver()
				.insert(Album.CONTENT_URI, values);
		if (uri != null) {
			rowId = ContentUris.parseId(uri);
		}
		return rowId;
	}

	/**
	 * 更新一条相册
	 * 
	 * @param albumBean
	 *            相册对象
	 * @return 如果返回值大于0则表示更新成功<br>
	 *         反之则表示更新失败
	 */
	public synchronized int updateAlbum(AlbumCache albumBean) {
		// Overwrites every column except _id on the row that albumBean.get_id() names, so a bean
		// read earlier replaces any newer values in that row. Both the appended id and the "_id=?"
		// selection point to the same row.
		ContentValues values = new ContentValues();
		int count = 0;
		values.put("albumCaption",
				albumBean.getAlbum_caption());
		values.put("albumValue", albumBean.getAlbum_value());
		values.put("albumRequest", albumBean.getAlbum_request());
		values.put("albumNumber", albumBean.getAlbum_number());
		values.put("albumName", albumBean.getAlbum_name());
		values.put("albumRemarks", albumBean.getAlbum_remarks());
		values.put("albumTarget", albumBean.getAlbum_target());
		values.put("albumPhotoType", albumBean.getAlbum_photo_type());
		values.put("albumIsTotalControl",
				albumBean.isAlbum_is_total_control() ? 1 : 0);
		values.put("albumNamedName",
				albumBean.getAlbum_namedname());
		values.put("albumNamedRule",
				albumBean.getAlbum_namedrules());
		values.put("epsId", albumBean.getEps_id());
		values.put("projectId", albumBean.getProject_id());
		values.put("albumId", albumBean.getAlbum_id());
		values.put("upAlbumId", albumBean.getUp_album_id());
		values.put("hasChild", albumBean.isHasChild() ? 1 : 0);
		values.put("albumLevel", albumBean.getAlbum_level());
		values.put("createdTime", albumBean.getCreatedTime());
		values.put("delstatus", albumBean.getDelstatus());
		values.put("upload", albumBean.getUpload());
		values.put("zdystatus", albumBean.getZdystatus());
		// Returns the number of rows changed, which is 0 when no row has this _id.
		count = this.context.getContentResolver().update(
				ContentUris.withAppendedId(Album.CONTENT_URI,
						albumBean.get_id()), values,
				"_id=? ",
				new String[] { String.valueOf(albumBean.get_id()) });
		return count;
	}

	/**
	 * 按照项目和相册值查询相册对象
	 * 
	 * @param albumValue
	 */
	public AlbumCache queryAlbumByAlbumValueByprojectId(int projectId,
			String albumValue) {
		// Matches both projectId and albumValue, so the same albumValue under another project is
		// not returned. If several rows match, the one with the latest createdTime wins, and the
		// result is null otherwise.
		AlbumCache album = null;
		String[] from = { "_id", "albumValue",
				"albumCaption", "albumRequest",
				"albumNumber", "albumName",
				"albumRemarks", "albumTarget",
				"albumPhotoType",
				"albumIsTotalControl",
				"albumNamedName", "albumNamedRule",
				"epsId", "projectId",
				"albumId", "upAlbumId",
				"hasChild", "albumLevel",
				"createdTime", "delstatus",
				"upload", "zdystatus" };
		Cursor c = null;
		try {
			c = this.context.getContentResolver().query(Album.CONTENT_URI, from,
					"projectId = ? and "
							+ "albumValue = ? ",
					new String[] { String.valueOf(projectId), albumValue },
					"createdTime");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					album = new AlbumCache();
					album.set_id(c.getLong(c.getColumnIndex("_id")));
					album.setAlbum_value(c.getString(c
							.getColumnIndex("albumValue")));
					album.setAlbum_caption(c.getString(c
							.getColumnIndex("albumCaption")));
					album.setAlbum_request(c.getString(c
							.getColumnIndex("albumRequest")));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setAlbum_name(c.getString(c
							.getColumnIndex("albumName")));

					album.setAlbum_namedname(c.getString(c
							.getColumnIndex("albumNamedName")));
					album.setAlbum_namedrules(c.getString(c
							.getColumnIndex("albumNamedRule")));
					album.setAlbum_remarks(c.getString(c
							.getColumnIndex("albumRemarks")));
					album.setAlbum_target(c.getString(c
							.getColumnIndex("albumTarget")));
					album.setAlbum_photo_type(c.getString(c
							.getColumnIndex("albumPhotoType")));
					album.setAlbum_is_total_control((c.getInt(c
							.getColumnIndex("albumIsTotalControl")) == 1));
					album.setAlbum_number(c.getString(c
							.getColumnIndex("albumNumber")));
					album.setEps_id(c.getString(c.getColumnIndex("epsId")));
					album.setProject_id(c.getString(c
							.getColumnIndex("projectId")));
					album.setAlbum_id(c.getString(c
							.getColumnIndex("albumId")));
					album.setUp_album_id(c.getString(c
							.getColumnIndex("upAlbumId")));
					album.setHasChild((c
							.getInt(c.getColumnIndex("hasChild")) == 1));
					album.setAlbum_level(c.getInt(c
							.getColumnIndex("albumLevel")));
					album.setCreatedTime(c.getLong(c
							.getColumnIndex("createdTime")));
					album.setDelstatus(c.getInt(c
							.getColumnIndex("delstatus")));
					album.setUpload(c.getInt(c.getColumnIndex("upload")));
					album.setZdystatus(c.getInt(c
							.getColumnIndex("zdystatus")));
				}
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return album;
	}
	
	/**
	 * Renames the row's albumId and albumValue and sets upload to 1. It then moves photo types
	 * from oldalbumid to the new id, so that rows in PhotoTypeDbHelper follow the album.
	 */
	public synchronized int updateAlbumById(AlbumCache albumBean,String oldalbumid) {
		ContentValues values = new ContentValues();
		values.put("albumValue", albumBean.getAlbum_value());
		values.put("albumId", albumBean.getAlbum_id());
		int count = 0;
		values.put("upload", 1);
		count = this.context.getContentResolver().update(
				ContentUris.withAppendedId(Album.CONTENT_URI,
						albumBean.get_id()), values,
				"_id=? ",
				new String[] { String.valueOf(albumBean.get_id()) });
		// Runs whatever the album update returned, even 0 when no row had this _id. The returned
		// count covers only the album update.
		PhotoTypeDbHelper ptd = new PhotoTypeDbHelper(this.context);
		ptd.updatePTypeByAlbumId(oldalbumid,albumBean.getAlbum_id());
		return count;
	}
	/**
	 * Sets upload on the row with _id equal to Id. When upload is 4 and pid is given, it also
	 * clears hasChild on the parent whose albumId is pid, provided isroot finds no other child of
	 * pid with an upload other than 4.
	 */
	public synchronized int updateUpload(long Id,int upload,String pid){
		ContentValues values = new ContentValues();
		values.put("upload", upload);
		int count = this.context.getContentResolver().update(
				ContentUris.withAppendedId(Album.CONTENT_URI,
						Id), values,
						"_id=? ",
						new String[] { String.valueOf(Id) });
		// 父相册已无未删除的子相册时清除其子节点标记
		if(!TextUtils.isEmpty(pid)){
			if(upload==4){
				// The first update has already run, so the row just set to 4 is excluded from
				// isroot's search. Calling the two steps in the other order would always find that
				// row as a live child.
				if(isroot(pid)==0){
					values = new ContentValues();
					values.put("hasChild", 0);
					// count is replaced here, so the caller receives the number of parent rows
					// changed and not the number of child rows.
					count = this.context.getContentResolver().update(
							ContentUris.withAppendedId(Album.CONTENT_URI,
									Id), values,
									"albumId=? ",
									new String[] { pid });
				}
			}
		}
		return count;
	}

	/**
	 * aliids is a comma-separated list of albumIds, and each one gets delstatus. For example,
	 * "12,15" runs two updates.
	 */
	public synchronized int updateDelstatus(String aliids, int delstatus) {

		int count = 0;
		ContentValues values = new ContentValues();
		values.put("delstatus", delstatus);
		// Every entry must parse as a long, because it also forms the appended Uri id. A
		// non-numeric entry throws NumberFormatException after the earlier entries are already
		// updated.
		String[] tmps = aliids.split(",");
		if (tmps != null && tmps.length > 0) {
			for (String id : tmps) {
				// count is reassigned on each pass, so the method returns only the last entry's
				// count.
				count = this.context.getContentResolver().update(
						ContentUris.withAppendedId(Album.CONTENT_URI,Long.parseLong(id)),
						values, "albumId=?",
						new String[] { id });
			}
		}
		return count;
	}
	
	/**
	 * Sets albumPhotoType on every row whose albumId matches the bean's albumId. The albumId must
	 * parse as a long for the Uri, or NumberFormatException is thrown before any update.
	 */
	public synchronized int updateAlbumPhotoTypeByAlbum_id(AlbumCache albumBean,String photoType_id) {
		ContentValues values = new ContentValues();
		values.put("albumPhotoType", photoType_id);
		int count = this.context.getContentResolver().update(
				ContentUris.withAppendedId(Album.CONTENT_URI,
						Long.parseLong(albumBean.getAlbum_id())), values,
				"albumId=?",
				new String[] { String.valueOf(albumBean.getAlbum_id()) });
		return count;
	}
	/**
	 * Writes only hasChild as 1 or 0 to the rows with this albumId and leaves every other column
	 * untouched. The albumId must be numeric, as in the method above.
	 */
	public synchronized int updateAlbumByAlbumId(AlbumCache albumBean) {
		ContentValues values = new ContentValues();
		values.put("hasChild",  albumBean.isHasChild() ? 1 :0);
		int count = this.context.getContentResolver().update(
				ContentUris.withAppendedId(Album.CONTENT_URI,
						Long.parseLong(albumBean.getAlbum_id())), values,
				"albumId=?",
				new String[] { String.valueOf(albumBean.getAlbum_id()) });
		return count;
	}

	/**
	 * Changes the caption and sets upload to 3, so the row then appears in queryAllAlbumsByUpload.
	 * Rows are matched by albumId, which must be numeric.
	 */
	public synchronized int updatecaption(AlbumCache albumBean) {
		ContentValues values = new ContentValues();
		values.put("albumCaption", albumBean.getAlbum_caption());
		values.put("upload", 3);
		int count = this.context.getContentResolver().update(
				ContentUris.withAppendedId(Album.CONTENT_URI,
						Long.parseLong(albumBean.getAlbum_id())), values,
				"albumId=?",
				new String[] { String.valueOf(albumBean.getAlbum_id()) });
		return count;
	}

	/***
	 * 删除相册信息
	 * 
	 * @param proId
	 */
	public synchronized void deleteAlbumsByProId(String proId) {
		// Removes every album row of the project. A failure is only printed, so the caller cannot
		// tell a failed delete from a successful one, and no row count is returned.
		try {
			this.context.getContentResolver().delete(Album.CONTENT_URI,
					"projectId = ? ",
					new String[] { proId });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Removes every row whose albumId equals id, including duplicates. Failures are printed and
	 * not rethrown, and no count is returned.
	 */
	public synchronized void deleteAlbumsById(String id) {
		try {
			this.context.getContentResolver().delete(Album.CONTENT_URI,
					"albumId = ? ",
					new String[] { id });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
