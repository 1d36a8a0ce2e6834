/*
 * Stand-in for the GroMore mediation SDK class TTBannerViewAd: a plain ad stand-in with no
 * network. A successful load makes the banner view (getBannerView), a teal placeholder of the
 * slot's image size that the caller puts on screen; it reports show when it reaches a window, a
 * tap is a click and, when allowed, its 关闭 button takes it away and reports close. It does not
 * refresh.
 */
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdStandIn;

public class TTBannerViewAd {

    private final Activity activity;
    private final String unitId;
    private int refreshTime;
    private boolean allowShowCloseBtn;
    private TTAdBannerListener listener;
    private View bannerView;

    public TTBannerViewAd(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowShowCloseBtn = allow;
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot adSlot, TTAdBannerLoadCallBack callback) {
        AdStandIn.answerLoad(unitId, error -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
                return;
            }
            FrameLayout view = AdStandIn.placeholder(activity, AdStandIn.BANNER,
                    adSlot.getImageWidth(), adSlot.getImageHeight(), () -> listener.onAdClicked());
            if (allowShowCloseBtn) {
                AdStandIn.addClose(view, () -> {
                    AdStandIn.takeAway(view);
                    listener.onAdClosed();
                });
                // The word 广告 sits at the left, so the 关闭 button at the top right leaves it readable.
                ((FrameLayout.LayoutParams) view.getChildAt(0).getLayoutParams()).gravity =
                        Gravity.START | Gravity.CENTER_VERTICAL;
            }
            AdStandIn.whenShown(view, () -> listener.onAdShow());
            bannerView = view;
            callback.onAdLoaded();
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public String getAdNetworkRitId() {
        return unitId;
    }

    public void destroy() {
        AdStandIn.takeAway(bannerView);
    }
}
