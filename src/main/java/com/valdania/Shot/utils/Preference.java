/*
 * Static getters and setters keep the login name, password, file-open style, first-run flag,
 * client id, server host, WAP IP, client and package versions and index path. All of them use the
 * private preferences file named after the package plus "_preferences", the same file SharedUtil
 * reads and writes. Every method is synchronized on the class and writes with commit, so each
 * value is on disk before the setter returns. String getters return null and getFirstRun returns
 * false when a key was never set.
 */
package com.valdania.Shot.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
    /**
     * Preference keys. Each setter and getter pair must use the same constant, or the stored value
     * will not be found.
     */
    private static final String ACCOUNT_NAME = "account_name";
    private static final String PWD = "pwd";
    private static final String FILE_OPEN_STYLE = "file_open_style";
    private static final String FIRST_RUN = "first_run";
    private static final String CLIENT_ID = "client_id";
    private static final String SERVER_HOST = "server_host";
    private static final String WAP_IP = "wap_ip";
    private static final String INDEX_PATH = "index_path";
    private static final String CLIENT_VERSION = "client_version";
    /**
     * The constant named PAGE_VERSION maps to the key "pack_version" and is used by setPackVersion
     * and getPackVersion.
     */
    private static final String PAGE_VERSION = "pack_version";
    
    public static synchronized String getAccountName(Context context) {
        SharedPreferences settings;
        // The file name is built from the package name on each call, so reads and writes from any
        // Context of this app reach the same file.
        settings = context.getSharedPreferences(context.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);
        return settings.getString(ACCOUNT_NAME, null);
    }

    public static synchronized String getPwd(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(context.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);
        return settings.getString(PWD, null);
    }

    public static synchronized void setAccountName(Context context, String strAccountName) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ACCOUNT_NAME, strAccountName);
        // commit writes synchronously and returns whether the write succeeded, but the result is
        // ignored here.
        editor.commit();
    }

    public static synchronized void setPwd(Context context, String strPwd) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PWD, strPwd);
        // Stored as given with no transformation, so getPwd returns exactly the string passed in.
        editor.commit();
    }

    public static synchronized void setDefaultOpenStyle(Context context, String strStyle) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(FILE_OPEN_STYLE, strStyle);
        editor.commit();
    }

    public static synchronized String getDefaultOpenStyle(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(context.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);

        return settings.getString(FILE_OPEN_STYLE, null);
    }

    /**
     * Stores a boolean. Reading this key with a String getter would throw a ClassCastException
     * from SharedPreferences.
     */
    public static synchronized void setFirstRun(Context context, boolean bFirst) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(FIRST_RUN, bFirst);
        editor.commit();
    }

    public static synchronized boolean getFirstRun(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(context.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);
        // Returns false, not true, when the flag has never been written.
        return settings.getBoolean(FIRST_RUN, false);
    }
    
    public static synchronized void setClientId(Context context, String strClientId) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CLIENT_ID, strClientId);
        editor.commit();
    }
    
    public static synchronized String getClientId(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(context.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);
        // Returns null until setClientId has been called.
        String clientId= settings.getString(CLIENT_ID, null);
        return clientId;
    }
    
    public static synchronized void setServerHost(Context context, String strServerHost) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SERVER_HOST, strServerHost);
        editor.commit();
    }
    
    public static synchronized String getServerHost(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(context.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);
        // Returns null until setServerHost has been called. Callers must handle that before
        // building addresses.
        String host = settings.getString(SERVER_HOST, null);
        return host;
    }
    
    public static synchronized void setWapIp(Context context, String wap_ip) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(WAP_IP, wap_ip);
        editor.commit();
    }
    
    public static synchronized String getWapIp(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String ip = settings.getString(WAP_IP, null);
        return ip;
    }    
    
    public static synchronized void setClientVer(Context context, String strVer) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CLIENT_VERSION, strVer);
        editor.commit();
    }
    
    public static synchronized String getClientVer(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(context.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);
        return settings.getString(CLIENT_VERSION, null);
    }

    /**
     * Saves under "pack_version", separate from the client version key.
     */
    public static synchronized void setPackVersion(Context context, String strVersion) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PAGE_VERSION, strVersion);
        editor.commit();
    }
    
    /**
     * Passing null to putString removes the key, so a later getIndexPath returns null.
     */
    public static synchronized void setIndexPath(Context context, String strIndexPath) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(INDEX_PATH, strIndexPath);
        editor.commit();
    }
    
    public static synchronized String getPackVersion(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(context.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);
        return settings.getString(PAGE_VERSION, null);
    }
    
    public static synchronized String getIndexPath(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(context.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);
        return settings.getString(INDEX_PATH, null);
    }
}
