/*
 * Thin wrapper over SharedPreferences in MODE_PRIVATE that stores and reads strings and booleans,
 * with the preferences file named by spName. Writes use apply(), so the in-memory value is visible
 * at once and the disk write happens in the background. Reads return "" or false when the key is
 * missing or the call throws.
 */
package com.fenvevan.flowsdk.commom;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private final static SpUtil instance = new SpUtil();

    public static SpUtil getInstance() {
        return instance;
    }

    private SharedPreferences getSharedPreferences(Context context,String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void saveSp(Context context,String spName,String key,String value){
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context,spName);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void saveSp(Context context,String spName,String key, boolean value){
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context,spName);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public String getSpData(Context context,String spName,String key){
        String value="";
        try {
            SharedPreferences shared= getSharedPreferences(context,spName);
            // A key stored as a boolean makes getString throw ClassCastException, which the catch
            // turns into "".
            value=shared.getString(key,"");
            return value;
        }catch (Throwable e){
            e.printStackTrace();
            return value;
        }
    }

    public boolean getBoolean(Context context,String spName,String key){
        boolean value=false;
        try {
            SharedPreferences shared= getSharedPreferences(context,spName);
            // A key stored through the String overload of saveSp likewise ends in the catch and
            // returns false.
            value=shared.getBoolean(key,false);
            return value;
        }catch (Throwable e){
            e.printStackTrace();
            return value;
        }
    }
}
