package com.fenvevan.flowsdk.analytics;

import android.app.Activity;

import com.fenvevan.flowsdk.analytics.mode.MyAnalytics;
import com.fenvevan.flowsdk.analytics.mode.TTAnalytics;

import java.util.HashMap;

/**
 * Facade over the two analytics back ends. Each call forwards to TTAnalytics, MyAnalytics or both,
 * and a Throwable from a back end is printed rather than passed to the caller.
 */
public class AnalyticsUtils {

    private Activity mActivity = null;
    /**
     * Created eagerly. init must run before GroMore events, because MyAnalytics drops them while
     * its activity is unset.
     */
    private static AnalyticsUtils instance = new AnalyticsUtils();
    private final String TAG = "[AnalyticsUtils]";

    public static AnalyticsUtils getInstance(){
        return instance;
    }


    /**
     * 初始化数据
     * @param activity
     */
    public void init(Activity activity){
        try {
            mActivity = activity;
            // MyAnalytics is set up first. Both calls share one try, so a throw here would skip
            // the TT setup as well.
            MyAnalytics.getInstance().init(mActivity);
            TTAnalytics.getInstance().init(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * 登录
     * @param loginType 登录类型
     * @param adid 广告ID
     */
    public void login(String loginType,String adid){
        try {
            TTAnalytics.getInstance().login(loginType,adid);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 注册
     * @param signUpType 注册类型
     * @param adid 广告ID
     */
    public void signUp(String signUpType,String adid){
        try {
            TTAnalytics.getInstance().signUp(signUpType,adid);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 角色创建
     * @param rid 角色ID
     */
    public void creatRole(String rid){

    }

    /**
     * 角色升级
     * @param level 角色等级
     */
    public void levelUp(int level){

    }

    /**
     * 自定义数据
     * @param jsonStr 传JSON字符串
     */
    public void customEvent(String eventName,String jsonStr){
        try {
            MyAnalytics.getInstance().customEvent(eventName,jsonStr);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 游戏开始
     */
    public void startEvent(int type){
        // Unlike the other calls, this one has no try/catch.
        MyAnalytics.getInstance().startEvent(type);
    }

    /**
     * 游戏退出
     */
    public void exitGame(Activity activity){

    }


    /**
     * 拉起分享
     * @param sType 分享类型
     */
    public void startShare(String sType){

    }

    /**
     * 分享成功
     * @param sType 分享类型
     */
    public void shareSuccess(String sType){

    }

    /**
     * 订单开始
     */
    public void orderStrat(){

    }

    /**
     * 广告点击
     * @param unionName 渠道标识
     * @param adID 广告ID
     * @param adPosID 广告位ID
     * @param groMoreSlotId GroMore广告位ID
     * @param groMoreEvent GroMore事件标识
     * @param data 其它数据 传null则为空
     */
    public void adClick(String unionName,String adID,String adPosID,String groMoreSlotId,String groMoreEvent,HashMap<String,Object> data){
        // Kept in a try of its own so that a failure in the TT report still lets the GroMore
        // report below be sent.
        try {

            TTAnalytics.getInstance().adClick(unionName,adID,adPosID,data);
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            // data may be null. MyAnalytics then sends an empty "data" object.
            MyAnalytics.getInstance().flowAdEventGroMore(groMoreSlotId,groMoreEvent,data);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 广告展示
     * @param unionName 渠道标识
     * @param adID 广告ID
     * @param adPosID 广告位ID
     * @param groMoreSlotId GroMore广告位ID
     * @param groMoreEvent GroMore事件标识
     * @param data 其它数据 传null则为空
     */
    public void adShow(String unionName,String adID,String adPosID,String groMoreSlotId,String groMoreEvent,HashMap<String,Object> data){
        // Kept apart from the GroMore report for the same reason as in adClick: one failing must
        // not stop the other.
        try {
            TTAnalytics.getInstance().adShow(unionName,adID,adPosID,data);
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            MyAnalytics.getInstance().flowAdEventGroMore(groMoreSlotId,groMoreEvent,data);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 广告结束
     * @param unionName 渠道标识
     * @param adID 广告ID
     * @param adPosID 类型
     * @param adResult 广告结算结果
     * @param data 其它数据 传null则为空
     */
    public void adEnd(String unionName,String adID,String adPosID,String groMoreSlotId,String groMoreEvent,String adResult,HashMap<String,Object> data) {
        try {
            // The end event goes to TTAnalytics only.
            TTAnalytics.getInstance().adEnd(unionName,adID,adPosID,adResult,data);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * GroMore广告事件上传(广告失败上传使用)
     * @param adPositionID 广告位
     * @param adEventName 事件返回值标识
     * @param data 数据 传null为空
     */
    public void adErr(String adPositionID,String adEventName,HashMap<String,Object> data){
        try {
            // Goes to MyAnalytics only. Dropped without a request if init has not run yet.
            MyAnalytics.getInstance().flowAdEventGroMore(adPositionID,adEventName,data);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 请求广告
     * @param adPositionID 广告位ID
     * @param adEventName 事件名称
     */
    public void requestAd(String adPositionID, String adEventName, HashMap<String, Object> adParams) {
        try {
            // Same GroMore path as adErr; only the event name the caller passes tells them apart.
            MyAnalytics.getInstance().flowAdEventGroMore(adPositionID,adEventName,adParams);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 填充广告
     * @param adPositionID 广告位ID
     * @param adEventName 事件名称
     */
    public void stuffAd(String adPositionID, String adEventName, HashMap<String, Object> adParams) {
        try {
            // Same GroMore path as requestAd and adErr.
            MyAnalytics.getInstance().flowAdEventGroMore(adPositionID,adEventName,adParams);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
