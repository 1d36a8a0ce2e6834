/*
 * Drives each ad kind through the WZSDK_Platform singleton as a game would: splash in
 * SDKSplashActivity and in a dialog, reward video, full video, interstitial, banners, page banners
 * and list ads. Each test loads, runs the main looper so the load ends, shows, presses the shown
 * controls and checks the last "code json" the callback recorded. Placement checks compare an ad's
 * centre with the window's centre, so the x and y passed in are offsets from the middle of the
 * screen.
 */
package com.fenvevan.flowsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.fenvevan.flowsdk.manager.ad.TTAdUtils;
import com.fenvevan.flowsdk.view.activity.SDKSplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** One test per ad job (splash to list ads), driven through WZSDK_Platform as the game drives it. */
public class AdJobsTest extends AdTestBase {

    @Test
    public void splashShowsInSplashActivityAndAnswersThroughOnActivityResult() {
        sdk().initSplash(activity, "app", "c", callback);
        idle();
        sdk().showSplash(activity, "app", "c", callback);
        // openSplash checks that the game started SDKSplashActivity for request 110001 and builds
        // it; exactly one shown view worded 广告 means the ad is on screen.
        SDKSplashActivity splash = openSplash().get();
        assertEquals(1, shown(splash.getWindow().getDecorView(), "广告").size());
        // Three seconds of looper time let the splash run out by itself, which the test expects to
        // end with code 1.
        idleFor(3000);
        // The splash's answer reaches the callback only once its result is handed to the SDK's
        // onActivityResult, which returnFrom does.
        returnFrom(splash);
        assertEquals("1 {\"ret\":1}", last());

        // TTAdUtils' own pair: loadSplash answers, showSplash hands the loaded ad on.
        TTAdUtils.getInstance().loadSplash(activity, "app2", "c", callback);
        idle();
        // Unlike the initSplash call above, loadSplash is expected to answer as soon as its load
        // ends, with a msg field in the json.
        assertEquals("1 {\"ret\":1,\"msg\":\"成功\"}", last());
        TTAdUtils.getInstance().showSplash(activity, "c", callback);
        splash = openSplash().get();
        // Pressing 跳过 skips the splash, which the test expects to answer code 3.
        press(splash.getWindow().getDecorView(), "跳过");
        returnFrom(splash);
        assertEquals("3 {\"ret\":3}", last());
    }

    @Test
    public void splashInADialog() throws Exception {
        sdk().adSplash(activity, callback);
        idle();
        // executePendingTransactions runs the queued fragment work at once, and the idle after it
        // runs what that work posts, so the dialog exists before it is looked up.
        activity.getFragmentManager().executePendingTransactions();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, shown(dialog.getWindow().getDecorView(), "广告").size());
        idleFor(3000);
        // After the countdown the dialog is expected to answer exactly once and close itself.
        assertEquals("[1 {\"ret\":1,\"msg\":\"播放完毕\"}]", answers.toString());
        assertFalse(dialog.isShowing());

