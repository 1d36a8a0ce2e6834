/*
 * Gives callers one object for setup, login, key-value storage, string encoding, sharing, event
 * upload, lifecycle forwarding, permissions and ads, and passes every call with its arguments
 * unchanged to the WZSdkManager singleton. Apart from showPrivate and showUser, each method
 * catches Throwable and only prints the stack trace, so a failure in the manager never reaches the
 * caller. In that case the String methods return an empty string, and callbacks are not called by
 * this layer. The class keeps no state of its own beyond its single instance.
 */
package com.fenvevan.flowsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.api.WZSDKStatus;
import com.fenvevan.flowsdk.manager.WZSdkManager;

import java.util.List;

public class WZSDK_Platform implements WZSDKStatus, WZSDKStatus.AdAction {

    /**
     * Created eagerly when the class is initialized, so getInstance always returns the same
     * non-null object without locking.
     */
    private static final WZSDK_Platform instance = new WZSDK_Platform();

    public static WZSDK_Platform getInstance(){
        return instance;
    }

    @Override
    public void init(Activity activity, WSDKCallback callback) {
        try {
            WZSdkManager.getInstance().init(activity, callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity activity, String wxAppId, WSDKCallback callback) {
        try {
            WZSdkManager.getInstance().login(activity, wxAppId, callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void writeData(Activity activity, String key, String content) {
        try {
            WZSdkManager.getInstance().writeData(activity, key, content);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public String loadData(Activity activity, String key) {
        try {
            return WZSdkManager.getInstance().loadData(activity, key);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getEnCode(Activity activity, String src) {
        try {
            return WZSdkManager.getInstance().getEnCode(activity,src);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String deCode(Activity activity, String encoded) {
        try {
            return WZSdkManager.getInstance().deCode(activity,encoded);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void showNotificationBar(Activity activity, String jsonStr) {
        try {
            WZSdkManager.getInstance().showNotificationBar(activity,jsonStr);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void setData(String jsonStr) {
        try {
            WZSdkManager.getInstance().setData(jsonStr);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public String getInvitation(){
        try {
            return WZSdkManager.getInstance().getInvitation();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Their failures are printed too, and any callback is left uncalled by this layer.
     */
    public void shareWeChat(String shareJson, WSDKCallback callback) {
        try {
            WZSdkManager.getInstance().shareWeChat(shareJson,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    public void customUpLoadEvent(String eventName, String jsonStr) {
        try {
            WZSdkManager.getInstance().customUpLoadEvent(eventName,jsonStr);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Takes a plain Context, not an Activity, and the manager receives it unchanged.
     */
    public void getShareImages(Context context, String shareImageJson, WSDKCallback callback) {
        try {
            WZSdkManager.getInstance().getShareImages(context,shareImageJson,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, this and showUser are not wrapped here; the manager catches
     * instead.
     */
    public void showPrivate(Activity context) {
          // With no catch here, anything the manager throws goes straight to the caller.
          WZSdkManager.getInstance().showPrivate(context);
    }

    public void showUser(Activity context) {
        WZSdkManager.getInstance().showUser(context);
    }


    @Override
    public void onCreate(Activity activity) {
        try{
            WZSdkManager.getInstance().onCreate(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Activity activity) {
        try{
            WZSdkManager.getInstance().onStart(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        try{
            WZSdkManager.getInstance().onResume(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        try{
            WZSdkManager.getInstance().onRestart(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        try{
            WZSdkManager.getInstance().onPause(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {
        try{
            WZSdkManager.getInstance().onStop(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try{
            WZSdkManager.getInstance().onDestroy(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Activity activity,Intent intent) {
        try{
            WZSdkManager.getInstance().onNewIntent(activity,intent);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        try{
            WZSdkManager.getInstance().onWindowFocusChanged(activity,hasFocus);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Activity activity,int requestCode,int resultCode,Intent data) {
        try{
            WZSdkManager.getInstance().onActivityResult(activity,requestCode,resultCode,data);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The permission list goes through as given, so any empty list or duplicates are left to the
     * manager.
     */
    public void onRequestRunPermission(Activity activity, List<String> permissionList,WSDKCallback callback) {
        try{
            WZSdkManager.getInstance().onRequestRunPermission(activity,permissionList,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The permissions and grantResults arrays are forwarded without checking that their lengths
     * match.
     */
    public void onRequestPermissionsResult(Activity activity,int requestCode,String[] permissions,int[] grantResults) {
        try{
            WZSdkManager.getInstance().onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    @Override
    public void adSplash(Activity activity, final WSDKCallback callback) {
        try{
            WZSdkManager.getInstance().adSplash(activity,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void initSplash(Activity activity, String appId, String csjAppId, WSDKCallback callback) {
        try{
            WZSdkManager.getInstance().initSplash(activity,appId,csjAppId,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void showSplash(Activity activity, String appId, String posId, WSDKCallback callback) {
        try{
            WZSdkManager.getInstance().showSplash(activity,appId,posId,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadRewardAd(Activity activity, String appId, String posId) {
        try{
            WZSdkManager.getInstance().loadRewardAd(activity,appId,posId);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void showRewardAd(Activity activity, String appId, String posId, WSDKCallback callback) {
        try{
            WZSdkManager.getInstance().showRewardAd(activity,appId,posId,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadFullVideoAd(Activity activity, String appId, String posId) {
        try{
            WZSdkManager.getInstance().loadFullVideoAd(activity,appId,posId);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void showFullVideoAd(Activity activity, String appId, String posId,WSDKCallback callback) {
        try{
            WZSdkManager.getInstance().showFullVideoAd(activity,appId,posId,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadInteractionAd(Activity activity, String appId, String posId, int width, int height) {
        try{
            WZSdkManager.getInstance().loadInteractionAd(activity,appId,posId,width,height);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void showInteractionAd(Activity activity, String appId, String posId, int width, int height, WSDKCallback callback) {
        try {
            WZSdkManager.getInstance().showInteractionAd(activity,appId,posId,width,height,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadBannerAd(Activity activity, String appId, String posId) {
        try {
            WZSdkManager.getInstance().loadBannerAd(activity,appId,posId);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void showBannerAd(Activity activity, String appId, String posId, WSDKCallback callback) {
        try {
            WZSdkManager.getInstance().showBannerAd(activity,appId,posId,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void closeBannerAd(Activity activity) {
        try {
            WZSdkManager.getInstance().closeBannerAd(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void showPageBanner(Activity activity, String bannersJson) {
        try {
            WZSdkManager.getInstance().showPageBanner(activity,bannersJson);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadListAd(Activity activity, String appId, String posId, int width, int height) {
        try {
            WZSdkManager.getInstance().loadListAd(activity,appId,posId,width,height);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Orientation, x and y reach the manager as given, along with the size.
     */
    @Override
    public void showListAd(Activity activity, String appId, String posId, int orientation, int x, int y, int width, int height, WSDKCallback callback) {
        try {
            WZSdkManager.getInstance().showListAd(activity,appId,posId,orientation,x,y,width,height,callback);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void hideListAd(Activity activity, String appId, String posId) {
        try {
            WZSdkManager.getInstance().hideListAd(activity,appId,posId);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void closeListAd(Activity activity, String posId) {
        try {
            WZSdkManager.getInstance().closeListAd(activity,posId);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


}
