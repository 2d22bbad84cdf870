/*
 * Imports a project export file into the local databases. Each method reads the file as GB2312
 * line by line, drops wrapper lines (Root, fileversion, mod) and <code> blocks, joins the kept
 * lines into one XML string and parses it with an XStream limited to bean, String, primitive and
 * collection types. The part up to </eps> maps to EpsCache with a ProjectHead; the rest maps to
 * ProjectBody, whose album and phototype lists need the <albums>/<phototypes> wrappers that
 * dealListNodes inserts. The scan state, line and four flags, lives in static fields, so parses
 * must not overlap and body parses clear the flags first.
 */
package com.valdania.Shot.utils;

import android.content.Context;

import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EpsCache;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.ProjectBody;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EpsDbHelper;
import com.valdania.Shot.db.PhotoObjectDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.thoughtworks.xstream.mapper.MapperWrapper;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.List;

public class XmlResolve {
	static String line;
	
	 /**
	  * Set once <albums> has been written for the current file; dealListNodes reads it to choose
	  * which closing tag to emit.
	  */
	 static boolean firstAlbumLeft = false;   
	 /**
	  * Used by validateNodes and reset by the body parse methods.
	  */
	 static boolean firstCodeLeft = false;
	 /**
	  * Set once <phototypes> has been opened, so later <phototype> lines add no second wrapper.
	  */
	 static boolean firstPhotoTypeLeft = false;
	 /**
	  * Set once the closing wrapper for </project> has been written, so a later </project> line
	  * adds nothing.
	  */
	 static boolean firstProjectRight = false;
	
    //过滤掉Root、fileversion、mod标签行
    public static boolean validateNode(String line){
        // Returns false for null and for any line containing one of the six tag fragments, even
        // when the line holds other content too: "<mod>1</mod>" is dropped, "<name>a</name>" kept.
        return  line!=null?!line.contains("<Root>")&&!line.contains("</Root>")&&!line.contains("<fileversion")&&!line.contains("</fileversion>")&&!line.contains("<mod>")&&!line.contains("</mod>")?true:false:false;
        }
    
    /**
     * Drops a line containing <code> and every line after it, up to a line containing <phototype>;
     * that line clears the flag and is kept. If no <phototype> follows, the flag stays set until
     * the next body parse resets it.
     */
    public static boolean validateNodes(String line){//过滤<code>
    	boolean isUse = true;
    	String firstCodeLeftString = new String("<code>");
    	String firstPhototypeLeftString = new String("<phototype>");
    	// Trace from a cleared flag: "<code>" gives false and sets it, "x" false, "</code>" false,
    	// "<phototype>" true and clears it. A null line throws here, so callers test validateNode
    	// first, which rejects null and short-circuits.
    	if (line.contains(firstPhototypeLeftString)) {
			firstCodeLeft = false;
		}else {
			if (!firstCodeLeft) {//原来没有<code>
				if (line.contains(firstCodeLeftString)) {
					firstCodeLeft = true;
					isUse = false;
				}
			}else{//原来有<code>
					isUse = false;
			}
		}
    	return isUse;
    }
    
    /**
     * Reads only up to the first line containing </eps>; that line is kept when validateNode
     * accepts it, because the append comes before the break test. Returns the header's project id;
     * any parse or database failure is thrown as an IOException wrapping the cause.
     */
    public static int XmlEps(String path,Context context) throws IOException {  
        XStream xStream = getXStream();  
        InputStream is = new FileInputStream(path);
        BufferedReader br = null;
        br = new BufferedReader(new InputStreamReader(is,"GB2312"));
        StringBuffer buff = new StringBuffer(); 
        EpsCache eps = null;
        

        while ((line = br.readLine()) != null) { //读取到</eps>为止
            if (validateNode(line)) {  
                buff.append(line);          
            }     
            	if (line.contains("</eps>")) {
        			break;
            	}
        }  
        
        xStream.alias("eps", EpsCache.class);  
        xStream.alias("project", ProjectHead.class);  
        try {  
            //读取xml文件  
            eps = (EpsCache) xStream.fromXML(buff.toString());  
	            EpsDbHelper epsDbHelper = new EpsDbHelper(context);
	            epsDbHelper.insertEps(eps);
	            // The project row carries the eps id and name copied from its parent element.
	            eps.getProject().setEps_id(eps.getEps_id());
	            eps.getProject().setEps_name(eps.getEps_name());
	            ProjectDbHelper projectDbHelper = new ProjectDbHelper(context);
	            // The project is inserted only when no row with the same proId exists, so a
	            // repeated header adds no duplicate project; the eps row is inserted regardless.
	            List<ProjectHead> pros = projectDbHelper.queryProsByField2("proId=?", new String[]{eps.getProject().getPro_id()+""});
	            if (pros.size()<=0) {
				     projectDbHelper.insertProject(eps.getProject());
				}
        }catch (Exception ex) {  
            throw new IOException(ex);
        }finally  
        {  
            br.close();  
        }  
        return eps.getProject().getPro_id();  
	    }
    
