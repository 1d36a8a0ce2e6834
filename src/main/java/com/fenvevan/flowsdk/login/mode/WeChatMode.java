/*
 * Wraps the WeChat open SDK for login and image sharing through one shared instance. login stores
 * the app id, builds and registers the IWXAPI, hands the callback to WXEntryActivity and sends an
 * auth request. shareImg needs that API, so it depends on an earlier login. Sharing reports
 * success indirectly: shareImg sets isSharing after sending, and the next onResume sees the flag,
 * calls the share callback and clears the flag.
 */
package com.fenvevan.flowsdk.login.mode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenvevan.ctdyj.vivo.wxapi.WXEntryActivity;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.params.SDKParams;

import org.json.JSONObject;

public class WeChatMode {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * mApi, the flags and both callbacks.
     */
    private static WeChatMode instance = new WeChatMode();

    private String TAG = "[WeChatMode]:";

    private IWXAPI mApi;
    private boolean isSharing;
    private boolean isResume;
    /**
     * Static, so the last app id passed to login persists across calls and is the one any later
     * setWeChatApi call registers.
     */
    private static String wcAppId = "";

    private WSDKCallback loginCallback = null;
    private WSDKCallback shareCallback = null;

    public static WeChatMode getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return mApi;
    }

    /**
     * wxAppId is not read. The API is built from wcAppId, so that field must be assigned first. A
     * failure is only logged and leaves mApi unchanged.
     */
    public void setWeChatApi(Context context, String wxAppId) {
        try {
            mApi = WXAPIFactory.createWXAPI(context, wcAppId, true);
            mApi.registerApp(wcAppId);
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.d("setWeChatApi 异常");
        }
    }

    public void login(Context context, String wxAppId, WSDKCallback callback) {
        // An empty or null id fails with ret 0 before wcAppId or the callbacks are touched, so the
        // state from an earlier login is left as it was.
        if (TextUtils.isEmpty(wxAppId)) {
            JSONObject json = new JSONObject();
            try {
                json.put("ret", 0);
                json.put("msg", "wxAppId 为空");
                callback.onFinished(SDKParams.SdkApi.FAIL, json);
            } catch (Throwable t) {
                t.printStackTrace();
                callback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("login isWXAppInstalled 异常"));
            }
            return;
        }
        wcAppId = wxAppId;
        setWeChatApi(context, wxAppId);
        LogUtil.d(TAG + "wxappId :" + wxAppId);
        LogUtil.d(TAG + "pgName:" + MyCommon.getPackageName(context));
        // The callback is registered before the request is sent because the auth result does not
        // come back through this method. This method itself reports only the early failures.
        WXEntryActivity.setCallback(callback);
        loginCallback = callback;
        if (mApi != null) {
            // If the WeChat client is not installed, the user sees a short toast and the callback
            // gets FAIL with ret 0; no auth request is sent.
            if (!mApi.isWXAppInstalled()) {
                JSONObject json = new JSONObject();
                Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                try {
                    json.put("ret", 0);
                    json.put("msg", "您的设备未安装微信客户端");
                    callback.onFinished(SDKParams.SdkApi.FAIL, json);
                } catch (Throwable t) {
                    t.printStackTrace();
                    callback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("login isWXAppInstalled 异常"));
                }

            } else {
                LogUtil.d(TAG+"微信登录Start");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wx_cc";
                req.transaction = "login_sdk";
                mApi.sendReq(req);
            }
        }
    }

    public void onReStart(Activity activity) {
        LogUtil.d(TAG + "onReStart");
    }

    public void onResume(Activity activity) {
        LogUtil.d(TAG + "onResume");
        // Success is inferred from returning to this activity while a sent share is pending, not
        // from a result that WeChat returns. The flag is cleared after the callback runs, so each
        // share is reported once.
        if (isSharing) {
            LogUtil.d(TAG + "分享回来");
            if (shareCallback != null) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("ret", 1);
                    json.put("msg", "分享完毕");
                    shareCallback.onFinished(SDKParams.SdkApi.SUCCESS, json);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                setSharing(false);
            }
        }
    }

    public void onPause(Activity activity) {
        LogUtil.d(TAG + "onPause");
    }

    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    public void setOnResume(boolean resumed) {
        isResume = resumed;
    }

    /**
     * 分享图片到微信 imgUrl:图片路径地址
     * type:1 图片
     * target :1 为分享到 聊天页面 2位朋友圈
     *
     * @param shareJson
     * @param callback
     */
    public void shareImg(String shareJson, WSDKCallback callback) {
        LogUtil.d(TAG + "shareWeChat start");
        // Clearing the flag first keeps a pending share from an earlier call from being reported
        // on the next onResume if this call fails.
        setSharing(false);
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(shareJson)) {
            try {
                json.put("ret", 0);
                json.put("msg", "传进来的str为空串");
                callback.onFinished(SDKParams.SdkApi.FAIL, json);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(shareJson);
            // Missing keys fall back to an empty path and 0. A JSON with no type does nothing, and
            // one with no target fails at the target check.
            String imgUrl = jsonObject.optString("imageUrl");
            int type = jsonObject.optInt("type");
            int target = jsonObject.optInt("target");
            // Stored here and handed to WXEntryActivity before sending, so both onResume and that
            // activity can reach it.
            shareCallback = callback;
            WXEntryActivity.setShareCallback(shareCallback);

            // Only type 1 is handled. Other types or an undecodable file end with no callback;
            // bad JSON, or a share before login, reports code 0.
            if (type == 1) {
                Bitmap bmp = BitmapFactory.decodeFile(imgUrl);
                if (bmp != null) {
                    WXImageObject imgObj = new WXImageObject(bmp);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    // The 150 by 150 thumbnail and the image object are both built from bmp before
                    // it is recycled. Moving recycle earlier would hand them a recycled bitmap.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    bmp.recycle();
                    msg.setThumbImage(thumbBmp);
                    msg.title = "test_title";
                    msg.description = "test_description";
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "share_img";
                    req.message = msg;
                    if (target == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (target == 2) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        // Any target other than 1 or 2 fails here and returns before sendReq, so
                        // isSharing stays false and onResume reports nothing.
                        json.put("ret", 0);
                        json.put("msg", "target为无效值");
                        callback.onFinished(SDKParams.SdkApi.FAIL, json);
                        return;
                    }
                    mApi.sendReq(req);
                    // Set only after sendReq returns without throwing, so a failed send never
                    // leads to a success report in onResume.
                    setSharing(true);
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
            callback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("shareWeChat 异常"));
        }


    }

}
