/*
 * Checks, as expectations on TTAdUtils and WZSDK_Platform, the rules the ad jobs rest on. A
 * preload for a unit id runs once and its entry goes when shown and closed or when its load fails.
 * A show issued before its load ends waits and appears once the load does, or passes on the
 * failure. The splash answers a tap, and the dialog answers once. Banner JSON is read entry by
 * entry, and page banners and list ads are kept per slot. Loads are counted with loads(), so
 * repeating a call shows whether a cached entry was reused.
 */
package com.fenvevan.flowsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.fenvevan.flowsdk.entity.MySplashAd;
import com.fenvevan.flowsdk.manager.ad.TTAdUtils;
import com.fenvevan.flowsdk.view.activity.SDKSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The rules the ad jobs rest on: TTAdUtils' caches, its JSON input and the list-ad views. */
public class AdRulesTest extends AdTestBase {

    /**
     * Preloads one unit id of each cached kind, reward, full video, interstitial and splash, which
     * is four loads when none is cached.
     */
    private void preloadAll(String unit) {
        sdk().loadRewardAd(activity, "pl", unit);
        sdk().loadFullVideoAd(activity, "pl", unit);
        sdk().loadInteractionAd(activity, "pl", unit, 0, 0);
        sdk().initSplash(activity, unit, "c", callback);
    }

    @Test
    public void aPreloadLoadsOnceAndItsEntryGoesWhenShownAndClosed() {
        preloadAll("pre");
        preloadAll("pre");
        idle();
        // The second preloadAll finds all four entries pending and starts nothing, so the count is
        // 4, not 8.
        assertEquals(4, loads());

        sdk().showRewardAd(activity, "pl", "pre", callback);
        press("关闭");
        sdk().showFullVideoAd(activity, "pl", "pre", callback);
        press("关闭");
        sdk().showInteractionAd(activity, "pl", "pre", 0, 0, callback);
        press("关闭");
        sdk().showSplash(activity, "pre", "c", callback);
        openSplash();
        // Only three answers, because the splash answers through its activity's result, and
        // openSplash here only checks that the activity was started.
        assertEquals(3, answers.size());

        preloadAll("pre");
        idle();
        // Showing and closing dropped every entry, so the third preload loads all four again, 8 in
        // all.
        assertEquals(8, loads());
    }

    @Test
    public void aShowBeforeTheLoadEndsShowsOnceLoaded() {
        sdk().loadRewardAd(activity, "sb", "r");
        sdk().showRewardAd(activity, "sb", "r", callback);
        sdk().loadFullVideoAd(activity, "sb", "f");
        sdk().showFullVideoAd(activity, "sb", "f", callback);
        sdk().showInteractionAd(activity, "sb", "i", 0, 0, callback);
        sdk().initSplash(activity, "sb", "c", callback);
        sdk().showSplash(activity, "sb", "c", callback);
        // No load has ended yet, so nothing is on screen; the interstitial show has no preload and
        // must start its own load.
        assertTrue(ads().isEmpty());
        idle();
        // After one looper run the three waiting shows appear; the splash goes through its own
        // activity instead.
        assertEquals(3, ads().size());
        for (int i = 0; i < 3; i++) {
            // Each pass clicks the first 关闭 still shown, so the ads close one at a time and the
            // answers come in the order reward, full video, interstitial.
            shown("关闭").get(0).performClick();
        }
        assertEquals(Arrays.asList("1 {\"ret\":1,\"msg\":\"领取奖励\"}", "1 {\"ret\":1,\"msg\":\"播放完毕\"}",
                "1 {\"ret\":1,\"msg\":\"插屏关闭\"}"), answers);
        openSplash();
    }

