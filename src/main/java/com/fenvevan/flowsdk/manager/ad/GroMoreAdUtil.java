/*
 * Wraps the GroMore mediation SDK to load and show splash, rewarded video, interstitial, banner
 * and native list ads, forwarding each SDK callback to this library's own callback interfaces.
 * initGroMore hands the SDK a config built from the app id and name read through MyCommon.
 * Rewarded and interstitial loads are cached in maps keyed by "mediationAdId_pangleUnitId", with
 * each entry carrying a state of 0 (loading), 1 (loaded) or 2 (failed). The show methods remove an
 * entry once the ad closes, errors or is found failed, so the next load for that key issues a new
 * request. Splash ads go through loadSplash and then showSplash, and native list ads are rendered
 * one at a time before being delivered together.
 */
package com.fenvevan.flowsdk.manager.ad;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.BaiduExtraOptions;
import com.bytedance.msdk.api.GDTExtraOption;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.fenvevan.flowsdk.api.LoadBannerListener;
import com.fenvevan.flowsdk.api.LoadChapingCallback;
import com.fenvevan.flowsdk.api.LoadListAdCallback;
import com.fenvevan.flowsdk.api.LoadRewardAdCallback;
import com.fenvevan.flowsdk.api.LoadSplashAdCallback;
import com.fenvevan.flowsdk.api.ShowChapingAdCallback;
import com.fenvevan.flowsdk.api.ShowRewardAdCallback;
import com.fenvevan.flowsdk.api.ShowSplashListener;
import com.fenvevan.flowsdk.commom.DensityUtil;
import com.fenvevan.flowsdk.commom.DeviceInfo;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.entity.MyChapingAd;
import com.fenvevan.flowsdk.entity.MyRewardAd;
import com.fenvevan.flowsdk.params.SDKParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroMoreAdUtil {

    /**
     * Eagerly created single instance, so every caller shares the same splash field and reward
     * map; the interstitial and list maps are static as well.
     */
    private static GroMoreAdUtil instance = new GroMoreAdUtil();

    public static GroMoreAdUtil getInstance() {
        return instance;
    }


    //穿山甲广告 初始化
    public void initGroMore(Context context, boolean isDebug, String publisherDid) {
        // The config depends on the context's app id and name; isDebug only switches SDK debug
        // logging on or off, and the ADN test mode is always off.
        TTAdConfig config = buildConfig(context,isDebug,publisherDid);
        TTMediationAdSdk.initialize(context, config);
    }
    /**
     * Holds the splash ad created by the latest loadSplash call; the load-success callback reports
     * this field rather than a local variable, so a later loadSplash replaces what is reported.
     */
    private TTSplashAd mTTSplashAd;
    //构建配置
    private static TTAdConfig buildConfig(Context context,boolean isDebug,String publisherDid) {
        // The same mediation app id is also used in loadSplash to build the Pangle request info.
        String appid = MyCommon.getTtMediationAppId(context);
        String appName = MyCommon.getAppName(context);
        return new TTAdConfig.Builder()
                .appId(appid)
                .appName(appName)
                .openAdnTest(false)
                .isPanglePaid(false)
                .setPublisherDid(publisherDid)//穿山甲渠道参数回传
                .openDebugLog(isDebug)
                .usePangleTextureView(false)
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(true)
                .allowPangleShowPageWhenScreenLock(true)
                .setPangleDirectDownloadNetworkType(4,3)
                .needPangleClearTaskReset()
                .build();
    }


    //加载开屏广告
    public void loadSplash(Activity activity, String mediationAdId,String pangleUnitId,int timeout, LoadSplashAdCallback callback){
        // Each call creates a new splash ad for mediationAdId and overwrites the previous one in
        // the field.
        mTTSplashAd =
                new TTSplashAd(activity, mediationAdId);

        //注意：单位是pix/px ，而不是dp。
        AdSlot adSlot = new AdSlot.Builder().setImageAdSize(1080, 1920).build();
        // Pairs the mediation app id with pangleUnitId so the SDK has a Pangle request to use
        // alongside the mediation unit.
        PangleNetworkRequestInfo pangleNetworkRequestInfo =new PangleNetworkRequestInfo(MyCommon.getTtMediationAppId(activity),pangleUnitId);

        // The timeout argument is passed as the last parameter of loadAd; a failure is reported
        // with SDKParams.AdLoadType.FAIL and the SDK's error message, and a success with SUCCESS
        // and the ad itself.
        mTTSplashAd.loadAd(adSlot, pangleNetworkRequestInfo,new TTSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                callback.onSplashAdLoadFail(SDKParams.AdLoadType.FAIL,
                        adError.message);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                callback.onSplashAdLoadSuccess(SDKParams.AdLoadType.SUCCESS,mTTSplashAd);
            }

            @Override
            public void onAdLoadTimeout() {
                callback.onAdLoadTimeout();
            }
        }, timeout);

    }
    //展示开屏广告
    public void showSplash(TTSplashAd splashAd, ViewGroup viewGroup, ShowSplashListener listener){
        // The listener is attached before showAd so that events raised while the ad is showing
        // reach it; each event passes both the ad and its container, so the receiver can tear down
        // the view.
        splashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked(splashAd,viewGroup);
            }

            @Override
            public void onAdShow() {
                listener.onAdShow(splashAd,viewGroup);
            }

            @Override
            public void onAdSkip() {
                listener.onAdSkip(splashAd,viewGroup);
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismiss(splashAd,viewGroup);
            }

        });

        splashAd.showAd(viewGroup);
    }


    //加载激励广告
    private HashMap<String ,MyRewardAd> myRewardAdMap = new HashMap<>();
    /**
     * Reuses any cached entry instead of issuing a new request. For example, mediationAdId "m1"
     * and pangleUnitId "p1" give the key "m1_p1", and a second call with the same ids while the
     * first is still loading only gets onRewardVideoLoading.
     */
    public void loadRewardAd(Activity activity, String mediationAdId, String pangleUnitId, String userId, LoadRewardAdCallback callback){
        String key = mediationAdId+"_"+pangleUnitId;
        if(myRewardAdMap!=null && myRewardAdMap.containsKey(key)){
            LogUtil.d("已经加载过当前 激励视频");
            MyRewardAd myAd = myRewardAdMap.get(key);
            //LoadFail = 2; //加载失败  Loading = 0;//正在加载 Loaded =1;//已经加载好了
            int adState = myAd.getState();
            // State 1 is reported as loaded and state 2 as failed, while any other state (0) is
            // treated as still loading.
            if(adState== 1){
                callback.onRewardVideoAdLoad(myAd);
            }else if (adState== 2){
                callback.onRewardVideoLoadFail(myAd);
            }else{
                callback.onRewardVideoLoading(myAd);
            }
        }else{
            doLoadRewardAd(activity,mediationAdId,pangleUnitId,key,userId,callback);
        }
    }

    /**
     * The entry is stored in state 0 before the request starts, so a repeated loadRewardAd for the
     * same key finds it and does not start a duplicate load.
     */
    private void doLoadRewardAd(Activity activity, String mediationAdId, String pangleUnitId, String key, String userId, LoadRewardAdCallback callback) {
        //1.先存放到map中
        final MyRewardAd myRewardAd= new MyRewardAd();
        myRewardAd.setState(0);//正在加载
        myRewardAd.setKey(key);
        myRewardAd.setUniId(pangleUnitId);
        myRewardAdMap.put(key,myRewardAd);

        //2.开始加载广告
        final TTRewardAd rewardAd;

        int orientation ;
        if (DeviceInfo.isLandscape(activity)){
            //横向
            orientation = 2;
        }else{
            //竖向
            orientation = 1;
        }
        // The ad is created with pangleUnitId; mediationAdId is used only to form the cache key.
        rewardAd = new TTRewardAd(activity, pangleUnitId);


        final TTVideoOption ttVideoOption = new TTVideoOption.Builder()
                .setMuted(false)
                .setAdmobAppVolume(1.0f)
                .build();
        // Requests a reward amount of 1 for the given user id, in the orientation computed above
        // from the activity.
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                .setRewardAmount(1)
                .setUserID(userId)
                .setAdStyleType(1)//激励视频类型
                .setOrientation(orientation)
                .build();


        rewardAd.loadRewardAd(
                adSlot,
                new TTRewardedAdLoadCallback() {
                    @Override
                    public void onRewardVideoLoadFail(AdError adError) {
                        // The failed entry stays in the map with state 2, so later loads with this
                        // key keep reporting failure until showRewardAd removes it.
                        myRewardAd.setState(2);
                        myRewardAd.setMsg(adError.message);
                        callback.onRewardVideoLoadFail(myRewardAd);
                    }

                    @Override
                    public void onRewardVideoAdLoad() {
                        // Both the loaded and the cached events mark the entry as state 1 and
                        // attach the ad, each forwarding to its own callback method.
                        myRewardAd.setState(1);
                        myRewardAd.setRewardAd(rewardAd);
                        callback.onRewardVideoAdLoad(myRewardAd);
                    }

                    @Override
                    public void onRewardVideoCached() {
                        myRewardAd.setState(1);
                        myRewardAd.setRewardAd(rewardAd);
                        callback.onRewardVideoCached(myRewardAd);
                    }
                }
        );
    }

    //展示激励广告
    public void showRewardAd(Activity activity,MyRewardAd myRewardAd,ShowRewardAdCallback callback){
        // The guard lets through loaded entries, which carry an ad, and failed ones. A state-0
        // entry has no ad yet, so it falls to the "object empty" error and stays in the map.
        if(myRewardAd!=null && (myRewardAd.getRewardAd()!=null || myRewardAd.getState()==2)) {
            //广告加载完毕 未显示
            if(myRewardAd.getState()== 1){
                TTRewardAd rewardAd = myRewardAd.getRewardAd();
                rewardAd.showRewardAd(activity, new TTRewardedAdListener() {
                    @Override
                    public void onRewardedAdShow() {
                        callback.onRewardedAdShow();
                    }

                    @Override
                    public void onRewardClick() {
                        callback.onRewardClick();
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        callback.onRewardedAdClosed();
                        // Removing the entry after close means the next loadRewardAd for this key
                        // requests a new ad instead of reporting the one already shown as loaded.
                        myRewardAdMap.remove(myRewardAd.getKey());//移除数据

                    }

                    @Override
                    public void onVideoComplete() {
                        callback.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        callback.onVideoError("广告激励视频播放失败");
                        // A playback error also drops the entry so that the key can be loaded
                        // again.
                        myRewardAdMap.remove(myRewardAd.getKey());//移除数据
                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                        callback.onRewardVerify(rewardItem);
                    }

                    @Override
                    public void onSkippedVideo() {
                        callback.onSkippedVideo();
                    }
                });
            }else if(myRewardAd.getState() == 2){
                callback.onVideoError("该广告加载失败");
                // A failed entry is removed when someone tries to show it, so the following
                // loadRewardAd retries the request.
                myRewardAdMap.remove(myRewardAd.getKey());//移除数据
            }
        }else{
            callback.onVideoError("该广告对象为空");
        }
    }



    //加载插屏广告
    private static Map<String ,MyChapingAd> myChapingAdMap = new HashMap<String,MyChapingAd>();
    /**
     * Unlike the reward path, any existing entry (loading, loaded or failed) is returned through
     * the single onInterstitialLoadFinish, and the caller must inspect its state; an entry still
     * loading arrives with state 0 and no ad.
     */
    public void loadChapingAd(Activity activity,String mediationAdId,String pangleUnitId,int w,int h,LoadChapingCallback callback ){
        String key = mediationAdId+"_"+pangleUnitId;
        if(myChapingAdMap!=null && myChapingAdMap.containsKey(key)){

            callback.onInterstitialLoadFinish(myChapingAdMap.get(key));
        }else{
            doLoadChapingAd(activity,mediationAdId,pangleUnitId,w,h,key,callback);
        }
    }

    /**
     * Follows the same pattern as the reward load: register the entry in state 0 first, then
     * request an ad sized w by h using the shared video options.
     */
    private void doLoadChapingAd(Activity activity, String mediationAdId, String pangleUnitId, int w, int h, String key, LoadChapingCallback callback) {
        MyChapingAd myChapingAd = new MyChapingAd();
        myChapingAd.setUniId(pangleUnitId);
        myChapingAd.setState(0);
        myChapingAd.setKey(key);
        myChapingAdMap.put(key,myChapingAd);
        //创建广告
        TTInterstitialAd myInterstitialAd = new TTInterstitialAd(activity, pangleUnitId);

        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setTTVideoOption(getTTVideoOption())
                .setImageAdSize(w,h)
                .build();

        //请求广告
        myInterstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoadFail(AdError adError) {
                // The failure message is kept on the entry, and the entry remains cached as failed
                // until showChapingAd removes it.
                myChapingAd.setState(2);
                myChapingAd.setMsg(adError.message);
                callback.onInterstitialLoadFinish(myChapingAd);
            }

            @Override
            public void onInterstitialLoad() {
                myChapingAd.setState(1);
                myChapingAd.setMsg("加载成功");
                myChapingAd.setMyInterstitialAd(myInterstitialAd);
                callback.onInterstitialLoadFinish(myChapingAd);
            }
        });
    }
    //展示插屏广告
    public void showChapingAd(Activity activity,MyChapingAd myChapingAd,ShowChapingAdCallback callback){
        // Uses the same guard as showRewardAd: only entries with an attached ad or with state 2
        // proceed, and a still-loading entry is reported as empty.
        if(myChapingAd!=null && (myChapingAd.getMyInterstitialAd()!=null || myChapingAd.getState()==2)) {
            int adState = myChapingAd.getState();
            if(adState==1){//加载完成 未显示
                TTInterstitialAd myInterstitialAd = myChapingAd.getMyInterstitialAd();

                //广告生命周期的回调：
                myInterstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
                    @Override
                    public void onInterstitialShow() {
                        callback.onInterstitialShow();
                    }

                    @Override
                    public void onInterstitialAdClick() {
                        callback.onInterstitialAdClick();
                    }

                    @Override
                    public void onInterstitialClosed() {
                        callback.onInterstitialClosed();
                        //移除数据
                        myChapingAdMap.remove(myChapingAd.getKey());
                    }

                    @Override
                    public void onAdOpened() {
                        callback.onAdOpened();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        callback.onAdLeftApplication();
                    }
                });
                myInterstitialAd.showAd(activity);
            }else if(adState == 2){
                callback.onError("该广告为加载失败的广告");
                //移除数据
                myChapingAdMap.remove(myChapingAd.getKey());
            }
        }else{
            callback.onError("广告对象为空");
        }
    }


    /**
     * Builds the video options shared by interstitial and list ads: the SDK's own videos play
     * unmuted at full volume, with extra settings for the GDT and Baidu networks.
     */
    private TTVideoOption getTTVideoOption() {
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(true)
                .setGDTDetailPageMuted(false)
                .setGDTEnableDetailPage(true)
                .setGDTEnableUserControl(false)
                .setGDTMaxVideoDuration(0)
                .setGDTMinVideoDuration(0)
                .setAutoPlayPolicy(1)
                .setDownAPPConfirmPolicy(0)
                .setBrowserType(0)
                .build();


        BaiduExtraOptions baiduExtraOptions = new BaiduExtraOptions.Builder()
                .setGDTExtraOption(2)
                .setCacheVideoOnlyWifi(true)
                .build();

        return new TTVideoOption.Builder()
                .setMuted(false)
                .setAdmobAppVolume(1F)
                .setGDTExtraOption(gdtExtraOption)//广点通视频的额外设置
                .setBaiduExtraOption(baiduExtraOptions)//百度视频的额外设置
                .build();
    }

    //加载横幅
    public void loadBanner(Activity activity, String uniId, int refreshTime, boolean allowCloseBtn, int w, int h, final LoadBannerListener listener){
        final TTBannerViewAd bannerViewAd =new TTBannerViewAd(activity, uniId);
        bannerViewAd.setRefreshTime(refreshTime);
        bannerViewAd.setAllowShowCloseBtn(allowCloseBtn);
        // The listener is registered before loading so that show and click events of the loaded
        // banner are forwarded.
        bannerViewAd.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }
        });

        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(w,h)
                .build();

        //请求广告
        bannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                listener.onAdFailedToLoad(adError.message);
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded(bannerViewAd);
            }
        });

    }

    //加载列表广告
    private static Map<String,View> mlistAdMap = new HashMap<>();
    /**
     * A count outside 1 to 3 (for example 0 or 4) returns without calling the callback at all.
     */
    public void loadListAd(Activity activity, String mediationAdId, String pangleUnitId, int w, int h, int nums,LoadListAdCallback callback) {
        //数量只支持 1~3
        if(nums>3||nums<=0){
            return;
        }

        final TTUnifiedNativeAd nativeAdLoader = new TTUnifiedNativeAd(activity, pangleUnitId);

        final TTVideoOption ttVideoOption  = getTTVideoOption();
        //dp转像素
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(activity,40),
                DensityUtil.dip2px(activity,13),
                Gravity.RIGHT | Gravity.TOP);

        final AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                .setAdStyleType(1)
                .setImageAdSize(w,h)
                .setAdCount(nums)
                .setGdtNativeAdLogoParams(layoutParams)
                .build();



        nativeAdLoader.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(final List<TTNativeAd> nativeAds) {
                // Starts the sequential render with an empty result list; doBannerRender takes ads
                // from the front of the SDK's list as it goes.
                final ArrayList<TTNativeAd> renderedAds = new ArrayList<>();
                doBannerRender(nativeAds,renderedAds,callback);
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                callback.onAdLoadedFail(adError.message);
            }
        });

    }
    //循环渲染 信息流广告
    public void doBannerRender(final List<TTNativeAd> nativeAds, final List<TTNativeAd> renderedAds, LoadListAdCallback callback){
        // Trace with three ads where the second fails: the first renders, giving rendered [1] and
        // pending [2,3]; the second fails, leaving pending [3]; the third renders, giving rendered
        // [1,3] with nothing pending, so onAdLoaded receives two ads.
        if(nativeAds!=null && nativeAds.size()>0){
            final TTNativeAd ttNativeAd = nativeAds.get(0);
            ttNativeAd.setTTNativeAdListener(new TTNativeExpressAdListener() {
                @Override
                public void onAdShow() {
                }
                @Override
                public void onRenderSuccess(float width, float height) {
                    //模板渲染成功的回调
                    renderedAds.add(ttNativeAd);
                    // Rendering is sequential: the head is removed from the loader's list once it
                    // renders (or fails to), and the recursion renders the next one. When the list
                    // is empty, the rendered ads are delivered together.
                    nativeAds.remove(0);
                    doBannerRender(nativeAds,renderedAds,callback);

                }
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    //模板渲染失败的回调：跳过这条，接着渲染其余的；一条都没成功才报失败
                    nativeAds.remove(0);
                    // If nothing is pending but some ads rendered, the recursive call lands in the
                    // empty branch and delivers them; only when nothing rendered and nothing is
                    // left is failure reported here.
                    if (nativeAds.size() > 0 || renderedAds.size() > 0) {
                        doBannerRender(nativeAds,renderedAds,callback);
                    } else {
                        callback.onAdLoadedFail("渲染失败 msg:"+msg);
                    }
                }
                @Override
                public void onAdClick() {
                }
            });
            // Rendering starts only after the listener is attached, so the success and failure
            // callbacks that drive the next step reach it.
            ttNativeAd.render();
        }else{
            // A null or empty list from the SDK, with nothing rendered, ends in the generic
            // render-failure message.
            if(renderedAds.size()>0){
                callback.onAdLoaded(renderedAds);
            }else{
                callback.onAdLoadedFail("渲染失败异常");
            }
        }
    }



}
