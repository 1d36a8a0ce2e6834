/*
 * Shows a splash ad that was loaded elsewhere and passed in through the static mySplashAd field,
 * then hands an outcome back to the activity that started it. onCreate sets the layout and
 * full-screen mode and calls showSplashAd, which attaches mSplashAdListener and shows the ad in
 * the container. The listener reports shows and clicks to AnalyticsUtils and records the outcome
 * in retCode. Skip and dismissal end the activity through finishWithResult, which returns retCode
 * in the "ret" extra, finishes without animation and destroys the ad. Coming back to the activity
 * after it has been stopped also finishes it.
 */
package com.fenvevan.flowsdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.entity.MySplashAd;
import com.fenvevan.flowsdk.params.SDKParams;
import com.fenvevan.flowsdk.ui.UI;
import com.fenvevan.flowsdk.ui.UIManager;

import java.util.HashMap;

public class SDKSplashActivity extends Activity {
    private final static String TAG = "[SDKSplashActivity]";
    /**
     * Must be set before this activity starts. If it, or the ad it holds, is null, the activity
     * finishes at once with ret 0.
     */
    public static MySplashAd mySplashAd;

    private FrameLayout splashContainer;
    private boolean isBaiduSplashAd = false;
    /**
     * Set by any click; onAdDismiss skips finishing only when this flag, isBaiduSplashAd and
     * onPaused are all true.
     */
    private boolean baiduSplashAdClicked = false;

    public TTSplashAd mTTSplashAd;
    /**
     * Holds the outcome that finishWithResult sends back: CLICK, SKIP or SUCCESS from the ad
     * callbacks.
     */
    private int retCode = 0;
    private boolean onPaused = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(UIManager.getLayout(this,UI.layout.sdk_splash_acticity));
        splashContainer = findViewById(UIManager.getID(this,UI.id.fl_sdk_splash_container));

        // 全面屏适配
        fullScreen();

        LogUtil.d(TAG+"show");
        showSplashAd();
    }

    private void showSplashAd(){
        if (mySplashAd == null){
            finishWithResult();
            return;
        }
        mTTSplashAd = mySplashAd.getMyTTSplashAd();
        if (mTTSplashAd != null){
            // The listener is attached before showAd, so callbacks raised while the ad is showing
            // reach it.
            mTTSplashAd.setTTAdSplashListener(mSplashAdListener);
            mTTSplashAd.showAd(splashContainer);
            return;
        }
        // A holder with no ad shows nothing: finish at once with ret 0.
        finishWithResult();
    }

    TTSplashAdListener mSplashAdListener = new TTSplashAdListener() {
        // A click sets retCode to CLICK, which is reported whenever the activity later finishes.
        @Override
        public void onAdClicked() {
            baiduSplashAdClicked = true;
            LogUtil.d(TAG+"onAdClicked");
            //1.上报后台
            HashMap<String,Object> remarkMap = new HashMap<>();
            // The try guards only the remark map; the adClick report below runs even if building
            // the map fails partway.
            try {
                remarkMap.put("adtype","1");
                remarkMap.put("pname","开屏");
                remarkMap.put("rcode",mTTSplashAd.getAdNetworkRitId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            AnalyticsUtils.getInstance().adClick("开屏","开屏","开屏",
                    mySplashAd.getMyTTSplashAd().getAdNetworkRitId(),"click",remarkMap);

            //2.改变返回参数
            retCode = SDKParams.AdShowType.CLICK;
        }

        @Override
        public void onAdShow() {
            LogUtil.d(TAG+"onAdShow");

            HashMap<String,Object> remarkMap = new HashMap<>();
            // Here the report itself sits inside the try, so a failure skips the show report
            // without affecting the ad.
            try {
                remarkMap.put("adtype","1");
                remarkMap.put("pname","开屏");
                remarkMap.put("rcode",mTTSplashAd.getAdNetworkRitId());
                AnalyticsUtils.getInstance().adShow("开屏","开屏","开屏",
                        mySplashAd.getMyTTSplashAd().getAdNetworkRitId(),"view",remarkMap);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdSkip() {
            LogUtil.d(TAG+"onAdSkip");
            // A skip reports SKIP and returns to the caller right away.
            retCode = SDKParams.AdShowType.SKIP;
            finishWithResult();
        }

        @Override
        public void onAdDismiss() {
            Log.d(TAG, "onAdDismiss");
            // Returning here leaves the activity open; every other dismissal reaches
            // finishWithResult.
            if (isBaiduSplashAd && onPaused && baiduSplashAdClicked){
                return;
            }

            // A normal dismissal reports SUCCESS, unless a CLICK or SKIP came first. If the
            // activity finishes with no ad callback, retCode stays 0.
            if (retCode == 0) {
                retCode = SDKParams.AdShowType.SUCCESS;
            }
            finishWithResult();
        }
    };

    /**
     * 全面屏适配
     */
    private void fullScreen() {
        // Display cutout modes exist from Android 9 (API 28), so older devices keep the default
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LogUtil.d("phone is Full screen , open LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            // SHORT_EDGES lets the splash draw into the cutout area along the short screen edges.
            wl.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(wl);
        }
    }


    /**
     * The back key is ignored, so the splash cannot be left by pressing back.
     */
    @Override
    public void onBackPressed() {
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("ret",retCode);
        // The caller receives result code 110001 with the outcome in the int extra "ret".
        setResult(110001, intent);

        finish();
        // Called right after finish to drop the exit animation.
        overridePendingTransition(0, 0);
        // Only the ad is destroyed; the static mySplashAd still refers to its holder afterwards.
        if (mySplashAd != null && mySplashAd.getMyTTSplashAd() != null) {
            mySplashAd.getMyTTSplashAd().destroy();
        }

        mTTSplashAd = null;

    }

    /**
     * Set in onStop, so any later onResume ends the activity with the retCode held at that moment,
     * for instance CLICK if a click had led away from it.
     */
    private boolean finishOnResume;
    @Override
    protected void onResume() {
        if (finishOnResume) {
            finishWithResult();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finishOnResume = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
