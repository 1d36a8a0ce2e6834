package com.fenvevan.flowsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvevan.flowsdk.LocalServer;
import com.fenvevan.flowsdk.WZSDK_Platform;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.manager.PermissionManager;
import com.fenvevan.flowsdk.manager.SDKManager;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.ui.fragment.StartProtocolFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shared setup of the core tests: a fresh SDK state (the singletons outlive a test), the game's
 * activity, a LocalServer standing in for the flow server, and what the callbacks answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CoreTestBase {
    static final WZSDK_Platform SDK = WZSDK_Platform.getInstance();
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    Activity activity;
    LocalServer server;

    /** Records the last answer (-99: none yet). */
    static class Got implements WSDKCallback {
        int code = -99;
        JSONObject json;

        @Override
        public void onFinished(int code, JSONObject json) {
            this.code = code;
            this.json = json;
        }
    }

    @Before
    public void startGame() throws Exception {
        for (Object singleton : new Object[]{WZSdkManager.getInstance(), PermissionManager.getInstance(),
                SDKManager.getInstance()}) {
            renew(singleton);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new LocalServer();
        server.pointFlowServerHere(activity);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Gives a singleton the instance fields of a new one (is_init, the permission queue, the data map...). */
    static void renew(Object singleton) throws Exception {
        Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : singleton.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(singleton, field.get(fresh));
            }
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A player who agreed to the start protocol and allowed storage on an earlier run. */
    static void agreedBefore(Activity activity) {
        SpUtil.getInstance().saveSp(activity, StartProtocolFragment.NAME, StartProtocolFragment.IS_SHOW, true);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
    }

    /** init as the game calls it, for a player who agreed before. */
    void initGame() {
        agreedBefore(activity);
        Got got = new Got();
        SDK.init(activity, got);
        idle(1000);
        assertEquals(1, got.code);
    }

    /** Answers the last permission request of the game's activity as the player does. */
    String[] answerPermissions(int result) {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(asked);
        }
        SDK.onRequestPermissionsResult(activity, 1, asked, results);
        idle(1000);
        return asked;
    }

    /** Taps a button of the latest alert dialog (its handler runs on the main looper). */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    /** The body of the next POST to path (others on the way are passed over). */
    JSONObject post(String path) throws Exception {
        for (String[] post = server.nextPost(); ; post = server.nextPost()) {
            assertNotNull("a POST to " + path, post);
            if (post[0].equals(path)) {
                return new JSONObject(post[1]);
            }
        }
    }

    /** The first view under root that is a type and, when text is given, worded text; or null. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the app's process counts as in the foreground (DeviceInfo.isAppOnForeground reads it). */
    void inForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, new String[]{activity.getPackageName()});
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }
}
