/*
 * Robolectric tests that pin down the edge rules of the SDK's WeChat answers, share-image
 * building, notifications, the protocol dialog and BaseWebView's URL and file-chooser handling.
 * Each test builds a fresh activity and drives the shared SDK object from UiJobsTest, whose Got
 * collects a callback's count, code, JSON and message. wxAnswer plays a WeChat response back into
 * the SDK under a transaction name and error code, and returns the activity that handled it. Web
 * view tests call the shadowed WebViewClient or WebChromeClient directly, so no page is ever
 * loaded.
 */
package com.fenvevan.flowsdk.ui;

import static com.fenvevan.flowsdk.ui.UiJobsTest.SDK;
import static com.fenvevan.flowsdk.ui.UiJobsTest.activity;
import static com.fenvevan.flowsdk.ui.UiJobsTest.assertView;
import static com.fenvevan.flowsdk.ui.UiJobsTest.chooser;
import static com.fenvevan.flowsdk.ui.UiJobsTest.imageFile;
import static com.fenvevan.flowsdk.ui.UiJobsTest.png;
import static com.fenvevan.flowsdk.ui.UiJobsTest.protocolDialogContent;
import static com.fenvevan.flowsdk.ui.UiJobsTest.shareJson;
import static com.fenvevan.flowsdk.ui.UiJobsTest.wxAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvevan.flowsdk.LocalServer;
import com.fenvevan.flowsdk.ui.UiJobsTest.Got;
import com.fenvevan.flowsdk.view.webview.BaseWebView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that the WeChat, share-image, notification, dialog and web view jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {

    /**
     * A share answers with code 1 even when WeChat denies or the user cancels; only ret and the
     * message, which carries errStr, tell failure from completion.
     */
    @Test
    public void shareResultsAnswerOnceWithCodeOneAndOtherWeChatResultsAreOnlyClosed() throws Exception {
        Activity a = activity();
        Got login = new Got();
        SDK.login(a, "wx1234567890", login);
        String share = "{\"type\":1,\"target\":1,\"imageUrl\":\"" + imageFile(a) + "\"}";

        Got denied = new Got();
        SDK.shareWeChat(share, denied);
        BaseResp resp = new SendMessageToWX.Resp();
        resp.errStr = "拒绝";
        wxAnswer(resp, "share_img", BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals(1, denied.code);
        assertEquals(0, denied.json.optInt("ret", -1));
        assertEquals("分享失败 msg:拒绝", denied.msg());

        Got cancelled = new Got();
        SDK.shareWeChat(share, cancelled);
        wxAnswer(new SendMessageToWX.Resp(), "share_img", BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(1, cancelled.code);
        assertEquals("分享完毕", cancelled.msg());
        // onResume must not answer a share a second time, so denied.count stays at 1.
        SDK.onResume(a);
        assertEquals(1, denied.count);

        // another transaction or an unknown error code: no callback, but the activity closes
        assertTrue(wxAnswer(new SendAuth.Resp(), "pay", BaseResp.ErrCode.ERR_OK).isFinishing());
        // Neither a foreign transaction nor an error code outside the share cases reaches a
        // callback: login and cancelled keep their single earlier answer.
        assertTrue(wxAnswer(new SendAuth.Resp(), "login_sdk", BaseResp.ErrCode.ERR_SENT_FAILED).isFinishing());
        assertEquals(1, login.count);
        assertEquals(1, cancelled.count);
    }

    /**
     * A type 2 share gets no answer from onResume, so got.count stays at 0.
     */
    @Test
    public void onlySentSharesAreAnsweredOnResume() throws Exception {
        Activity a = activity();
        SDK.login(a, "wx1234567890", new Got());
        Got got = new Got();
        SDK.shareWeChat("{\"type\":2,\"target\":1,\"imageUrl\":\"" + imageFile(a) + "\"}", got);
        SDK.onResume(a);
        assertEquals(0, got.count);
    }

    /**
     * The local server serves a 300x400 background and a 117x117 head image; every failure case
     * below must answer code 0 rather than stay silent.
     */
    @Test
    public void shareImagesAreReusedUnlessDownloadIsAskedAndEveryFailureAnswersZero() throws Exception {
        Activity a = activity();
        String reuse;
        Got first = new Got();
        try (LocalServer server = new LocalServer()) {
            server.serve("/bg3.png", png(300, 400));
            server.serve("/head.png", png(117, 117));
            reuse = shareJson(server, "uid8", false, "/bg3.png");
            SDK.getShareImages(a, reuse, first);
            assertEquals(1, first.await().code);

            Got noHead = new Got();
            // Removing the head image makes the server answer 404, which must show up in the
            // message, because uid9 with the flag set downloads again.
            server.serve("/head.png", null);
            SDK.getShareImages(a, shareJson(server, "uid9", true, "/bg3.png"), noHead);
            assertEquals(0, noHead.await().code);
            assertTrue(noHead.msg().contains("404"));

            Got none = new Got();
            // With no background paths the request has nothing to draw, and it fails with the
            // empty-array message.
            SDK.getShareImages(a, shareJson(server, "uid9", true), none);
            assertEquals(0, none.await().code);
            assertEquals("loopDoMakeImage 数组为空", none.msg());

            Got noQrCode = new Got();
            server.serve("/head.png", png(117, 117));
            // An empty qr_code field alone is enough to make the request fail.
            SDK.getShareImages(a, new JSONObject(shareJson(server, "uid9", true, "/bg3.png")).put("qr_code", "").toString(), noQrCode);
            assertEquals(0, noQrCode.await().code);

        }
        // the server is gone: the saved file is answered without a download
        Got again = new Got();
        // The server is closed by now, so code 1 and identical filePaths prove that uid8 was
        // answered from the file saved by the first request.
        SDK.getShareImages(a, reuse, again);
        assertEquals(1, again.await().code);
        assertEquals(first.json.getJSONArray("filePaths").toString(), again.json.getJSONArray("filePaths").toString());
    }

    @Test
    public void notificationNeedsATitleOrAContent() {
        Activity a = activity();
        NotificationManager manager = a.getSystemService(NotificationManager.class);
        // Empty title and content post nothing; content alone is enough for one notification.
        SDK.showNotificationBar(a, "{\"title\":\"\",\"content\":\"\"}");
        assertEquals(0, shadowOf(manager).size());
        SDK.showNotificationBar(a, "{\"content\":\"只有内容\"}");
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void protocolDialogClosesFromItsCloseButtonNotFromBack() {
        Activity a = activity();
        SDK.showUser(a);
        protocolDialogContent(a);
        Dialog dialog = ((DialogFragment) a.getFragmentManager().findFragmentByTag("user_protocol")).getDialog();
        // A full back press, down then up, must leave the dialog open; only the close button, the
        // content's first child, removes it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        protocolDialogContent(a).getChildAt(0).performClick();
        // Fragment removal is queued, so pending transactions are run before the tag lookup can
        // return null.
        a.getFragmentManager().executePendingTransactions();
        assertNull(a.getFragmentManager().findFragmentByTag("user_protocol"));
    }

    @Test
    public void pageCommandsDecodeTheirArgumentsAndDropWhatTheyDoNotKnow() {
        Activity a = activity();
        BaseWebView bw = new BaseWebView(a, BaseWebView.GAME_SPIRIT);
        WebView wv = bw.getWebView();
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // no listeners yet: commands are dropped
        client.shouldOverrideUrlLoading(wv, "bn://go/x");
        client.shouldOverrideUrlLoading(wv, "bn://share_fb/x");
        final List<String> seen = new ArrayList<>();
        bw.setOnBnInterceptListener(new BaseWebView.OnBnInterceptListener() {
            public void interceptClos(int mode) { seen.add("close " + mode); }
            public void interceptGo(String json, String mode) { seen.add("go " + json + "|" + mode); }
        });
        bw.setOnBnGameSpiritListener(text -> seen.add("input " + text));
        bw.setOnBnShareActListener(new BaseWebView.OnBnShareActListener() {
            public void interceptInviteFb(String json) { seen.add("invite " + json); }
            public void interceptShareFb(String json) { seen.add("fb " + json); }
            public void interceptShareKakao(String json) { seen.add("kakao " + json); }
        });
        for (String command : new String[]{"go/shop", "go/a/b/c", "pclose", "pclose/2", "pclose/3", "chgpwd/x",
                "nothing/x", "itext/%E4%BD%A0%E5%A5%BD", "itext", "invite_fb", "share_fb/http%3A%2F%2Fi.example%2F1.png",
                "share_kakao/img", "copy/CODE%2088"}) {
            assertTrue(client.shouldOverrideUrlLoading(wv, "bn://" + command));
        }
        // Traced results: go with extra segments, pclose/3, chgpwd and unknown names add nothing.
        // Bare pclose becomes mode 0. itext is URL-decoded, and a bare itext passes an empty
        // string. share_fb decodes its argument into imgUrl, and JSONObject escapes the slashes.
        assertEquals(Arrays.asList("go shop|", "close 0", "close 2", "input 你好", "input ",
                "invite {\"msg\":\"\"}", "fb {\"imgUrl\":\"http:\\/\\/i.example\\/1.png\"}",
                "kakao {\"imgUrl\":\"img\"}"), seen);
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        // copy decodes %20, so the clipboard holds a plain space.
        assertEquals("CODE 88", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        client.shouldOverrideUrlLoading(wv, "bn://fly/https%3A%2F%2Fsite.example%2Fa");
        // fly starts an outside activity that views the decoded URL.
        assertView(shadowOf(a).getNextStartedActivity(), "https://site.example/a");
    }

    @Test
    public void otherSchemesOpenOutsideAndUpdatePagesHandHttpLinksToTheListener() {
        Activity a = activity();
        BaseWebView update = new BaseWebView(a, BaseWebView.UPDATE);
        WebView wv = update.getWebView();
        WebViewClient client = shadowOf(wv).getWebViewClient();
        final List<String> seen = new ArrayList<>();
        update.setOnHttpInterceptListener(seen::add);
        // A non-http scheme is handed to an outside activity.
        client.shouldOverrideUrlLoading(wv, "mqqwpa://im/chat?uin=1");
        assertView(shadowOf(a).getNextStartedActivity(), "mqqwpa://im/chat?uin=1");
        // The upper-case .ZIP link still opens outside, so the extension check ignores case.
        client.shouldOverrideUrlLoading(wv, "https://dl.example/res.ZIP");
        assertView(shadowOf(a).getNextStartedActivity(), "https://dl.example/res.ZIP");
        // Any other https link on an UPDATE page goes to the listener, and no activity starts.
        client.shouldOverrideUrlLoading(wv, "https://up.example/notes");
        assertEquals(Arrays.asList("https://up.example/notes"), seen);
        assertNull(shadowOf(a).getNextStartedActivity());

        BaseWebView forum = new BaseWebView(a, BaseWebView.FORUM);
        shadowOf(forum.getWebView()).getWebViewClient().shouldOverrideUrlLoading(forum.getWebView(), "http://bbs.example/t/1");
        // A forum http link is loaded with an Accept-Language header and without a Referer.
        assertTrue(shadowOf(forum.getWebView()).getLastAdditionalHttpHeaders().containsKey("Accept-Language"));
        assertFalse(shadowOf(forum.getWebView()).getLastAdditionalHttpHeaders().containsKey("Referer"));
    }

    @Test
    public void fileChooserAnswersNullWhenCancelledOrReplacedAndStartsFromTheFragment() {
        Activity a = activity();
        BaseWebView bw = new BaseWebView(a, BaseWebView.FULL_SCREEN);
        WebView wv = bw.getWebView();
        WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
        final List<String> answers = new ArrayList<>();
        chrome.onShowFileChooser(wv, files -> answers.add("first " + Arrays.toString(files)), chooser());
        // A second chooser replaces the first, and the first callback is answered with null at
        // once.
        chrome.onShowFileChooser(wv, files -> answers.add("second " + Arrays.toString(files)), chooser());
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // A result with the wrong request code must be ignored, even though it carries data.
        bw.onActivityResult(request.requestCode + 1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
        // Cancelling with the right code answers the pending callback with null.
        bw.onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("first null", "second null"), answers);

        shadowOf(a).clearNextStartedActivities();
        final List<Intent> fromFragment = new ArrayList<>();
        // Once a fragment is set, the chooser has to start from the fragment, so the activity
        // records no request.
        bw.setFragment(new Fragment() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                fromFragment.add(intent);
            }
        });
        chrome.onShowFileChooser(wv, files -> answers.add("third"), chooser());
        assertEquals(Intent.ACTION_GET_CONTENT, fromFragment.get(0).getAction());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
