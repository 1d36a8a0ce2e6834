package com.fenvevan.flowsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdStandIn;
import com.fenvevan.flowsdk.WZSDK_Platform;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.view.activity.SDKSplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared setup of the ad tests: the game's activity, the main looper, the stand-in's controls
 * found by their word, and what the callbacks answer, each as "code json". Unit ids are unique
 * per test, since TTAdUtils' caches are static and outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected ActivityController<Activity> game;
    protected Activity activity;
    protected final List<String> answers = new ArrayList<>();
    protected final WSDKCallback callback = (code, json) -> answers.add(code + " " + json);

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
    }

    static WZSDK_Platform sdk() {
        return WZSDK_Platform.getInstance();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    String last() {
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    /** The shown views worded text under root. */
    static List<View> shown(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            found.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(shown(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    List<View> shown(String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** The shown placeholders (each worded 广告) in the game's window. */
    List<View> ads() {
        List<View> ads = new ArrayList<>();
        for (View word : shown("广告")) {
            ads.add((View) word.getParent());
        }
        return ads;
    }

    /** Presses the one shown control worded text (跳过, 关闭, or 广告 for a tap on the ad). */
    static void press(View root, String text) {
        List<View> found = shown(root, text);
        assertEquals(text, 1, found.size());
        View control = found.get(0);
        (text.equals("广告") ? (View) control.getParent() : control).performClick();
        idle();
    }

    void press(String text) {
        press(activity.getWindow().getDecorView(), text);
    }

    /** Asserts, once laid out, that the ad's centre is (x, y) px from the window's centre. */
    void assertPlaced(View ad, int x, int y) {
        idleFor(100);
        View window = activity.getWindow().getDecorView();
        assertEquals(window.getWidth() / 2 + x, (ad.getLeft() + ad.getRight()) / 2, 1);
        assertEquals(window.getHeight() / 2 + y, (ad.getTop() + ad.getBottom()) / 2, 1);
    }

    static ViewGroup.MarginLayoutParams at(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    /** Loads the stand-in answered so far (it logs one line per load answer). */
    static int loads() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdStandIn.TAG)) {
            n += item.msg.startsWith("load ") ? 1 : 0;
        }
        return n;
    }

    /** MyCommon keeps the first TTAD_SPLASH_ID it reads: forget it so the next read sees the manifest. */
    static void forgetSplashId() throws Exception {
        Field cached = MyCommon.class.getDeclaredField("ttSplashId");
        cached.setAccessible(true);
        cached.set(null, "");
    }

    /** Opens the SDKSplashActivity the game started for result 110001. */
    ActivityController<SDKSplashActivity> openSplash() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("SDKSplashActivity started", started);
        assertEquals(110001, started.requestCode);
        return Robolectric.buildActivity(SDKSplashActivity.class, started.intent).setup();
    }

    /** Hands the finished SDKSplashActivity's result to the game, which forwards it to the SDK. */
    void returnFrom(Activity splash) {
        assertEquals(true, splash.isFinishing());
        Intent result = shadowOf(splash).getResultIntent();
        sdk().onActivityResult(activity, 110001, shadowOf(splash).getResultCode(), result);
    }
}
