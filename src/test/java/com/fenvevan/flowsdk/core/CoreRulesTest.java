/*
 * Checks the rules behind WZSDK_Platform's core calls on the same CoreTestBase setup. These cover
 * init without an activity, data and codes before init, the two copies of saved data, the
 * permission flow's edge cases, when the start event's type 3 is posted, custom events that are
 * not sent, and failed requests to the flow server. Related cases are grouped in one test, read in
 * order. The fails helper turns a MyRequestManager call into a yes/no answer by waiting on a latch
 * that only onFailure counts down.
 */
package com.fenvevan.flowsdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;

import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.commom.Cryptography;
import com.fenvevan.flowsdk.manager.PermissionManager;
import com.fenvevan.flowsdk.network.MyRequestManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/** The rules the core jobs rest on, related cases grouped. */
public class CoreRulesTest extends CoreTestBase {

    @Test
    public void initWithoutActivityAnswers0() {
        Got got = new Got();
        // A null activity answers synchronously, with no idle: code 0 and the msg.
        SDK.init(null, got);
        assertEquals(0, got.code);
        assertEquals("activity 为空", got.json.optString("msg"));
    }

    @Test
    public void beforeInitDataAndCodesAnswerEmpty() {
        // Before init, writeData stores nothing and the reads answer the empty string.
        SDK.writeData(activity, "save", "v");
        assertFalse(activity.getSharedPreferences("save", 0).contains("save"));
        assertEquals("", SDK.loadData(activity, "save"));
        assertEquals("", SDK.getEnCode(activity, "text"));
        // Even a non-empty code decodes to the empty string before init.
        assertEquals("", SDK.deCode(activity, "01abc"));

        initGame();
        assertEquals("", SDK.deCode(activity, ""));
        // After init, an empty string and text the encoder did not produce both decode to the
        // empty string rather than throwing.
        assertEquals("", SDK.deCode(activity, "01not-encoded"));
    }

    /** The value is kept in a file and in prefs; either copy alone gives it back. */
    @Test
    public void dataSurvivesTheLossOfEitherCopy() throws Exception {
        // External storage is reported as mounted so the file copy can be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        initGame();
        // The path is <external storage>/<package>/data/<md5 of the key>.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + activity.getPackageName()
                + "/data/" + Cryptography.md5("save"));
        // init has left a data folder (listFiles would give null otherwise). It is emptied and
        // removed so writeData must create both folder and file.
        for (File inData : file.getParentFile().listFiles()) {
            assertTrue(inData.delete());
        }
        assertTrue(file.getParentFile().delete());
        SDK.writeData(activity, "save", "v1");
        assertEquals("v1", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // With the prefs cleared, the value comes back from the file.
        activity.getSharedPreferences("save", 0).edit().clear().commit();
        assertEquals("v1", SDK.loadData(activity, "save"));

        SDK.writeData(activity, "save", "v2");
        // With the file deleted, the value comes back from the prefs, and loadData writes the file
        // again.
        assertTrue(file.delete());
        assertEquals("v2", SDK.loadData(activity, "save"));
        assertTrue(file.exists());
    }

