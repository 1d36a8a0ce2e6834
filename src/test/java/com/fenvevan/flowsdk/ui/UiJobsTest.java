/*
 * Drives WZSDK_Platform's UI-facing calls on plain Robolectric activities and checks what reaches
 * the game's callback, the screen, the notification manager or the next started activity. WeChat's
 * replies are simulated by wxAnswer, which hands a BaseResp to a fresh WXEntryActivity, and the
 * answer lands on the callback of the latest login or share. Share images are fetched from a
 * LocalServer the test fills, and their answer is awaited through Got's latch since it may come
 * from another thread. BaseWebView is driven through the WebViewClient and WebChromeClient that
 * Robolectric's shadow holds, with listeners recording in order what each URL and event reached.
 */
package com.fenvevan.flowsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenvevan.ctdyj.vivo.R;
import com.fenvevan.ctdyj.vivo.wxapi.WXEntryActivity;
import com.fenvevan.flowsdk.LocalServer;
import com.fenvevan.flowsdk.MyTestActivity;
import com.fenvevan.flowsdk.WZSDK_Platform;
import com.fenvevan.flowsdk.api.BuyInterface;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.view.webview.BaseWebView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** One test a job (login, share, share images, dialogs, notification, invitation, web view, page bridge, test screen), driven as the game drives it. */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {
    /**
     * The getInstance singleton, shared by all tests.
     */
    static final WZSDK_Platform SDK = WZSDK_Platform.getInstance();

    /** Records each answer; await() waits for the first one (callbacks may come on okhttp's thread). */
    static class Got implements WSDKCallback {
        /**
         * Only the first answer releases the latch; later answers still replace code and json and
         * raise count.
         */
        final CountDownLatch latch = new CountDownLatch(1);
        volatile int count;
        volatile int code = -99;
        volatile JSONObject json;

        @Override
        public void onFinished(int code, JSONObject json) {
            this.code = code;
            this.json = json;
            count++;
            latch.countDown();
        }

        /**
         * msg of the latest answer; this throws if no answer has come yet, since json is still
         * null.
         */
        String msg() {
            return json.optString("msg");
        }

        Got await() throws InterruptedException {
            // Fails the test if no answer arrives within 10 s, then returns this for chaining.
            assertTrue("no answer", latch.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * setupActivity takes a new activity through create, start and resume.
     */
    static Activity activity() {
        return Robolectric.setupActivity(Activity.class);
    }

    /** Hands WeChat's answer to a fresh WXEntryActivity, as WeChat does. */
    static WXEntryActivity wxAnswer(BaseResp resp, String transaction, int errCode) {
        // The transaction names the request the reply answers: login_sdk for login, share_img for
        // an image share.
        resp.transaction = transaction;
        resp.errCode = errCode;
        // The entry activity is set up before onResp; the tests expect it to be finishing
        // afterwards.
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        entry.onResp(resp);
        return entry;
    }

    /**
     * A blank ARGB PNG of the given size. PNG is lossless, so the quality of 100 has no effect.
     */
    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A 300×300 PNG saved as share.png in the cache dir; its absolute path is what shareWeChat's
     * imageUrl takes.
     */
    static String imageFile(Activity a) throws Exception {
        File file = new File(a.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(300, 300));
        }
        return file.getAbsolutePath();
    }

    /**
     * Builds the JSON getShareImages reads, with each image path becoming an image_url on server.
     * For example, "/bg1.png" becomes server.url("/bg1.png").
     */
    static String shareJson(LocalServer server, String uid, boolean download, String... images) throws Exception {
        JSONArray list = new JSONArray();
        for (String image : images) {
            list.put(new JSONObject().put("image_url", server.url(image)));
        }
        return new JSONObject().put("uid", uid).put("isdownload", download).put("images", list)
                .put("head", server.url("/head.png")).put("qr_code", "https://game.example/invite?u=" + uid)
                .put("title", "标题").put("content", "一起来玩").toString();
    }

    static void idle() {
        // Runs every task due now on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginAnswersAndWeChatResultsReachTheLoginCallback() {
        Activity a = activity();
        Got got = new Got();
        // An empty wxAppId answers 0 at once.
        SDK.login(a, "", got);
        assertEquals(0, got.code);
        assertEquals("wxAppId 为空", got.msg());

        // No WeChat client is installed under Robolectric, so login answers 0 and shows the same
        // text as a toast.
        SDK.login(a, "wx1234567890", got);
        assertEquals(0, got.code);
        assertEquals("您的设备未安装微信客户端", got.msg());
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // WeChat's replies reach got, the callback of the latest login, even though that login
        // answered 0.
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "auth-code-1";
        // ERR_OK answers 1 with the auth code.
        assertTrue(wxAnswer(ok, "login_sdk", BaseResp.ErrCode.ERR_OK).isFinishing());
        assertEquals(1, got.code);
        assertEquals("auth-code-1", got.json.optString("code"));

        // ERR_USER_CANCEL answers 2 with 取消登录.
        assertTrue(wxAnswer(new SendAuth.Resp(), "login_sdk", BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertEquals(2, got.code);
        assertEquals("取消登录", got.msg());

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errStr = "用户拒绝";
        // ERR_AUTH_DENIED answers 0 with errStr as msg.
        assertTrue(wxAnswer(denied, "login_sdk", BaseResp.ErrCode.ERR_AUTH_DENIED).isFinishing());
        assertEquals(0, got.code);
        assertEquals("用户拒绝", got.msg());
        // Five answers in total: two from login itself and three from WeChat replies.
        assertEquals(5, got.count);
    }

    @Test
    public void shareImageAnswersOnResumeOrThroughWXEntry() throws Exception {
        Activity a = activity();
        // A login with the app id comes first; the shares follow it.
        SDK.login(a, "wx1234567890", new Got());
        String image = imageFile(a);

        Got chat = new Got();
        // target 1 gives no answer until the game resumes, which then answers 1 with 分享完毕.
        SDK.shareWeChat("{\"type\":1,\"target\":1,\"imageUrl\":\"" + image + "\"}", chat);
        assertEquals(0, chat.count);
        SDK.onResume(a);
        assertEquals(1, chat.code);
        assertEquals("分享完毕", chat.msg());

        Got moments = new Got();
        // For target 2, the WXEntryActivity reply answers, and a later resume does not answer
        // again, since count stays 1.
        SDK.shareWeChat("{\"type\":1,\"target\":2,\"imageUrl\":\"" + image + "\"}", moments);
        assertTrue(wxAnswer(new SendMessageToWX.Resp(), "share_img", BaseResp.ErrCode.ERR_OK).isFinishing());
        assertEquals(1, moments.code);
        assertEquals("分享完毕", moments.msg());
        SDK.onResume(a);
        assertEquals(1, moments.count);

        Got bad = new Got();
        // target 3 answers 0 at once with 目标为无效值…
        SDK.shareWeChat("{\"type\":1,\"target\":3,\"imageUrl\":\"" + image + "\"}", bad);
        // In this case the answer is "target为无效值".
        assertEquals(0, bad.code);
        assertEquals("target为无效值", bad.msg());
        Got empty = new Got();
        // Empty share data answers 0 with ret present as 0.
        SDK.shareWeChat("", empty);
        assertEquals(0, empty.code);
        assertEquals(0, empty.json.optInt("ret", -1));
    }

    @Test
    public void shareImagesAreDrawnAndSavedPerUid() throws Exception {
        Activity a = activity();
        // try-with-resources closes the server when the test ends.
        try (LocalServer server = new LocalServer()) {
            server.serve("/bg1.png", png(400, 500));
            server.serve("/bg2.png", png(400, 500));
            server.serve("/head.png", png(234, 234));
            Got got = new Got();
            // With isdownload true, both backgrounds are fetched, drawn and saved.
            SDK.getShareImages(a, shareJson(server, "uid7", true, "/bg1.png", "/bg2.png"), got);
            // await is needed because this answer may come off the main thread.
            assertEquals(1, got.await().code);
            JSONArray paths = got.json.getJSONArray("filePaths");
            assertEquals(2, paths.length());
            for (int i = 0; i < 2; i++) {
                // Each file is saved as .../uid7/bgN.png, named after its image path.
                assertTrue(paths.getString(i).endsWith("/uid7/bg" + (i + 1) + ".png"));
                byte[] bytes = Files.readAllBytes(new File(paths.getString(i)).toPath());
                // Bytes 1 to 3 of a PNG file's signature read "PNG".
                assertEquals("PNG", new String(bytes, 1, 3, StandardCharsets.US_ASCII));
                Bitmap saved = BitmapFactory.decodeFile(paths.getString(i));
                // The saved image keeps the background's 400×500 size.
                assertEquals(400, saved.getWidth());
                assertEquals(500, saved.getHeight());
            }

            Got missing = new Got();
            // /gone.png is not served, so the call answers 0 with a message that contains 404.
            SDK.getShareImages(a, shareJson(server, "uid7", true, "/bg1.png", "/gone.png"), missing);
            assertEquals(0, missing.await().code);
            assertTrue(missing.msg(), missing.msg().contains("404"));
        }
    }

    @Test
    public void privacyAndAgreementDialogsLoadTheirPages() {
        Activity a = activity();
        SDK.showPrivate(a);
        // The page URL ends with the path and the app ID that MyCommon.getAppID reads from the
        // activity.
        assertPage(a, "隐私政策", "https://privacy-host.example/index/privacy/index/" + MyCommon.getAppID(a));
        // A fresh activity is used, since both dialogs are found under the same user_protocol tag.
        Activity b = activity();
        SDK.showUser(b);
        assertPage(b, "用户协议", "https://privacy-host.example/index/privacy/user/" + MyCommon.getAppID(b));
    }

    /**
     * Runs pending transactions and idles before looking the fragment up. In the dialog's first
     * child, the title is at index 1 and the WebView at index 2.
     */
    static ViewGroup protocolDialogContent(Activity a) {
        a.getFragmentManager().executePendingTransactions();
        idle();
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag("user_protocol");
        assertTrue(dialog.getDialog().isShowing());
        return (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0);
    }

    static void assertPage(Activity a, String title, String url) {
        ViewGroup content = protocolDialogContent(a);
        assertEquals(title, ((TextView) content.getChildAt(1)).getText().toString());
        assertEquals(url, shadowOf((WebView) content.getChildAt(2)).getLastLoadedUrl());
    }

    @Test
    public void notificationBarPostsFromJson() {
        Activity a = activity();
        NotificationManager manager = a.getSystemService(NotificationManager.class);
        // Empty text and JSON that does not parse post no notification.
        SDK.showNotificationBar(a, "");
        SDK.showNotificationBar(a, "{title:");
        assertEquals(0, shadowOf(manager).size());

        SDK.showNotificationBar(a, "{\"title\":\"体力已满\",\"content\":\"快回来闯关\"}");
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("体力已满", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("快回来闯关", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon is app_icon; a large icon and a notification channel are set too.
        assertEquals(R.drawable.app_icon, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        // Tapping the notification opens MyTestActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MyTestActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void invitationIsEmpty() {
        assertEquals("", SDK.getInvitation());
    }

    @Test
    public void webViewRoutesUrlsReportsProgressAndChoosesFiles() throws Exception {
        Activity a = activity();
        // A web view in BULLETIN mode, which hands http links to its listener rather than loading
        // them.
        BaseWebView bulletin = new BaseWebView(a, BaseWebView.BULLETIN);
        WebView wv = bulletin.getWebView();
        WebViewClient client = shadowOf(wv).getWebViewClient();
        final List<String> seen = new ArrayList<>();
        bulletin.setOnBnInterceptListener(new BaseWebView.OnBnInterceptListener() {
            public void interceptClos(int mode) { seen.add("close " + mode); }
            public void interceptGo(String json, String mode) { seen.add("go " + json + " " + mode); }
        });
        bulletin.setOnHttpInterceptListener(url -> seen.add("http " + url));
        bulletin.setOnProgressListener(new BaseWebView.OnProgressListener() {
            public void onPageStarted(WebView v, String url, Bitmap icon) { seen.add("started " + url); }
            public void onPageFinished(WebView v, String url) { seen.add("finished " + url); }
            public void onReceivedError(WebView v, WebResourceRequest r, WebResourceError e) { seen.add("error"); }
            public void onProgressChanged(WebView v, int progress) { seen.add("progress " + progress); }
        });

        assertTrue(client.shouldOverrideUrlLoading(wv, "bn://go/" + URLEncoder.encode("{\"page\":\"商城\"}", "UTF-8") + "/2"));
        client.shouldOverrideUrlLoading(wv, "bn://pclose/1");
        // The https link goes to the http listener; nothing is loaded, as the null last URL below
        // shows.
        client.shouldOverrideUrlLoading(wv, "https://news.example/today");
        client.onPageStarted(wv, "https://news.example/", null);
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 60);
        client.onPageFinished(wv, "https://news.example/");
        assertEquals(Arrays.asList("go {\"page\":\"商城\"} 2", "close 1", "http https://news.example/today",
                "started https://news.example/", "progress 60", "finished https://news.example/"), seen);
        assertNull(shadowOf(wv).getLastLoadedUrl());

        // A weixin: link starts an ACTION_VIEW activity for it.
        client.shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepayid=1");
        assertView(shadowOf(a).getNextStartedActivity(), "weixin://wap/pay?prepayid=1");
        // A link ending in .apk also starts an ACTION_VIEW activity.
        client.shouldOverrideUrlLoading(wv, "https://dl.example/game.apk");
        assertView(shadowOf(a).getNextStartedActivity(), "https://dl.example/game.apk");

        // In GIFT mode an https link is loaded in the web view itself.
        BaseWebView gift = new BaseWebView(a, BaseWebView.GIFT);
        shadowOf(gift.getWebView()).getWebViewClient().shouldOverrideUrlLoading(gift.getWebView(), "https://gift.example/list");
        assertEquals("https://gift.example/list", shadowOf(gift.getWebView()).getLastLoadedUrl());

        final Uri[][] chosen = {null};
        // onShowFileChooser returns true and starts the chooser's intent for a result.
        assertTrue(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, files -> chosen[0] = files, chooser()));
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        // The result, handed to BaseWebView with the same request code, reaches the callback as a
        // one-element Uri array.
        bulletin.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
    }

    static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** What the WebView hands to onShowFileChooser for an <input type="file">. */
    static WebChromeClient.FileChooserParams chooser() {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // The intent the chooser starts: openable image content.
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
            }
        };
    }

    @Test
    public void pageDataReachesTheBuyHandler() {
        // Data sent before a handler is set is dropped; only the later data reaches it.
        BuyInterface bridge = new BuyInterface();
        bridge.sendCpData("{\"dropped\":1}");
        final List<String> got = new ArrayList<>();
        bridge.setQuitInterface(got::add);
        bridge.sendCpData("{\"goods\":\"gem_60\"}");
        assertEquals(Arrays.asList("{\"goods\":\"gem_60\"}"), got);
    }

    @Test
    public void testScreenShowsItsLayout() {
        MyTestActivity a = Robolectric.setupActivity(MyTestActivity.class);
        ViewGroup content = a.findViewById(android.R.id.content);
        // The layout's first view is a TextView that shows app_name.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(a.getString(R.string.app_name), text.getText().toString());
    }
}
