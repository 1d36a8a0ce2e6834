/*
 * Exposes the SDK's public calls through one eagerly created singleton that hands each call to a
 * helper singleton: PermissionManager for runtime permissions, TTAdUtils and GroMoreAdUtil for
 * ads, WeChatMode for login and sharing, AnalyticsUtils for events, and SDKDataUtil and SDKManager
 * for stored data. Start-up runs as a fixed chain. init shows a protocol dialog when needed, then
 * requests permissions, then sets up assets, device ids, ads and analytics before it sets is_init
 * and answers the caller. The is_init flag gates the data and encode/decode calls, and
 * isBackground carries state from onStop to onResume so a return to the foreground can be
 * reported. Most ad calls are posted to the UI thread of the Activity they are given.
 */
package com.fenvevan.flowsdk.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.msdk.api.splash.TTSplashAd;
import com.ibingniao.bnnative.BnFmdsz;
import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.api.LoadSplashAdCallback;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.api.WZSDKStatus;
import com.fenvevan.flowsdk.commom.AssetsUtil;
import com.fenvevan.flowsdk.commom.DeviceInfo;
import com.fenvevan.flowsdk.commom.ImageUtil;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MiitUtilsV1022;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.commom.SDKDataUtil;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.login.mode.WeChatMode;
import com.fenvevan.flowsdk.manager.ad.GroMoreAdUtil;
import com.fenvevan.flowsdk.manager.ad.TTAdUtils;
import com.fenvevan.flowsdk.params.SDKParams;
import com.fenvevan.flowsdk.ui.fragment.SplashDialogFragment;
import com.fenvevan.flowsdk.ui.fragment.StartProtocolFragment;
import com.fenvevan.flowsdk.ui.fragment.UserProtocolDialogFragment;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton front for the SDK. Most calls catch every Throwable and only print it, so callers get
 * no exception, and the ad calls give no callback on failure.
 */
public class WZSdkManager implements WZSDKStatus, WZSDKStatus.AdAction {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final WZSdkManager instance = new WZSdkManager();
    private String TAG = "[WZSdkManager]";
    /**
     * Set to the Activity passed to init and held for the singleton's lifetime. It is null until
     * init gets past its null check, and the activation lookup in the permission callback reads
     * it.
     */
    private Context mContext = null;
    public  final static int SPLASH_RQ_CODE = 110001;
    /**
     * Used both as the id of the created notification channel and as the channel id given to
     * Notification.Builder on API 26 and above.
     */
    private static final String NOTIFICATION_CHANNEL = "flowsdk";
    /**
     * Set to true only on the permission-success path of start-up. writeData, loadData, getEnCode
     * and deCode return early while it is false, and nothing in this class sets it back to false.
     */
    boolean is_init = false; // 初始化状态

    public static WZSdkManager getInstance() {
        return instance;
    }

    /**
     * Returns null before init has stored an Activity.
     */
    public Context getInitContext() {
        return mContext;
    }

