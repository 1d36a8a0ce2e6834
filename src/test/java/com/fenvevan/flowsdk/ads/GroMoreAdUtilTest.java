/*
 * Drives GroMoreAdUtil's load and show calls with listeners built by java.lang.reflect.Proxy. Each
 * listener records every callback's method name, plus a trailing String argument if there is one,
 * into heard, and keeps the call's arguments in args. The first test chains a splash, reward,
 * interstitial, banner and list ad through the same steps each time: load, idle, take the loaded
 * ad from args, pass it to the matching show call, then press. It then checks the whole callback
 * order. The second test uses empty slot IDs to check how repeated, failed and shown-after-failure
 * loads answer. Both rest on AdTestBase's activity, idle, idleFor, press and loads.
 */
package com.fenvevan.flowsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdStandIn;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.fenvevan.flowsdk.api.LoadBannerListener;
import com.fenvevan.flowsdk.api.LoadChapingCallback;
import com.fenvevan.flowsdk.api.LoadListAdCallback;
import com.fenvevan.flowsdk.api.LoadRewardAdCallback;
import com.fenvevan.flowsdk.api.LoadSplashAdCallback;
import com.fenvevan.flowsdk.api.ShowChapingAdCallback;
import com.fenvevan.flowsdk.api.ShowRewardAdCallback;
import com.fenvevan.flowsdk.api.ShowSplashListener;
import com.fenvevan.flowsdk.entity.MyChapingAd;
import com.fenvevan.flowsdk.entity.MyRewardAd;
import com.fenvevan.flowsdk.manager.ad.GroMoreAdUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** GroMoreAdUtil's own API with the api/ listeners, and its load rules. */
public class GroMoreAdUtilTest extends AdTestBase {

    /**
     * The getInstance singleton, shared by both tests.
     */
    private final GroMoreAdUtil gro = GroMoreAdUtil.getInstance();
    /** What the listeners heard, in order: the method name and, for a String argument, that. */
    private final List<String> heard = new ArrayList<>();
    /**
     * Only the latest argument array is kept for each method name, so a later call of the same
     * callback replaces the earlier one and arg reads the most recent.
     */
    private final Map<String, Object[]> args = new HashMap<>();

