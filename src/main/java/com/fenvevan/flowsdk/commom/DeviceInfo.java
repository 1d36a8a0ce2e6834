/*
 * Gathers device and environment details for the SDK. A shared singleton holds the advertising id,
 * which startLoadAdid fills in on a background thread, and hands the persistent device id off to
 * DeviceInfoModel. Static helpers read screen size, orientation, locale, operator name and
 * foreground state. Many of the lookups catch any Throwable and return an empty string or false
 * instead of throwing.
 */
package com.fenvevan.flowsdk.commom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.util.List;
import java.util.Locale;

public class DeviceInfo {

    /**
     * volatile because startLoadAdid writes it on a worker thread while getAdid reads it from the
     * caller's thread; it keeps its initial value until that lookup succeeds.
     */
    private volatile String adid = "";

    /**
     * System property keys that isMIUI probes through BuildProperties when the manufacturer and
     * brand checks do not match.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static DeviceInfo _instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return _instance;
    }

    /**
     * Delegates to DeviceInfoModel, which may read and write storage; any Throwable leaves the
     * initial empty id.
     */
    public String getDeviceId(Context context){
        String deviceId = "";

        try {
            deviceId = DeviceInfoModel.getInstance().getDeviceID(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceId;
    }
    //获取手机语言
    public static String getLanguage(Activity activity){
        // Uses the JVM default locale, not the activity's configuration: en_US gives "en-US", and
        // a locale without a country gives "en-".
        Locale locale = Locale.getDefault();
        return locale.getLanguage()+"-"+locale.getCountry();
    }

    /**
     * Runs the lookup on a new thread on every call; adid is set asynchronously, so a getAdid call
     * made right afterwards may still return the earlier value, and a failure leaves adid
     * unchanged.
     */
    public void startLoadAdid(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.AdInfo info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    adid = info.getId();
                    boolean isLAT = info.isLimitAdTrackingEnabled();
                    LogUtil.d("adid:" + adid);
                    LogUtil.d("adidboo:"+isLAT);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    public String getAdid() {
        return adid;
    }

    /**
     * Returns "" when the telephony service is missing, when it returns null, or when the call
     * throws, for example a SecurityException without phone-state permission.
     */
    public String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager!=null){
                imei = telephonyManager.getDeviceId();
            }
            if(imei == null){
                imei = "";
            }
        } catch (Throwable e) {
            imei = "";
        }
        if(imei.isEmpty())
            imei = "";
        return imei;
    }

    /**
     * 屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Width in pixels of the default display, which changes with rotation; 0 when no
        // WindowManager is available.
        WindowManager wm = (WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            return wm.getDefaultDisplay().getWidth();
        }
        return 0;
    }

    /**
     * 屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            return wm.getDefaultDisplay().getHeight();
        }
        return 0;
    }

    //获取屏幕
    public static String getScreen(Context context){
        // Puts the larger dimension first so the result does not depend on orientation: 1080 wide
        // by 2340 high, or the reverse, both give "2340x1080".
        return Math.max(getScreenWidth(context), getScreenHeight(context))+"x"+Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    //屏幕横竖
    public static boolean isLandscape(Context context) {
        return (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) ? true : false;
    }

    /**
     * 获取安卓id
     *
     * @param context
     * @return
     */
    public String getAndroidID(Context context) {
        String androidID = "";
        try {
            // Any Throwable is swallowed and "" is returned; Settings.Secure.getString itself
            // returns null when no value exists.
            androidID = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }
        return androidID;
    }

    /**
     * Android系统版本号
     *
     * @return
     */
    public String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Android系统 SDK LEVEL
     *
     * @return
     */
    public String getAndroidSDKLevel() {
        return "" + Build.VERSION.SDK_INT;
    }

    /**
     * 手机厂商加手机型号
     *
     * @return
     */
    public String getDeviceName() {
        // When the model already begins with the manufacturer, only the model is used so the name
        // is not doubled: maker "acme" with model "acme X1" gives "Acme X1", with model "Z5" gives
        // "Acme Z5".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged; null or empty input gives
     * "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    /**
     * 是否Miui系统
     *
     * @return
     */
    public static boolean isMIUI() {
        // A match on manufacturer or brand returns true before any system property is read; equals
        // is case-sensitive.
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        if(manufacturer.equals("Xiaomi") || brand.equals("Xiaomi"))
            return true;
        try {
            // Otherwise the presence of any one of the three properties counts as a match, and an
            // exception while reading them counts as no match.
            BuildProperties prop = BuildProperties.newInstance();
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * @Function :获取运营商
     *
     * @Parameters : @param context
     * @Parameters : @return
     *
     * @Return : String
     */
    public static String getNetWorkOperatorName(Context context) {
        // Returns "" if the service lookup or the call throws, including the NullPointerException
        // raised when the service is null.
        String operator = "";
        try {
            TelephonyManager phoneManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            operator = phoneManager.getSimOperatorName();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return operator;
    }

    /**
     * Looks for a running process named exactly like the application package with foreground
     * importance; a null process list or any Throwable gives false.
     */
    public static boolean isAppOnForeground(Activity context) {
        try {
            // Returns a list of application processes that are running on the
            // device

            ActivityManager activityManager = (ActivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.ACTIVITY_SERVICE);
            String packageName = context.getApplicationContext()
                    .getPackageName();
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager !=
                        null ? activityManager.getRunningAppProcesses() : null;
                if (appProcesses == null)
                    return false;
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // The name of the process that this object is associated
                    // with.
                    if (appProcess.processName.equals(packageName)
                            && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * getRunningTasks(1) asks only for the top task, and newer platform versions restrict its
     * result to the caller's own tasks; any exception, including a null topActivity, gives false.
     */
    public static boolean isAppOnForegroundByTopTask(Activity context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Task at top of the stack.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty() && tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }catch (Throwable e){
            return false;
        }

        return false;
    }


}
