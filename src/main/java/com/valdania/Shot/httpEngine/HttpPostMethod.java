/*
 * Three static helpers that fetch a URL over Apache HttpClient and return the response body as a
 * String, or null on failure. post sends a POST with no body and 15-second timeouts. get sends a
 * GET with the client's default settings and reads the body through BasicResponseHandler. get1
 * sends a GET with 30-second timeouts. None of them sets headers, and post and get1 return the
 * body whatever the status code.
 */
package com.valdania.Shot.httpEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpPostMethod {

	/**
	 * 用HttpClient发送请求，分三步：
	 * 第一步：创建HttpClient对象。
	 * 第二步：创建请求方法的实例，并指定请求URL。如果需要发送GET请求，创建HttpGet对象；如果需要发送POST请求，创建HttpPost对象。
	 * 第三步：调用HttpClient对象的execute(HttpUriRequest request)发送请求，该方法返回一个HttpResponse。
	 */
	public static String post(String url) {
		// Stays null unless the whole body is read, so any exception gives null.
		String result = null;
		BufferedReader in = null;
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();  
			// 设置连接超时和 Socket 超时，以上都是以毫秒为单位  
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);  
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);  
			// A new client is built on each call; nothing is reused between requests.
			HttpClient client = new DefaultHttpClient(httpParameters);

			// 创建请求对象  
			HttpPost request = new HttpPost(url);  

			// 发送请求，并获得响应对象
			HttpResponse response = client.execute(request);

			String line = "";
			in = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));
			StringBuffer strBuffer = new StringBuffer("");
			// readLine drops line breaks, so a body with lines "a" and "b" comes back as "ab".
			while ((line = in.readLine()) != null)
			{
				strBuffer.append(line);
			}
			in.close();
			result = strBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			// This second close covers exceptions thrown before the close above; a failure here is
			// ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
	
	 /**
     * 通过HttpClient对象的GET方法发送请求
     */
    public static String get(String url){
        //1.生成HttpClient对象
        HttpClient httpClient = new DefaultHttpClient();
        //2.生成GET请求
        //负责接收服务器发回的响应数据
        String result = null;
        try {
            //用于连接网络的Http GET请求对象
            HttpGet request = new HttpGet(url);

            //BasicResponseHandler()是系统定义的ResponseHandler实现
            result = httpClient.execute(request, new BasicResponseHandler());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    
    /**
     * Unlike get, this sets 30-second connect and read timeouts and returns the body for any
     * status code.
     */
    public static String get1(String url) {
		// 设置 请求超时30秒钟 和 数据读取超时30秒钟
		int timeout= 30000 ;
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpClient client = new DefaultHttpClient(httpParams);
		String result = null;
		// HttpGet请求 类似于 HttpPost请求
		HttpGet request = new HttpGet(url);
		BufferedReader reader = null;
		try {
			HttpResponse response = client.execute(request);
			String line = "";
			reader = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));
			StringBuffer strBuffer = new StringBuffer("");
			while ((line = reader.readLine()) != null) {
				strBuffer.append(line);
			}
			reader.close();
			result = strBuffer.toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

}