    @Test
    public void aFailedLoadIsReportedAndDroppedSoTheNextPreloadLoadsAgain() {
        // An empty unit id makes every one of these loads fail.
        preloadAll("");
        idle();
        sdk().showRewardAd(activity, "pl", "", callback);
        sdk().showFullVideoAd(activity, "pl", "", callback);
        sdk().showInteractionAd(activity, "pl", "", 0, 0, callback);
        sdk().showSplash(activity, "", "c", callback);
        String failed = "{\"ret\":0,\"msg\":\"广告位ID为空\"}";
        // All four answers carry the same failure json; the reward video answers with code 2, the
        // others with 0.
        assertEquals(Arrays.asList("2 " + failed, "0 " + failed, "0 " + failed, "0 " + failed), answers);

        preloadAll("");
        idle();
        // The failed entries were dropped, so preloading again loads all four anew, 8 in all.
        assertEquals(8, loads());

        TTAdUtils.getInstance().loadSplash(activity, "", "c", callback);
        idle();
        assertEquals("0 " + failed, last());
        TTAdUtils.getInstance().showSplash(activity, "c", callback);
        // A failed loadSplash leaves nothing for showSplash, which answers code 0.
        assertEquals("0 {\"ret\":0,\"msg\":\"请先加载闪屏\"}", last());
    }

    @Test
    public void aShowWaitingOnAFailedLoadGetsTheFailureAndTheEntryGoes() {
        // These shows have no preload, so each starts its own load; each load fails on the empty
        // id and the waiting callback gets that failure after the idle.
        sdk().showRewardAd(activity, "wf", "", callback);
        sdk().showFullVideoAd(activity, "wf", "", callback);
        sdk().showInteractionAd(activity, "wf", "", 0, 0, callback);
        sdk().showSplash(activity, "", "wf", callback);
        sdk().showListAd(activity, "wf", "", 1, 0, 0, 300, 200, callback);
        idle();
        String failed = "{\"ret\":0,\"msg\":\"广告位ID为空\"}";
        assertEquals(Arrays.asList("2 " + failed, "0 " + failed, "0 " + failed, "0 " + failed,
                "0 {\"ret\":0,\"msg\":\"加载失败的信息流广告\"}"), answers);
        sdk().loadListAd(activity, "wf", "", 300, 200);
        idle();
        // Five failed loads from the shows, plus one from loadListAd, because the failed list
        // entry was dropped.
        assertEquals(6, loads());
    }

    @Test
    public void aTapOnTheSplashAnswersClick() {
        sdk().showSplash(activity, "tap", "c", callback);
        idle();
        ActivityController<SDKSplashActivity> splash = openSplash();
        press(splash.get().getWindow().getDecorView(), "广告");
        // The test expects that after the tap, a trip through stop and back to resume finishes the
        // splash with the click answer, code 4.
        splash.pause().stop().restart().start().resume();
        returnFrom(splash.get());
        assertEquals("4 {\"ret\":4}", last());

        // The tapped ad then ends as usual.
        sdk().showSplash(activity, "tap2", "c", callback);
        idle();
        splash = openSplash();
        press(splash.get().getWindow().getDecorView(), "广告");
        // Letting the countdown run out after the tap still leaves the click's code 4 as the
        // answer, not 1.
        idleFor(3000);
        returnFrom(splash.get());
        assertEquals("4 {\"ret\":4}", last());
    }

