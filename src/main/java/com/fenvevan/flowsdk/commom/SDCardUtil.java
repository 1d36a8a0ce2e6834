/*
 * File helpers on external storage: read and write text files, save and look up PNG images, and
 * delete empty files. Keyed text lives at <external root>/<package>/data/<md5 of key> and images
 * at <external root>/<package>/<tag>/<name>, with the package name from MyCommon.getPackageName.
 * Most methods catch errors and print the stack trace, so callers see "" or false rather than
 * exceptions. One shared instance is reached through getInstance.
 */
package com.fenvevan.flowsdk.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;

public class SDCardUtil {
    private final static SDCardUtil instance = new SDCardUtil();

    public static SDCardUtil getInstance() {
        return instance;
    }

    private static final String TAG = "[SDCardUtil]:";

    /**
     * An empty type string selects the root of the app-specific external files directory, not a
     * subfolder.
     */
    public String getAppPath(Context context) {
        return context.getExternalFilesDir("").toString();
    }


    public String getContent(File file) {
        String content = "";
        if (!file.exists()) {
            LogUtil.d(TAG + "getSDCardCrashContent " + file + " not exists");
            return content;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // available() on a FileInputStream gives the remaining byte count, used to size one
            // buffer for a single read; the bytes are decoded as UTF-8.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            content = new String(buffer, StandardCharsets.UTF_8);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Returns "" when the keyed file is absent or reading fails, which SDKDataUtil.getData treats
     * as a miss.
     */
    public String getContent(Context context, String key) {
        String content = "";
        try {
            // The path is <external root>/<package>/data/<md5 of key>. Any key string maps to a
            // fixed-length file name. writeContent uses the same path.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + MyCommon.getPackageName(context) + "/data/" + Cryptography.md5(key));
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                in.close();
                content = new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return content;
    }

    public void writeContent(Context context,String key, String content,boolean isAppend){
        try {
            // The data directory is created when it is missing.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + MyCommon.getPackageName(context) + "/data/" + Cryptography.md5(key));
            file.getParentFile().mkdirs();
            // isAppend true adds content to the end of the file; false replaces its contents.
            FileWriter fWriter = new FileWriter(file, isAppend);
            fWriter.write(content);
            fWriter.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file is only logged; FileWriter then creates it when its parent directory exists.
     */
    public void writeContent(File file,String content,boolean isAppend){
        if (!file.exists()){
            LogUtil.d(TAG+"writerCrashContent,file not exists");
        }
        try {
            FileWriter fWriter = new FileWriter(file,isAppend);
            fWriter.write(content);
            fWriter.close();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file only when it is empty (length 0); a file with content is kept and false is
     * returned, as for a missing file.
     */
    public boolean delSDCardFile(File file){
        boolean deleted;
        if (!file.exists()){
            LogUtil.d(TAG+"delSDCard,"+file+" not exists");
            return false;
        }
        try {
            if (file.length()==0){
                deleted=file.delete();
                LogUtil.d(TAG+"delSDCard,delType:"+deleted);
                return deleted;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes bm as PNG to <external root>/<package>/<tag>/<bitmapName>, creating folders and
     * overwriting any existing file; quality 100 has no effect on lossless PNG. Returns the
     * absolute path, or "" on failure.
     */
    public String saveBitmap(Context context,Bitmap bm, String tag, String bitmapName) {
        String savePath="";
        String path= Environment.getExternalStorageDirectory() + File.separator + MyCommon.getPackageName(context) + File.separator+tag+File.separator;
        try{
            File dirFile = new File(path);
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
            File bitmapFile = new File(path,bitmapName);
            FileOutputStream fos = new FileOutputStream(bitmapFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            savePath=bitmapFile.getAbsolutePath();
            return savePath;
        } catch (Throwable e) {
            e.printStackTrace();
            return savePath;
        }
    }

    /**
     * Builds the same path as saveBitmap and returns it only if that file exists, else "".
     */
    public String checkBitmap(Context context, String tag, String bitmapName) {
        String savePath="";
        String path= Environment.getExternalStorageDirectory() + File.separator + MyCommon.getPackageName(context) + File.separator+tag+File.separator+bitmapName;
        File bitmapFile = new File(path);
        if(bitmapFile.exists()){
            savePath=path;
        }
        return savePath;
    }

}
