/*
 * Drives WZSDK_Platform the way the game does, on CoreTestBase's fresh singletons and activity.
 * Each test checks three things: what reaches the callback, the dialogs shown, and the JSON bodies
 * the SDK posts to the server CoreTestBase points it at. Dialogs come from ShadowDialog and their
 * buttons are found by text. Every step that posts to the main looper is followed by idle so its
 * effect is visible. The start event's type is checked across first init (1), a second init (2)
 * and a return to the foreground (3).
 */
package com.fenvevan.flowsdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fenvevan.ctdyj.vivo.R;
import com.fenvevan.flowsdk.example.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One test a job (init, permissions, data, encoding, events and the lifecycle hooks), driven as the game drives it. */
public class CoreJobsTest extends CoreTestBase {

    /** The start-protocol dialog init shows on a first run. */
    Dialog startProtocol() {
        // The protocol is shown through the fragment manager, so pending transactions run and the
        // looper idles before the latest dialog is the protocol.
        activity.getFragmentManager().executePendingTransactions();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 不同意 button tells the protocol dialog apart from any other.
        assertNotNull(find(dialog.getWindow().getDecorView(), Button.class, "不同意"));
        return dialog;
    }

    @Test
    public void initFirstRunThenStart() throws Exception {
        // ANDROID_ID is set so the os block can be checked as "android a1b2c3".
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Got got = new Got();
        SDK.init(activity, got);
        // Tapping 同意 lets init go on to the storage request.
        find(startProtocol().getWindow().getDecorView(), Button.class, "同意").performClick();
        idle(1000);
        // Only STORAGE is asked; granting it ends init with code 1.
        assertArrayEquals(new String[]{STORAGE}, answerPermissions(PackageManager.PERMISSION_GRANTED));
        assertEquals(1, got.code);
        assertEquals(1, got.json.getInt("ret"));
        assertEquals("1.0.0", got.json.getString("appv"));
        JSONObject os = got.json.getJSONObject("os");
        assertEquals("android a1b2c3", os.getString("os") + " " + os.getString("and_id"));
        // oaid is checked only by its length, 36.
        assertEquals(36, os.getString("oaid").length());
        JSONObject activation = post("/event/start");
        assertEquals(1, activation.getInt("type"));
        assertEquals("10001", activation.getString("appid"));

        // The second init in the same run finds the protocol agreed and storage granted. It
        // answers 1 after idle alone and posts type 2.
        Got again = new Got();
        SDK.init(activity, again);
        idle(1000);
        assertEquals(1, again.code);
        assertEquals(2, post("/event/start").getInt("type"));
    }

    @Test
    public void linksOpenTheirPagesAndDeclineCloses() {
        SDK.init(activity, new Got());
        View dialog = startProtocol().getWindow().getDecorView();
        TextView text = dialog.findViewById(R.id.bn_tv_contact);
        // Each pair is the link's text in the protocol and the path the opened page's WebView URL
        // must end with.
        String[][] links = {{"《隐私政策》", "/privacy/index/10001"}, {"《用户协议》", "/privacy/user/10001"}};
        for (String[] link : links) {
            Spanned spanned = (Spanned) text.getText();
            // at is the first character of the link text; the span covering [at, at+1) is the one
            // that link opens.
            int at = spanned.toString().indexOf(link[0]);
            // The span's onClick opens the page as another dialog, which becomes the latest.
            spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
            activity.getFragmentManager().executePendingTransactions();
            idle(0);
            View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(shadowOf(find(page, WebView.class, null)).getLastLoadedUrl().endsWith(link[1]));
            // Dismissing the page makes the next link's page the latest dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }

        // A known pid lets the kill that follows 不同意 be checked, along with the activity
        // finishing.
        ShadowProcess.setPid(4242);
        find(dialog, Button.class, "不同意").performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    @Test
    public void gameListDeniedThenRetried() {
        // The request that follows asks CAMERA from this list and then STORAGE.
        List<String> list = new ArrayList<>(Collections.singletonList("android.permission.CAMERA"));
        Got got = new Got();
        SDK.onRequestRunPermission(activity, list, got);
        idle(1000);
        String[] asked = answerPermissions(PackageManager.PERMISSION_DENIED);
        assertArrayEquals(new String[]{"android.permission.CAMERA", STORAGE}, asked);
        // With the default metadata, a denial brings an alert with 重新获取 and 去设置.
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重新获取", denied.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("去设置", denied.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The earlier request object is kept so the retry can be seen to be a new one.
        Object first = shadowOf(activity).getLastRequestedPermission();
        click(AlertDialog.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        // The retry asks the same permissions; granting them answers 1.
        assertArrayEquals(asked, answerPermissions(PackageManager.PERMISSION_GRANTED));
        assertEquals(1, got.code);
    }

    @Test
    public void setDataReachesAdEventsAndDataRoundTrips() throws Exception {
        initGame();
        // uid, abcid and abrid given to setData appear in the ad event body.
        SDK.setData("{\"uid\":\"u7\",\"abcid\":\"11\",\"abrid\":\"12\"}");
        // The unit is unique per run, so the code in the body shows it came from this load.
        String unit = "core-" + System.nanoTime();
        SDK.loadRewardAd(activity, "csj", unit);
        JSONObject ad = post("/event/ad");
        assertEquals(unit, ad.getString("code"));
        assertEquals("request", ad.getString("event"));
        assertEquals("u7 11 12", ad.getString("uid") + " " + ad.getString("abcid") + " " + ad.getString("abrid"));

        // writeData followed by loadData gives back the same string.
        SDK.writeData(activity, "save", "{\"lv\":3}");
        assertEquals("{\"lv\":3}", SDK.loadData(activity, "save"));
    }

    @Test
    public void encodeThenDecode() {
        initGame();
        // The same text encoded 5 ms later gives a different code, yet deCode of the first code
        // still returns the text.
        String code = SDK.getEnCode(activity, "金币=100");
        idle(5);
        assertNotEquals(code, SDK.getEnCode(activity, "金币=100"));
        assertEquals("金币=100", SDK.deCode(activity, code));
    }

    /** Also the lifecycle hooks, forwarded by the game's activity. */
    @Test
    public void customEventAndBackToForeground() throws Exception {
        // With agreedBefore there is no protocol and no storage request, so the game activity's
        // start posts type 1.
        agreedBefore(activity);
        // setup runs create, start and resume on GameActivity.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(1000);
        assertEquals(1, post("/event/start").getInt("type"));
        SDK.customUpLoadEvent("level_up", "{\"lv\":3}");
        JSONObject custom = post("/event/custom");
        assertEquals("level_up", custom.getString("event"));
        assertEquals(3, custom.getJSONObject("data").getInt("lv"));

        // The process reads as cached for the stop and as foreground for the restart and resume,
        // which leads to type 3.
        inForeground(false);
        game.pause().stop();
        inForeground(true);
        game.restart().resume();
        assertEquals(3, post("/event/start").getInt("type"));
        game.pause().stop().destroy();
    }
}