        // An empty TTAD_SPLASH_ID fails the load.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("TTAD_SPLASH_ID", "");
        // The manifest edit alone does not reach adSplash, because the first id read is kept;
        // clearing it makes the next read see the empty id.
        forgetSplashId();
        sdk().adSplash(activity, callback);
        idle();
        assertEquals("0 {\"msg\":\"广告位ID为空\"}", last());
    }

    @Test
    public void rewardVideo() {
        sdk().loadRewardAd(activity, "p", "r");
        idle();
        sdk().showRewardAd(activity, "p", "r", callback);
        press("广告");
        press("关闭");
        // A watched and closed reward video answers ret 1, and no placeholder stays in the window.
        assertEquals("1 {\"ret\":1,\"msg\":\"领取奖励\"}", last());
        assertTrue(ads().isEmpty());

        sdk().loadRewardAd(activity, "p", "r");
        idle();
        sdk().showRewardAd(activity, "p", "r", callback);
        press("跳过");
        press("关闭");
        // Pressing 跳过 before 关闭 still answers code 1, with ret 2 marking the skip.
        assertEquals("1 {\"ret\":2,\"msg\":\"跳过奖励\"}", last());

        sdk().loadRewardAd(activity, "p", "r");
        idle();
        // A finished activity cannot host the ad, so the show is expected to fail at once, with no
        // looper run needed before the check.
        activity.finish();
        sdk().showRewardAd(activity, "p", "r", callback);
        assertEquals("0 {\"ret\":3,\"msg\":\"视频播放失败\"}", last());
    }

    @Test
    public void fullVideo() {
        sdk().loadFullVideoAd(activity, "p", "f");
        idle();
        sdk().showFullVideoAd(activity, "p", "f", callback);
        press("关闭");
        assertEquals("1 {\"ret\":1,\"msg\":\"播放完毕\"}", last());

        sdk().loadFullVideoAd(activity, "p", "f");
        idle();
        sdk().showFullVideoAd(activity, "p", "f", callback);
        press("跳过");
        press("关闭");
        assertEquals("1 {\"ret\":2,\"msg\":\"播放跳过\"}", last());
        assertTrue(ads().isEmpty());

        sdk().loadFullVideoAd(activity, "p", "f");
        idle();
        activity.finish();
        sdk().showFullVideoAd(activity, "p", "f", callback);
        // Unlike the reward video, a failed full video still answers code 1; only ret 3 marks the
        // failure.
        assertEquals("1 {\"ret\":3,\"msg\":\"视频播放失败\"}", last());
    }

    @Test
    public void interstitial() {
        sdk().loadInteractionAd(activity, "p", "i", 600, 400);
        idle();
        sdk().showInteractionAd(activity, "p", "i", 600, 400, callback);
        // The preloaded interstitial is on screen straight after the show, without another looper
        // run.
        assertEquals(1, ads().size());
        press("关闭");
        assertEquals("1 {\"ret\":1,\"msg\":\"插屏关闭\"}", last());
        assertTrue(ads().isEmpty());
    }

    @Test
    public void bannersFromAJsonArray() {
        // Two banner units loaded with their own sizes; heights 100 and 90 tell them apart.
        String two = "[{\"adUnitId\":\"ba\",\"expressViewWidth\":\"600\","
                + "\"expressViewHeight\":\"100\",\"pName\":\"p\",\"x\":\"0\",\"y\":\"0\"},"
                + "{\"adUnitId\":\"bb\",\"expressViewWidth\":\"600\",\"expressViewHeight\":\"90\","
                + "\"pName\":\"p\",\"x\":\"0\",\"y\":\"0\"}]";
        sdk().loadBannerAd(activity, "app", two);
        idle();
        // The show list gives each unit its place, so bb's offset of 20, 200 overrides the 0, 0 it
        // was loaded with.
        sdk().showBannerAd(activity, "app", "[{\"adUnitId\":\"ba\",\"x\":\"0\",\"y\":\"0\"},"
                + "{\"adUnitId\":\"bb\",\"x\":\"20\",\"y\":\"200\"}]", callback);
        assertEquals("1 {\"ret\":1,\"msg\":\"展示完毕\"}", last());
        List<View> banners = ads();
        assertEquals(2, banners.size());
        // The placeholder's minimum height comes from the expressViewHeight given at load, 100 for
        // ba.
        assertEquals(100, banners.get(0).getMinimumHeight());
        assertPlaced(banners.get(0), 0, 0);
        assertPlaced(banners.get(1), 20, 200);

        // Loading again takes the banners shown so far away, so closeBannerAd still reaches all.
        sdk().loadBannerAd(activity, "app", two);
        idle();
        assertTrue(ads().isEmpty());
        sdk().closeBannerAd(activity);
        assertTrue(ads().isEmpty());
        sdk().showBannerAd(activity, "app", "[{\"adUnitId\":\"ba\",\"x\":\"0\",\"y\":\"0\"}]", callback);
        // closeBannerAd is expected to drop the reloaded banners too, so the next show answers
        // code 0 until loadBannerAd runs again.
        assertEquals("0 {\"ret\":0,\"msg\":\"请先加载banner\"}", last());
    }

    /**
     * Builds one showPageBanner entry, 600 by 100 px at x 0 and the given y; its keys differ from
     * the banner JSON's, as in uniondId and pname.
     */
    static String pageBanner(String id, int y) {
        return "{\"uniondId\":\"" + id + "\",\"width\":\"600\",\"height\":\"100\",\"pname\":\"p\","
                + "\"x\":\"0\",\"y\":\"" + y + "\"}";
    }

    @Test
    public void pageBanners() {
        // An entry whose load fails (empty id) is passed over, and the entries after it still show.
        String both = "[" + pageBanner("", 0) + "," + pageBanner("pba", -200) + ","
                + pageBanner("pbb", 200) + "]";
        sdk().showPageBanner(activity, both);
        idle();
        // Only pba and pbb show; the entry with the empty id adds no view and does not stop those
        // after it.
        assertEquals(2, ads().size());

        sdk().showPageBanner(activity, "[" + pageBanner("pbb", 200) + "]");
        // A new list replaces the previous one: pba goes and pbb stays, at the same place.
        assertEquals(1, ads().size());
        assertPlaced(ads().get(0), 0, 200);

        // An empty string hides every page banner; showing both again needs no looper run, as they
        // are already loaded.
        sdk().showPageBanner(activity, "");
        assertTrue(ads().isEmpty());
        sdk().showPageBanner(activity, both);
        assertEquals(2, ads().size());
    }

    @Test
    public void listAds() {
        sdk().loadListAd(activity, "p", "n", 300, 200);
        idle();
        // The offsets 10 and 20 are what assertPlaced checks, and 300 by 200 is the size the
        // placeholder is expected to take.
        sdk().showListAd(activity, "p", "n", 1, 10, 20, 300, 200, callback);
        assertEquals("1 {\"ret\":1,\"msg\":\"展示完成\"}", last());
        View ad = ads().get(0);
        assertPlaced(ad, 10, 20);
        assertEquals(300, ad.getMinimumWidth());
        assertEquals(200, ad.getMinimumHeight());

        // hideListAd takes the view away but keeps the ad, so the next show needs no new load.
        sdk().hideListAd(activity, "p", "n");
        assertTrue(ads().isEmpty());
        sdk().showListAd(activity, "p", "n", 1, 0, 50, 300, 200, callback);
        idle();
        assertPlaced(ads().get(0), 0, 50);

        sdk().closeListAd(activity, "n");
        assertTrue(ads().isEmpty());
        // closeListAd answers nothing, so the two answers are those of the two shows.
        assertEquals(2, answers.size());
    }
}