    @Test
    public void permissionsNothingLeftToAskAnswers1AtOnce() {
        // With STORAGE already granted, both a null list and a list holding only STORAGE answer 1
        // with no request made.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        for (List<String> list : Arrays.asList(null, new ArrayList<>(Arrays.asList(STORAGE)))) {
            Got got = new Got();
            SDK.onRequestRunPermission(activity, list, got);
            idle(1000);
            assertEquals("list " + list, 1, got.code);
            assertNull(shadowOf(activity).getLastRequestedPermission());
        }
    }

    /**
     * A denial's 去设置 opens the app's settings; the return asks again what is still denied, and
     * the game goes on once it is allowed.
     */
    @Test
    public void permissionsRetryOnReturnFromSettings() {
        Got got = new Got();
        // A null list asks only STORAGE.
        SDK.onRequestRunPermission(activity, null, got);
        idle(1000);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        // A resume before 去设置 asks nothing new and leaves the callback unanswered at -99.
        SDK.onResume(activity);
        idle(1000);
        assertEquals(-99, got.code);

        shadowOf(activity).clearNextStartedActivities();
        // 去设置 is the negative button of the denial alert.
        click(AlertDialog.BUTTON_NEGATIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // The earlier request is kept so the one made on return can be seen to be new.
        Object first = shadowOf(activity).getLastRequestedPermission();
        // Back from settings, the resume asks again for what is still denied.
        SDK.onResume(activity);
        idle(1000);
        assertEquals(-99, got.code);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        // A second denial brings the alert back.
        assertArrayEquals(new String[]{STORAGE}, answerPermissions(PackageManager.PERMISSION_DENIED));

        // Storage is granted while in settings, so the next resume finds nothing to ask and
        // answers 1.
        click(AlertDialog.BUTTON_NEGATIVE);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        SDK.onResume(activity);
        idle(1000);
        assertEquals(1, got.code);
    }

    @Test
    public void permissionsFromAFixedSizeListAreAsked() {
        // PermissionManager is called directly with a fixed-size list; the request holds CAMERA
        // and then STORAGE.
        PermissionManager.getInstance().onRunPermission(activity, Arrays.asList("android.permission.CAMERA"), new Got());
        assertArrayEquals(new String[]{"android.permission.CAMERA", STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** Back closes the start protocol (init enables it), and init goes on to the permissions. */
    @Test
    public void backClosesTheStartProtocolAndInitGoesOn() {
        SDK.init(activity, new Got());
        activity.getFragmentManager().executePendingTransactions();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back, sent to the protocol dialog, closes it, and init then asks STORAGE as it does
        // after 同意.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
        assertFalse(dialog.isShowing());
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionsDenialCountsAsGrantWhenNotForced() {
        // YH_FORCE_PERMISSION set to "false" in the app's metadata, for this test only.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("YH_FORCE_PERMISSION", "false");
        Got got = new Got();
        SDK.onRequestRunPermission(activity, null, got);
        idle(1000);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        // The denial then answers 1 and shows no alert.
        assertEquals(1, got.code);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A custom event needs a name and data. */
    @Test
    public void eventsWithoutNameOrDataAreNotSent() throws Exception {
        initGame();
        // Only the third call is posted, since post returns the first /event/custom body and finds
        // lv 2.
        SDK.customUpLoadEvent("", "{\"lv\":1}");
        SDK.customUpLoadEvent("level", "");
        SDK.customUpLoadEvent("level", "{\"lv\":2}");
        assertEquals(2, post("/event/custom").getJSONObject("data").getInt("lv"));
    }

    /** Type 3 goes once, after a stop in the background and a resume back in the foreground. */
    @Test
    public void foregroundEventOnlyAfterAStopInTheBackground() throws Exception {
        initGame();
        assertEquals(1, post("/event/start").getInt("type"));
        // A stop while in the foreground, then a resume, posts no start event.
        inForeground(true);
        SDK.onStop(activity);
        SDK.onResume(activity);
        // A stop while in the background, then a resume still in the background, posts nothing
        // either.
        inForeground(false);
        SDK.onStop(activity);
        SDK.onResume(activity);
        SDK.customUpLoadEvent("mark", "{}");
        // The mark is the next POST, which proves the resumes above posted nothing.
        assertEquals("/event/custom", server.nextPost()[0]);
        inForeground(true);
        // The first resume in the foreground after a background stop posts type 3; the second
        // resume posts nothing, since the mark follows the type 3.
        SDK.onResume(activity);
        SDK.onResume(activity);
        SDK.customUpLoadEvent("mark", "{}");
        assertEquals(3, post("/event/start").getInt("type"));
        assertEquals("/event/custom", server.nextPost()[0]);
    }

    /** No FLOW_SERVER_URL, a server that is down, or data that is not JSON: onFailure, no throw. */
    @Test
    public void flowServerFailuresEndInOnFailure() throws Exception {
        initGame();
        // With the server closed, both sends below fail to connect.
        server.close();
        assertTrue(fails(cb -> MyRequestManager.getInstance().FlowStartEvent(2, cb)));
        assertTrue(fails(cb -> MyRequestManager.getInstance().customEvent("level", "not json", cb)));
        // Without FLOW_SERVER_URL in the metadata, the ad event also ends in onFailure.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("FLOW_SERVER_URL");
        assertTrue(fails(cb -> MyRequestManager.getInstance().FlowAdEvent("{}", cb)));
    }

    /**
     * A request call that takes its callback, so each case in the test is a lambda.
     */
    interface Send {
        void to(OkHttpInterface.CallBack callBack);
    }

    /** Whether a send ends in onFailure (within five seconds). */
    static boolean fails(Send send) throws InterruptedException {
        // Counted down only by onFailure; onSuccess leaves it untouched.
        CountDownLatch failed = new CountDownLatch(1);
        send.to(new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int reqCode, Call call, Response response, Object obj) {
            }

            @Override
            public void onFailure(int reqCode, Call call, String errorMsg) {
                failed.countDown();
            }
        });
        // Gives false when no onFailure comes within 5 s.
        return failed.await(5, TimeUnit.SECONDS);
    }
}
