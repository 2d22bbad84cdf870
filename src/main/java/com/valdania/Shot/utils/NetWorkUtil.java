/*
 * Sends form-encoded POST requests for album and photo type records and turns the replies into
 * beans or local database changes. Each upload method fills a key/value map and passes it to
 * submitPostData, which builds the body with getRequestData, posts it and reads the reply with
 * dealResponseResult. Network failures and non-200 replies come back as an empty string, not an
 * exception, so callers judge success by the reply text, such as "1" or a JSON array.
 */
package com.valdania.Shot.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.httpEngine.PtlParams;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetWorkUtil {
	
	/**
	 * Returns false when the connectivity service reports no active network; otherwise reports
	 * whether that network is available.
	 */
	public static boolean isOpenNetwork(Context context) {  
	    ConnectivityManager connManager = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);  
	    if (connManager.getActiveNetworkInfo() != null) {  
	        return connManager.getActiveNetworkInfo().isAvailable();  
	    }  
	  
	    return false;  
	}

	/**
	 * Posts t=ck to base.ashx on the given host or, when ip is null or empty, to the UPLOADPHOTO
	 * address. The default "error" remains only if an exception escapes the call; an unreachable
	 * host gives an empty string.
	 */
	public static String ischeckLocalHost(String ip){
		String result="error";
		HashMap<String,String> datas=new HashMap<String,String>();
		datas.put("t", "ck");

		try{
			if(!TextUtils.isEmpty(ip))
				result=submitPostData("http://"+ip+"/api/base.ashx",datas);
			else
				result=submitPostData(PtlParams.Instance().UPLOADPHOTO(),datas);
		}
		catch(Exception e){}
		
		return result;
	}

	/**
	 * Sends the Wi-Fi MAC as sn and delstatus under the key t_projectTempletTree_id, and returns
	 * the raw reply text.
	 */
	public static String uploadAlbumCacheDelstatus(Context context,String delstatus){
		String result="";
		HashMap<String,String> datas=new HashMap<String,String>();
		datas.put("sn",Utils.getWifiMac(context));
		datas.put("t_projectTempletTree_id", delstatus);
		datas.put("type","add");
		result=submitPostData(PtlParams.Instance().ApiMobanHidden(),datas);
		if(result.equals("0"))
			result="0";
		return result;
	}
	
	/**
	 * Picks the request by the upload value: 0 sends add, 3 update, 4 delete, and 5 posts to the
	 * hidden endpoint. Only the add path can return a bean, so for 3, 4 and 5 the null return says
	 * nothing about success.
	 */
	public static AlbumCache uploadAlbumCache(Context context,AlbumCache albumCache){
		AlbumCache tempAlbumCache = null;
		HashMap<String,String> datas=new HashMap<String,String>();
		String result = "";
		
		if(albumCache.getUpload() == 0 ){
			datas.put("sn",Utils.getWifiMac(context));
			datas.put("type","add");
			// When up_album_id is exactly "00" the project id is sent as fid instead; up_album_id
			// "00" with project_id "12" gives fid=12.
			datas.put("fid",albumCache.getUp_album_id().equals("00")?albumCache.getProject_id():albumCache.getUp_album_id());
			datas.put("title",albumCache.getAlbum_caption());
			datas.put("idpath","");
			datas.put("titlepath","");
			datas.put("level",albumCache.getAlbum_level()+"");
			datas.put("id",albumCache.get_id()+"");
			result = submitPostData(PtlParams.Instance().ApiGetMoban(), datas);
			if (!(result.equals("0")) || !(result.equals(""))) {
				try {
					// Only the first object of the reply array is read, and its id, albumid and
					// idpath go into a new AlbumCache; a reply that is not such an array leaves
					// null.
					JSONObject obj = new JSONArray(result).getJSONObject(0);
					tempAlbumCache = new AlbumCache();
					tempAlbumCache.set_id(obj.getLong("id"));
					tempAlbumCache.setAlbum_id(obj.getString("albumid"));
					tempAlbumCache.setAlbum_value(obj.getString("idpath"));
				}catch(Exception e){
					tempAlbumCache = null;
				}
			}
		}else if(albumCache.getUpload() == 3){
			datas.put("sn",Utils.getWifiMac(context));
			datas.put("type","update");
			datas.put("albumid",albumCache.getAlbum_id()+"");
			datas.put("title",albumCache.getAlbum_caption());
			result = submitPostData(PtlParams.Instance().ApiGetMoban(), datas);
			System.out.println(result);
		}else if(albumCache.getUpload() == 4){
			datas.put("sn",Utils.getWifiMac(context));
			datas.put("type","delete");
			datas.put("albumid",albumCache.getAlbum_id()+"");
			result = submitPostData(PtlParams.Instance().ApiGetMoban(), datas);
			// Only a reply of exactly "1" removes the album rows and the photo types stored under
			// this album id.
			if(result.equals("1")){
				AlbumDbHelper albumDbHelper=new AlbumDbHelper(context);
				albumDbHelper.deleteAlbumsById(albumCache.getAlbum_id());
				
				PhotoTypeDbHelper db=new PhotoTypeDbHelper(context);
				db.deletePhotoTypesByid(albumCache.getAlbum_id());
			}
		}else if(albumCache.getUpload() == 5){
			datas.put("sn",Utils.getWifiMac(context));
			datas.put("type","add");
			datas.put("albumid",albumCache.getAlbum_id()+"");
			datas.put("delstatus",albumCache.getDelstatus()+"");
			result = submitPostData(PtlParams.Instance().ApiMobanHidden(), datas);
			// A "1" reply sets the local row found by _id to upload value 1.
			if(result.equals("1")){
				AlbumDbHelper albumDbHelper=new AlbumDbHelper(context);
				albumDbHelper.updateUpload(albumCache.get_id(), 1, "");
			}
		}
		return tempAlbumCache;
	}
	
	/**
	 * Sends the path strings of all given albums as one JSON array with t=addml. Any exception
	 * from the query or encoding is swallowed and an empty string is returned.
	 */
	public static String uploadAlbumData(Context context,List<AlbumCache> acs,ArrayList<ProjectHead> projectHeads){
		String result="";
		HashMap<String,String> datas=new HashMap<String,String>();
		try {			
			JSONArray array = new JSONArray();	
			for (AlbumCache albumCache : acs) {
				String allpath=new AlbumDbHelper(context).queryAlbumPath(albumCache,projectHeads);
				if (!TextUtils.isEmpty(allpath)) {
					// Each comma-separated part becomes its own entry: a path "A,B" adds
					// {"ml":"A"} and {"ml":"B"}; an empty path adds nothing.
					String[] arr = allpath.split(",");
					for (String ss : arr) {
						JSONObject obj = new JSONObject();
						obj.put("ml", ss);
						array.put(obj);
					}
				}
			}
			datas.put("t", "addml");
			// The JSON is percent-encoded here and getRequestData encodes every value again, so
			// this field is sent encoded twice.
			datas.put("mljson", URLEncoder.encode(array.toString(), "UTF-8"));
			result = submitPostData(PtlParams.Instance().uploadAlbumCacheToLocal(), datas);
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * Upload 0 sends add with the local id, album and project; upload 3 sends the existing
	 * phototypeid; any other value sends nothing and returns the argument unchanged.
	 */
	public static PhotoTypeBean uploadphotoType(Context context,PhotoTypeBean photoType) {
		HashMap<String,String> datas=new HashMap<String,String>();
		String result = "";
		switch (photoType.getUpload()) {
		case 0:
			datas.put("sn",Utils.getWifiMac(context));
			datas.put("albumid",photoType.getAlbumId());
			datas.put("projectid", photoType.getProjectId());
			datas.put("id",photoType.get_id()+"");
			datas.put("type", "add");
			datas.put("require", photoType.getPhoto_type_request());
			datas.put("num",photoType.getPhoto_type_target()+"");
			datas.put("remark",photoType.getPhoto_type_description());
			datas.put("name",photoType.getPhoto_type_namedname());
			result = submitPostData(PtlParams.Instance().ApiAddPhotoType(), datas);
			// A "0" reply, or one that is not a JSON array holding id, typeid and albumid, yields
			// null; otherwise a new bean replaces the argument.
			if (result.equals("0")) {
				photoType = null;
			}else{
				try {
					JSONObject obj = new JSONArray(result).getJSONObject(0);
					photoType=new PhotoTypeBean();
					photoType.set_id(obj.getLong("id"));
					photoType.setPhoto_type_value(obj.getInt("typeid"));
					photoType.setAlbumId(obj.getString("albumid"));
				}catch(Exception e){
					photoType = null;
				}
			}
			break;
		case 3:
			datas.put("sn",Utils.getWifiMac(context));
			datas.put("phototypeid",photoType.getPhoto_type_value()+"");
			datas.put("type", "add");
			datas.put("require", photoType.getPhoto_type_request());
			datas.put("num",photoType.getPhoto_type_target()+"");
			datas.put("remark",photoType.getPhoto_type_description());
			datas.put("name",photoType.getPhoto_type_namedname());
			// The reply is not checked, so the argument is returned as it was whatever the server
			// answered.
			result = submitPostData(PtlParams.Instance().ApiAddPhotoType(), datas);
		default:
			break;
		}
		return photoType;
	}

	/**
	 * Returns the body only for HTTP 200, and an empty string for other status codes or any
	 * IOException, such as a connect timeout after 3000 ms.
	 */
	protected static String submitPostData(String strUrlPath,
			HashMap<String, String> params) {
		byte[] data = getRequestData(params, "UTF-8").toString().getBytes();
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(strUrlPath);
			httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setConnectTimeout(3000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			httpURLConnection.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(data);
			outputStream.close();

			int response = httpURLConnection.getResponseCode();

			if (response == HttpURLConnection.HTTP_OK) {
				InputStream inptStream = httpURLConnection.getInputStream();
				String contentEncodeing = httpURLConnection
						.getContentEncoding();
				// Only a gzip Content-Encoding is unwrapped; any other encoding is read as is.
				if (contentEncodeing != null
						&& contentEncodeing.equalsIgnoreCase("gzip")) {
					inptStream = new GZIPInputStream(
							new BufferedInputStream(inptStream));
				}
				try {
					return dealResponseResult(inptStream);
				} finally {
					inptStream.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
		return "";
	}

	/**
	 * 封装请求体信息
	 * 
	 * @param params
	 * @param encode
	 * @return
	 */
	private static String getRequestData(Map<String, String> params,
			String encode) {
		// Joins key=value pairs with only the values encoded, in HashMap order, which is not
		// fixed; {t=ck} becomes "t=ck". With an empty map, removing the trailing & throws, the
		// catch prints it, and an empty string is returned.
		StringBuffer stringBuffer = new StringBuffer();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				stringBuffer.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), encode))
						.append("&");
			}
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String data = "";
		try {
			data = stringBuffer.toString();
		} catch (Exception e1) {
		}
		return data;
	}

	/**
	 * 处理服务器的响应结果
	 * 
	 * @param inputStream
	 * @return
	 */
	public static String dealResponseResult(InputStream inputStream)
			throws UnsupportedEncodingException {
		String resultData = null; // 存储处理结果
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {

			// Reads in 1024-byte chunks; if a read fails midway, the bytes gathered so far are
			// still decoded as UTF-8, so a cut-off reply looks like a short one.
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len); // 将输入流转为字节数组并写入到字节数组输出流
			}

		} catch (IOException e) {
			e.printStackTrace(); // 在开发测试时，将捕获到的异常信息打印出来
		}
		resultData = new String(byteArrayOutputStream.toByteArray(), "utf-8");
		return resultData;
	}
}
