/*
 * Stores and retrieves string values under a key in two places, a file on external storage through
 * SDCardUtil and SharedPreferences through SpUtil, and resolves the channel and the
 * app_log_config.json text by preferring files under META-INF in the APK. The storage methods use
 * the context from WZSdkManager.getInstance().getInitContext(), so that context must be set before
 * saveData or getData run.
 */
package com.fenvevan.flowsdk.commom;

import android.content.Context;
import android.text.TextUtils;

import com.fenvevan.flowsdk.manager.WZSdkManager;

public class SDKDataUtil {

    private static SDKDataUtil instance = new SDKDataUtil();

    public static SDKDataUtil getInstance() {
        return instance;
    }

    private static String TAG = "[SDKDataUtil]:";


    /**
     * Each key gets its own preferences file named after the key, holding one entry under that
     * same key; both copies receive the same value.
     */
    public void saveData(String key,String value){
        try {
            SDCardUtil.getInstance().writeContent(WZSdkManager.getInstance().getInitContext(),key,value, false);
            SpUtil.getInstance().saveSp(WZSdkManager.getInstance().getInitContext(),key,key, value);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the external file first; when it is empty it falls back to preferences and rewrites
     * the file, so a deleted file is restored on the next read. Returns "" when both are empty.
     */
    public String getData(String key){
        try {
            String value = SDCardUtil.getInstance().getContent(WZSdkManager.getInstance().getInitContext(),key);
            if (!TextUtils.isEmpty(value)){
                return value;
            }else {
                value = SpUtil.getInstance().getSpData(WZSdkManager.getInstance().getInitContext(),key,key);
                if (!TextUtils.isEmpty(value)){
                    SDCardUtil.getInstance().writeContent(WZSdkManager.getInstance().getInitContext(),key,value, false);
                    return value;
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }


    /**
     * A non-empty META-INF/bn_channel.txt (prefix match, lines joined) takes precedence over the
     * manifest meta-data value.
     */
    public String getJHChannel(Context context) {
        String channel = "";
        try {
            String metaStr = MyCommon.getMetaInfFile(context, "bn_channel.txt");
            if (TextUtils.isEmpty(metaStr)) {
                channel = MyCommon.getJHChannel(context);
            } else {
                channel = metaStr;
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + e.getMessage());
        }
        return channel;
    }


    /**
     * Same precedence for app_log_config.json: the APK's META-INF copy first, then the copy read
     * from assets through AssetsUtil.
     */
    public String getByteDanceData(Context context) {
        String data = "";
        try {
            String metaStr = MyCommon.getMetaInfFile(context, "app_log_config.json");

            if (TextUtils.isEmpty(metaStr)) {
                data = AssetsUtil.getInstance().getAssetsJsonFile("app_log_config.json");
            } else {
                data = metaStr;
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + e.getMessage());
        }
        return data;
    }

}