    /**
     * Writes wrapper tags before the caller appends the line itself. Trace: lines <project>,
     * <album>…, <album>…, <phototype>…, </project> build
     * "<project><albums><album>…<album>…</albums><phototypes><phototype>…</phototypes></project>".
     * With albums but no phototypes, </project> is preceded by </albums>; with neither, nothing is
     * added. The three flags must be cleared before each file.
     */
    public static StringBuffer dealListNodes(StringBuffer buff,String line) {//添加albums和photoTypes根标签
    	
    	String firstAlbumLeftString = new String("<album>");
    	String firstPhototypeLeftString = new String("<phototype>");
    	String firstProjectRightString = new String("</project>");
    	
		if (!firstAlbumLeft) {
			if (line.contains(firstAlbumLeftString)) {
				buff.append("<albums>");
				firstAlbumLeft = true;
			}
		}
		if (!firstPhotoTypeLeft) {
			if (line.contains(firstPhototypeLeftString)) {
				buff.append(firstAlbumLeft ? "</albums>" : "");
				buff.append("<phototypes>");
				firstPhotoTypeLeft = true;
			}
		}
		if (!firstProjectRight) {
			if (line.contains(firstProjectRightString)) {
				buff.append(firstPhotoTypeLeft ? "</phototypes>" : firstAlbumLeft ? "</albums>" : "");
				firstProjectRight = true;
			}
		}
    	return buff;
    }
    
    public static void XmlProjectBody(String path,Context context) throws IOException {  
    	
    	// The flags keep their values from the previous parse, so they are cleared before a new
    	// file is scanned.
    	firstAlbumLeft = false;
    	firstCodeLeft = false;
		firstPhotoTypeLeft = false;
		firstProjectRight = false;
    	
		XStream xStream = getXStream();  
        InputStream is = new FileInputStream(path);
        BufferedReader br = null;
        br = new BufferedReader(new InputStreamReader(is,"GB2312"));
        StringBuffer buff = new StringBuffer(); 
        // Skips the header: every line through the first </eps> is discarded and only later lines
        // feed the body.
        while ((line = br.readLine()) != null) {      
        	 if (line.contains("</eps>")) break;
        }  
        while ((line = br.readLine()) != null) 
        { 
            if (validateNode(line) && validateNodes(line))//过滤标签行和<code>
            {                	
            	buff = dealListNodes(buff,line);  //添加albums和photoTypes根标签
            	buff.append(line);
            }
        }  
        xStream.alias("project",ProjectBody.class);
        xStream.alias("album",AlbumCache.class);
        xStream.alias("phototype",PhotoTypeBean.class);
      
        try {  
            //读取xml文件  
        	ProjectBody projectBody = (ProjectBody) xStream.fromXML(buff.toString()); //使用<albums>读取列表 
	            AlbumDbHelper albumDbHelper = new AlbumDbHelper(context);
	            List<AlbumCache> albums = projectBody.getAlbums();
	            albums = AlbumCache.dealAlbums(albums);
	            for (AlbumCache albumCache : albums) {
	            	// Each album is stored with the same fixed delstatus, upload and zdystatus
	            	// values, whatever the file held.
	            	albumCache.setDelstatus(0);
	            	albumCache.setUpload(2);
	            	albumCache.setZdystatus(0);
	            	albumDbHelper.insertAlbum(albumCache);
				}	
	            //标记有子相册的父相册 hasChild
	            for (AlbumCache albumCache : albums) {
	            	// Runs only after all albums are inserted, so a parent is found even when it
	            	// appears later in the file; null and "00" mean no parent, and a parent id
	            	// missing from the database is skipped.
	            	if (albumCache.getUp_album_id() != null && !albumCache.getUp_album_id().equals("00")) {
	            		AlbumCache albumCacheDb = albumDbHelper.queryAlbumByAlbumId(albumCache.getUp_album_id());
	            		if (albumCacheDb != null) {
	            			albumCacheDb.setHasChild(true);
	            			albumDbHelper.updateAlbum(albumCacheDb);
						}
					}
				}
	            PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(context);
	            List<PhotoTypeBean> photoTypes = projectBody.getPhototypes();
	            // As with albums, each phototype is stored with fixed upload and zdystatus values.
	            for (PhotoTypeBean photoType : photoTypes) {
	            	photoType.setUpload(2);
	            	photoType.setZdystatus(0);
	            	photoTypeDbHelper.insertPhotoType(photoType);
				}	 
	            PhotoTypeBean.dealPhotoTypes(albums,context);
            new PhotoObjectDbHelper(context);
        }catch (Exception ex) {  
            throw new IOException(ex);
        }finally  
        {  
            br.close();  
        }  
	    }
    
    
   
