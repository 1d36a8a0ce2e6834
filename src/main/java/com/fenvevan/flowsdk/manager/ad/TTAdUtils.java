/*
 * Wraps the mediation ad SDK to load and show splash, rewarded, full-screen video, interstitial,
 * banner and native or list ads, and reports each request, fill, show, click and error to
 * AnalyticsUtils under an "adtype" code. Most formats keep a static map from a string key to an
 * entity whose state is 0 while loading, 1 when loaded and 2 when failed. A preload call creates
 * the entry and starts the load. A show call does one of three things: it shows a loaded ad,
 * reports a failed one and drops it, or marks a loading one as showed so the load callback
 * finishes the show. Results reach callers through WSDKCallback.onFinished with a JSONObject
 * holding "ret" and "msg"; splash results come back through SDKSplashActivity and
 * onActivityResult. adInit starts the SDK once per process, through the static sInit flag.
 */
package com.fenvevan.flowsdk.manager.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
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
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.DensityUtil;
import com.fenvevan.flowsdk.commom.DeviceInfo;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.entity.MyBannerAd;
import com.fenvevan.flowsdk.entity.MyChapingAd;
import com.fenvevan.flowsdk.entity.MyFullVideoAd;
import com.fenvevan.flowsdk.entity.MyNativeAd;
import com.fenvevan.flowsdk.entity.MyRewardAd;
import com.fenvevan.flowsdk.entity.MySplashAd;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.params.SDKParams;
import com.fenvevan.flowsdk.view.activity.SDKSplashActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getInstance returns the static adManager, so every caller that goes through it shares the
 * per-instance callback and current-ad fields as well as the static caches.
 */
public class TTAdUtils {
	
	private TTInterstitialAd mInterstitialAd;
	
	/**
	 * Prefix added to LogUtil messages, and the tag that ttAdBannerListener passes to Log.d.
	 */
	private String TAG = "[TTAdUtils]";

	/**
	 * Replaced on each rewardAdShow call. Listeners built on the load path read it when they fire,
	 * so a later show call for another key changes the callback that an earlier pending load will
	 * use.
	 */
	private WSDKCallback mRewardCallback;
	
	/**
	 * Replaced on each fullVideoAdShow call. The deferred-show listeners in doLoadFullVideoAd read
	 * it when they fire.
	 */
	private WSDKCallback mFullVideoCallback;

	/**
	 * Replaced on each chapingAdShow call. The load callback reads it to finish a deferred show or
	 * to report a load failure.
	 */
	private WSDKCallback mInterstitialAdCallback;

	/**
	 * Set by splashShow and showSplash. Both the deferred load path and onActivityResult deliver
	 * splash results to whichever callback was set last.
	 */
	private WSDKCallback mSplashCallback;
	
	/**
	 * Created eagerly when the class loads, so getInstance needs no null check or lock.
	 */
	private static final TTAdUtils adManager = new TTAdUtils();

	/**
	 * Rewarded-ad listeners add a "recode" entry from this field only when it is non-null.
	 */
	private TTRewardAd mttRewardAd;

	/**
	 * Full-video listeners add a "recode" entry from this field only when it is non-null.
	 */
	private TTFullVideoAd mTTFullVideoAd;
	
	/**
	 * Holds the single splash ad of the loadSplash/showSplash path. Each loadSplash call replaces
	 * it, and showSplash hands it to SDKSplashActivity.
	 */
	private TTSplashAd mTTSplashAd;

	private String ttrewardUnitId;

	// 预加载缓存，状态：0 加载中 1 加载成功 2 加载失败
	private static Map<String, MySplashAd> mySplashAdMap = new HashMap<>();

	/**
	 * Rewarded cache keyed by pName + "_" + adUnitId, with the same 0/1/2 state codes as the
	 * splash cache. An entry is dropped after close, a play error or a reported load failure.
	 */
	private static Map<String, MyRewardAd> myRewardAdMap = new HashMap<>();

	/**
	 * Cache used by pageBannerAdShow, keyed by pname_uniondId_x_y. The same unit at two offsets
	 * therefore gives two separate banners.
	 */
	private static Map<String, MyBannerAd> myBannerAdMap = new HashMap<>();

	private boolean ttRewardAdLoadType = false;
	private int rewardedAdSHowType = 0;
	private boolean fullVideoLoadSuccess = false;
	private int fullVideoIsComplete = 0;
	private boolean isLoadInterstitialSuccess = false;
	private int reloadFullAdCount = 0;
	private int reloadInteractionAdCount = 0;
	/**
	 * loadBanner adds one to this count on each banner load failure and sets it back to 0 on any
	 * success.
	 */
	private int reloadBannerAdCount = 0;
	/**
	 * Overwritten for each JSON entry in loadBanner. ttAdBannerListener reports analytics under
	 * whatever id it holds last.
	 */
	private String mBannerAdUnitId = "";
	
	/**
	 * Returns the eagerly built static instance.
	 */
	public static TTAdUtils getInstance() 
	{
		return adManager;
	}

	/**
	 * Static, so the check in adInit holds for the whole process and not per instance.
	 */
	private static boolean sInit;

	/**
	 * Only the first call initializes the SDK; later calls return at once, even when they pass
	 * another Context.
	 */
	public void adInit(final Context context) {
		if (!sInit) {
			TTMediationAdSdk.initialize(context, buildConfig(context));
			sInit = true;
		}
	}
	
	/**
	 * App id and app name come from MyCommon, and the publisher device id comes from DeviceInfo.
	 * Test mode is off. The numeric arguments are passed to the SDK as given.
	 */
	private static TTAdConfig buildConfig(Context context) {
		return new TTAdConfig.Builder()
				.appId(MyCommon.getTtMediationAppId(context))
				.appName(MyCommon.getAppName(context))
				.openAdnTest(false)
				.isPanglePaid(false)
				.setPublisherDid(DeviceInfo.getInstance().getDeviceId(context))
				.usePangleTextureView(false)
				.setPangleTitleBarTheme(1)
				.allowPangleShowNotify(true)
				.allowPangleShowPageWhenScreenLock(true)
				.setPangleDirectDownloadNetworkType(4, 3)
				.needPangleClearTaskReset()
				.build();
	}

	//开屏预加载
	public void splashPerLoad(Activity act,String adUnitId, String codeId) {
		// The key is adUnitId + "_" + codeId, e.g. "u1" and "c9" give "u1_c9". Any entry under
		// that key, whether loading, loaded or failed, blocks a new preload. A failed entry stays
		// until splashShow reports it.
		String key = adUnitId + "_" +codeId;
		if (mySplashAdMap.containsKey(key)) {
			LogUtil.d("已经加载过当前闪屏");
			return ;
		}
		try {
			HashMap<String, Object> params = new HashMap<>();
			params.put("adtype", "1");
			params.put("pname", "开屏");
			// The request event is logged before the load starts. Any analytics failure is
			// swallowed, so the load still goes ahead.
			AnalyticsUtils.getInstance().requestAd(adUnitId, "request", params);
		}catch (Throwable e){
			e.printStackTrace();
		}
		doLoadSplash(act, adUnitId, codeId, key);
	}
	/**
	 * Replaces mSplashCallback before it branches, so the deferred success or failure callbacks
	 * report to the caller of this latest call.
	 */
	public void splashShow(Activity act,String adUnitId, String codeId, WSDKCallback splashCallback) {
		mSplashCallback = splashCallback;
		String key = adUnitId + "_" + codeId;
		// Show before preload: the load starts now, and the showed flag makes the success callback
		// open the splash screen itself, or the failure and timeout callbacks report the failure.
		if (!mySplashAdMap.containsKey(key)) {
			// 当前没有预加载过
			MySplashAd mySplashAd = doLoadSplash(act, adUnitId, codeId, key);
			mySplashAd.setShowed(true);
		} else {
			MySplashAd mySplashAd = mySplashAdMap.get(key);
			if (mySplashAd != null) {
				// State 1 has a loaded ad that can be launched, 2 holds the failure message, and 0
				// means the load has not answered yet.
				int state = mySplashAd.getState();
				if (state == 1) {
					Intent intent = new Intent(act, SDKSplashActivity.class);
					// The ad is handed to SDKSplashActivity through a static field, so it is set
					// before the launch. Request code WZSdkManager.SPLASH_RQ_CODE is matched in
					// onActivityResult to deliver the result to mSplashCallback.
					SDKSplashActivity.mySplashAd = mySplashAd;
					act.startActivityForResult(intent, WZSdkManager.SPLASH_RQ_CODE);
					// Passing 0 for both animations turns off the transition into and out of the
					// splash activity.
					act.overridePendingTransition(0, 0);
					// Dropping the entry lets the next preload or show for the same key start a
					// new load instead of reusing a spent ad.
					mySplashAdMap.remove(key);
				} else if (state == 2){
					try{
						JSONObject data = new JSONObject();
						data.put("ret", 0);
						data.put("msg", mySplashAd.getMsg());
						// A failure is reported with callback code 0 and "ret" 0, plus the message
						// stored by the failure or timeout callback.
						mSplashCallback.onFinished(0, data);
					}catch (Throwable e){
						e.printStackTrace();
					}
					mySplashAdMap.remove(key);
				} else if (state == 0) {
					// The load callback sees the flag and, on success, launches the splash
					// activity; on failure or timeout it calls splashShow, which reports the
					// failure.
					mySplashAd.setShowed(true);
				}
			}
		}
	}

