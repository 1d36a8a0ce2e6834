/*
 * Implements AnalyticsApi by forwarding game and ad events to the ByteDance AppLog library. init
 * reads the app id from the configuration JSON returned by SDKDataUtil, builds the channel from
 * HumeSDK and starts AppLog. The other methods report through static helpers of the same library,
 * so init comes first; AnalyticsUtils.init calls it. Each method with a body wraps its work in
 * try/catch and logs any Throwable, so reporting errors never reach the caller.
 */
package com.fenvevan.flowsdk.analytics.mode;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.WhalerGameHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.fenvevan.flowsdk.api.AnalyticsApi;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.SDKDataUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class TTAnalytics implements AnalyticsApi {

    private static TTAnalytics instance = new TTAnalytics();
    private static String TAG = "[TTAnalytics]:";

    public static TTAnalytics getInstance(){
        return instance;
    }

    /**
     * Runs in a fixed order: read channel data, parse the config, derive the channel, then
     * configure and start AppLog. A failure at any step skips the rest, and AppLog is not started.
     */
    @Override
    public void init(Activity activity) {
        try {
            LogUtil.d(TAG + "start init");
            // 获取自己写的渠道号
            String jhChannel = SDKDataUtil.getInstance().getJHChannel(activity);
            // 获取头条的配置数据
            String tdData = SDKDataUtil.getInstance().getByteDanceData(activity);
            // Throws on a null or malformed config string. The catch below turns that into a log
            // line, and AppLog stays uninitialised.
            JSONObject jsonData = new JSONObject(tdData);
            // 头条的appid
            String tdAppID = jsonData.optString("AppID");
            // 头条的渠道
            String hmChannel = HumeSDK.getChannel(activity);
            // 判断头条渠道
            if(!TextUtils.isEmpty(hmChannel)) {
                // Adds a prefix to channels that lack one: "abc" becomes "tthume_abc", while
                // "ibn_abc" stays as it is. A null or empty channel skips this block and is passed
                // to InitConfig unchanged.
                if(!hmChannel.startsWith("ibn_")) {
                    hmChannel = "tthume_" + hmChannel;
                }
            }
            // 头条的版本号
            String hmVersion = HumeSDK.getVersion();
            LogUtil.d(TAG + "jhChannel:" + jhChannel + ",头条appId:" + tdAppID + ",humeSdkChannel:" + hmChannel + ",humeSdkVersion:" + hmVersion);
            //初始化头条
            InitConfig config = new InitConfig(tdAppID, hmChannel);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAbEnable(false);
            config.setAutoStart(true);
            AppLog.init(activity, config);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + "inti err msg:"+e.getMessage());
        }

    }

    @Override
    public void login(String loginType,String adid) {
        try {
            LogUtil.d(TAG + "login event");
            // Always reports a successful login, because the success flag is fixed to true;
            // onEventRegister below does the same.
            GameReportHelper.onEventLogin(loginType,true);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + "login err msg:"+e.getMessage());
        }

    }

    @Override
    public void signUp(String signUpType,String adid) {
        try {
            LogUtil.d(TAG + "signUp event");
            GameReportHelper.onEventRegister(signUpType,true);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + "signUp err msg:"+e.getMessage());
        }

    }

    @Override
    public void creatRole(String rid) {
        try {
            LogUtil.d(TAG + "creatRole event");
            // A null or empty rid logs and returns without reporting a role.
            if(TextUtils.isEmpty(rid)){
                LogUtil.d(TAG + "creatRole rid is null");
                return;
            }
            GameReportHelper.onEventCreateGameRole(rid);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + "creatRole err msg:"+e.getMessage());
        }

    }

    @Override
    public void levelUp(int level) {
        try {
            LogUtil.d(TAG + "levelUp event");
            GameReportHelper.onEventUpdateLevel(level);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + "levelUp err msg:"+e.getMessage());
        }

    }

    @Override
    public void customEvent(String eventName, String data) {
        try {
            LogUtil.d(TAG + "customEvent event jsonStr:" + data);
            // Null or empty data sends the event with an empty property object. Any other string
            // must be valid JSON, such as {"k":1}. A malformed string throws, the catch logs it,
            // and the event is not sent.
            if(TextUtils.isEmpty(data)){
                AppLog.onEventV3(eventName, new JSONObject());
            }else{
                AppLog.onEventV3(eventName, new JSONObject(data));
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + "customEvent err msg:"+e.getMessage());
        }
    }

    /**
     * The data map goes to the helper unchanged, including when the caller passed null.
     */
    @Override
    public void adClick(String unionName, String adID, String adPosID, HashMap<String, Object> data) {
        try {
            LogUtil.d(TAG + "adClick event");
            WhalerGameHelper.adButtonClick(unionName,adID,adPosID,data);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + "adClick err msg:"+e.getMessage());
        }

    }

    @Override
    public void adShow(String unionName, String adID, String adPosID, HashMap<String, Object> data) {
        try {
            LogUtil.d(TAG + "adShow event");
            WhalerGameHelper.adShow(unionName,adID,adPosID,data);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + "adShow err msg:"+e.getMessage());
        }

    }

    /**
     * adResult is passed through along with the other ad fields.
     */
    @Override
    public void adEnd(String unionName, String adID, String adPosID, String adResult, HashMap<String, Object> data) {
        try {
            LogUtil.d(TAG + "adEnd event");
            WhalerGameHelper.adShowEnd(unionName,adID,adPosID,adResult,data);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG + "adEnd err msg:"+e.getMessage());
        }

    }

    /**
     * These overrides have empty bodies, so those events are not reported to AppLog.
     */
    @Override
    public void exitGame(Activity activity) {

    }

    @Override
    public void CustomFlowEvent(String eventName,String data) {

    }


    @Override
    public void startShare(String sType) {

    }

    @Override
    public void shareSuccess(String sType) {

    }

    @Override
    public void orderStrat() {

    }
}
