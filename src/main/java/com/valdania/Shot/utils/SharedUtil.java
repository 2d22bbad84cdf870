/*
 * Offers typed get, save and delete calls on the same "<package>_preferences" file that Preference
 * uses. It reaches the file through MyApp.mContext instead of a passed Context, so MyApp.mContext
 * must be set before any call. Login state is derived from whether a "userid" string is stored.
 * The IMEI is kept under the key in CommonConstants.PREFS_IMEI.
 */
package com.valdania.Shot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdania.Shot.CommonConstants;
import com.valdania.Shot.MyApp;

public class SharedUtil {
    /**
     * Returns defValue when the key is absent. A key stored with a different type throws a
     * ClassCastException.
     */
    public static String getStringValue(String key,String defValue ){
        String value = null;
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        
        value = mPrefs.getString(key, defValue) ;
        
        return value;
    }
    
    public static void saveStringValue(String key,String value){
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = mPrefs.edit();
        
        editor.putString(key, value);
        // commit blocks until the write finishes, so a read straight afterward sees the new value.
        editor.commit();
    }

    public static int getIntValue(String key,int defValue ){
        int value = 0;
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        
        value = mPrefs.getInt(key, defValue) ;
        
        return value;
    }
    
    public static void saveIntValue(String key,int value){
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = mPrefs.edit();
        
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static long getLongValue(String key,long defValue ){
        long value = 0;
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        
        value = mPrefs.getLong(key, defValue) ;
        
        return value;
    }
    
    public static void saveLongValue(String key,long value){
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = mPrefs.edit();
        
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * defValue is unboxed to a primitive, so passing null throws a NullPointerException. The same
     * applies to getFloatValue.
     */
    public static Boolean getBooleanValue(String key,Boolean defValue ){
        Boolean value = false;
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        
        value = mPrefs.getBoolean(key, defValue) ;
        
        return value;
    }
    
    /**
     * value is unboxed by putBoolean, so a null value throws a NullPointerException instead of
     * storing or clearing the key.
     */
    public static void saveBooleanValue(String key,Boolean value){
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = mPrefs.edit();
        
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Float getFloatValue(String key,Float defValue ){
        Float value = 0f;
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        
        value = mPrefs.getFloat(key, defValue) ;
        
        return value;
    }
    
    public static void saveFloatValue(String key,Float value){
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = mPrefs.edit();
        
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Removes the key of whatever type it has. Later getters then return their default.
     */
    public static void deleteValue(String key){
        
        SharedPreferences mPrefs = MyApp.mContext.getSharedPreferences(MyApp.mContext.getPackageName()+ "_preferences",  Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = mPrefs.edit();
        
        editor.remove(key);
        editor.commit();
    }

    // 用户是否登录
    public static boolean isLogin(){
        // A missing key reads as "", so both a missing and an empty userid count as not logged in.
        String userId = SharedUtil.getStringValue("userid", "");
        return !(userId.equals(""));
    }
    
    public static void setIMEI(String imel){
        SharedUtil.saveStringValue(CommonConstants.PREFS_IMEI,imel);
    }
    
    /**
     * Returns "" when no IMEI has been saved.
     */
    public static String getIMEI(){
        return SharedUtil.getStringValue(CommonConstants.PREFS_IMEI, "");
    }
}
