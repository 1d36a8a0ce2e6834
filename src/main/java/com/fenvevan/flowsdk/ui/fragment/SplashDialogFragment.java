/*
 * Shows a splash ad in a full-window dialog and turns ad events and lifecycle changes into one
 * result code for the callback. onCreateView builds the view once and reads codeId from the bundle
 * info. initView inflates the named layout and posts showSplashAd, which attaches
 * mSplashAdListener and shows the ad into the container. Ad events and onResume set retCode and
 * call dismiss, which sends the code with a status message. onDestroy destroys the shared ad.
 */
package com.fenvevan.flowsdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.params.SDKParams;
import com.fenvevan.flowsdk.ui.UI;
import com.fenvevan.flowsdk.ui.UIManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shows a splash ad already stored in the static mTTSplashAd. On the first dismiss, it reports the
 * current retCode through the callback.
 */
public class SplashDialogFragment extends BaseDialog {
    private FrameLayout rootView;
    private FrameLayout splashContainer;
    private String TAG = "[SplashDialogFragment]";
    /**
     * Stays FAIL until an ad event or a resume changes it, so a dismissal from a failed initView
     * reports 0.
     */
    private int retCode = SDKParams.AdShowType.FAIL;
    private boolean isBaiduSplashAd = false;
    private boolean baiduSplashAdClicked = false;
    private boolean onPaused = false;
    private boolean answered = false;
    private String codeId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is built once and reused if the view is created again.
        if (rootView == null) {
            rootView = new FrameLayout(getActivity());
            // setBundleInfo must have been called with a "codeId" entry before showing, since
            // getBundleInfo is not null-checked. Every analytics event carries this id.
            codeId = getBundleInfo().getString("codeId");
            initView();
        }
        return rootView;
    }

    private void initView() {
        try {
            final View view = LayoutInflater.from(getActivity()).inflate(UIManager.getLayout(getActivity(), UI.layout.sdk_splash_acticity), null);
            splashContainer = view.findViewById(UIManager.getID(getActivity(), UI.id.fl_sdk_splash_container));
            // The posted task runs on the UI thread after this method finishes, so it comes after
            // rootView.addView below.
            splashContainer.post(new Runnable() {
                @Override
                public void run() {
                    showSplashAd();
                }
            });
            rootView.addView(view);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any inflation or lookup failure dismisses at once and reports FAIL.
            dismiss();
        }
    }

    /**
     * Static and shared: it must be assigned before this fragment is shown. showSplashAd shows
     * nothing when it is null.
     */
    public static TTSplashAd mTTSplashAd;

    private void showSplashAd() {
        if (mTTSplashAd != null) {
            mTTSplashAd.setTTAdSplashListener(mSplashAdListener);
            mTTSplashAd.showAd(splashContainer);
        }
    }

    /**
     * Set by onStop. Once the fragment has stopped, the next onResume dismisses with SUCCESS.
     */
    private boolean dismissOnResume;

    @Override
    public void onResume() {
        if (dismissOnResume) {
            // This overwrites a CLICK recorded earlier, so a stop and resume after a click reports
            // SUCCESS.
            retCode = SDKParams.AdShowType.SUCCESS;
            dismiss();
        }
        if (isBaiduSplashAd && onPaused && baiduSplashAdClicked) {
            retCode = SDKParams.AdShowType.SUCCESS;
            dismiss();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissOnResume = true;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        onPaused = true;
    }

    /**
     * Only skip and dismiss end the dialog; click and show record analytics, and click also
     * records its code.
     */
    TTSplashAdListener mSplashAdListener = new TTSplashAdListener() {
        @Override
        public void onAdClicked() {
            baiduSplashAdClicked = true;
            LogUtil.d(TAG + "onAdClicked");
            HashMap<String, Object> remarkMap = new HashMap<>();
            // The try keeps a failing getAdNetworkRitId from blocking the click report below; the
            // map is sent with whatever entries were added before the failure.
            try {
                remarkMap.put("adtype", "1");
                remarkMap.put("pname", "开屏");
                remarkMap.put("rcode", mTTSplashAd.getAdNetworkRitId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            AnalyticsUtils.getInstance().adClick("开屏", "开屏", "开屏", codeId, "click", remarkMap);
            // Not dismissed here. A later onAdDismiss, or a dismissal on resume, replaces CLICK
            // with SUCCESS before the first dismiss reports.
            retCode = SDKParams.AdShowType.CLICK;
        }

        @Override
        public void onAdShow() {
            LogUtil.d(TAG + "onAdShow");
            HashMap<String, Object> remarkMap = new HashMap<>();
            // Unlike the click path, the report sits inside the try, so a failing lookup skips the
            // show report entirely.
            try {
                remarkMap.put("adtype", "1");
                remarkMap.put("pname", "开屏");
                remarkMap.put("rcode", mTTSplashAd.getAdNetworkRitId());
                AnalyticsUtils.getInstance().adShow("开屏", "开屏", "开屏", codeId, "view", remarkMap);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAdSkip() {
            LogUtil.d(TAG + "onAdSkip");
            // A skip reports SKIP (3).
            retCode = SDKParams.AdShowType.SKIP;
            dismiss();
        }

        @Override
        public void onAdDismiss() {
            Log.d(TAG, "onAdDismiss");
            if (isBaiduSplashAd) {
                if (onPaused && baiduSplashAdClicked) {
                    return;
                }
            }
            retCode = SDKParams.AdShowType.SUCCESS;
            dismiss();
        }
    };

    @Override
    public void dismiss() {
        // Only the first call invokes the callback, with the current retCode; a later ad event or
        // resume that dismisses again answers nothing. It runs after the container's ad views are
        // removed.
        super.dismiss();
        LogUtil.d(TAG + "dismiss");
        // getCallBack never returns null, so answered alone decides. It is set before the callback
        // runs, so a dismiss re-entered from the callback reports nothing.
        if (getCallBack() != null && !answered) {
            answered = true;
            if (splashContainer != null) {
                splashContainer.removeAllViews();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                String msg = "";
                // Maps the code to a Chinese status message. For example, SKIP (3) gives ret 3
                // with the skip message, and a code outside these five leaves msg empty.
                if (retCode == SDKParams.AdShowType.FAIL) {
                    msg = "加载失败";
                } else if (retCode == SDKParams.AdShowType.SUCCESS) {
                    msg = "播放完毕";
                } else if (retCode == SDKParams.AdShowType.TIME_OUT) {
                    msg = "加载超时";
                } else if (retCode == SDKParams.AdShowType.SKIP) {
                    msg = "跳过";
                } else if (retCode == SDKParams.AdShowType.CLICK) {
                    msg = "点击了广告";
                }
                jsonObject.put(SDKParams.Service.RET, retCode);
                jsonObject.put(SDKParams.Service.MSG, msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The same code goes out both as resultCode and under the ret key.
            getCallBack().onFinished(retCode, jsonObject);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG + "onDestroy");
        // The ad is a static shared by every instance, so destroying it here affects whichever
        // instance showed it.
        if (mTTSplashAd != null) {
            mTTSplashAd.destroy();
        }
    }
}
