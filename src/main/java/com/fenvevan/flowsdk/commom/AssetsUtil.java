package com.fenvevan.flowsdk.commom;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads text files from the app's assets. init must run first: until then every read gives "".
 */
public class AssetsUtil {
    private static AssetsUtil instance = new AssetsUtil();
    private static final String TAG = "[AssetsUtil]";
    private Context mContext = null;

    public static AssetsUtil getInstance() {
        return instance;
    }

    /**
     * Keeps the application context, not the activity, so the activity is not held.
     */
    public void init(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    /**
     * The whole asset as UTF-8 text, or "" if init has not run or the asset can't be read.
     */
    public String getAssetsJsonFile(String fileName) {
        if (mContext == null) {
            LogUtil.d(TAG + "not initialised, " + fileName + " not read");
            return "";
        }
        InputStream in = null;
        try {
            in = mContext.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Throwable e) {
            LogUtil.d(TAG + "read " + fileName + " err msg:" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return "";
    }
}
