/*
 * Keeps a persistent random device id that can outlive app data. getDeviceID first reads a JSON
 * file on external storage, then a SpUtil preferences copy, and only then generates a UUID,
 * copying the value it finds into the other store. The file lives at <external
 * storage>/<packageName>/data/<md5 of DEVICE_INFO> and holds one outer JSON object whose values
 * are JSON strings, each an inner object of key-value pairs; the outer key is the app's
 * signing-certificate MD5 when isMIUI is true and the package name otherwise. getDeviceID must run
 * first, because it sets the static packageName that the other storage methods use for both the
 * path and the key.
 */
package com.fenvevan.flowsdk.commom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceInfoModel {
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_INFO = "os_deviceInfo";
    /**
     * Static and assigned by getDeviceID; until then it keeps its initial value, so any path or
     * key built from it differs.
     */
    public static String packageName = "";
    private static final DeviceInfoModel _instance = new DeviceInfoModel();

    public static DeviceInfoModel getInstance() {
        return _instance;
    }

    public String getDeviceID(Context cx) {
        packageName = MyCommon.getPackageName(cx);

        String deviceid = "";
        try {
            //sdcard里面是否有device_id
            deviceid = getSdCardDeviceID(cx);
            LogUtil.d("[SD Card] sdCard device_id:"+deviceid);
            //读取SP里面的
            if(TextUtils.isEmpty(deviceid)){
                deviceid = SpUtil.getInstance().getSpData(cx,"device_info",DEVICE_ID);
                //都无 生产一个
                if(TextUtils.isEmpty(deviceid)) {
                    deviceid = UUID.randomUUID().toString();
                    SpUtil.getInstance().saveSp(cx,"device_info",DEVICE_ID,deviceid);
                }
                LogUtil.d("[SD Card] sp里有deviceId 准备保存到sdCard里");
                //保存到sdCard里
                int permissionCheck = ContextCompat.checkSelfPermission(cx,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    saveSdCardData(cx, DEVICE_ID, deviceid);
                    LogUtil.d("[SD Card] 有读取权限 准备保存到sdCard里");
                }
                LogUtil.d("[SD Card] Random DeviceID Success , DeviceID : " + deviceid);
            }else{
                // The external-storage copy wins and overwrites whatever preferences held, so both
                // stores agree.
                SpUtil.getInstance().saveSp(cx,"device_info",DEVICE_ID,deviceid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // On an exception the value reached so far is returned, which may be empty.
        return deviceid;
    }

    public String getSdCardDeviceID(Context context){
        String id = "";
        try{
            JSONObject fileJson = getSdCardData(DEVICE_ID);
            if (fileJson != null) {
                JSONObject entry;
                // Which entry is looked up depends on isMIUI: the signing MD5 on one side, the
                // package name on the other; an entry stored under the other key is not seen.
                if(DeviceInfo.isMIUI() && fileJson.has(getSignMd5Str(context))) {
                    LogUtil.d("[SD Card] : isMIUI = tue , md5 : " + getSignMd5Str(context));
                    // Entries are stored as JSON strings, so the value is parsed again into an
                    // object before DEVICE_ID is read.
                    entry = new JSONObject(fileJson.optString(getSignMd5Str(context),""));
                    id = entry.optString(DEVICE_ID);
                }else if(!DeviceInfo.isMIUI() && fileJson.has(packageName)) {
                    entry = new JSONObject(fileJson.optString(packageName,""));
                    id = entry.optString(DEVICE_ID);
                }
                LogUtil.d("[SD Card] : SD Card Data , " + DEVICE_ID + " : " + id);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return id;

    }



    /**
     * Reads the whole file line by line, dropping line breaks, and parses it as one JSON object; a
     * missing file or invalid JSON gives null. The key parameter appears only in log messages.
     */
    public JSONObject getSdCardData(String key) {
        JSONObject jsonObject = null;
        try {
            StringBuilder sb = new StringBuilder();
            String sdPath = Environment.getExternalStorageDirectory() +
                    "/" + packageName + "/data";
            File file = new File(sdPath + "/" + Cryptography.md5(DEVICE_INFO));
            BufferedReader reader = new BufferedReader(new FileReader(file));

            String line;
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            reader.close();
            LogUtil.d("[SD Card] : get " + key + " Data Success");
            jsonObject = new JSONObject(sb.toString());
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d("[SD Card] : get SD Card : " + key + " File Fail , Data Exception");
        }
        return jsonObject;
    }


    /**
     * Read-modify-write: loads the existing file, updates only this app's inner object, and
     * rewrites the whole file, so entries under other outer keys are kept.
     */
    public void saveSdCardData(Context context,String key, Object value) {
        try {
            JSONObject jsonValue = new JSONObject();
            LogUtil.d("[SD Card] : start Sava " + key + " Data");
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                JSONObject fileJson = getSdCardData(key);

                JSONObject json;
                // With no readable file, a fresh outer object and a fresh inner object are
                // started.
                if(fileJson == null) {
                    fileJson = new JSONObject();
                    json = jsonValue;
                }else{
                    //hadKey
                    if(DeviceInfo.isMIUI() && fileJson.has(getSignMd5Str(context))) {
                        LogUtil.d("[SD Card] : isMIUI = tue , md5 : " + getSignMd5Str(context));
                        json = new JSONObject(fileJson.optString(getSignMd5Str(context)));
                    }else if(!DeviceInfo.isMIUI() && fileJson.has(packageName)) {
                        json = new JSONObject(fileJson.optString(packageName));
                    }else {
                        json = jsonValue;
                    }
                }

                // put replaces any existing value for key, so saving DEVICE_ID twice leaves one
                // entry.
                json.put(key, value);

                // The inner object goes back as a string under the key chosen by isMIUI, matching
                // how getSdCardDeviceID reads it.
                if(DeviceInfo.isMIUI())
                    fileJson.put(getSignMd5Str(context), json.toString());
                else
                    fileJson.put(packageName, json.toString());
                String sdPath = Environment.getExternalStorageDirectory() +
                        "/" + packageName + "/data";
                File dir = new File(sdPath);
                // mkdirs creates both the package folder and its data folder on the first save.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // FileWriter truncates the file, so the serialized outer object replaces the old
                // content entirely.
                FileWriter fileWriter = new FileWriter(dir + "/" + Cryptography.md5(DEVICE_INFO));
                fileWriter.flush();
                fileWriter.write(fileJson.toString());
                fileWriter.close();
                LogUtil.d("[SD Card] : " + key + " Data Sava SD Card Success");
            }else{
                LogUtil.d("[SD Card] : No Permission Read SD Card , " + key + " Sava Data Fail");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.d("[SD Card] : Sava SD Card Fail , " + key + " Data Exception");
        }
    }


    /**
     * Removes one key from this app's inner object and rewrites the file; when no file can be
     * read, nothing is written.
     */
    public void delSdCardData(Activity context,String key){
        try {
            LogUtil.d("[SD Card] : start Del " + key + " Data");
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                JSONObject fileJson = getSdCardData(key);
                if(fileJson != null) {
                    JSONObject entry;
                    // On isMIUI it first parses the package-name entry, then switches to the
                    // signing-MD5 entry when that key exists.
                    if(DeviceInfo.isMIUI()) {
                        entry = new JSONObject(fileJson.optString(packageName));
                        if(entry!=null && fileJson.has(getSignMd5Str(context))) {
                            LogUtil.d("[SD Card] : isMIUI = tue , md5 : " + getSignMd5Str(context));
                            entry = new JSONObject(fileJson.optString(getSignMd5Str(context)));
                        }
                    }
                    else {
                        entry = new JSONObject(fileJson.optString(packageName));
                    }
                    if(entry!=null && entry.has(key)) {
                        LogUtil.d("[SD Card] : Del " + key  + " Success");
                        entry.remove(key);
                    }
                    if(DeviceInfo.isMIUI()) {
                        // Here the inner object is put back as a JSON object, not a string;
                        // optString in the readers returns its text form, which new JSONObject
                        // parses again.
                        fileJson.put(getSignMd5Str(context), entry);
                    }else{
                        fileJson.put(packageName, entry);
                    }
                    String sdPath = Environment.getExternalStorageDirectory() +
                            "/" + packageName + "/data";
                    File dir = new File(sdPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileWriter fileWriter = new FileWriter(dir + "/" + Cryptography.md5(DEVICE_INFO));
                    fileWriter.flush();
                    fileWriter.write(fileJson.toString());
                    fileWriter.close();
                    LogUtil.d("[SD Card] : " + key + " Data Del SD Card Success");
                }else{
                    LogUtil.d("[SD Card] : " + key + " Data Del Fail , Data Does Not Exist");
                }
            }else{
                LogUtil.d("[SD Card] : No Permission Read SD Card , " + key + " Del Data Fail");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.d("[SD Card] : Del SD Card Data Fail , " + key + " Data Exception");
        }
    }

    /**
     * Hashes the bytes of the first signing certificate, so the key stays the same across installs
     * of the same signed app; any failure gives "".
     */
    public String getSignMd5Str(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return encryptionMD5(packageInfo.signatures[0].toByteArray());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Pads each byte to two hex digits: 0x0a gives "a" from toHexString, so a "0" is prepended to
     * make "0a"; if MD5 is unavailable the buffer stays empty and "" is returned.
     */
    public String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }
}
