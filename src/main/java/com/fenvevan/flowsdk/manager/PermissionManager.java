/*
 * Runs a runtime-permission flow for a host activity and reports the outcome through a
 * WSDKCallback. onRequestRunPermission posts the work to the main thread, and onRunPermission
 * skips the request on Android levels that need none. Otherwise it merges the caller's permissions
 * with the SDK's own, queues those not yet granted and asks for them with request code 1. The host
 * forwards onRequestPermissionsResult and onResume here: the first reports success or opens a
 * retry or settings dialog, and the second restarts the flow after the user returns from the
 * settings screen. Callback, permission list, queue, mode and the settings flag are instance
 * fields shared between these calls.
 */
package com.fenvevan.flowsdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.DeviceInfo;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.params.SDKParams;
import com.fenvevan.flowsdk.ui.UIManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    /**
     * Shared instance returned by getInstance; the constructor is public as well, so other
     * instances with their own state can exist.
     */
    public final static PermissionManager instance = new PermissionManager();
    /**
     * Set when a dialog sends the user to the app's settings screen; onResume reads and clears it
     * to restart the request.
     */
    private boolean isShowConfig = false;
    private ContextCompat contextCompat;
    /**
     * Merged list from the last onRunPermission, reused by onResume when it reruns the default
     * flow.
     */
    private List<String> requestPermissionList = new ArrayList<>();
    /**
     * Receives the final result; each run stores its own, so a newer run replaces the earlier
     * caller's callback.
     */
    private WSDKCallback callback;
    /**
     * Mode tags kept in type: DEFAULT for requests started by onRunPermission, ACTIVITY for
     * requests a caller starts through startRequestPermissions; the mode picks the denial dialog
     * and whether the activity is finished on full grant.
     */
    public static class Type {
        public static final String DEFAULT = "default";
        public static final String ACTIVITY = "activity";
    }
    /***************************** PERMISSIONS *******************************/
    //SDK需要得权限
    private String[] sdkPermissionList = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
    };

    /**
     * Mode of the last request started by startRequestPermissions; empty until the first one.
     */
    private String type = "";

    /****************************** PERMISSIONS END ******************************/
    public PermissionManager() {}

    public static PermissionManager getInstance() {
        return instance;
    }
    /**
     * Queue of permissions still to ask; it is emptied only by onRequestRunPermission, and the
     * contains check keeps each permission in it once.
     */
    private List<String> mPermissions = new ArrayList<>();


    /**
     * Returns without any callback when activity is null. Otherwise it clears the queue and, 700
     * ms later on the main thread, stores the callback and runs onRunPermission; a throw there is
     * only printed.
     */
    public void onRequestRunPermission(final Activity activity, List<String> requestPermissionList, WSDKCallback callback) {
        if (activity == null) {
            return;
        }
        mPermissions = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    PermissionManager.this.callback = callback;
                    // A copy of the caller's list goes on, also after a result has been recorded;
                    // the queue takes only what is still to ask.
                    List<String> gameList = null;
                    if (requestPermissionList != null) {
                        gameList = new ArrayList<>(requestPermissionList);
                    }
                    onRunPermission(activity, gameList, callback);
                }catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, 700);
    }


    /**
     * 动态申请权限
     *
     * @param activity 上下文
     * @param requestPermissionList 游戏所有的权限
     */
    public void onRunPermission( final Activity activity, List<String> requestPermissionList, WSDKCallback callback) {
        try {
            // Early exits, all reporting success: both target and device level at Android 11 or
            // above, device level below Android 6, or target below Android 6.
            if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R
                    && Integer.parseInt(DeviceInfo.getInstance().getAndroidSDKLevel()) >= Build.VERSION_CODES.R) {
                //若游戏的targetSdkVersion>=30并且当时上运行游戏的系统版本>=30时，则不需要申请任何权限
                LogUtil.d("onRequestRunPermission:目标版本跟系统版本均大于等于Android11，不申请权限");
                // The callback must not be null on these paths. A null one throws again from the
                // outer catch, and no result is reported.
                callback.onFinished(SDKParams.SdkApi.SUCCESS, MyCommon.jsonMsg("权限申请成功"));
                return;
            }
            // A device level that does not parse as an integer throws into the outer catch, which
            // reports code 0.
            if (Integer.parseInt(DeviceInfo.getInstance().getAndroidSDKLevel()) < Build.VERSION_CODES.M) {
                //安卓的SDK版本为23以下时没有动态权限
                callback.onFinished(SDKParams.SdkApi.SUCCESS, MyCommon.jsonMsg("权限申请成功"));
                return;
            }
            if ( activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) { // Android6.0 之后才需要申请，若 API < 23 则不需要申请权限,直接申请成功
                LogUtil.d("PermissionManager SDK API < 23 , onRequestRunPermission Success");
                callback.onFinished(SDKParams.SdkApi.SUCCESS, MyCommon.jsonMsg("权限申请成功"));
                return;
            }
            // A null or empty list becomes empty, so only the SDK's own permissions are
            // considered.
            if (requestPermissionList == null || requestPermissionList.size() <= 0) {
                LogUtil.d("PermissionManager onRequestRunPermission , game permissions is null or size is 0");
                requestPermissionList = new ArrayList<>();
            }
            requestPermissionList = new ArrayList<>(requestPermissionList);
            // The flag is written true after any permission result. Once it is set, the SDK's own
            // permissions are dropped from this run and later ones, because the emptied array
            // stays in the field.
            boolean game_tips = SpUtil.getInstance().getBoolean(activity, "permission_info", "game_tips");
            if (game_tips) {
                //提示过游戏权限了，不需要再申请
                sdkPermissionList = new String[]{};
            }
            // Merges without duplicates into a copy, so a fixed-size list from the caller works.
            for (String permission:sdkPermissionList) {
                if (!requestPermissionList.contains(permission)) {
                    requestPermissionList.add(permission);
                }
            }
            this.callback = callback;
            this.requestPermissionList = requestPermissionList;
            LogUtil.d("PermissionManager onRequestRunPermission , requesPermissionLists : " + this.requestPermissionList.toString());

            // Example on an Android 10 device with game_tips unset: [CAMERA,
            // WRITE_EXTERNAL_STORAGE] merges to [CAMERA, WRITE_EXTERNAL_STORAGE,
            // READ_PHONE_STATE]. If CAMERA is already granted, READ_PHONE_STATE is skipped and the
            // queue becomes [WRITE_EXTERNAL_STORAGE].
            for (String permission : requestPermissionList) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // 还没获得权限
                    if (!mPermissions.contains(permission)) {
                        // Reads the running platform level here, not the DeviceInfo value the
                        // checks above use.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if ("android.permission.READ_PHONE_STATE".equals(permission)) {
                                //SDK API >= 29 不申请READ_PHONE_STATE权限
                                LogUtil.d("PermissionManager Device Api >= 29, Do not apply READ_PHONE_STATE");
                                continue;
                            }
                        }
                        mPermissions.add(permission);
                    }
                }
            }

            // With a non-empty queue the result arrives later through onRequestPermissionsResult
            // and nothing is reported here; an empty queue means every needed permission is
            // already granted.
            if (mPermissions.size() > 0) {
                // 申请权限
                try {
                    startRequestPermissions(activity, Type.DEFAULT);
                }catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                LogUtil.d("PermissionManager onRequestRunPermission Success");
                callback.onFinished(SDKParams.SdkApi.SUCCESS, MyCommon.jsonMsg("权限申请成功"));
            }
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("权限申请异常"));
        }
    }

    /**
     * Asks for every queued permission with request code 1 and records the mode; does nothing for
     * a null activity or an empty queue. Passing ACTIVITY selects the rationale and settings
     * dialogs on denial and finishing the activity on full grant.
     */
    public void startRequestPermissions(Activity activity, String type) {
        if (activity != null && mPermissions.size() > 0) {
            this.type = type;
            ActivityCompat.requestPermissions(activity, mPermissions.toArray(new String[mPermissions.size()]), 1);
        }
    }

    /**
     * Acts once per visit to the settings screen, because the flag is cleared first. ACTIVITY mode
     * asks again for the current queue; default mode reruns the whole flow with the stored list
     * and callback, which rebuilds the queue after the delay.
     */
    public void onResume(Activity activity) {
        LogUtil.d("PermissionManager onResume");
        try {
            if (isShowConfig) {
                LogUtil.d("PermissionManager onResume , isShowConfig = true");
                isShowConfig = false;
                if (Type.ACTIVITY.equals(type)) {
                    startRequestPermissions(activity, Type.ACTIVITY);
                } else {
                    onRequestRunPermission(activity, requestPermissionList, callback);
                }
            }
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * @param activity 上下文
     * @param requestCode 回调的请求码
     * @param permissions 权限集合
     * @param grantResults 权限状态
     */
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on request code 1 with a non-empty result; an empty grantResults array gives
        // no callback and no dialog.
        LogUtil.d("PermissionManager onRequestPermissionsResult start");
        boolean canAskAgain = false;
        if (requestCode == 1) {
            try {
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    // permissions and grantResults are matched by index: [A, B] with [GRANTED,
                    // DENIED] gives denied [B].
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    // Written after any result, even when every permission was denied.
                    SpUtil.getInstance().saveSp(activity,"permission_info", "game_tips", true);
                    if (!deniedPermissions.isEmpty()) {
                        // The meta-data value "false" turns a denial into a SUCCESS report; any
                        // other result keeps asking through dialogs and reports nothing for the
                        // denial.
                        String forcePermission = MyCommon.getMetaData(activity, "YH_FORCE_PERMISSION");
                        if ("false".equals(forcePermission)) {
                            if (callback != null) {
                                callback.onFinished(SDKParams.SdkApi.SUCCESS, MyCommon.jsonMsg("权限申请成功"));
                            }
                            return;
                        }
                        // Default mode shows one dialog offering both retry and settings.
                        if (!Type.ACTIVITY.equals(type)) {
                            LogUtil.d("PermissionManager type != activity , run default mode");
                            requestFail(activity, deniedPermissions);
                            return;
                        }
                        for (String permission:deniedPermissions) {
                            //其中一个拒绝的权限是没有选择 不再提示的
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,permission)) {
                                LogUtil.d("PermissionManager 其中一个拒绝的权限是没有选择 不再提示的 , 所以需要先跑完弱提示的权限先");
                                canAskAgain = true;
                                break;
                            }
                        }
                        if (canAskAgain) {
                            activityRequestFail(activity, deniedPermissions);
                        } else {
                            //第一次申请按钮没有时，需要再引导用户去设置中心打开
                            activityRequestFailToSettings(activity, deniedPermissions);
                        }
                    } else {
                        //用户同意全部权限后回调
                        LogUtil.d("PermissionManager onRequestPermissionsResult Success");
                        // ACTIVITY mode closes the activity passed here before reporting success.
                        if (Type.ACTIVITY.equals(type)) {
                            activity.finish();
                        }
                        if (callback != null) {
                            callback.onFinished(SDKParams.SdkApi.SUCCESS, MyCommon.jsonMsg("权限申请成功"));
                        }
                    }
                }
            }catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    //提示对话框
    public void requestFail(final Activity activity, final List<String> permissions) {
        LogUtil.d("PermissionManager requestFail , permissions : " + permissions.toString());
        try {
            // Non-cancelable dialog with two exits. Retry asks again for just the denied
            // permissions with request code 1, so the answer comes back to
            // onRequestPermissionsResult with the mode unchanged. Settings opens the app's details
            // page and sets isShowConfig so onResume restarts the flow.
            new AlertDialog.Builder(activity , AlertDialog.THEME_HOLO_LIGHT)
                    .setCancelable(false) //设置对话框以外不能返回
                    .setTitle(activity.getString(UIManager.getString(activity, "bn_sdk_permission_fail")))
                    .setMessage(activity.getString(UIManager.getString(activity, "bn_sdk_permission_prompt")))
                    .setPositiveButton(activity.getString(UIManager.getString(activity, "bn_sdk_reacquire")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity,
                                    permissions.toArray(new String[permissions.size()]),
                                    1);
                        }
                    })
                    //前往设置打开所需权限
                    .setNegativeButton(activity.getString(UIManager.getString(activity, "bn_sdk_open_setting")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                            isShowConfig = true;
                        }
                    })
                    .create()
                    .show();
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Dialog with only a retry button, used in ACTIVITY mode while the system can still show its
     * prompt; it asks again for the denied permissions alone.
     */
    public void activityRequestFail(final Activity activity, final List<String> permissions) {
        LogUtil.d("PermissionManager activityRequestFail , permissions : " + permissions.toString());
        try {
            new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setCancelable(false) //设置对话框以外不能返回
                    .setTitle(activity.getString(UIManager.getString(activity, "bn_sdk_permission_fail_title")))
                    .setMessage(activity.getString(UIManager.getString(activity, "bn_sdk_permission_fail_text")))
                    .setPositiveButton(activity.getString(UIManager.getString(activity, "bn_sdk_permission_fail_btn_text")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 1);
                        }
                    })
                    .create()
                    .show();
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Dialog with only a settings button, for ACTIVITY mode when no denied permission can be asked
     * again in the app; the flag it sets makes onResume re-request the queue, which still holds
     * the earlier permissions.
     */
    public void activityRequestFailToSettings(final Activity activity, final List<String> permissions) {
        LogUtil.d("PermissionManager activityRequestFail2 , permissions : " + permissions.toString());
        try {
            new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setCancelable(false) //设置对话框以外不能返回
                    .setTitle(activity.getString(UIManager.getString(activity, "bn_sdk_permission_fail_title_2")))
                    .setMessage(activity.getString(UIManager.getString(activity, "bn_sdk_permission_fail_text_2")))
                    .setPositiveButton(activity.getString(UIManager.getString(activity, "bn_sdk_permission_fail_btn_text_2")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                            isShowConfig = true;
                        }
                    })
                    .create()
                    .show();
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