    @Test
    public void aSplashHolderWithNoAdFinishesAtOnce() {
        // A holder with no loaded ad: the activity is expected to finish during setup.
        SDKSplashActivity.mySplashAd = new MySplashAd();
        assertTrue(Robolectric.buildActivity(SDKSplashActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theSplashDialogAnswersOnce() {
        // The player taps the ad, stays on its page past the countdown, then comes back.
        sdk().adSplash(activity, callback);
        idle();
        activity.getFragmentManager().executePendingTransactions();
        idle();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告");
        // Saving instance state after stop, as backgrounding does, and then running out the
        // countdown while the game is stopped must not produce a second answer.
        game.pause().stop().saveInstanceState(new Bundle());
        idleFor(3000);
        game.restart().start().resume();
        idle();
        assertEquals("[1 {\"ret\":1,\"msg\":\"播放完毕\"}]", answers.toString());
    }

    /**
     * Builds one banner entry at x 0; y is a string so that a non-number can be passed.
     */
    static String banner(String id, String y) {
        return "{\"adUnitId\":\"" + id + "\",\"expressViewWidth\":\"600\",\"expressViewHeight\":\"100\","
                + "\"pName\":\"bj\",\"x\":\"0\",\"y\":\"" + y + "\"}";
    }

    @Test
    public void bannerJson() {
        // bj loads, while the entry with the empty id fails its load.
        sdk().loadBannerAd(activity, "app", "[" + banner("bj", "0") + "," + banner("", "0") + "]");
        idle();
        // Entries that failed or were never loaded are passed over, and the show still answers
        // success for bj.
        sdk().showBannerAd(activity, "app", "[" + banner("bj", "50") + "," + banner("", "0") + ","
                + banner("unknown", "0") + "]", callback);
        sdk().showBannerAd(activity, "app", "[" + banner("bj", "50") + "]", callback);
        assertEquals(1, ads().size());
        // Showing bj again moves its one view rather than adding another, so its top margin
        // becomes 50.
        assertEquals(50, at(ads().get(0)).topMargin);
        // A y that is not a number makes integer parsing throw NumberFormatException, and the
        // answer carries its message with code 0.
        sdk().showBannerAd(activity, "app", "[" + banner("bj", "x") + "]", callback);
        assertEquals(Arrays.asList("1 {\"ret\":1,\"msg\":\"展示完毕\"}", "1 {\"ret\":1,\"msg\":\"展示完毕\"}",
                "0 {\"ret\":0,\"msg\":\"展示异常 msg:For input string: \\\"x\\\"\"}"), answers);
        // Closing removes the banner this test left on screen.
        sdk().closeBannerAd(activity);
    }

    @Test
    public void pageBannersAreKeptPerSlotAndPlace() {
        // A failed entry (empty id), placed at y 1109 so that its key comes first in the cache's
        // HashMap at any table size: the hide pass meets it before the banners it must hide. A
        // repeat while loading starts no load; the next call loads the failed entry again.
        String one = "[" + AdJobsTest.pageBanner("", 1109) + "," + AdJobsTest.pageBanner("pbk", 40) + "]";
        sdk().showPageBanner(activity, one);
        sdk().showPageBanner(activity, one);
        idle();
        sdk().showPageBanner(activity, "");
        sdk().showPageBanner(activity, one);
        idle();
        // The repeat while loading started nothing, and the empty list followed by the same list
        // reloads only the failed entry: 3 loads, with pbk the only view.
        assertEquals(3, loads());
        assertEquals(1, ads().size());

        // The same id at a new y counts as a new slot and loads again: 4 loads, and the view at 40
        // gives way to the one at 80.
        sdk().showPageBanner(activity, "[" + AdJobsTest.pageBanner("pbk", 80) + "]");
        idle();
        assertEquals(4, loads());
        assertEquals(1, ads().size());
        assertPlaced(ads().get(0), 0, 80);
    }

    @Test
    public void listAdsShownHiddenAndClosed() {
        sdk().showListAd(activity, "la", "n", 1, 5, 6, 300, 200, callback);
        sdk().showListAd(activity, "la", "n", 1, 7, 8, 300, 200, callback);
        idle();
        sdk().showListAd(activity, "la", "n", 1, 7, 8, 300, 200, callback);
        // Three shows for one slot leave a single view at the last place, top margin 8, and the
        // test expects two answers, not three.
        assertEquals(1, ads().size());
        assertEquals(8, at(ads().get(0)).topMargin);
        assertEquals(2, answers.size());

        sdk().closeListAd(activity, "n");
        sdk().loadListAd(activity, "la", "n", 300, 200);
        idle();
        // closeListAd dropped the slot, so loadListAd loads once more, 2 in all, and loading alone
        // shows nothing.
        assertEquals(2, loads());
        assertTrue(ads().isEmpty());

        sdk().loadListAd(activity, "la", "", 300, 200);
        idle();
        sdk().showListAd(activity, "la", "", 1, 0, 0, 300, 200, callback);
        // The failed list load stays as a failure: the show answers code 0 without loading until
        // closeListAd drops it, after which loading runs again, 4 in all.
        assertEquals("0 {\"ret\":0,\"msg\":\"加载失败的信息流广告\"}", last());
        sdk().closeListAd(activity, "");
        sdk().loadListAd(activity, "la", "", 300, 200);
        idle();
        assertEquals(4, loads());

        // Two list ads preloaded together each keep their own view.
        TTAdUtils.getInstance().perloadListAd(activity, "la", "na", 300, 200);
        TTAdUtils.getInstance().perloadListAd(activity, "la", "nb", 300, 100);
        idle();
        TTAdUtils.getInstance().showListAd(activity, "la", "na", 0, 0);
        // A height of 200 shows that na's own view is shown, not nb's, which is 100 high.
        assertEquals(200, ads().get(0).getMinimumHeight());
    }
}
