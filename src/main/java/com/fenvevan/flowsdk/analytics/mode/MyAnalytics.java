/*
 * Sends analytics events to the SDK's own backend through MyRequestManager and only logs the
 * result of each asynchronous request. init stores the Activity in a static field, and
 * flowAdEventGroMore needs it to read the device info and app id; if init has not run, that method
 * logs and returns without sending. customEvent checks its two strings before posting, and
 * startEvent passes an int type straight through. Ad events become one JSON body that joins device
 * data, the caller's map and user fields read from WZSdkManager's data map.
 */
package com.fenvevan.flowsdk.analytics.mode;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.network.MyRequestManager;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MyAnalytics {
    private static MyAnalytics instance = new MyAnalytics();
    private static final String TAG = "[MyAnalytics]";

    /**
     * Static and shared by every caller. init sets it and flowAdEventGroMore reads it; it stays
     * until init is called again.
     */
    private static Activity mActivity = null;

    public static MyAnalytics getInstance(){
        return instance;
    }

    public void init(Activity activity){
        mActivity = activity;
    }

    
    /**
     * These methods have empty bodies, so calling them sends nothing.
     */
    public void login(String loginType,String adid){

    }
    
    public void signUp(String signUpType,String adid){

    }
    

    public void creatRole(String rid){

    }
    

    public void levelUp(int level){

    }

    
    /**
     * Both strings must be non-empty. If either check fails, the method logs and returns before
     * any request is built. Callers get no result back; success or failure only shows in the log.
     */
    public void customEvent(String eventName,String jsonStr){
        if(TextUtils.isEmpty(eventName)){
            LogUtil.d(TAG + "customEvent eventName is empty");
            return;
        }
        if(TextUtils.isEmpty(jsonStr)){
            LogUtil.d(TAG + "customEvent jsonStr is empty");
            return;
        }

        LogUtil.d(TAG + "upload customEvent start");

        // Catches throwables raised while the request is built or queued. Failures reported later
        // by the request arrive in onFailure instead.
        try {
            MyRequestManager.getInstance().customEvent(eventName,jsonStr, new OkHttpInterface.CallBack() {
                @Override
                public void onSuccess(int reqCode, Call call, Response response, Object obj) {
                    LogUtil.d(TAG + "customEvent Success");
                }

                @Override
                public void onFailure(int reqCode, Call call, String errorMsg) {
                    LogUtil.d(TAG + "customEvent Fail msg:"+errorMsg);
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }

    }


    /**
     * The type is not checked, and with no try block here, any exception from FlowStartEvent
     * reaches the caller.
     */
    public void startEvent(int type){
        MyRequestManager.getInstance().FlowStartEvent(type, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int reqCode, Call call, Response response, Object obj) {
                LogUtil.d(TAG + "startEvent Success");
            }

            @Override
            public void onFailure(int reqCode, Call call, String errorMsg) {
                LogUtil.d(TAG + "startEvent Fail,code:"+reqCode+",msg:"+errorMsg);
            }
        });
    }
    

    public void exitGame(Activity activity){

    }

    
    public void startShare(String sType){

    }

    
    public void shareSuccess(String sType){

    }

    
    public void orderStrat(){

    }

    /**
     * Builds and posts one ad event. A null adParams still yields a "data" key holding an empty
     * object, so the body always has that key. A map such as {"k":1} becomes a nested JSON object.
     */
    public void flowAdEventGroMore(String adPositionID, String adEventName, HashMap<String, Object> adParams){
        JSONObject jsonObject = new JSONObject();
        try {
            if(mActivity==null){
                LogUtil.d(TAG+"mActivity 为空 请先初始化");
                return ;
            }
            jsonObject.put("di",MyCommon.getFlowDeviceInfo(mActivity));
            jsonObject.put("appid",MyCommon.getAppID(mActivity));
            jsonObject.put("event", adEventName);
            // Every event sent by this method carries the same fixed union value.
            jsonObject.put("union","3");
            jsonObject.put("code",adPositionID);
            if(adParams!=null){
                jsonObject.put("data", new JSONObject(adParams));
            }else{
                jsonObject.put("data", new JSONObject());
            }
            // A missing uid is sent as "", and a missing abcid or abrid as "0". Present values go
            // through toString, so the number 12 is sent as "12".
            jsonObject.put("uid", WZSdkManager.getInstance().getData().get("uid")!=null? WZSdkManager.getInstance().getData().get("uid").toString():"");
            jsonObject.put("abcid", WZSdkManager.getInstance().getData().get("abcid")!=null? WZSdkManager.getInstance().getData().get("abcid").toString():"0");
            jsonObject.put("abrid", WZSdkManager.getInstance().getData().get("abrid")!=null? WZSdkManager.getInstance().getData().get("abrid").toString():"0");

            LogUtil.d(TAG+jsonObject);
            MyRequestManager.getInstance().FlowAdEvent(jsonObject.toString(), new OkHttpInterface.CallBack() {
                @Override
                public void onSuccess(int reqCode, Call call, Response response, Object obj) {
                    LogUtil.d(TAG+"FlowAdEvent Success");
                }

                @Override
                public void onFailure(int reqCode, Call call, String errorMsg) {
                    LogUtil.d(TAG+"FlowAdEvent Fail msg:"+errorMsg);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an empty body; ad-end events only take effect in TTAnalytics.
     */
    public void adEnd(String unionName, String adID, String adPosID, String adResult, HashMap<String, Object> data){
    }
}
