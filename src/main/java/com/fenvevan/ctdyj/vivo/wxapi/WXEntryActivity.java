/*
 * Receives the results the WeChat SDK sends back, passes login and share outcomes to callbacks
 * registered beforehand, and then closes itself. onCreate hands the launching intent to the shared
 * API kept by WeChatMode, and that API calls onResp. The response's transaction tag ("login_sdk"
 * or "share_img") decides which callback gets a JSON object with "ret" and "msg" fields. Both
 * callbacks are static, so setCallback or setShareCallback must run before the request is sent to
 * WeChat, and a later set replaces the earlier one.
 */
package com.fenvevan.ctdyj.vivo.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.login.mode.WeChatMode;
import com.fenvevan.flowsdk.params.SDKParams;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;
    private static String TAG = "[WXEntryActivity]:";
    /**
     * Static, so it outlives each activity instance; while it is null, login results are only
     * logged and then dropped.
     */
    private static WSDKCallback loginCallback;
    private static WSDKCallback shareCallback;
    /**
     * Call this before sending the auth request, because onResp reads the field at the moment the
     * result arrives.
     */
    public static void setCallback(WSDKCallback callback){
        loginCallback = callback;
    }
    public static void setShareCallback(WSDKCallback callback){
        shareCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //带上intent, 参数和回调, 注册到微信.
        IWXAPI api = WeChatMode.getInstance().getApi();
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    /**
     * 发送请求的目的是第三方应用调用微信提供的，也就是说是微信之外的其他应用调用微信的SDK产生的请求
     * **/
    @Override
    public void onReq(BaseReq baseReq) {
    }


    /**
     * 授权结果，这个方法就是微信授权成功后回调的方法，如果验证授权，这里resp就是回调的方法
     */
    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG + "进入微信回调");
        // The tag comes back from the original request; null, empty or unknown tags match neither
        // branch, so only finish runs.
        String wxTransaction = resp.transaction;
        LogUtil.d(TAG + "wxTransaction:" + wxTransaction);
        JSONObject json = new JSONObject();
        // Every branch, default included, ends with finish, so the activity closes after each
        // response.
        switch (resp.errCode) {
            //errCode:用户拒绝授权
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // WeChat's errStr goes into the login message unchanged, and for shares it is
                // appended after a fixed prefix.
                String errorMsg = resp.errStr;
                if (!TextUtils.isEmpty(wxTransaction) && wxTransaction.equals("login_sdk")) {
                    if (loginCallback != null) {
                        LogUtil.d(TAG + errorMsg);
                        try {
                            json.put("ret", 0);
                            json.put("msg", errorMsg);
                            loginCallback.onFinished(SDKParams.SdkApi.FAIL, json);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            loginCallback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("登录失败异常：" + throwable.getMessage()));
                        }
                    }
                } else if (!TextUtils.isEmpty(wxTransaction) && wxTransaction.equals("share_img")) {
                    LogUtil.d(TAG + "分享失败");
                    // The sharing flag on WeChatMode is cleared before the callback runs, and
                    // whether a callback is registered does not matter.
                    WeChatMode.getInstance().setSharing(false);
                    if (shareCallback != null) {
                        try {
                            json.put("ret", 0);
                            json.put("msg", "分享失败" + " msg:" + errorMsg);
                            shareCallback.onFinished(1, json);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (!TextUtils.isEmpty(wxTransaction) && wxTransaction.equals("login_sdk")) {
                    LogUtil.d(TAG + "登录成功");
                    // The cast runs before the null check on loginCallback, and the auth code is
                    // passed on to the callback under the "code" key.
                    String code = ((SendAuth.Resp) resp).code;
                    if (loginCallback != null) {
                        try {
                            json.put("ret", 1);
                            json.put("code", code);
                            json.put("msg", "登录成功");
                            loginCallback.onFinished(SDKParams.SdkApi.SUCCESS, json);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            loginCallback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("登录成功异常：" + throwable.getMessage()));
                        }
                    }
                } else if (!TextUtils.isEmpty(wxTransaction) && wxTransaction.equals("share_img")) {
                    LogUtil.d(TAG + "分享成功");
                    WeChatMode.getInstance().setSharing(false);
                    if (shareCallback != null) {
                        try {
                            json.put("ret", 1);
                            json.put("msg", "分享完毕");
                            shareCallback.onFinished(SDKParams.SdkApi.SUCCESS, json);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
                this.finish();
                break;
            // A cancelled login reports CANCEL with ret 0, while a cancelled share sends the same
            // ret 1 / SUCCESS payload as a completed share.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (!TextUtils.isEmpty(wxTransaction) && wxTransaction.equals("login_sdk")) {
                    LogUtil.d(TAG + "取消登录");
                    if (loginCallback != null) {
                        try {
                            json.put("ret", 0);
                            json.put("msg", "取消登录");
                            loginCallback.onFinished(SDKParams.SdkApi.CANCEL, json);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            loginCallback.onFinished(SDKParams.SdkApi.FAIL, MyCommon.jsonMsg("取消登录异常：" + throwable.getMessage()));
                        }
                    }
                } else if (!TextUtils.isEmpty(wxTransaction) && wxTransaction.equals("share_img")) {
                    LogUtil.d(TAG + "分享取消");
                    WeChatMode.getInstance().setSharing(false);

                    if (shareCallback != null) {
                        try {
                            json.put("ret", 1);
                            json.put("msg", "分享完毕");
                            shareCallback.onFinished(SDKParams.SdkApi.SUCCESS, json);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
                this.finish();
                break;
            // Any other errCode is only logged: no callback fires and the sharing flag is left as
            // it was.
            default:
                LogUtil.d(TAG + "defalut");
                this.finish();
                break;
        }
    }
}