    /**
     * Every method of the proxied interface records into heard and args and returns null. That
     * suits void or object-returning callbacks; a method returning a primitive would throw on that
     * null.
     */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // The suffix comes only from the last argument. For example, a fail callback whose
            // last argument is "广告位ID为空" is heard as "onSplashAdLoadFail 广告位ID为空". No arguments (a
            // is null) or a non-String last argument adds nothing.
            heard.add(m.getName() + (a != null && a[a.length - 1] instanceof String ? " " + a[a.length - 1] : ""));
            args.put(m.getName(), a);
            return null;
        }));
    }

    /**
     * Last argument of the latest call to method; this throws NullPointerException if that method
     * was never heard.
     */
    private Object arg(String method) {
        return args.get(method)[args.get(method).length - 1];
    }

    @Test
    public void groMoreAdUtil() {
        // The assertion reads log entry 0 for AdStandIn.TAG, so init has to be the first ad call
        // that logs under that tag.
        gro.initGroMore(activity, false, "did");
        assertTrue(ShadowLog.getLogsForTag(AdStandIn.TAG).get(0).msg.startsWith("initialize appId=5000001"));
        FrameLayout box = new FrameLayout(activity);
        // The box is the activity's content, so the splash and the banner shown into it are
        // attached to a window.
        activity.setContentView(box);

        gro.loadSplash(activity, "g", "g", 3000, listener(LoadSplashAdCallback.class));
        // Loads answer on the main looper, so each load is idled before its ad is read from args.
        idle();
        gro.showSplash((TTSplashAd) arg("onSplashAdLoadSuccess"), box, listener(ShowSplashListener.class));
        // Advancing the clock 3000 ms brings the onAdDismiss that the expected order puts after
        // onAdShow.
        idleFor(3000);

        gro.loadRewardAd(activity, "m", "r", "uid", listener(LoadRewardAdCallback.class));
        idle();
        gro.showRewardAd(activity, (MyRewardAd) arg("onRewardVideoAdLoad"), listener(ShowRewardAdCallback.class));
        // Pressing 关闭 ends the reward ad; by then onVideoComplete and onRewardVerify must already
        // have been heard.
        press("关闭");

        gro.loadChapingAd(activity, "m", "i", 600, 400, listener(LoadChapingCallback.class));
        idle();
        gro.showChapingAd(activity, (MyChapingAd) arg("onInterstitialLoadFinish"),
                listener(ShowChapingAdCallback.class));
        // 广告 is pressed before 关闭, so onInterstitialAdClick lands between onInterstitialShow and
        // onInterstitialClosed.
        press("广告");
        press("关闭");

        gro.loadBanner(activity, "b", 30, true, 600, 100, listener(LoadBannerListener.class));
        idle();
        // The banner view is attached to the box before 关闭 is pressed; the expected order has
        // onAdShow and then onAdClosed for it.
        box.addView(((TTBannerViewAd) arg("onAdLoaded")).getBannerView());
        press("关闭");

        gro.loadListAd(activity, "m", "n", 300, 200, 2, listener(LoadListAdCallback.class));
        idle();
        // The count asked for, 2, is the size of the list handed to onAdLoaded.
        assertEquals(2, ((List<?>) arg("onAdLoaded")).size());

        // 17 entries: 3 splash, 6 reward, 4 interstitial, 3 banner and 1 list. None carries a
        // String suffix.
        assertEquals("[onSplashAdLoadSuccess, onAdShow, onAdDismiss, "
                + "onRewardVideoAdLoad, onRewardVideoCached, onRewardedAdShow, onVideoComplete, onRewardVerify, "
                + "onRewardedAdClosed, onInterstitialLoadFinish, onInterstitialShow, onInterstitialAdClick, "
                + "onInterstitialClosed, onAdLoaded, onAdShow, onAdClosed, onAdLoaded]", heard.toString());
    }

    @Test
    public void gromoreLoadsAnswerFromTheirCacheAndFailedOnesAreDropped() {
        // One listener serves all four reward loads, so args keeps only the latest of their calls.
        LoadRewardAdCallback reward = listener(LoadRewardAdCallback.class);
        gro.loadRewardAd(activity, "m", "", "uid", reward);
        // The second load is made before the first has answered. The expected order gives these
        // two calls one onRewardVideoLoading and one onRewardVideoLoadFail.
        gro.loadRewardAd(activity, "m", "", "uid", reward);
        idle();
        // There is no idle here: the failed MyRewardAd is read straight away, so this load answers
        // at once.
        gro.loadRewardAd(activity, "m", "", "uid", reward);
        MyRewardAd failed = (MyRewardAd) arg("onRewardVideoLoadFail");
        assertEquals("广告位ID为空", failed.getMsg());
        // Showing the failed ad answers onVideoError 该广告加载失败 instead of playing.
        gro.showRewardAd(activity, failed, listener(ShowRewardAdCallback.class));
        // A load after that show answers one more onRewardVideoLoadFail once idled.
        gro.loadRewardAd(activity, "m", "", "uid", reward);
        idle();

        // With an empty slot ID the interstitial still answers onInterstitialLoadFinish. Showing
        // the ad it hands back answers onError 该广告为加载失败的广告.
        gro.loadChapingAd(activity, "m", "", 0, 0, listener(LoadChapingCallback.class));
        idle();
        gro.showChapingAd(activity, (MyChapingAd) arg("onInterstitialLoadFinish"),
                listener(ShowChapingAdCallback.class));
        gro.loadSplash(activity, "", "", 3000, listener(LoadSplashAdCallback.class));
        gro.loadBanner(activity, "", 30, false, 0, 0, listener(LoadBannerListener.class));
        // The two list loads, with counts 4 and 1, give a single onAdLoadedFail in the expected
        // order.
        gro.loadListAd(activity, "m", "", 300, 200, 4, listener(LoadListAdCallback.class));
        gro.loadListAd(activity, "m", "", 300, 200, 1, listener(LoadListAdCallback.class));
        idle();

        // There are nine load calls above, but only six are counted by loads().
        assertEquals(6, loads());
        assertEquals("[onRewardVideoLoading, onRewardVideoLoadFail, onRewardVideoLoadFail, "
                + "onVideoError 该广告加载失败, onRewardVideoLoadFail, onInterstitialLoadFinish, "
                + "onError 该广告为加载失败的广告, onSplashAdLoadFail 广告位ID为空, onAdFailedToLoad 广告位ID为空, "
                + "onAdLoadedFail 广告位ID为空]", heard.toString());
    }
}
