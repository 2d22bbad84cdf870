/*
 * Downloads a file over HTTP on a background thread into a temp file under fileNa, then moves it
 * to copyToPath as PathName plus fileEx, unzips it with ZipTool and reports progress through the
 * Handler. The public fields mCurSize, currentTempFilePath, mSize and result carry state between
 * calls. A nonzero mCurSize makes the next call resume by appending to the existing temp file and
 * sending a Range header. SetTitle must be called before BreakPointDown, because PathName names
 * the output file, the unzip folder and the messages. Handler what codes follow ConstDefine's
 * DOWN_* values.
 */
package com.valdania.Shot.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.valdania.Shot.zip.ZipTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;

public class DownLoadFile 
{  
	/**
	 * mSize holds the content length the server reports, and mCurSize the bytes already on disk; 0
	 * means start a fresh temp file.
	 */
	public long mSize,mCurSize;  
	File sd=Environment.getExternalStorageDirectory();  
	public String fileNa=ConstDefine.DOWNLOAD_FILE_PATH;
	public String copyToPath=ConstDefine.DOWNLOAD_FILE_PATH;    
	/**
	 * Used as the extension of both the temp file and the final file.
	 */
	public String fileEx="unKnow";      
	public String currentTempFilePath;     
	Context mContext;     
	String PathName="";    
	private Handler mHandler;    
	public boolean isOnTask=false;    
	public void SetTitle(String name)    
	{    
		// Sets the base name for the final file, the unzip folder and the name sent on completion
		// or error.
		PathName=name;    
	}    
	public DownLoadFile(Context context,Handler mHandler){     
		this.mContext=context;   
		// The handler receives every progress, completion and error message, so it must outlive
		// the download.
		this.mHandler=mHandler;
	}    
	/**
	 * The last percentage sent; it only rises, so each new percent is reported at most once.
	 */
	int result=0;    

	private void sendMsg(int flag,Object obj){    
        // obtainMessage fills what and obj in one step.
        Message msg = mHandler.obtainMessage(flag,obj);    
        mHandler.sendMessage(msg);    
    }    

