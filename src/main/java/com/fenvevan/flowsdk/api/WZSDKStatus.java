/*
 * Declares the contract an SDK implementation fulfils: Activity lifecycle forwards, setup and
 * login, sharing, encoding, key-value storage, event upload and policy pages, with asynchronous
 * results delivered through WSDKCallback. The nested AdAction contract splits most ad formats into
 * a load call that takes app and slot tokens and a matching show call that reports through a
 * callback. Splash ads start through adSplash, initSplash or showSplash, and banners and list ads
 * also have close or hide calls.
 */
package com.fenvevan.flowsdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract interface WZSDKStatus {

    /**
     * Each lifecycle method mirrors the Activity callback of the same name and receives the
     * activity being reported.
     */
    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void init(Activity activity, WSDKCallback callback);

    public abstract void login(Activity activity, String wxAppId,WSDKCallback callback);

    public abstract void shareWeChat(String shareJson, WSDKCallback callback);

    public abstract void showNotificationBar(Activity activity, String jsonStr);

    public abstract void getShareImages(Context context,String shareImageJson, WSDKCallback callback);

    public abstract void setData(String jsonStr);

    /**
     * getEnCode and deCode return their result directly rather than through a callback.
     */
    public abstract String getEnCode(Activity activity,String value);

    public abstract String deCode(Activity activity,String encoded);

    public abstract String getInvitation();

    public abstract void customUpLoadEvent(String eventName, String jsonStr);

    /**
     * loadData and writeData form a key-value pair of calls; loadData returns the stored value
     * directly, with no callback.
     */
    public abstract String loadData(Activity activity,String key);

    public abstract void writeData(Activity activity, String key, String value);

    public abstract void showPrivate(Activity activity);

    public abstract void showUser(Activity activity);

    public interface AdAction {


        /**
         * Load methods take no callback, so the only result a caller receives is through the
         * WSDKCallback of the later show call.
         */
        public abstract void loadBannerAd(Activity activity, String appToken, String slotToken);

        public abstract void showBannerAd(Activity activity, String appToken, String slotToken,WSDKCallback callback);

        public abstract void closeBannerAd(Activity activity);


        public abstract void loadRewardAd(Activity activity,String appToken, String slotToken);

        public abstract void showRewardAd(Activity activity,String appToken, String slotToken,WSDKCallback rewardCallback);


        public abstract void loadFullVideoAd(Activity activity,String appToken, String slotToken);

        public abstract void showFullVideoAd(Activity activity,String appToken, String slotToken, WSDKCallback callback);


        /**
         * adSplash takes no tokens, unlike initSplash and showSplash, which both take app and slot
         * tokens.
         */
        public abstract void adSplash(Activity activity, WSDKCallback splashCallback);

        /**
         *  展示大图广告
         */

        public abstract void loadInteractionAd(Activity activity, String appToken, String slotToken, int width, int height);

        public abstract void showInteractionAd(Activity activity, String appToken, String slotToken, int width, int height, WSDKCallback callback);


        /**
         *  展示list template 广告
         * @param activity  activity
         */
        public abstract void loadListAd(Activity activity, String appToken, String slotToken, int width, int height);

        /**
         * Unlike loadListAd, showListAd also takes an orientation and an x, y position alongside
         * the width and height.
         */
        public abstract void showListAd(Activity activity, String appToken, String slotToken, int orientation,int x,int y,int width,int height, WSDKCallback callback);

        /**
         * 隐藏list template 广告
         * @param activity  activity
         */
        public abstract void hideListAd(Activity activity, String  appToken,String slotToken);

        /**
         * closeListAd takes only the slot token, while hideListAd also takes the app token.
         */
        public abstract void closeListAd(Activity activity,String slotToken);


        /**
         * 初始化热启动
         * @param activity  activity
         */
        public abstract void initSplash(Activity activity, String appToken, String slotToken, WSDKCallback splashCallback);

        public abstract void showSplash(Activity activity, String appToken, String slotToken, WSDKCallback splashCallback);

        /**
         * showPageBanner receives its banner list as a JSON string instead of app and slot tokens.
         */
        public abstract void showPageBanner(Activity activity, String bannersJson);
    }

}