    @Override
    public void init(final Activity activity, final WSDKCallback callback) {
        // A null activity fails at once with code FAIL, before anything is stored in mContext.
        if (activity == null) {
            callback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("activity 为空"));
            return;
        }
        try {
            mContext = activity;
            // A stored true flag sends init straight to the permission step. Otherwise the start
            // protocol dialog is shown first.
            boolean protocolAgreed = SpUtil.getInstance().getBoolean(mContext, StartProtocolFragment.NAME, StartProtocolFragment.IS_SHOW);
            if (!protocolAgreed) {
                StartProtocolFragment dialogFragment = new StartProtocolFragment();
                dialogFragment.setViewType("start_protocol");
                dialogFragment.disableBackPress(false);
                // The dialog callback ignores its code and always goes on to the permission
                // request, so start-up continues whatever the dialog reports.
                dialogFragment.setCallBack(new WSDKCallback() {
                    @Override
                    public void onFinished(int code, JSONObject jsonObject) {
                        onRequestRunPermission(activity, callback);
                    }
                });
                dialogFragment.show(activity.getFragmentManager(), "start_protocol");
                // Returns without answering callback. The caller's callback is answered later,
                // from the permission chain.
                return;
            }
            onRequestRunPermission(activity, callback);
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("初始化异常"));
        }
    }

    // 申请运行权限
    private void onRequestRunPermission(final Activity activity, final WSDKCallback callback) {
        try {
            // Passes a null permission list to the public overload, which leaves the choice of
            // permissions to PermissionManager. The anonymous callback runs the rest of start-up
            // only when the code is SUCCESS.
            onRequestRunPermission(activity, null, new WSDKCallback() {
                @Override
                public void onFinished(int code, JSONObject jsonObject) {
                    if (code == SDKParams.SdkApi.SUCCESS) {
                        // AssetsUtil init has no try of its own. If it throws, the outer catch
                        // skips every step below and reports code 0.
                        try {
                            // 初始化静态文件
                            AssetsUtil.getInstance().init(activity);
                            // 读取设备的 oaid
                            try {
                                // This step and the three after it each catch their own Throwable.
                                // A failing helper (oaid, ad id, ad SDK or analytics) is printed
                                // and skipped, and the next step still runs.
                                MiitUtilsV1022.getInstance().init(activity);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            try {
                                DeviceInfo.getInstance().startLoadAdid(activity);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // 头条广告sdk初始化
                            try {
                                TTAdUtils.getInstance().adInit(activity);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // 数据上报初始化
                            try {
                                AnalyticsUtils.getInstance().init(activity);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            //激活
                            String activation = SpUtil.getInstance().getSpData(mContext, "activation", "activation");
                            if (TextUtils.isEmpty(activation)) {
                                // Stores whole seconds as a string, so 5000 ms since the epoch is
                                // saved as "5". Event 1 goes out on this first run, and later
                                // inits find the value and send event 2 instead.
                                SpUtil.getInstance().saveSp(mContext, "activation", "activation", "" + System.currentTimeMillis() / 1000);
                                AnalyticsUtils.getInstance().startEvent(1);
                            } else {
                                AnalyticsUtils.getInstance().startEvent(2);
                            }
                            // is_init is set before the reply JSON is built. If building it
                            // throws, the SDK counts as initialised and the catch reports code 0.
                            is_init = true;
                            // 回调
                            JSONObject initJson = SDKManager.getInstance().getInitJson(activity);
                            JSONObject json = new JSONObject();
                            json.put("ret", 1);
                            json.put("appv", MyCommon.getApkVersion(activity));
                            json.put("os", initJson);
                            callback.onFinished(SDKParams.SdkApi.SUCCESS, json);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            callback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("初始化异常"));
                        }
                    } else {
                        // A non-SUCCESS permission result stops start-up here. is_init stays false
                        // and none of the helpers above are set up.
                        callback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("申请权限失败"));
                    }
                }
            });
        } catch (Throwable e) {
            // Only a throw raised while starting the request reaches this catch, and it does not
            // answer callback.
            e.printStackTrace();
        }
    }

    /**
     * Loads the manifest's TTAD_SPLASH_ID slot and shows the loaded ad in a SplashDialogFragment;
     * a failed or timed-out load answers the callback at once.
     */
    public void sdkSplashAd(final Activity activity, final WSDKCallback callback) {
        // The slot id is read from the manifest through MyCommon and passed as both id arguments
        // of loadSplash.
        final String codeId = MyCommon.getTTSplashId(activity);
        GroMoreAdUtil.getInstance().loadSplash(activity, codeId, codeId, 3000, new LoadSplashAdCallback() {
            @Override
            public void onAdLoadTimeout() {
                callback.onFinished(SDKParams.AdLoadType.TIME_OUT, MyCommon.jsonMsg("加载超时"));
            }

            @Override
            public void onSplashAdLoadSuccess(int code, TTSplashAd ad) {
                // The ad reaches the fragment through a static field rather than the bundle. It
                // must be set before show, and a later successful load replaces it.
                SplashDialogFragment.mTTSplashAd = ad;
                SplashDialogFragment dialogFragment = new SplashDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("codeId", codeId);
                // Only codeId travels in the bundle.
                dialogFragment.setBundleInfo(bundle);
                dialogFragment.setViewType("show_splash");
                dialogFragment.disableBackPress(false);
                // Passes whatever code and JSON the fragment reports to the caller unchanged.
                dialogFragment.setCallBack(new WSDKCallback() {
                    @Override
                    public void onFinished(int code, JSONObject jsonObject) {
                        callback.onFinished(code, jsonObject);
                    }
                });
                dialogFragment.show(activity.getFragmentManager(), "show_splash");
            }

            @Override
            public void onSplashAdLoadFail(int code, String error) {
                // The SDK's error text is wrapped with jsonMsg, so the caller gets code
                // AdLoadType.FAIL together with that message.
                callback.onFinished(SDKParams.AdLoadType.FAIL, MyCommon.jsonMsg(error));
            }
        });
    }

    @Override
    public void login(Activity activity, String wxAppId, WSDKCallback callback) {
        try {
            // A throw here is printed only, and callback is not called.
            WeChatMode.getInstance().login(activity, wxAppId, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeData(final Activity activity, final String key, String value) {
        // Before init succeeds, the value is dropped with only a log line and nothing is queued
        // for later.
        if (!is_init) {
            LogUtil.d(TAG + "请先初始化");
            return;
        }
        LogUtil.d(TAG + "writeData");
        try {
            // Keyed storage goes to SDKDataUtil, and loadData reads the same key back through
            // getData.
            SDKDataUtil.getInstance().saveData(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String loadData(final Activity activity, final String key) {
        // Returns "" both before init and when the lookup throws, so an empty result alone does
        // not tell a missing key from an error.
        if (!is_init) {
            LogUtil.d(TAG + "请先初始化");
            return "";
        }
        LogUtil.d(TAG + "loadData");
        try {
            return SDKDataUtil.getInstance().getData(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getEnCode(Activity activity, String src) {
        if (!is_init) {
            LogUtil.d(TAG + "请先初始化");
            return "";
        }
        try {
            LogUtil.d(TAG + "getEnCode start");
            // The current time in milliseconds is passed to textEncode as a string third argument,
            // so each call supplies a fresh value.
            return new BnFmdsz().textEncode(activity, src, System.currentTimeMillis()+"");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.d(TAG + "getEnCode err msg:" + e.getMessage());
        }
        return "";
    }

    @Override
    public String deCode(Activity activity, String encoded) {
        // The outer try covers only the is_init check and the logging. The inner catch covers the
        // decode itself, and every failure path ends in "".
        try {
            if (!is_init) {
                LogUtil.d(TAG + "请先初始化");
                return "";
            }
            LogUtil.d(TAG + "deCode start");
            try {
                // Decoding drops the first two characters, so "abXYZ" is decoded as "XYZ". A
                // one-character input makes substring throw, and the inner catch turns that into
                // "".
                if (TextUtils.isEmpty(encoded)) {
                    LogUtil.d(TAG + "传进来解密的内容为空");
                    return "";
                }
                // 不要前面两个字符
                return new BnFmdsz().textDecode(activity, encoded.substring(2, encoded.length()));
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.d(TAG + "deCode err msg:" + e.getMessage());
            }
            return "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setData(String jsonStr) {
        try {
            // Null or empty input returns without touching the stored map.
            if (TextUtils.isEmpty(jsonStr)) {
                LogUtil.d(TAG + "setData data is null");
                return;
            }
            HashMap<String, Object> map = MyCommon.jsonLoop(jsonStr);
            // An empty parse result leaves SDKManager's current map as it is instead of passing it
            // an empty one.
            if (map.isEmpty()) {
                return;
            }
            // getData returns SDKManager's map, so values set here are read back through that
            // method.
            SDKManager.getInstance().setDataMap(map);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public String getInvitation() {
        // Always returns an empty string.
        return "";
    }

    @Override
    public void shareWeChat(String shareJson, WSDKCallback callback) {
        try {
            // As with login, a throw is printed only and callback is left unanswered.
            WeChatMode.getInstance().shareImg(shareJson, callback);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void customUpLoadEvent(String eventName, String jsonStr) {
        // Not wrapped in try.
        AnalyticsUtils.getInstance().customEvent(eventName, jsonStr);
    }

    @Override
    public void getShareImages(Context context, String shareImageJson, WSDKCallback callback) {
        try {
            // Building the images and answering callback are left to ImageUtil. A throw here is
            // printed only.
            ImageUtil.getInstance().makeImage(context, shareImageJson, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPrivate(Activity context) {
        try {
            UserProtocolDialogFragment dialogFragment = new UserProtocolDialogFragment();
            // showPrivate and showUser differ only in the type string, "" here and "agreement"
            // there. Both show under the tag "user_protocol".
            dialogFragment.setType("");
            dialogFragment.show(context.getFragmentManager(), "user_protocol");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showUser(Activity context) {
        try {
            UserProtocolDialogFragment dialogFragment = new UserProtocolDialogFragment();
            dialogFragment.setType("agreement");
            dialogFragment.show(context.getFragmentManager(), "user_protocol");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, Object> getData() {
        return SDKManager.getInstance().getDataMap();
    }

    /**
     * Posts a status-bar notification from {"title": ..., "content": ...}; a tap opens the
     * launcher activity. Empty or bad JSON posts nothing.
     */
    @Override
    public void showNotificationBar(Activity context, String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // optString returns "" for a missing key, so a notification is posted when either
            // title or content is present.
            String title = json.optString("title");
            String content = json.optString("content");
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                LogUtil.d(TAG + "showNotificationBar title and content are empty");
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not create a second one, so
                // repeated calls reuse it. The app name becomes the channel's visible name.
                manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, MyCommon.getAppName(context), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
            Intent intent = new Intent();
            // The explicit intent targets the launcher activity found for this package, so a tap
            // reopens the app at that activity.
            intent.setClassName(context, MyCommon.getLauncherActivityNameByPackageName(context, context.getPackageName()));
            // Every notification uses request code 0 and an equal intent, so all of them share one
            // PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
            builder.setSmallIcon(MyCommon.getAppIcon(context))
                    .setLargeIcon(MyCommon.getAppIconBitmap(context))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // Casting the millisecond clock to int keeps its low 32 bits, so calls made at
            // different moments usually get different ids and do not replace an earlier
            // notification.
            manager.notify((int) System.currentTimeMillis(), builder.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 当 activity 的生命周期回调
    @Override
    public void onCreate(Activity context) {
        try {
            LogUtil.d(TAG + "onCreate");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Activity context) {
        try {
            LogUtil.d(TAG + "onStart");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in onStop when the app is no longer in the foreground and cleared in onResume once it is
     * back, so event 3 is sent once per return rather than on every resume.
     */
    private boolean isBackground = false;
    @Override
    public void onResume(Activity context) {
        try {
            LogUtil.d(TAG + "onResume");
            // All of these steps share one try. A throw from WeChatMode.onResume skips the
            // permission retry and the foreground check.
            WeChatMode.getInstance().onResume(context);
            // Retries the permission request after a visit to the settings screen.
            PermissionManager.getInstance().onResume(context);
            if (isBackground) {
                // Two foreground checks are tried in turn, and either one being true counts as a
                // return to the foreground.
                if (DeviceInfo.isAppOnForeground(context) || DeviceInfo.isAppOnForegroundByTopTask(context)) {
                    LogUtil.i("工具SDK , 应用回到 前台");
                    isBackground = false;
                    AnalyticsUtils.getInstance().startEvent(3);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart(Activity context) {
        try {
            LogUtil.d(TAG + "onRestart");
            // Restart and pause are forwarded only to WeChatMode.
            WeChatMode.getInstance().onReStart(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity context) {
        try {
            LogUtil.d(TAG + "onPause");
            WeChatMode.getInstance().onPause(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity context) {
        try {
            LogUtil.d(TAG + "onStop");
            if (!DeviceInfo.isAppOnForeground(context)) {
                if (!DeviceInfo.isAppOnForeground(context)) {
                    LogUtil.d("工具SDK , 应用进入 后台");
                    // Only the flag is set here. The matching event is sent from onResume once the
                    // app is seen in the foreground again.
                    isBackground = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity context) {
        try {
            LogUtil.d(TAG + "onDestroy");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        try {
            LogUtil.d(TAG + "onNewIntent");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {
        try {
            LogUtil.d(TAG + "onWindowFocusChanged");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        try {
            LogUtil.d(TAG + "onActivityResult");
            // Activity results reach the ad code only through this forward, so the host has to
            // pass its onActivityResult here.
            TTAdUtils.getInstance().onActivityResult(context, requestCode, resultCode, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry to PermissionManager. init's private overload calls it with a null list, and
     * other callers can pass their own list.
     */
    public void onRequestRunPermission(Activity context, List<String> permissionList, WSDKCallback callback) {
        LogUtil.d(TAG + "onRequestRunPermission");
        try {
            PermissionManager.getInstance().onRequestRunPermission(context, permissionList, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String permissions[], int[] grantResults) {
        LogUtil.d(TAG + "onRequestPermissionsResult");
        // Unlike the other forwarders, this one has no try, so an exception from PermissionManager
        // propagates to the host's onRequestPermissionsResult.
        PermissionManager.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }
    @Override
    public void adSplash(Activity context, WSDKCallback callback) {
        try {
            // sdkSplashAd has no try of its own. This wrapper catches throws raised while the load
            // starts, but not throws inside the ad callbacks, which run later outside this try.
            this.sdkSplashAd(context, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initSplash(Activity context, final String adUnitId,final String codeId, WSDKCallback callback) {
        // Activity.runOnUiThread runs the Runnable at once when called on the UI thread. Otherwise
        // it queues the Runnable, and this method returns before the preload starts.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TTAdUtils.getInstance().splashPerLoad(context, adUnitId,codeId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showSplash(Activity context, final String adUnitId,String codeId, WSDKCallback callback) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // callback is answered only from inside splashShow. If that call throws first,
                    // the throw is printed and the caller gets no answer.
                    TTAdUtils.getInstance().splashShow(context, adUnitId, codeId,callback);
                }catch (Throwable e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadRewardAd(Activity context, String pName, final String adUnitId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Preloads under pName and adUnitId. showRewardAd passes the same pair to
                    // rewardAdShow.
                    TTAdUtils.getInstance().rewardAdPerload(context, pName, adUnitId);
                }catch (Throwable e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showRewardAd(Activity context, String pName, final String adUnitId, WSDKCallback callback) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TTAdUtils.getInstance().rewardAdShow(context, pName, adUnitId, callback);
                }catch (Throwable e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadFullVideoAd(Activity context, String pName, final String adUnitId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The full-video pair follows the same pattern: the preload and the show
                    // receive matching pName and adUnitId.
                    TTAdUtils.getInstance().fullVideoAdPreload(context, pName, adUnitId);
                }catch (Throwable e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showFullVideoAd(Activity context, String pName, final String adUnitId, WSDKCallback callback) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TTAdUtils.getInstance().fullVideoAdShow(context, pName, adUnitId, callback);
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadInteractionAd(Activity context, String pName, final String adUnitId, final int widthDp, final int heightDp) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The interstitial calls also carry the width and height in dp, and the show
                    // call passes the same four values again.
                    TTAdUtils.getInstance().chapingAdPreload(context, pName, adUnitId, widthDp, heightDp);
                }catch (Throwable e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showInteractionAd(Activity context, String pName, final String adUnitId, final int widthDp, final int heightDp, WSDKCallback callback) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TTAdUtils.getInstance().chapingAdShow(context,pName, adUnitId, widthDp, heightDp, callback);
                }catch (Throwable e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadBannerAd(Activity context, String pName, final String bannersJson) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // pName is not passed on for banners.
                    TTAdUtils.getInstance().loadBanner(context, bannersJson);
                }catch (Throwable e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showBannerAd(Activity context, String pName, final String bannersJson, WSDKCallback callback) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TTAdUtils.getInstance().showBanner(context, bannersJson,callback);
                }catch (Throwable e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void closeBannerAd(Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TTAdUtils.getInstance().closeBanner(context);
                }catch (Throwable e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showPageBanner(Activity context, String bannersJson) {
        try {
            // Unlike the banner calls above, this call runs on the calling thread without
            // runOnUiThread.
            TTAdUtils.getInstance().pageBannerAdShow(context,bannersJson);
        }catch (Throwable e1){
            e1.printStackTrace();
        }
    }

    @Override
    public void loadListAd(Activity context, String pName, String adUnitId, int widthDp, int heightDp) {
        try {
            // The list-ad calls from here to the end also run on the calling thread, so callers
            // that are off the UI thread reach TTAdUtils directly.
            TTAdUtils.getInstance().nativeAdPreload(context, pName, adUnitId, widthDp, heightDp);
        }catch (Throwable e1){
            e1.printStackTrace();
        }
    }

    @Override
    public void showListAd(Activity context, String pName, String adUnitId, int orientation, int x, int y, int widthDp, int heightDp, WSDKCallback callback) {
        try {
            // showNativeAd takes size before position, so widthDp and heightDp are passed ahead of
            // x and y.
            TTAdUtils.getInstance().showNativeAd(context, pName, adUnitId, widthDp, heightDp, x, y, callback);
        }catch (Throwable e1){
            e1.printStackTrace();
        }
    }

    @Override
    public void hideListAd(Activity context, String pName, String adUnitId) {
        try {
            TTAdUtils.getInstance().nativeAdHide(context, pName, adUnitId);
        }catch (Throwable e1){
            e1.printStackTrace();
        }
    }

    @Override
    public void closeListAd(Activity context, String adUnitId) {
        try {
            // closeListAd passes only adUnitId, while hideListAd passes pName as well.
            TTAdUtils.getInstance().closeListAd(context, adUnitId);
        }catch (Throwable e1){
            e1.printStackTrace();
        }
    }
}