    private void sendMsg(int flag){    
        Message msg = new Message();    
        msg.what=flag;    
        mHandler.sendMessage(msg);    
    }    
    /**
     * Returns at once; each call starts its own thread, and concurrent calls share this object's
     * fields.
     */
    public void BreakPointDown(final String url )     
	{    
		try {    
            	Runnable mdownApkRunnable = new Runnable(){     	   
    	            public void run() {     
    	            	// what 0 signals the start, before any network work.
    	            	sendMsg(0);    
    	            	getRemoteFile(url);    
    	            }    
    	        };    
    	                Thread temp= new Thread(mdownApkRunnable);   
		                temp.start();  
            }catch(Exception   e)
            {    
                e.printStackTrace();    
            }    
	}  
	private void getRemoteFile(String urlString)     
    {    
        File file = null;    
        FileOutputStream fos = null;        
        InputStream is = null;        
        HttpURLConnection httpConnection = null;    
        byte[] buf = new byte[512];        
        try    
        {    
           String filePath=fileNa;    
           File f = new File(filePath);//这只是文件夹的路径
           if (!f.exists())     
           {     
        	   f.mkdirs();//创建SD卡目录
                
           }        
            // With no progress, a new temp file is made in fileNa with prefix "abc" and suffix "."
            // plus fileEx, and its path is kept for a later resume.
            if(mCurSize == 0){     
            	//创建临时文件
                file = File.createTempFile("abc", "." + fileEx, new File(
                            fileNa));    
                currentTempFilePath = file.getAbsolutePath();    
            }else{    
                file = new File(currentTempFilePath);    
                // A resume is possible only while the earlier temp file exists; otherwise what -1
                // reports the URL.
                if ( !file.exists()){
                	sendMsg(-1,urlString);   
                	return;
                }else{    
                   // The file's length on disk, not the stored counter, becomes the resume offset.
                   mCurSize = file.length();    
                }    
            }        
            URL url = new URL(urlString);    
            httpConnection = (HttpURLConnection) url.openConnection();    
            httpConnection.setRequestProperty("User-Agent", "NetFox");    
            // For example, mCurSize 2048 gives "bytes=2048-", which asks for everything from byte
            // 2048 on.
            String sProperty = "bytes=" + mCurSize + "-";    
            httpConnection.setRequestProperty("RANGE", sProperty);    
            is = httpConnection.getInputStream();     
            mSize = httpConnection.getContentLength();    
            // Append mode places resumed bytes after those already written.
            fos = new FileOutputStream(file, true);    
            int numread;    
            
            //已存在相同名称和大小的文件时跳过下载
            File otherFile=new File(copyToPath,PathName+"."+fileEx);
            // If copyToPath already holds a file with this name and exactly mSize bytes, nothing
            // is read, and that existing file is the one unzipped below.
            if(otherFile.exists()&& otherFile.length()==mSize)
            {
                
            }
            else 
            {
                while( (numread = is.read(buf)) >0)    
                {    
                     mCurSize += numread;    
                     fos.write(buf,0,numread);    
                     // For example, 5120 bytes of 10240 gives 50; an mSize of 0 throws
                     // ArithmeticException, which the outer catch reports as -1.
                     int p = (int)(mCurSize*100L/mSize);    
                     if(p > result)    
                     {    
                         result = p;                   
                         sendMsg(1,result);    
                     }    
                              
                 }//end read    
                 // Counters are reset so that the next call starts a fresh download.
                 mCurSize = 0;    
                 result = 0;    
                 if(mCurSize== mSize)   
                 {          
                      mCurSize = 0;             
                 }    
            }
            try    
            {    
             is.close();    
             fos.close();    
             String name=file.getName();    
                 
             File fileTest=new File(copyToPath,PathName+"."+fileEx);    
             // The target is replaced only when it is missing or its size differs, and any earlier
             // unzip folder under copyToPath/PathName is emptied first.
             if(!fileTest.exists()|| fileTest.length()!=mSize)    
             {    
                 file.renameTo( new File(copyToPath,PathName+"."+fileEx));      
                 file.delete();    
                    
                 final String unZipFileDir = copyToPath +"/"+ PathName;        
                 File zipFileDir = new File(unZipFileDir);    
                 if (zipFileDir.exists()) 
                 {    
                     FileUtil.delAllFile(unZipFileDir);    
                 }//end if    
             }//end if    
             // Removes the temp file whether it was renamed or left unused.
             file.delete();    
             // Extracts into copyToPath followed by PathName from its eighth character on.
             ZipTool.upZipFile(fileTest, copyToPath+PathName.substring(7));    
             // what 2 reports completion with PathName plus ".pro".
             sendMsg(2,PathName+"."+"pro");  
            }
            catch(Exception e){   
               // Failures while closing, renaming or unzipping report PathName plus ".pro" rather
               // than the URL.
               mCurSize = 0; 
               sendMsg(-1,PathName+"."+"pro");    
            }    
            }//end try     
        catch(Exception   e)    
        {    
            e.printStackTrace();         
            mCurSize = 0;            
            // Failures before or during the transfer report the URL with what -1 and drop the
            // resume offset.
            sendMsg(-1,urlString);    
        }     
        finally
        {
            // fos may already be closed above; closing a FileOutputStream again has no effect.
            try { if (fos != null) fos.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }   
      
     
	//获取远程文件大小
	private long getFileSize(String urlString)    
	{    
        // Stays -1 when no content-length header is found or an exception occurs; -2 means the
        // server answered with status 400 or higher.
        int nFileLength = -1;     
        try{     
            URL url = new URL(urlString);     
            HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();     
            httpConnection.setRequestProperty("User-Agent", "NetFox");     
            int responseCode=httpConnection.getResponseCode();     
            if(responseCode>=400){     
                return -2; //-2 represent access is error;     
            }     
            String sHeader;     
            // Header keys are scanned from index 1 until the first null key, and the match is
            // case-sensitive on "content-length".
            for(int i=1;;i++){     
                sHeader=httpConnection.getHeaderFieldKey(i);     
                if(sHeader!=null){     
                    if(sHeader.equals("content-length")){     
                        nFileLength = Integer.parseInt(httpConnection.getHeaderField(sHeader));                    
                        break;     
                    }     
                }     
                else break;       
        }     
    }     
        catch(IOException e){     
            e.printStackTrace();     
        }     
        catch(Exception e){     
            e.printStackTrace();     
        }     
      
        return nFileLength;     
    }     
	
	  /**
	   * Formats p1/p2 as a percentage with at least two decimals in the default locale; for
	   * example, 1 and 3 give "33.33%" in an English locale.
	   */
	  public static String percent(double p1,double p2) {     
	        double p3=p1/p2;     
	         NumberFormat nf = NumberFormat.getPercentInstance();     
	         nf.setMinimumFractionDigits(2);
	         String str=nf.format(p3);     
	         return str;     
	   }       

}