	/**
	 * Puts the entry into the map in state 0 before the load starts, so a show call made during
	 * loading finds it instead of starting a second load. The entry is returned so splashShow can
	 * mark it as showed.
	 */
	private MySplashAd doLoadSplash(Activity act, String adUnitId, String codeId, String key) {
		// 初始化一个广告
		MySplashAd mySplashAd = new MySplashAd();
		mySplashAd.setState(0);
		mySplashAd.setUniId(adUnitId);
		mySplashAd.setCodeId(codeId);
		mySplashAd.setKey(key);
		mySplashAdMap.put(key, mySplashAd);
		// A new TTSplashAd is built for each load and attached to the entry only when the load
		// succeeds.
		TTSplashAd myTTSplashAd = new TTSplashAd(act, adUnitId);
		
		// 创建广告请求参数AdSlot
		AdSlot myAdSlot = new AdSlot.Builder()
				.setImageAdSize(1080, 1920)
				.build();
		// 创建请求广告的网络参数 PangleNetworkRequestInfo
		PangleNetworkRequestInfo networkRequestInfo = new PangleNetworkRequestInfo(MyCommon.getTtMediationAppId(act),codeId);
		// 请求广告
		myTTSplashAd.loadAd(myAdSlot, networkRequestInfo, new TTSplashAdLoadCallback() {
			@Override
			public void onSplashAdLoadFail(AdError adError) {
				// Storing state 2 and the SDK message lets a later splashShow report this failure
				// and remove the entry.
				mySplashAd.setState(2);
				mySplashAd.setMsg(adError.message);
				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "1");
					params.put("pname", "开屏");
					params.put("msg", adError.message);
					params.put("event", "err");
					AnalyticsUtils.getInstance().adErr( adUnitId,"request", params);
				}catch (Throwable e){
					e.printStackTrace();
				}
				// A show call made during loading is waiting: it reports the failure now.
				if (mySplashAd.isShowed()) {
					splashShow(act, adUnitId, codeId, mSplashCallback);
				}
			}
			
			@Override
			public void onSplashAdLoadSuccess() {
				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "1");
					params.put("pname", "开屏");
					// The fill event is logged under codeId, while the request and error events
					// use adUnitId.
					AnalyticsUtils.getInstance().stuffAd( codeId,"stuff", params);
				}catch (Throwable e){
					e.printStackTrace();
				}
				// The state and the ad are set before the showed check, so the activity launched
				// below receives an entry that holds a loaded ad.
				mySplashAd.setState(1);
				mySplashAd.setMyTTSplashAd(myTTSplashAd);
				if (mySplashAd.isShowed() ) {
					Intent intent = new Intent(act, SDKSplashActivity.class);
					SDKSplashActivity.mySplashAd = mySplashAd;
					act.startActivityForResult(intent, WZSdkManager.SPLASH_RQ_CODE);
					act.overridePendingTransition(0, 0);
					// The launched entry is dropped, so the next show for this key loads again.
					mySplashAdMap.remove(key);
				}
			}
			
			@Override
			public void onAdLoadTimeout() {
				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "1");
					params.put("pname", "开屏");
					AnalyticsUtils.getInstance().adErr( adUnitId,"err", params);
				}catch (Throwable e){
					e.printStackTrace();
				}
				mySplashAd.setState(2);
				// A timeout is stored like a load failure, in state 2, with a fixed message
				// instead of an SDK message.
				mySplashAd.setMsg("广告加载超时");
				if (mySplashAd.isShowed()) {
					splashShow(act, adUnitId, codeId, mSplashCallback);
				}
			}
		}, 3000);
		// The caller gets the same entry that the load callbacks change, so setting showed on it
		// affects how they finish.
		return mySplashAd;
	}

	/**
	 * A splash path without a cache: one ad at a time lives in mTTSplashAd. The load result goes
	 * straight to callback with SDKParams.AdLoadType codes, and showSplash displays the ad
	 * afterwards.
	 */
	public void loadSplash(Activity activity, String adUnitId, String codeId, WSDKCallback callback) {
		// Cleared first, so showSplash refuses while this new load is pending, even if an earlier
		// load had succeeded.
		splashLoaded = false;
		try{
			HashMap<String, Object> params = new HashMap<>();
			params.put("adtype", "1");
			params.put("pname", "开屏");
			AnalyticsUtils.getInstance().requestAd(adUnitId, "request", params);
		}catch (Throwable e){
			e.printStackTrace();
		}
		try {
			mTTSplashAd = new TTSplashAd(activity, adUnitId);
			final AdSlot adSlot = new AdSlot.Builder()
					.setImageAdSize(1080, 1920)
					.build();
			final PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo(MyCommon.getTtMediationAppId(activity), codeId);
			// One JSONObject is shared by the three outcome callbacks. Only one of them is
			// expected to fill it and pass it on.
			JSONObject jsonObject = new JSONObject();
			TTSplashAdLoadCallback myCallback = new TTSplashAdLoadCallback() {
				@Override
				public void onSplashAdLoadFail(AdError adError) {
					try {
						LogUtil.d(TAG + "onSplashAdLoadFail msg:" + adError.message);
						LogUtil.d(TAG + "onSplashAdLoadFail code:" + adError.code);
						jsonObject.put("ret", SDKParams.AdLoadType.FAIL);
						jsonObject.put("msg", adError.message);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					// The callback runs even if filling the JSON failed, so the caller still hears
					// of the failure.
					callback.onFinished(SDKParams.AdLoadType.FAIL, jsonObject);
					try{
						HashMap<String, Object> params = new HashMap<>();
						params.put("adtype", "1");
						params.put("pname", "开屏");
						params.put("msg", adError.message);
						params.put("event", "err");
						AnalyticsUtils.getInstance().adErr(adUnitId, "request", params);
					}catch (Throwable e){
						e.printStackTrace();
					}
				}

				@Override
				public void onSplashAdLoadSuccess() {
					try{
						HashMap<String, Object> params = new HashMap<>();
						params.put("adtype", "1");
						params.put("pname", "开屏");
						AnalyticsUtils.getInstance().stuffAd( codeId, "stuff", params);
					}catch (Throwable e){
						e.printStackTrace();
					}
					try {
						// showSplash reads this flag to decide whether mTTSplashAd can be shown.
						splashLoaded=true;
						jsonObject.put("ret", SDKParams.AdLoadType.SUCCESS);
						jsonObject.put("msg", "成功");
					} catch (Throwable e) {
						e.printStackTrace();
					}
					callback.onFinished(SDKParams.AdLoadType.SUCCESS, jsonObject);
				}

				@Override
				public void onAdLoadTimeout() {
					try{
						HashMap<String, Object> params = new HashMap<>();
						params.put("adtype", "1");
						params.put("pname", "开屏");
						AnalyticsUtils.getInstance().adErr( adUnitId, "err", params);
					}catch (Throwable e){
						e.printStackTrace();
					}
					try {
						LogUtil.d(TAG + "onAdLoadTimeout 超时");
						jsonObject.put("ret", SDKParams.AdLoadType.TIME_OUT);
						jsonObject.put("msg", "超时");
					} catch (Throwable e) {
						e.printStackTrace();
					}
					// A timeout is reported with its own TIME_OUT code and does not change
					// splashLoaded.
					callback.onFinished(SDKParams.AdLoadType.TIME_OUT, jsonObject);
				}
			};
			// Any exception while building or starting the load is only printed, and callback is
			// not called.
			mTTSplashAd.loadAd(adSlot,pangleNetworkRequestInfo,myCallback,3000);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only between a successful loadSplash and the next showSplash or loadSplash.
	 */
	private boolean splashLoaded = false;

	/**
	 * Launches SDKSplashActivity with the ad from loadSplash. Without a successful load it reports
	 * ret 0 at once. Its final result comes back through onActivityResult to splashCallback.
	 */
	public void showSplash(Activity act, String codeId,WSDKCallback splashCallback) {
		mSplashCallback = splashCallback;
		if (splashLoaded) {
			try{
				HashMap<String, Object> params = new HashMap<>();
				params.put("adtype", "1");
				params.put("pname", "开屏");
				// The fill event is logged again here, at show time, under codeId.
				AnalyticsUtils.getInstance().stuffAd( codeId, "stuff", params);
			}catch (Throwable e){
				e.printStackTrace();
			}
			try {
				Intent intent = new Intent(act, SDKSplashActivity.class);
				// The ad that loadSplash loaded reaches SDKSplashActivity through its static field.
				intent.putExtra("codeId",codeId);
				MySplashAd mySplashAd = new MySplashAd();
				mySplashAd.setCodeId(codeId);
				mySplashAd.setMyTTSplashAd(mTTSplashAd);
				SDKSplashActivity.mySplashAd = mySplashAd;
				act.startActivityForResult(intent, WZSdkManager.SPLASH_RQ_CODE);
				act.overridePendingTransition(0, 0);
				// Cleared after the launch, so a second showSplash without a new load reports ret
				// 0.
				splashLoaded = false;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			try{
				JSONObject object = new JSONObject();
				object.put("ret", 0);
				object.put("msg", "请先加载闪屏");
				// Callback code 0 and "ret" 0 mark the refusal.
				splashCallback.onFinished(0, object);
			}catch (Throwable e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Banners that loadBanner loaded, keyed by adUnitId. Entries appear only on load success; a
	 * later banner with the same id replaces the earlier one.
	 */
	private static Map<String, TTBannerViewAd> bannerMap =  new HashMap<>();

	/**
	 * The banner most recently created in loadBanner. ttAdBannerListener reads its network id for
	 * analytics.
	 */
	private TTBannerViewAd mTTBannerViewAd;

	/**
	 * The key is pName + "_" + adUnitId, e.g. "home" and "u1" give "home_u1". Any existing entry
	 * in any state makes this call do nothing.
	 */
	public void rewardAdPerload(Activity act, String pName, String adUnitId){
		String key = pName + "_"+adUnitId;
		if (myRewardAdMap.containsKey(key)) {
			LogUtil.d("已经加载过当前 激励视频");
			return;
		}
		doLoadRewardAd(act, pName, adUnitId, key);
	}

	/**
	 * Shows the cached rewarded ad for the key, or loads one and shows it when ready. On close,
	 * callback code 1 carries "ret" as the video state: 1 after the reward was verified, 2 after a
	 * skip. A play error reports code 0 with "ret" 3, and a failed load reports code 2 with "ret"
	 * 0.
	 */
	public void rewardAdShow(Activity act, String pName, String adUnitId, WSDKCallback rewardCallback) {
		String key = pName + "_"+adUnitId;
		mRewardCallback = rewardCallback;
		if (!myRewardAdMap.containsKey(key)) {
			// 当前没有预加载过
			MyRewardAd myRewardAd = doLoadRewardAd(act, pName, adUnitId, key);
			myRewardAd.setShowed(true);
		}else {
			MyRewardAd myRewardAd = myRewardAdMap.get(key);
			if (myRewardAd != null){
				int state = myRewardAd.getState();
				if (state == 1){
					myRewardAd.getRewardAd().showRewardAd(act, new TTRewardedAdListener() {
						@Override
						public void onRewardedAdShow() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "6");
								params.put("pname", "激励");
								if (mttRewardAd != null){
									params.put("recode", mttRewardAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow( "激励",  "激励",  "激励", adUnitId, "view", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}

						@Override
						public void onRewardClick() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "6");
								params.put("pname", "激励");
								if (mttRewardAd != null){
									params.put("recode", mttRewardAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow( "激励",  "激励",  "激励", adUnitId, "click", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}

						@Override
						public void onRewardedAdClosed() {
							// This listener uses the callback passed to this call, while the
							// load-path listener reads the mRewardCallback field when it fires.
							if (rewardCallback != null) {
								JSONObject jsonObject = new JSONObject();
								try {
									// The video state was set earlier by onRewardVerify (1) or
									// onSkippedVideo (2) during play. The close event only reports
									// it.
									jsonObject.put("ret", myRewardAd.getVideoState());
									jsonObject.put("msg", myRewardAd.getMsg());
								} catch (Throwable e) {
									e.printStackTrace();
								}
								rewardCallback.onFinished(1, jsonObject);
							}
							// Removing the entry after close means the next show for this key
							// loads a fresh ad.
							myRewardAdMap.remove(key);
						}

						@Override
						public void onVideoComplete() {
						}

						@Override
						public void onVideoError() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "6");
								params.put("pname", pName);
								AnalyticsUtils.getInstance().adErr( adUnitId, "err", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
							myRewardAd.setMsg("视频播放失败");
							// State 3 marks a play failure. It is reported with callback code 0,
							// unlike a close, which uses 1.
							myRewardAd.setVideoState(3);
							if (rewardCallback != null) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("ret", myRewardAd.getVideoState());
									jsonObject.put("msg", myRewardAd.getMsg());
								} catch (Throwable e) {
									e.printStackTrace();
								}
								rewardCallback.onFinished(0, jsonObject);
							}
							myRewardAdMap.remove(key);
						}

						@Override
						public void onRewardVerify(RewardItem rewardItem) {
							// Only the state and message are recorded here; the result is sent
							// when the ad is closed.
							myRewardAd.setMsg("领取奖励");
							myRewardAd.setVideoState(1);
						}

						@Override
						public void onSkippedVideo() {
							myRewardAd.setMsg("跳过奖励");
							myRewardAd.setVideoState(2);
						}
						
					});
				}else if (state==2){
					JSONObject jsonObject = new JSONObject();
					try{
						jsonObject.put("ret", 0);
						jsonObject.put("msg", myRewardAd.getMsg());
					} catch (Throwable e) {
						e.printStackTrace();
					}
					// A failed load is reported with callback code 2 and removed, so the next call
					// for this key loads again.
					rewardCallback.onFinished(2, jsonObject);
					myRewardAdMap.remove(key);
				}else if (state==0){
					// The load callback sees the flag and, once the ad is ready, shows it itself.
					myRewardAd.setShowed(true);
				}
			}
		}
	}
	
	/**
	 * Registers a state-0 entry under key before the load starts and returns it, so rewardAdShow
	 * can flag it for showing. The SDK asks for one reward unit for the current uid.
	 */
	private MyRewardAd doLoadRewardAd(Activity act, String pname,String adUnitId, String key) {
		MyRewardAd myRewardAd = new MyRewardAd();
		myRewardAd.setState(0);
		myRewardAd.setUniId(adUnitId);
		myRewardAdMap.put(key, myRewardAd);
		// 竖屏 1，横屏 2
		int rewardOri = DeviceInfo.isLandscape(act)? 2 : 1;
		TTRewardAd rewardAd = new TTRewardAd(act, adUnitId);
		TTVideoOption ttVideoOption = new TTVideoOption.Builder()
				.setMuted(false)
				.setAdmobAppVolume(1)
				.build();
		// Falls back to an empty user id when WZSdkManager's data has no "uid".
		String userId ="";
		if(WZSdkManager.getInstance().getData().get("uid") != null){
            userId = WZSdkManager.getInstance().getData().get("uid").toString();
        }
		AdSlot.Builder builder = new AdSlot.Builder()
				.setTTVideoOption(ttVideoOption)
				.setRewardAmount(1)
				.setUserID(userId)
				.setAdStyleType(1)
				.setOrientation(rewardOri);
		try{
			HashMap<String, Object> params = new HashMap<>();
			params.put("adtype", "6");
			params.put("pname", pname);
			AnalyticsUtils.getInstance().requestAd(adUnitId, "request", params);
		}catch (Throwable e){
			e.printStackTrace();
		}
		TTRewardedAdLoadCallback mLoadCallback = new TTRewardedAdLoadCallback() {
			@Override
			public void onRewardVideoLoadFail(AdError adError) {
				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "6");
					params.put("pname", pname);
					AnalyticsUtils.getInstance().adErr( adUnitId, "err", params);
				}catch (Throwable e){
					e.printStackTrace();
				}
				// State 2 with the SDK message waits for the next rewardAdShow, unless a show is
				// already waiting, in which case it is reported now.
				myRewardAd.setState(2);
				myRewardAd.setMsg(adError.message);
				// A show call made during loading is waiting: it reports the failure now.
				if (myRewardAd.isShowed()) {
					rewardAdShow(act, pname, adUnitId, mRewardCallback);
				}
			}
			
			@Override
			public void onRewardVideoCached() {
				myRewardAd.setState(1);
			}
			
			@Override
			public void onRewardVideoAdLoad() {
				// The ad is attached here, so a later rewardAdShow in state 1 can call
				// showRewardAd on it.
				myRewardAd.setState(1);
				myRewardAd.setRewardAd(rewardAd);
				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "6");
					params.put("pname", pname);
					AnalyticsUtils.getInstance().stuffAd( adUnitId,"stuff", params);
				}catch (Throwable e){
					e.printStackTrace();
				}
				// A deferred show runs only if the ad reports ready. Otherwise the entry stays in
				// state 1 and waits for the next rewardAdShow call.
				if (myRewardAd.isShowed() && myRewardAd.getRewardAd().isReady()) {
					myRewardAd.getRewardAd().showRewardAd(act, new TTRewardedAdListener() {

						@Override
						public void onRewardedAdShow() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "6");
								params.put("pname", "激励");
								if (mttRewardAd != null){
									params.put("recode", mttRewardAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow( "激励",  "激励",  "激励", adUnitId, "view", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}

						@Override
						public void onRewardClick() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "6");
								params.put("pname", "激励");
								if (mttRewardAd != null){
									params.put("recode", mttRewardAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow( "激励",  "激励",  "激励", adUnitId, "click", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}

						@Override
						public void onRewardedAdClosed() {
							// The field is read at close time, so the callback from the latest
							// rewardAdShow call gets the result.
							if (mRewardCallback != null) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("ret", myRewardAd.getVideoState());
									jsonObject.put("msg", myRewardAd.getMsg());
								} catch (Throwable e) {
									e.printStackTrace();
								}
								mRewardCallback.onFinished(1, jsonObject);
							}
							myRewardAdMap.remove(key);
						}

						@Override
						public void onVideoComplete() {
						}

						@Override
						public void onVideoError() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "6");
								params.put("pname", pname);
								AnalyticsUtils.getInstance().adErr( adUnitId, "err", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
							myRewardAd.setMsg("视频播放失败");
							myRewardAd.setVideoState(3);
							if (mRewardCallback != null) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("ret", myRewardAd.getVideoState());
									jsonObject.put("msg", myRewardAd.getMsg());
								} catch (Throwable e) {
									e.printStackTrace();
								}
								mRewardCallback.onFinished(0, jsonObject);
							}
							myRewardAdMap.remove(key);
						}

						@Override
						public void onRewardVerify(RewardItem rewardItem) {
							myRewardAd.setMsg("领取奖励");
							myRewardAd.setVideoState(1);
						}

						@Override
						public void onSkippedVideo() {
							myRewardAd.setMsg("跳过奖励");
							myRewardAd.setVideoState(2);
						}

					});
				}
			}
		};
		rewardAd.loadRewardAd(builder.build(),mLoadCallback);
		return myRewardAd;
	}
	
	//全屏广告的预加载缓存
	private static Map<String, MyFullVideoAd> myFullVideoAdMap = new HashMap<>();
	
	/**
	 * Full-video show, click and error analytics report this field as the unit id instead of the
	 * adUnitId argument.
	 */
	private String ttFullAdUnitId;
	
	/**
	 * The key is pName + "_" + adUnitId. Any existing entry, loading, loaded or failed, makes this
	 * call return at once.
	 */
	public void fullVideoAdPreload(Activity act, String pName, String adUnitId) {
		String key = pName + "_"+adUnitId;
		if (myFullVideoAdMap.containsKey(key)) {
			// 已经加载
			LogUtil.d(TAG + "已经加载过这条全屏广告 adUnitId:"+adUnitId+",pname:"+pName);
			return;
		}
		doLoadFullVideoAd(act, pName, adUnitId, key);
	}
	
	/**
	 * Puts a state-0 entry into myFullVideoAdMap before loading and returns it. The load uses
	 * getTTVideoOption, the current uid or an empty string, and the fixed media extra
	 * "media_extra".
	 */
	private MyFullVideoAd doLoadFullVideoAd(Activity act, String pname, String adUnitId, String key) {
		MyFullVideoAd myFullVideoAd = new MyFullVideoAd();
		myFullVideoAd.setUniId(adUnitId);
		myFullVideoAd.setState(0);
		myFullVideoAdMap.put(key, myFullVideoAd);
		
		TTFullVideoAd myTTFullVideoAd = new TTFullVideoAd(act, adUnitId);
		TTVideoOption ttVideoOption =getTTVideoOption();
        String userId ="";
		if(WZSdkManager.getInstance().getData().get("uid") != null){
            userId = WZSdkManager.getInstance().getData().get("uid").toString();
        }
		AdSlot adSlot = new AdSlot.Builder()
				.setTTVideoOption(ttVideoOption)
				.setUserID(userId)
				.setMediaExtra("media_extra")
				.build();
		try{
			HashMap<String, Object> params = new HashMap<>();
			params.put("adtype", "3");
			params.put("pname", pname);
			AnalyticsUtils.getInstance().requestAd( adUnitId, "request", params);
		}catch (Throwable e){
			e.printStackTrace();
		}
		TTFullVideoAdLoadCallback loadCallback = new TTFullVideoAdLoadCallback() {
			@Override
			public void onFullVideoLoadFail(AdError adError) {
				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "3");
					params.put("pname", pname);
					params.put("msg","全屏广告加载失败 msg:" + adError.toString() );
					AnalyticsUtils.getInstance().adErr( ttFullAdUnitId, "err", params);
				}catch (Throwable e){
					e.printStackTrace();
				}
				// State 2 keeps the SDK message for the next fullVideoAdShow, which reports it and
				// drops the entry.
				myFullVideoAd.setState(2);
				myFullVideoAd.setMsg(adError.message);
				// A show call made during loading is waiting: it reports the failure now.
				if (myFullVideoAd.isShowed()) {
					fullVideoAdShow(act, pname, adUnitId, mFullVideoCallback);
				}
			}
			
			@Override
			public void onFullVideoAdLoad() {
				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "3");
					params.put("pname", pname);
					AnalyticsUtils.getInstance().stuffAd( adUnitId, "stuff", params);
				}catch (Throwable e){
					e.printStackTrace();
				}
				// The state and ad are set before the deferred-show check, as in the rewarded
				// path.
				myFullVideoAd.setState(1);
				myFullVideoAd.setFullVideoAd(myTTFullVideoAd);
				// Without a waiting show, or if the ad is not ready, the loaded entry stays cached
				// for fullVideoAdShow.
				if (myFullVideoAd.isShowed() && myFullVideoAd.getFullVideoAd().isReady()) {
					myFullVideoAd.getFullVideoAd().showFullAd(act, new TTFullVideoAdListener() {
						@Override
						public void onFullVideoAdShow() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "3");
								params.put("pname", pname);
								if (mTTFullVideoAd != null){
									params.put("recode", mTTFullVideoAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow( "全屏广告",  "全屏广告", "全屏广告",ttFullAdUnitId,"view", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFullVideoAdClick() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "3");
								params.put("pname", pname);
								if (mTTFullVideoAd != null){
									params.put("recode", mTTFullVideoAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adClick( "全屏广告",  "全屏广告", "全屏广告",ttFullAdUnitId,"click", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFullVideoAdClosed() {
							// Close reports callback code 1 with the video state set earlier: 1 on
							// completion, 2 on skip.
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("ret", myFullVideoAd.getVideoState());
								jsonObject.put("msg", myFullVideoAd.getMsg());
								if (mFullVideoCallback != null) {
									mFullVideoCallback.onFinished(1, jsonObject);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
							// Removing after close makes the next show for this key start a new
							// load.
							myFullVideoAdMap.remove(key);
						}
						
						@Override
						public void onVideoComplete() {
							// Completion sets state 1 before close, so a fully watched video
							// closes with "ret" 1.
							myFullVideoAd.setVideoState(1);
							myFullVideoAd.setMsg("播放完毕");
						}
						
						@Override
						public void onVideoError() {
							myFullVideoAd.setVideoState(3);
							myFullVideoAd.setMsg("视频播放失败");
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("ret", myFullVideoAd.getVideoState());
								jsonObject.put("msg", myFullVideoAd.getMsg());
								if (mFullVideoCallback != null) {
									// A play error also reports callback code 1; only "ret" 3
									// tells it apart from a normal close.
									mFullVideoCallback.onFinished(1, jsonObject);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
							myFullVideoAdMap.remove(key);
						}
						
						@Override
						public void onSkippedVideo() {
							myFullVideoAd.setVideoState(2);
							myFullVideoAd.setMsg("跳过视频");
						}
						
					});
				}
			}
			
			@Override
			public void onFullVideoCached() {
				// Caching sets state 1 but does not attach the ad or trigger a deferred show.
				myFullVideoAd.setState(1);
			}
		};

		myTTFullVideoAd.loadFullAd(adSlot, loadCallback);
		return myFullVideoAd;
	}
	
	/**
	 * Shows the cached full-screen ad for pname + "_" + adUnitId, starts a load when there is no
	 * entry, reports and drops a failed entry, or flags a loading entry so the load callback shows
	 * it.
	 */
	public void fullVideoAdShow(Activity act, String pname, String adUnitId,WSDKCallback fullVideoCallback) {
		mFullVideoCallback = fullVideoCallback;
		String key = pname + "_" + adUnitId;
		if (!myFullVideoAdMap.containsKey(key)) {
			// 当前没有预加载过
			LogUtil.d(TAG + "已经加载过这条全屏广告 adUnitId:"+adUnitId+",pname:"+pname);
			MyFullVideoAd myFullVideoAd = doLoadFullVideoAd(act, pname, adUnitId, key);
			myFullVideoAd.setShowed(true);
		}else {
			MyFullVideoAd myFullAd = myFullVideoAdMap.get(key);
			if (myFullAd != null) {
				int state = myFullAd.getState();
				if (state == 1){
					myFullAd.getFullVideoAd().showFullAd(act, new TTFullVideoAdListener() {
						@Override
						public void onFullVideoAdShow() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "3");
								params.put("pname", pname);
								if (mTTFullVideoAd != null){
									params.put("recode", mTTFullVideoAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow(  "全屏广告",  "全屏广告",  "全屏广告", ttFullAdUnitId,"view", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFullVideoAdClick() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "3");
								params.put("pname", pname);
								if (mTTFullVideoAd != null){
									params.put("recode", mTTFullVideoAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adClick(  "全屏广告",  "全屏广告",  "全屏广告", ttFullAdUnitId,"click", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFullVideoAdClosed() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("ret", myFullAd.getVideoState());
								jsonObject.put("msg", myFullAd.getMsg());
								// This listener reports to the callback passed in this call, not
								// the field.
								if (fullVideoCallback != null) {
									fullVideoCallback.onFinished(1, jsonObject);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
							myFullVideoAdMap.remove(key);
						}
						
						@Override
						public void onVideoComplete() {
							myFullAd.setVideoState(1);
							myFullAd.setMsg("播放完毕");
						}
						
						@Override
						public void onVideoError() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "3");
								params.put("pname", pname);
								params.put("msg", "全屏广告播放出错" );
								params.put("event", "view" );
								AnalyticsUtils.getInstance().adErr( ttFullAdUnitId, "err", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
							myFullAd.setVideoState(3);
							myFullAd.setMsg("视频播放失败");
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("ret", myFullAd.getVideoState());
								jsonObject.put("msg", myFullAd.getMsg());
								if (fullVideoCallback != null) {
									// As on the load path, a play error is sent with code 1 and
									// "ret" 3.
									fullVideoCallback.onFinished(1, jsonObject);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
							myFullVideoAdMap.remove(key);
						}
						
						@Override
						public void onSkippedVideo() {
							myFullAd.setVideoState(2);
							myFullAd.setMsg("播放跳过");
						}
						
					});
				} else if (state == 2){
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("ret", 0);
						jsonObject.put("msg", myFullAd.getMsg());
						// A failed load is reported with code 0 and "ret" 0, then removed so a
						// later call reloads.
						fullVideoCallback.onFinished(0, jsonObject);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					myFullVideoAdMap.remove(key);
				} else if (state == 0) {
					myFullAd.setShowed(true);
				}
			}
		}
	}

	/**
	 * Builds the same options as getTTVideoOption plus setFeedExpressType(2) in the
	 * GDTExtraOption.
	 */
	private TTVideoOption getTTVideoOption2() {
		//GDT联盟参数
		GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
				.setGDTAutoPlayMuted(true)
				.setGDTDetailPageMuted(false)
				.setGDTEnableDetailPage(true)
				.setGDTEnableUserControl(false)
				.setGDTMaxVideoDuration(0)
				.setGDTMinVideoDuration(0)
				.setFeedExpressType(2)
				.setAutoPlayPolicy(1)
				.setDownAPPConfirmPolicy(0)
				.setBrowserType(0).build();
		//Baidu联盟参数
		BaiduExtraOptions baiduExtraOptions = new BaiduExtraOptions.Builder()
				.setGDTExtraOption(2)
				.setCacheVideoOnlyWifi(true).build();
		return new TTVideoOption.Builder()
				.setMuted(false)
				.setAdmobAppVolume(1)
				.setGDTExtraOption(gdtExtraOption)
				.setBaiduExtraOption(baiduExtraOptions)
				.build();
	}
	/**
	 * Shared video options for the full-video, interstitial, native and list-ad loads: sound on,
	 * and fixed per-network extra options.
	 */
	private TTVideoOption getTTVideoOption() {
		//GDT联盟参数
		GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
				.setGDTAutoPlayMuted(true)
				.setGDTDetailPageMuted(false)
				.setGDTEnableDetailPage(true)
				.setGDTEnableUserControl(false)
				.setGDTMaxVideoDuration(0)
				.setGDTMinVideoDuration(0)
				.setAutoPlayPolicy(1)
				.setDownAPPConfirmPolicy(0)
				.setBrowserType(0).build();
		//Baidu联盟参数
		BaiduExtraOptions baiduExtraOptions = new BaiduExtraOptions.Builder()
				.setGDTExtraOption(2)
				.setCacheVideoOnlyWifi(true).build();
		return new TTVideoOption.Builder()
				.setMuted(false)
				.setAdmobAppVolume(1)
				.setGDTExtraOption(gdtExtraOption)
				.setBaiduExtraOption(baiduExtraOptions)
				.build();
	}
	
	//插屏广告的预加载缓存
	private static Map<String, MyChapingAd> myChapingAdMap = new HashMap<>();
	
	private String ttInteractionAdUnityId;
	
	/**
	 * The key is pName + "_" + adUnitId. A width or height of 0 makes the load leave the image
	 * size unset.
	 */
	public void chapingAdPreload(Activity act,String pName, String adUnitId,int width, int height) {
		String key = pName + "_" + adUnitId;
		if (myChapingAdMap.containsKey(key)) {
			// 已经加载
			LogUtil.d(TAG + "已经加载过这条广告");
			return;
		}
		doLoadChapingAd(act,pName, adUnitId,width,height,key);
	}
	/**
	 * Shows the cached interstitial for the key, or loads it and shows it when ready. A close
	 * reports code 1 with "ret" 1; a failed load reports code 0 with "ret" 0 and drops the entry.
	 */
	public void chapingAdShow(Activity act,String pName, String adUnitId,int width, int height,WSDKCallback callback) {
		mInterstitialAdCallback = callback;
		String key = pName + "_" + adUnitId;
		if (!myChapingAdMap.containsKey(key)) {
			// 当前没有预加载过
			MyChapingAd myChapingAd = doLoadChapingAd(act,pName, adUnitId,width,height,key);
			myChapingAd.setShowed(true);
		} else {
			MyChapingAd myChapingAd = myChapingAdMap.get(key);
			if (myChapingAd != null) {
				int state = myChapingAd.getState();
				if (state == 1) {
					TTInterstitialAd mTTInterstitialAd = myChapingAd.getMyInterstitialAd();
					// The listener is set before showAd, so the show, click and close events of
					// this display reach this call's callback.
					mTTInterstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
						@Override
						public void onAdOpened() {
						}
						@Override
						public void onInterstitialShow() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "2");
								params.put("pname", "插屏广告");
								if (mTTInterstitialAd != null){
									params.put("recode", mTTInterstitialAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow(  "插屏广告",  "插屏广告",  "插屏广告", adUnitId,"view", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
						@Override
						public void onInterstitialAdClick() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "2");
								params.put("pname", "插屏广告");
								if (mTTInterstitialAd != null){
									params.put("recode", mTTInterstitialAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adClick(  "插屏广告",  "插屏广告",  "插屏广告", adUnitId,"click", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
						@Override
						public void onInterstitialClosed() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("ret", 1);
								jsonObject.put("msg", "插屏关闭");
								if (callback != null) {
									callback.onFinished(1, jsonObject);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
							// The entry is dropped on close, so the next show for the key loads
							// again.
							myChapingAdMap.remove(key);
						}
						@Override
						public void onAdLeftApplication() {
						}
					});
					mTTInterstitialAd.showAd(act);
				}else if (state == 2){
					JSONObject jsonObject = new JSONObject();
					try{
						jsonObject.put("ret", 0);
						jsonObject.put("msg", myChapingAd.getMsg());
						// The stored failure message is reported, and the entry is removed below
						// so the next call reloads.
						callback.onFinished(0, jsonObject);
					}catch (Throwable e){
						e.printStackTrace();
					}
					myChapingAdMap.remove(key);
				}else if (state == 0){
					// onInterstitialLoad sees the flag and shows the ad itself.
					myChapingAd.setShowed(true);
				}
			}
		}
	}
	/**
	 * Unlike the other loaders, it logs the request event before the entry is created. It then
	 * puts a state-0 entry in myChapingAdMap and returns it for chapingAdShow to flag.
	 */
	private MyChapingAd doLoadChapingAd(Activity act,String pName, String adUnitId,int width, int height,String key) {
		try{
			HashMap<String, Object> params = new HashMap<>();
			params.put("adtype", "2");
			params.put("pname", pName);
			AnalyticsUtils.getInstance().requestAd( adUnitId, "request",params);
		}catch (Throwable e){
			e.printStackTrace();
		}
		MyChapingAd myChapingAd = new MyChapingAd();
		myChapingAd.setUniId(adUnitId);
		myChapingAd.setState(0);
		myChapingAdMap.put(key, myChapingAd);
		TTInterstitialAd mTTInterstitialAd = new TTInterstitialAd(act, adUnitId);
		TTVideoOption ttVideoOption = getTTVideoOption();
		AdSlot adSlot = null;
		// If either size is 0, no image size is set; e.g. 600 by 0 sends no size at all, while 600
		// by 400 sends both.
		if (width ==0 ||height==0){
			adSlot = new AdSlot.Builder()
					.setAdStyleType(1)
					.setTTVideoOption(ttVideoOption)
					.build();
		}else {
			adSlot = new AdSlot.Builder()
					.setAdStyleType(1)
					.setTTVideoOption(ttVideoOption)
					.setImageAdSize(width,height)
					.build();
		}
		mTTInterstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
			@Override
			public void onInterstitialLoad() {
				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "2");
					params.put("pname", pName);
					AnalyticsUtils.getInstance().stuffAd( adUnitId, "stuff",params);
				}catch (Throwable e){
					e.printStackTrace();
				}
				// The loaded ad is attached before the deferred-show check, so a later
				// chapingAdShow in state 1 finds it.
				myChapingAd.setState(1);
				myChapingAd.setMyInterstitialAd(mTTInterstitialAd);
				if (myChapingAd.isShowed()) {
					TTInterstitialAd interstitialAd = myChapingAd.getMyInterstitialAd();
					interstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
						@Override
						public void onInterstitialShow() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "2");
								params.put("pname", "插屏广告");
								if (myChapingAd.getMyInterstitialAd() != null){
									params.put("recode", myChapingAd.getMyInterstitialAd().getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow(  "插屏广告",  "插屏广告", "插屏广告",myChapingAd.getUniId(),"view", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
						@Override
						public void onInterstitialAdClick() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "2");
								params.put("pname", "插屏广告");
								if (myChapingAd.getMyInterstitialAd() != null){
									params.put("recode", myChapingAd.getMyInterstitialAd().getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adClick(  "插屏广告", "插屏广告", "插屏广告",myChapingAd.getUniId(),"click", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
						@Override
						public void onInterstitialClosed() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("ret", 1);
								jsonObject.put("msg", "插屏关闭");
								// The deferred show reports to mInterstitialAdCallback, set by the
								// chapingAdShow call that flagged the entry.
								if (mInterstitialAdCallback != null) {
									mInterstitialAdCallback.onFinished(1, jsonObject);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
							myChapingAdMap.remove(key);
						}

						@Override
						public void onAdLeftApplication() {
						}

						@Override
						public void onAdOpened() {
						}
					});
					interstitialAd.showAd(act);
				}
			}

			@Override
			public void onInterstitialLoadFail(AdError adError) {
				// A failed load stays cached in state 2 until a show call reports it and drops the
				// entry; a show call made during loading does so now.
				myChapingAd.setState(2);
				myChapingAd.setMsg(adError.message);
				if (myChapingAd.isShowed()) {
					chapingAdShow(act, pName, adUnitId, width, height, mInterstitialAdCallback);
				}
			}
		});

		return myChapingAd;
	}

	//信息流广告
	private static TTNativeAd mlistAd = null;
	// 已渲染的信息流广告视图，按广告位 id 缓存
	private static Map<String,View> mlistAdMap = new HashMap<>();

	/**
	 * Shows the banners in a JSON array of objects with uniondId, width, height, pname, x and y,
	 * loading any that are missing or failed. After the loop it hides every cached banner whose
	 * key was not in the array. An empty string hides every cached banner.
	 */
	public void pageBannerAdShow(Activity activity,String jsonString){
		Set<String> showKeySet = new HashSet<>();
		// Views are added to the root of the window's decor view, on top of the activity content.
		final ViewGroup mRootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		if (TextUtils.isEmpty(jsonString)){
			Set<String> keySet = myBannerAdMap.keySet();
			for (String key: keySet){
				MyBannerAd myBannerAd = myBannerAdMap.get(key);
				TTBannerViewAd bannerViewAd = myBannerAd.getmTTBannerViewAd();
				if (bannerViewAd != null) {
					View bannerView = bannerViewAd.getBannerView();
					if (bannerView != null){
						bannerView.setVisibility(View.GONE);
					}
				}
			}
			return;
		}

		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0 ;i<jsonArray.length();i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String adUnitId = jsonObject.optString("uniondId");
				String width = jsonObject.optString("width");
				String height = jsonObject.optString("height");
				String pName = jsonObject.optString("pname");
				String x = jsonObject.optString("x");  // 居中后的偏移量坐标
				String y = jsonObject.optString("y");// 居中后的偏移量坐标
				// E.g. pname "home", uniondId "u1", x "0", y "-200" give the key "home_u1_0_-200".
				String key = pName + "_" + adUnitId +"_"+x+"_"+y ;
				showKeySet.add(key);
				if (myBannerAdMap.containsKey(key) && myBannerAdMap.get(key).getState() == 0){
					continue; // 还在加载，跳过；加载失败的下面重新加载
				}
				View bannerView;
				if (myBannerAdMap.containsKey(key) && myBannerAdMap.get(key).getmTTBannerViewAd() != null
						&& (bannerView = myBannerAdMap.get(key).getmTTBannerViewAd().getBannerView()) != null){
					//已经加载过了
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
					// Integer.parseInt throws on an empty or non-numeric x or y. The outer catch
					// then ends the whole call, skipping later entries and the hide pass.
					layoutParams.setMargins(Integer.parseInt(x),Integer.parseInt(y),0,0);
					// An already loaded banner is only made visible again; its position stays as
					// set when it was first added.
					if (bannerView.getVisibility() == View.GONE){
						bannerView.setVisibility(View.VISIBLE);
					}
				}else {
					MyBannerAd myBannerAd = new MyBannerAd();
					myBannerAd.setState(0);
					myBannerAd.setUniId(adUnitId);
					// The state-0 entry is stored before the load, so a repeat call during loading
					// skips this key instead of starting a second load.
					myBannerAdMap.put(key,myBannerAd);
					try{
						HashMap<String, Object> params = new HashMap<>();
						params.put("adtype", "4");
						params.put("pname", pName);
						AnalyticsUtils.getInstance().requestAd(adUnitId, "request", params);
					}catch (Throwable e){
						e.printStackTrace();
					}
					TTBannerViewAd myBannerViewAd = new TTBannerViewAd(activity, adUnitId);
					// The refresh time and banner size are passed to the SDK as given; width and
					// height come from the JSON as strings.
					myBannerViewAd.setRefreshTime(30);
					myBannerViewAd.setAllowShowCloseBtn(true);

					myBannerViewAd.setTTAdBannerListener(new TTAdBannerListener() {
						@Override
						public void onAdShow() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "4");
								params.put("pname", "banner广告");
								if (myBannerViewAd != null){
									params.put("recode", myBannerViewAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow(  "banner广告",  "banner广告",  "banner广告", adUnitId, "view", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
						@Override
						public void onAdOpened() {
						}
						@Override
						public void onAdClosed() {
						}
						@Override
						public void onAdClicked() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "4");
								params.put("pname", "banner广告");
								if (myBannerViewAd != null){
									params.put("recode", myBannerViewAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adClick( "信息流点击", "信息流点击", "信息流点击", adUnitId, "click", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
						@Override
						public void onAdLeftApplication() {
						}
					});

					myBannerViewAd.loadAd(new AdSlot.Builder().setAdStyleType(1)
							.setBannerSize(6).setImageAdSize(Integer.parseInt(width), Integer.parseInt(height))
							.build(), new TTAdBannerLoadCallBack() {
						@Override
						public void onAdLoaded() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "4");
								params.put("pname", pName);
								AnalyticsUtils.getInstance().stuffAd(adUnitId, "stuff", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
							// The banner is attached and set to state 1 before display, so a later
							// call takes the already-loaded branch above.
							myBannerAd.setmTTBannerViewAd(myBannerViewAd);
							myBannerAd.setState(1);
							View bannerView = myBannerViewAd.getBannerView();
							if (bannerView != null){
								FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
								layoutParams.setMargins(Integer.parseInt(x),Integer.parseInt(y),0,0);
								// A view hidden earlier becomes visible again. A view not yet on
								// screen is placed at the center offset by x and y and added to
								// the root view.
								if (bannerView.getVisibility() == View.GONE){
									bannerView.setVisibility(View.VISIBLE);
								}else if (!bannerView.isShown()){
									bannerView.setLayoutParams(layoutParams);
									mRootView.addView(bannerView);
								}
							}
						}
						@Override
						public void onAdFailedToLoad(AdError adError) {
							// The failed entry keeps no banner, so the next call with this key
							// reloads it.
							myBannerAd.setState(2);
							myBannerAd.setMsg(adError.message);
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "4");
								params.put("pname", pName);
								params.put("msg", adError.message);
								params.put("event", "err");
								AnalyticsUtils.getInstance().adErr( adUnitId, "request",params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}
					});
				}
			}
			// Banners left out of this call are set to GONE and stay cached, so a later call can
			// show them again without loading.
			Set<String> stringSet = myBannerAdMap.keySet();
			for(String key : stringSet) {
				if (showKeySet.contains(key)) {
					continue;
				}
				MyBannerAd myBannerAd = myBannerAdMap.get(key);
				TTBannerViewAd bannerViewAd = myBannerAd.getmTTBannerViewAd();
				View bannerView = bannerViewAd == null ? null : bannerViewAd.getBannerView();
				if (bannerView != null){
					bannerView.setVisibility(View.GONE);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every banner in a JSON array of objects with adUnitId, expressViewWidth,
	 * expressViewHeight and pName. Each success goes into bannerMap for showBanner. Existing
	 * banners are closed first, so bannerMap holds only this call's results.
	 */
	public void loadBanner(Activity activity,String jsonString){
		try{
			// bannerMap starts non-null, so this guard only matters if it is ever set to null.
			if (bannerMap==null){
				bannerMap = new HashMap<>();
			}
			// Earlier banners are removed and destroyed, as closeBanner does, before the new ones load.
			if (!bannerMap.isEmpty()){
				closeBanner(activity);
			}
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length();i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				mBannerAdUnitId = jsonObject.optString("adUnitId");
				String expressViewWidth = jsonObject.optString("expressViewWidth");
				String expressViewHeight = jsonObject.optString("expressViewHeight");
				String pName = jsonObject.optString("pName");
				LogUtil.d(TAG+"loadBanner obj:" +jsonObject.toString());

				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "4");
					params.put("pname", pName);
					AnalyticsUtils.getInstance().requestAd(mBannerAdUnitId, "request", params);
				}catch (Throwable e){
					e.printStackTrace();
				}

				mTTBannerViewAd = new TTBannerViewAd(activity, mBannerAdUnitId);
				mTTBannerViewAd.setRefreshTime(30);

				mTTBannerViewAd.setAllowShowCloseBtn(true);
				// Every banner from this method shares one listener, which reports under
				// mBannerAdUnitId and mTTBannerViewAd, i.e. the last entry in the array.
				mTTBannerViewAd.setTTAdBannerListener(ttAdBannerListener);
				AdSlot adSlot = new AdSlot.Builder().setAdStyleType(1).setBannerSize(6).setImageAdSize(Integer.parseInt(expressViewWidth),Integer.parseInt(expressViewHeight)).build();
				// The load answers after the loop has moved on: it uses this entry's id and ad.
				final String adUnitId = mBannerAdUnitId;
				final TTBannerViewAd bannerViewAd = mTTBannerViewAd;
				mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
					@Override
					public void onAdFailedToLoad(AdError adError) {
						// Failures are only counted and logged; nothing is retried and no callback
						// is called.
						reloadBannerAdCount++;
						LogUtil.d(TAG+"onAdFailedToLoad mAdUnitId: "  + "err" + ", msg:"+adError.message);
						try{
							HashMap<String, Object> params = new HashMap<>();
							params.put("adtype", "4");
							params.put("pname", pName);
							params.put("msg", adError.message);
							params.put("event", "err");
							AnalyticsUtils.getInstance().adErr( adUnitId, "request", params);
						}catch (Throwable e){
							e.printStackTrace();
						}
					}

					@Override
					public void onAdLoaded() {
						try{
							HashMap<String, Object> params = new HashMap<>();
							params.put("adtype", "4");
							params.put("pname", pName);
							AnalyticsUtils.getInstance().stuffAd( adUnitId, "stuff", params);
						}catch (Throwable e){
							e.printStackTrace();
						}
						reloadBannerAdCount = 0;
						LogUtil.d(TAG+"loadBanner success");
						if (mTTBannerViewAd != null) {
							// Stored under this entry's own id, so a later entry with the same
							// adUnitId replaces the earlier banner in the map.
							bannerMap.put(adUnitId, bannerViewAd);
						}
					}
				});
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Adds the loaded banners named in a JSON array of objects with adUnitId, x and y to the
	 * window root. Ids without a loaded banner are skipped. Returns ret 0 if nothing is loaded,
	 * ret 1 after the loop, and ret 0 with the exception message if anything throws.
	 */
	public void showBanner(Activity activity,String jsonString, WSDKCallback callback){
		try{
			JSONObject jsonObject = new JSONObject();
			if (bannerMap.isEmpty()){
				jsonObject.put("ret",0);
				jsonObject.put("msg","请先加载banner");
				callback.onFinished(0, jsonObject);
				return;
			}
			final ViewGroup mRootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length() ; i++) {
				JSONObject bannerJson = jsonArray.getJSONObject(i);
				String adUnitId = bannerJson.optString("adUnitId");
				String x = bannerJson.optString("x");  // 居中后的偏移量坐标
				String y = bannerJson.optString("y");// 居中后的偏移量坐标
				if (bannerMap.containsKey(adUnitId)){
					TTBannerViewAd bannerViewAd = bannerMap.get(adUnitId);
					View bannerView = bannerViewAd.getBannerView();
					if (bannerViewAd != null) {
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
						layoutParams.setMargins(Integer.parseInt(x),Integer.parseInt(y),0,0);
						// A banner that is already shown is not added a second time.
						if (!bannerView.isShown()){
							bannerView.setLayoutParams(layoutParams);
							mRootView.addView(bannerView);
						}
					}
				}
			}
			jsonObject.put("ret",1);
			jsonObject.put("msg","展示完毕");
			// Success is reported even when none of the requested ids had a loaded banner.
			callback.onFinished(1, jsonObject);
		}catch (Throwable e){
			e.printStackTrace();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("ret",0);
				jsonObject.put("msg","展示异常 msg:"+e.getMessage());
				callback.onFinished(0, jsonObject);
			}catch (Throwable throwable){
				throwable.printStackTrace();
			}
		}
	}
	/**
	 * Removes every banner in bannerMap from the window root and destroys it. After that,
	 * showBanner reports that nothing is loaded until a new loadBanner succeeds.
	 */
	public void closeBanner(Activity activity){
		if (bannerMap == null){
			return;
		}
		ViewGroup mRootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		for (Map.Entry<String, TTBannerViewAd> entry : bannerMap.entrySet()) {
			TTBannerViewAd viewAd = entry.getValue();
			if (viewAd != null){
				mRootView.removeView(viewAd.getBannerView());
				viewAd.destroy();
			}
		}
		// After clearing, showBanner reports ret 0 until a banner loaded by loadBanner succeeds.
		bannerMap.clear();

	}
	/**
	 * Native ads are cached in nativeAdMap under pName + "_" + adUnitId and tracked with
	 * nativeState: 0 loading, 1 rendered, 2 load or render failed. Any existing entry makes this
	 * call do nothing.
	 */
	public void nativeAdPreload(Activity act, String pName, String adUnitId,int width,int height) {
		String key = pName + "_"+adUnitId;
		if (nativeAdMap.containsKey(key)) {
			// 已经加载
			LogUtil.d(TAG + "已经加载过这条信息流广告");
			return;
		}
		doLoadNativeAd(act, pName, adUnitId, width, height,key);
	}

	/**
	 * Stores x, y and callback on the entry at each call, so a deferred show after render uses the
	 * latest position and callback. It then shows a rendered ad, reports and drops a failed one,
	 * or flags a loading one to be shown when rendering finishes.
	 */
	public void showNativeAd(Activity act, String pName, String adUnitId, int width, int height,
										   int x, int y, WSDKCallback callback){
		String key = pName + "_"+adUnitId;
		if (!nativeAdMap.containsKey(key)) {
			// 当前没有预加载过
			MyNativeAd myNativeAd = doLoadNativeAd(act, pName, adUnitId,width,height,key);
			myNativeAd.setX(x);
			myNativeAd.setY(y);
			myNativeAd.setCallback(callback);
			myNativeAd.setShowed(true);
		}else {
			MyNativeAd myNativeAd = nativeAdMap.get(key);
			if (myNativeAd != null) {
				myNativeAd.setX(x);
				myNativeAd.setY(y);
				myNativeAd.setCallback(callback);

				TTNativeAd ttAd = myNativeAd.getmTTAdNative();
				int nativeState = myNativeAd.getNativeState();
				if (nativeState == 1){
					// This replaces the listener set at load time. The new one only logs clicks
					// and shows; its render callbacks do nothing, since the ad is already
					// rendered.
					ttAd.setTTNativeAdListener(new TTNativeExpressAdListener() {
						@Override
						public void onAdClick() {
							LogUtil.d(TAG+"showNativeAd click");
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "5");
								params.put("pname", pName);
								if (mlistAd != null){
									params.put("recode", mlistAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adClick( "信息流点击", "信息流点击", pName, adUnitId, "click", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}

						@Override
						public void onAdShow() {
							LogUtil.d(TAG+"showNativeAd show");
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "5");
								params.put("pname", pName);
								if (mlistAd != null){
									params.put("recode", mlistAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow( "信息流展示",  "信息流展示", pName, adUnitId, "view", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
						}

						@Override
						public void onRenderFail(View view, String msg, int code) {

						}

						@Override
						public void onRenderSuccess(float renderWidth, float renderHeight) {

						}
					});
					// doShowNativeAd reports ret 1 and adds or reveals the express view.
					doShowNativeAd(act, x, y, callback, ttAd);
				}else if (nativeState == 2){
					try{
						JSONObject callbackdata = new JSONObject();
						callbackdata.put("ret", 0);
						callbackdata.put("msg", "加载失败的信息流广告");
						callback.onFinished(0, callbackdata);
					}catch (Throwable e){
						e.printStackTrace();
					}
					// A failed load or render is reported, then dropped so the next call reloads.
					nativeAdMap.remove(key);
				}else if (nativeState == 0){
					// onRenderSuccess sees the flag and shows the ad with the stored x, y and
					// callback.
					myNativeAd.setShowed(true);
				}
			}
		}
	}

	/**
	 * Removes the rendered view from the window and drops the entry, which makes the next show
	 * reload. An entry with no ad or no view, such as one still loading, is left in place.
	 */
	public void nativeAdHide(Activity act, String pName, String adUnitId){
		String key = pName + "_"+adUnitId;
		if (nativeAdMap.containsKey(key)){
			MyNativeAd myNativeAd = nativeAdMap.get(key);
			TTNativeAd ttAd = myNativeAd.getmTTAdNative();
			if (ttAd != null){
				View adView = ttAd.getExpressView();
				if (adView != null){
					ViewGroup mRootView = (ViewGroup) act.getWindow().getDecorView().getRootView();
					mRootView.removeView(adView);
					nativeAdMap.remove(key);
				}
			}
		}
	}

	/**
	 * Reports ret 1 to callback before it changes the view. With no express view, nothing is
	 * reported or shown. E.g. x 0 and y 300 keep the view centered horizontally and move it 300
	 * pixels below the center.
	 */
	private void doShowNativeAd(Activity act, int x, int y, WSDKCallback callback, TTNativeAd ttAd) {
		final View adView = ttAd.getExpressView();
		final ViewGroup mRootView = (ViewGroup) act.getWindow().getDecorView().getRootView();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// Gravity.CENTER first, then the margins offset the view from that center.
		layoutParams.setMargins(x,y,0,0);// 居中后的偏移量坐标
		if (adView != null){
			try{
				JSONObject callbackdata = new JSONObject();
				callbackdata.put("ret", 1);
				callbackdata.put("msg", "展示完成");
				callback.onFinished(1, callbackdata);
				// A view hidden with GONE is made visible in place. A view not yet on screen gets
				// the new layout params and is added to the root view.
				if (adView.getVisibility()==View.GONE){
					adView.setVisibility(View.VISIBLE);
				}else if (!adView.isShown()){
					adView.setLayoutParams(layoutParams);
					mRootView.addView(adView);
				}
			}catch (Throwable e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Native-ad cache shared by nativeAdPreload, showNativeAd, nativeAdHide and closeListAd.
	 */
	private static Map<String, MyNativeAd> nativeAdMap = new HashMap<>();

	/**
	 * Registers a state-0 entry and asks for one ad. The first ad of the result is rendered, and
	 * only render success marks the entry loaded and attaches the ad. The request analytics event
	 * is logged only when the load answers with ads.
	 */
	private MyNativeAd doLoadNativeAd(Activity act, String pName, String adUnitId,int width,int height,String key) {
		MyNativeAd myNativeAd = new MyNativeAd();
		myNativeAd.setNativeState(0);
		myNativeAd.setUniId(adUnitId);
		nativeAdMap.put(key, myNativeAd);
		TTUnifiedNativeAd mttUnifiedNativeAd = new TTUnifiedNativeAd(act, adUnitId);
		TTVideoOption ttVideoOption = getTTVideoOption();
		mttUnifiedNativeAd.loadAd(new AdSlot.Builder()
				.setTTVideoOption(ttVideoOption)
				.setAdStyleType(1)
				.setImageAdSize(width, height)
				.setAdCount(1)
                .build(), new TTNativeAdLoadCallback() {
			@Override
			public void onAdLoaded(List<TTNativeAd> list) {
				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "5");
					params.put("pname", pName);
					params.put("adnum", "1");
					AnalyticsUtils.getInstance().requestAd(adUnitId,"request", params);
				}catch (Throwable e){
					e.printStackTrace();
				}
				// One ad is requested, so only the first element is used.
				final TTNativeAd ad = list.get(0);
				ad.setTTNativeAdListener(new TTNativeExpressAdListener() {
					@Override
					public void onAdClick() {
						LogUtil.d(TAG+"doLoadNativeAd click");
						try{
							HashMap<String, Object> params = new HashMap<>();
							params.put("adtype", "5");
							params.put("pname", pName);
							if (mlistAd != null){
								params.put("recode", mlistAd.getAdNetworkRitId());
							}
							AnalyticsUtils.getInstance().adClick( "信息流点击", "信息流点击", "信息流点击", adUnitId,"click", params);
						}catch (Throwable e){
							e.printStackTrace();
						}
					}
					@Override
					public void onAdShow() {
						LogUtil.d(TAG+"doLoadNativeAd show");
						try{
							HashMap<String, Object> params = new HashMap<>();
							params.put("adtype", "5");
							params.put("pname", pName);
							if (mlistAd != null){
								params.put("recode", mlistAd.getAdNetworkRitId());
							}
							AnalyticsUtils.getInstance().adShow( "信息流展示",  "信息流展示", "信息流展示", adUnitId,"view", params);
						}catch (Throwable e){
							e.printStackTrace();
						}
					}
					@Override
					public void onRenderFail(View view, String msg, int code) {
						// A render failure marks the entry failed with the renderer's message. A show
						// call still waiting on this entry reports the failure now.
						myNativeAd.setNativeState(2);
						myNativeAd.setMsg(msg);
						// The identity check makes sure the entry is still the one in the map, not
						// removed and replaced by a newer load, before showNativeAd reports the
						// failure and removes it.
						if (myNativeAd.isShowed() && nativeAdMap.get(key) == myNativeAd) {
							showNativeAd(act, pName, adUnitId, width, height, myNativeAd.getX(), myNativeAd.getY(), myNativeAd.getCallback());
						}
					}
					@Override
					public void onRenderSuccess(float renderWidth, float renderHeight) {
						myNativeAd.setNativeState(1);
						// The ad is attached only after render success, so showNativeAd in state 1
						// always finds a rendered express view to add.
						myNativeAd.setmTTAdNative(ad);
						if (myNativeAd.isShowed()) {
							doShowNativeAd(act, myNativeAd.getX() , myNativeAd.getY(), myNativeAd.getCallback(), ad);
						}
					}
				});
				// Rendering answers through onRenderSuccess or onRenderFail set just above.
				ad.render();
			}
			
			@Override
			public void onAdLoadedFial(AdError adError) {
				myNativeAd.setNativeState(2);
				myNativeAd.setMsg(adError.message);
				try{
					HashMap<String, Object> params = new HashMap<>();
					params.put("adtype", "5");
					params.put("pname", pName);
					params.put("msg",  adError.message);
					params.put("event", "err" );
					AnalyticsUtils.getInstance().adErr(adUnitId, "request", params);
				}catch (Throwable e){
					e.printStackTrace();
				}
				// Same check as for render failure: only the entry still in the map re-enters
				// showNativeAd to report the failure.
				if (myNativeAd.isShowed() && nativeAdMap.get(key) == myNativeAd) {
					showNativeAd(act, pName, adUnitId, width, height, myNativeAd.getX(), myNativeAd.getY(), myNativeAd.getCallback());
				}
			}
		});
		return myNativeAd;
	}

	public void perloadListAd(Activity act, String pName, String adUnitId,int width,int height) {
		// The list-ad cache is keyed by adUnitId alone, so different pName values share one cached
		// view.
		// An entry appears only after render success. Calls made while a load is still pending
		// each start another load.
		if (mlistAdMap.containsKey(adUnitId)){
			return;
		}
		try{
			TTUnifiedNativeAd mttUnifiedNativeAd = new TTUnifiedNativeAd(act, adUnitId);
			TTVideoOption ttVideoOption = getTTVideoOption();
			// Places the network logo inside the ad at the top right, at 40 by 13 dp turned into
			// pixels for this device by DensityUtil.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					DensityUtil.dip2px(act,40), DensityUtil.dip2px(act,13), Gravity.TOP | Gravity.RIGHT);
            AdSlot adSlot = new AdSlot.Builder()
                    .setTTVideoOption(ttVideoOption)
                    .setAdStyleType(1)
                    .setImageAdSize(width, height)
                    .setAdCount(1)
                    .setGdtNativeAdLogoParams(layoutParams)
                    .build();
            try{
				HashMap<String, Object> params = new HashMap<>();
				params.put("adtype", "5");
				params.put("pname", pName);
				params.put("adnum", "1");
				AnalyticsUtils.getInstance().requestAd(adUnitId,"request", params);
			}catch (Throwable e){
				e.printStackTrace();
			}
            TTNativeAdLoadCallback mAdLoadCallback = new TTNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(List<TTNativeAd> list) {
                    // A null list ends the callback with only a log line; no view is cached, so a
                    // later call can try again.
                    if (list == null) {
                        LogUtil.d(TAG + "信息流加载成功 但 list却为null");
                        return;
                    }
					try{
						HashMap<String, Object> params = new HashMap<>();
						params.put("adtype", "5");
						params.put("pname", pName);
						AnalyticsUtils.getInstance().stuffAd(adUnitId, "stuff", params);
					}catch (Throwable e){
						e.printStackTrace();
					}
                    // mlistAd is a single static field and each list-ad load replaces it. The
                    // listeners here and in the native-ad paths read whatever it holds when they
                    // fire, not the ad they were set on; the render caches this load's own view.
                    mlistAd = list.get(0);
                    final TTNativeAd listAd = mlistAd;
                    mlistAd.setTTNativeAdListener(new TTNativeExpressAdListener() {
                        @Override
                        public void onAdClick() {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "5");
								params.put("pname", pName);
								if (mlistAd != null){
									params.put("recode", mlistAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adClick( "信息流点击", "信息流点击", "信息流点击", adUnitId,"click", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
                        }
                        @Override
                        public void onAdShow() {
							LogUtil.d(TAG + "信息流展示");
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "5");
								params.put("pname", pName);
								if (mlistAd != null){
									params.put("recode", mlistAd.getAdNetworkRitId());
								}
								AnalyticsUtils.getInstance().adShow( "信息流展示",  "信息流展示", "信息流展示", adUnitId,"view", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
                        }
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
							try{
								HashMap<String, Object> params = new HashMap<>();
								params.put("adtype", "5");
								params.put("pname", pName);
								params.put("msg","信息流渲染失败 msg:" + msg + ",code:" + code );
								params.put("event", "err" );
								// Render failures are only reported to analytics; nothing is
								// cached, so the next perloadListAd call loads again.
								AnalyticsUtils.getInstance().adErr(adUnitId, "stuff", params);
							}catch (Throwable e){
								e.printStackTrace();
							}
                        }
                        @Override
                        public void onRenderSuccess(float renderWidth, float renderHeight) {
                            LogUtil.d(TAG+"信息流渲染成功");
                            // The rendered express view of this load is cached under adUnitId, and
                            // showListAd, hideListAd and closeListAd work on it.
                            mlistAdMap.put(adUnitId, listAd.getExpressView());
                        }
                    });
                    mlistAd.render();
                }
                @Override
                public void onAdLoadedFial(AdError adError) {
                    LogUtil.d(TAG+"信息流加载失败 msg:"+adError.message+",code:"+adError.code);
					try{
						HashMap<String, Object> params = new HashMap<>();
						params.put("adtype", "5");
						params.put("pname", pName);
						params.put("msg",  adError.message);
						params.put("event", "err" );
						AnalyticsUtils.getInstance().adErr(adUnitId, "request", params);
					}catch (Throwable e){
						e.printStackTrace();
					}
                }
            };
            mttUnifiedNativeAd.loadAd(adSlot,mAdLoadCallback);
		}catch (Throwable e){
			e.printStackTrace();
			LogUtil.d(TAG+" 信息流 调用异常");
		}

	}

	/**
	 * Shows a list ad only if perloadListAd has already cached its rendered view. Otherwise
	 * nothing happens, and no callback is made.
	 */
	public void showListAd(Activity act,String pName, String adUnitId,int x, int y){
		if (mlistAdMap == null){
			return;
		}
		if (mlistAdMap.containsKey(adUnitId)){
			View adView = mlistAdMap.get(adUnitId);
			final ViewGroup mRootView = (ViewGroup) act.getWindow().getDecorView().getRootView();
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			// Centered, then offset by x and y pixels through the top-left margins, as in
			// doShowNativeAd.
			layoutParams.setMargins(x,y,0,0);
			if (adView != null){
				try{
					// A view hidden by hideListAd is made visible again at its old position. A
					// view not yet shown is added with the new position.
					if (adView.getVisibility()==View.GONE){
						adView.setVisibility(View.VISIBLE);
					}else if (!adView.isShown()){
						adView.setLayoutParams(layoutParams);
						mRootView.addView(adView);
					}
				}catch (Throwable e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Removes the cached list-ad view for adUnitId from the window and the cache. It also removes
	 * every native ad whose unit id matches, whatever its pName, so later loads for that unit
	 * start fresh.
	 */
	public void closeListAd(Activity act, String adUnitId){
		try{
			if (mlistAdMap.containsKey(adUnitId)) {
				View adView = mlistAdMap.get(adUnitId);
				if (adView != null) {
					ViewGroup mRootView = (ViewGroup) act.getWindow().getDecorView().getRootView();
					mRootView.removeView(adView);
					mlistAdMap.remove(adUnitId);
				}
			}
			// WZSdkManager.loadListAd/showListAd (nativeAdPreload, showNativeAd) keep their ads in
			// nativeAdMap under pName + "_" + adUnitId.
			Iterator<MyNativeAd> nativeAds = nativeAdMap.values().iterator();
			while (nativeAds.hasNext()) {
				MyNativeAd myNativeAd = nativeAds.next();
				if (adUnitId.equals(myNativeAd.getUniId())) {
					TTNativeAd ttAd = myNativeAd.getmTTAdNative();
					if (ttAd != null && ttAd.getExpressView() != null) {
						((ViewGroup) act.getWindow().getDecorView().getRootView()).removeView(ttAd.getExpressView());
					}
					nativeAds.remove();
				}
			}
		}catch (Throwable e){
			e.printStackTrace();
		}

	}

	/**
	 * GONE hides the view but keeps it attached and cached, so showListAd can make it visible
	 * again without reloading.
	 */
	public void hideListAd(Activity act, String adUnitId){
		try{
			if (mlistAdMap.containsKey(adUnitId)) {
				View adView = mlistAdMap.get(adUnitId);
				if (adView != null) {
					adView.setVisibility(View.GONE);
				}
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Splash results come back here under WZSdkManager.SPLASH_RQ_CODE, the request code of every
	 * splash launch. A missing "ret" extra reads as 0 and is passed as both the callback code and
	 * the json "ret". With no result Intent the callback is not called.
	 */
	public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
		if (requestCode == WZSdkManager.SPLASH_RQ_CODE){
			if (data!=null){
				// The result code of the activity is not used; only the "ret" extra decides the
				// outcome.
				int retCode = data.getIntExtra("ret", 0);
				if (mSplashCallback!=null){
					try{
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("ret", retCode);
						mSplashCallback.onFinished(retCode, jsonObject);
					}catch (Throwable e){
						e.printStackTrace();
					}
				}
			}
			LogUtil.d(TAG + "开屏回调");
		}
	}

	/**
	 * Shared by every banner created in loadBanner. Each event reports under mBannerAdUnitId and
	 * mTTBannerViewAd, which hold the last banner created, not necessarily the one that fired.
	 */
	TTAdBannerListener ttAdBannerListener = new TTAdBannerListener() {
		@Override
		public void onAdOpened() {
			Log.d(TAG,"onAdOpened");
		}
		@Override
		public void onAdLeftApplication() {
			Log.d(TAG,"onAdLeftApplication");
		}
		@Override
		public void onAdClosed() {
			Log.d(TAG,"onAdClosed");
			try{
				HashMap<String, Object> params = new HashMap<>();
				params.put("adtype", "4");
				params.put("pname", "banner广告");
				if (mTTBannerViewAd != null){
					params.put("recode", mTTBannerViewAd.getAdNetworkRitId());
				}
				// A close is reported through adEnd with fixed labels; the banner view itself is
				// not removed here.
				AnalyticsUtils.getInstance().adEnd(  "banner广告",  "banner广告",  "banner广告", mBannerAdUnitId, "关闭", "关闭banner广告",params);
			}catch (Throwable e){
				e.printStackTrace();
			}
		}
		@Override
		public void onAdClicked() {
			Log.d(TAG,"onAdClicked");
			try{
				HashMap<String, Object> params = new HashMap<>();
				params.put("adtype", "4");
				params.put("pname", "banner广告");
				if (mTTBannerViewAd != null){
					params.put("recode", mTTBannerViewAd.getAdNetworkRitId());
				}
				AnalyticsUtils.getInstance().adClick( "信息流点击", "信息流点击", "信息流点击", mBannerAdUnitId, "click", params);
			}catch (Throwable e){
				e.printStackTrace();
			}
		}
		@Override
		public void onAdShow() {
			Log.d(TAG,"onAdShow");
			try{
				HashMap<String, Object> params = new HashMap<>();
				params.put("adtype", "4");
				params.put("pname", "banner广告");
				if (mTTBannerViewAd != null){
					params.put("recode", mTTBannerViewAd.getAdNetworkRitId());
				}
				AnalyticsUtils.getInstance().adShow(  "banner广告",  "banner广告",  "banner广告", mBannerAdUnitId, "view", params);
			}catch (Throwable e){
				e.printStackTrace();
			}
		}
	};

}
