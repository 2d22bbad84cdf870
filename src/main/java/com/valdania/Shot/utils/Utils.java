package com.valdania.Shot.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Utils {
	
	public static String CRLF = "\r\n";

	//获取设备的 MAC 地址
	public static String getWifiMac(Context context){
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String wifiMac  = info.getMacAddress();
		return wifiMac;
	}
	
	/****************将字符串格式化为http://的格式*********************/
	public static String FormatString(String urlString){
		if(!urlString.startsWith("http://") && !urlString.startsWith("https://")){
			return "http://" + urlString;
		}else{
			return urlString;
		}
	}
	
	  /**
	   * Time of the last accepted click in epoch milliseconds, shared by all callers, so one
	   * debounce window covers every button that uses isFastClick.
	   */
	  private static long lastClickTime;
	    public synchronized static boolean isFastClick() {
	            long time = System.currentTimeMillis();
	            // A click within 1000 ms of the last accepted one counts as fast and does not move
	            // the window: accepted at 5000, a click at 5800 returns true, one at 6000 returns
	            // false and becomes the new reference.
	            if ( time - lastClickTime < 1000) {
	                    return true;
	            }
	            lastClickTime = time;
	            return false;
	    }
	
	/***************************  使用httpclient方式提交请求 **************************************************************/

	  //返回响应的第一行；非200返回空串，异常返回"error"
	  public static String doGetbyHttpClient(String urlAddress){
		// The request gets its own params with 500 ms connect and read timeouts in place of the
		// HttpGet defaults, so a slow server ends in the IOException branch and "error".
		HttpGet hg = new HttpGet(urlAddress);
			HttpParams hp = hg.getParams();
					HttpParams basicHttpParams = new BasicHttpParams(); 
					HttpConnectionParams.setConnectionTimeout(basicHttpParams,500); 
					HttpConnectionParams.setSoTimeout(basicHttpParams, 500);
					hg.setParams(basicHttpParams);
					hp.getParameter("true");
				
			HttpClient hc = new DefaultHttpClient(); //创建HttpClient对象 
			InputStream is=null;
			try {   
					HttpResponse ht = hc.execute(hg);
					if(ht.getStatusLine().getStatusCode()==200){
							
							HttpEntity he=ht.getEntity();
							is=he.getContent();  	  //将 HttpEntity 转化为 流的形式
							String data = readData(is,"UTF-8");
							// Only "\r\n" splits, so a body using bare "\n" comes back whole. A
							// body made only of CRLFs splits to an empty array, skips the return
							// and falls through to the final ""; an empty body gives one empty
							// element and also returns "".
							String[] strings=data.split(CRLF);
							if (strings.length>0)
							{
							  return strings[0];
							} 		
					}else{
					  return "";
					}
			} catch (ClientProtocolException e) {
				e.printStackTrace();	   
				return "error";
			}catch(IOException e){ 
				e.printStackTrace();
				return "error";   							
			}catch(Exception e){
				e.printStackTrace();
				return "error";   
			}
			finally{
				// Close errors are swallowed so they cannot replace the value already chosen for
				// return.
				if(is!=null){
					try {
						is.close();//释放资源
					} catch (Exception e) {

					}
				}
				hc.getConnectionManager().shutdown();
			}
			return "";
	    }
	/**
	 * Reads to end of stream in 1024-byte chunks and decodes all bytes at once, so multi-byte
	 * characters split across chunks stay intact. An empty charsetName falls back to UTF-8; the
	 * input stream is left open for the caller.
	 */
	public static String readData(InputStream inSream, String charsetName)  throws Exception{  
		 ByteArrayOutputStream outStream = null;  
		  try{
			  outStream = new ByteArrayOutputStream(); 
		        //创建字节输出流对象  
		        byte[] buffer = new byte[1024]; //创建存放数据的数组
		        int len = 0; 
		        //读取输入流中数据,如果没有数据则返回-1  
		        while((len = inSream.read(buffer))!=-1)  
		        {  
		            outStream.write(buffer, 0, len);  
		        }  
		        byte[] data = outStream.toByteArray();
		        outStream.close();  
		        if (charsetName.equals("")) {
		        	charsetName = "UTF-8";
				}
		        return new String(data,charsetName);
		  }catch(Exception e){
				throw e;
			}	finally {
			    if (outStream != null)
			        outStream.close();
			  }
	}


	/**
	 * Returns the decoded body only for HTTP 200; any other status, or an IOException such as a
	 * bad URL, connect timeout or write failure, gives "". Example: {name="a b"} is sent as
	 * "name=a+b" with Content-Length 8.
	 */
	public static String submitPostData(String path, HashMap<String,String> params) {
		        byte[] data = getRequestData(params, "UTF-8").toString().getBytes();
		        
			HttpURLConnection httpURLConnection = null;
			try {
				URL url = new URL(path);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			 httpURLConnection.setConnectTimeout(3000);     //设置连接超时时间  
			 httpURLConnection.setDoInput(true);                  //打开输入流，以便从服务器获取数据  
			 httpURLConnection.setDoOutput(true);                 //打开输出流，以便向服务器提交数据  
			 httpURLConnection.setRequestMethod("POST");     //设置以Post方式提交数据  
			 httpURLConnection.setUseCaches(false);              //使用Post方式不能使用缓存  
			//设置请求体的类型是文本类型  
			 httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
			//设置请求体的长度  
			 httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length)); 
			//得到输出流
			OutputStream outputStream = httpURLConnection.getOutputStream(); 
			try {
				outputStream.write(data);
			} finally {
				outputStream.close();
			}
			int response_code = httpURLConnection.getResponseCode();
			//通信成功
			if(response_code == 200){
				InputStream inptStream = httpURLConnection.getInputStream();
                String contentEncodeing = httpURLConnection.getContentEncoding();  
                if (contentEncodeing != null && contentEncodeing.equalsIgnoreCase("gzip")) {
                	inptStream = new GZIPInputStream(new BufferedInputStream(inptStream));
				}              
                try {
                	return dealResponseResult(inptStream);
                } finally {
                	try {
                		inptStream.close();
                	} catch (IOException e) {
                	}
                }
			}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
		return "";
	}
	
/**
 * Map<Sting,String> 拼接成为 xxx=xxx&xxx=xxx 形式拼接参数 get的path参数  post的data数据
 **/
	private static String getRequestData(Map<String, String> params, String encode) {
		        //stringBuffer：容器
		        StringBuffer stringBuffer = new StringBuffer();        
		        // Appends key=value& per entry, then drops the trailing '&': {q="a&b"} gives
		        // "q=a%26b". Only values are URL-encoded, and order follows the map's iteration.
		        // An empty map makes deleteCharAt(-1) throw; that is caught, so the result is "".
		        try {
		            for (Map.Entry<String, String> entry : params.entrySet()) {
		                stringBuffer.append(entry.getKey())
		                            .append("=")
		                            .append(URLEncoder.encode(entry.getValue(), encode))
		                            .append("&");
		            }
		            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        String string = "";
		        try {
					string = stringBuffer.toString();
					return string;
				} catch (Exception e) {
					return string;
				}
	}
	
	/**
	 * A read failure is printed and the bytes collected so far are still decoded as UTF-8 and
	 * returned instead of an exception; the stream stays open for the caller.
	 */
	public static String dealResponseResult(InputStream inputStream) throws UnsupportedEncodingException {     
        String resultData = null;      //存储处理结果  
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
        byte[] data = new byte[1024];  
        int len = 0;  
        try {
			while((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);  
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        resultData = new String(byteArrayOutputStream.toByteArray(), "utf-8");     
        return resultData;  
    }
}