    /**
     * Reads the file twice: the first pass parses the header up to </eps> but stores nothing, the
     * second imports the body as XmlProjectBody does. The eps and project rows are written only
     * after the album and phototype imports succeed, and the project is inserted without the proId
     * check that XmlEps makes.
     */
    public static void XmlProjectBody2(String path,Context context) throws IOException {  
    	
    	XStream epsXStream = getXStream(); 
        InputStream epsIs = new FileInputStream(path);
        BufferedReader epsBr = null;
        epsBr = new BufferedReader(new InputStreamReader(epsIs,"GB2312"));
        StringBuffer epsBuff = new StringBuffer(); 
        EpsCache eps = null;

        while ((line = epsBr.readLine()) != null) 
        {	//读取到</eps>为止
            if (validateNode(line)) 
            {  
                epsBuff.append(line);          
            }     
            	if (line.contains("</eps>")) {
        			break;
            	}
        }  
        
        epsXStream.alias("eps", EpsCache.class);  
        epsXStream.alias("project", ProjectHead.class);  
        try 
        {  
            //读取xml文件  
            eps = (EpsCache) epsXStream.fromXML(epsBuff.toString());  
        }catch (Exception ex) {  
            throw new IOException(ex);
        }finally  
        {  
            epsBr.close();  
        }  
        
    	firstAlbumLeft = false;
    	firstCodeLeft = false;
		firstPhotoTypeLeft = false;
		firstProjectRight = false;
		XStream xStream = getXStream(); 
        InputStream is = new FileInputStream(path);
        BufferedReader br = null;
        br = new BufferedReader(new InputStreamReader(is,"GB2312"));
        StringBuffer buff = new StringBuffer(); 
        while ((line = br.readLine()) != null) {      
        	 if (line.contains("</eps>")) break;
        }  
        while ((line = br.readLine()) != null) 
        { 
            if (validateNode(line)  && validateNodes(line))//过滤标签行和<code>    
            {                	
            	buff = dealListNodes(buff,line);  //添加albums和photoTypes根标签
            	buff.append(line);
            }
        }  
        xStream.alias("project",ProjectBody.class);
        xStream.alias("album",AlbumCache.class);
        xStream.alias("phototype",PhotoTypeBean.class);
     
        try {  
            //读取xml文件  
        	ProjectBody projectBody = (ProjectBody) xStream.fromXML(buff.toString()); //使用<albums>读取列表 
	            AlbumDbHelper albumDbHelper = new AlbumDbHelper(context);
	            List<AlbumCache> albums = projectBody.getAlbums();
	            albums = AlbumCache.dealAlbums(albums);
	            for (AlbumCache albumCache : albums) {
	            	albumCache.setDelstatus(0);
	            	albumCache.setUpload(2);
	            	albumCache.setZdystatus(0);
	            	albumDbHelper.insertAlbum(albumCache);
				}	
	            //标记有子相册的父相册 hasChild
	            for (AlbumCache albumCache : albums) {
	            	if (albumCache.getUp_album_id() != null && !albumCache.getUp_album_id().equals("00")) {
	            		AlbumCache albumCacheDb = albumDbHelper.queryAlbumByAlbumId(albumCache.getUp_album_id());
	            		if (albumCacheDb != null) {
	            			albumCacheDb.setHasChild(true);
	            			albumDbHelper.updateAlbum(albumCacheDb);
						}
					}
				}
	            PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(context);
	            List<PhotoTypeBean> photoTypes = projectBody.getPhototypes();
	            for (PhotoTypeBean photoType : photoTypes) {
	            	photoType.setUpload(2);
	            	photoType.setZdystatus(0);
	            	photoTypeDbHelper.insertPhotoType(photoType);
				}	 
	            PhotoTypeBean.dealPhotoTypes(albums,context);
            new PhotoObjectDbHelper(context);
            
            // Header rows are stored last, with the same id and name copying onto the project as
            // in XmlEps.
            new EpsDbHelper(context).insertEps(eps);
            eps.getProject().setEps_id(eps.getEps_id());
            eps.getProject().setEps_name(eps.getEps_name());
            ProjectDbHelper projectDbHelper = new ProjectDbHelper(context);
            projectDbHelper.insertProject(eps.getProject());
        }catch (Exception ex) {  
            throw new IOException(ex);
        }finally  
        {  
            br.close();  
        }  
	    }
    
	//未知标签解析为null，而不抛出异常
	private static XStream getXStream() {
        XStream xstream = new XStream() {
            protected MapperWrapper wrapMapper(MapperWrapper next) {

                return new MapperWrapper(next) {
                    public Class<?> realClass(String elementName) {
                            Class<?> c = null;
                            try {
                                    // Only a failed class lookup is swallowed; other exceptions
                                    // from the wrapped mapper still propagate.
                                    c = super.realClass(elementName);
                            } catch (CannotResolveClassException e) {
                            }
                            return c;
                    }
                };
            }
        };
        // NONE clears any permission added earlier, so it must come first. After it, only null,
        // primitives, String, Collection types and classes under com.valdania.Shot.bean and its
        // subpackages are accepted; fromXML rejects every other type.
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypes(new Class[]{String.class});
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypesByWildcard(new String[]{"com.valdania.Shot.bean.**"});
        return xstream;
	}
    
    
}
