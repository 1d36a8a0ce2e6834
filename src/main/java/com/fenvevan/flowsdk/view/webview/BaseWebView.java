/*
 * Wraps a WebView built on the application context and routes its page events back to the host
 * through listener interfaces. The constructor keeps the activity and a tag naming the screen,
 * then applies the WebView settings. It installs a BnWebViewClient that calls this object back
 * through four interfaces, plus a BnWebChromeClient for progress and activity results. Custom
 * commands reach interceptResult as a string array whose second element names the action and whose
 * later elements are URL-encoded arguments. Http links go to httpInterceptResult and other schemes
 * to externalInterceptResult. Hosts set the listeners they need after construction and forward
 * onActivityResult to this object.
 */
package com.fenvevan.flowsdk.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.fenvevan.flowsdk.commom.DeviceInfo;
import com.fenvevan.flowsdk.ui.UIManager;
import com.fenvevan.flowsdk.view.webview.iapi.BnOnProgressListener;
import com.fenvevan.flowsdk.view.webview.iapi.BnWebExternalIntercept;
import com.fenvevan.flowsdk.view.webview.iapi.BnWebHttpIntercept;
import com.fenvevan.flowsdk.view.webview.iapi.BnWebIntercept;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class BaseWebView implements BnWebIntercept, BnWebExternalIntercept
        , BnWebHttpIntercept, BnOnProgressListener {

    /****常规界面******/
    public static final String GAME_ACTIVITY = "game_activity";
    public static final String EXERCOSE = "exercise";
    public static final String H5_GAME = "h5_game";
    public static final String FORUM = "forum";
    public static final String GAME_SPIRIT = "game_spirit";
    public static final String PERSONAL_CENTER = "personal_center";
    public static final String PROTOCOL = "protocol";
    public static final String TEL_SERVICE = "tel_service";

    /****通用界面******/
    public static final String FULL_SCREEN = "full_screen";
    /**
     * Of the tags, only BULLETIN and UPDATE are tested in the shown code, in httpInterceptResult,
     * where they hand http links to the listener instead of loading them.
     */
    public static final String BULLETIN = "bulletin_board";
    public static final String GIFT = "gift";
    public static final String BUY = "buy";
    public static final String UPDATE = "update";

    private Activity activity;
    private String tag;
    private BnWebViewClient bnWebViewClient;
    private BnWebChromeClient bnWebChromeClient;

    private WebView mWebView;
    private WebSettings mWebSettings;

    public BaseWebView(Activity activity,String tag){
        this.activity = activity;
        this.tag = tag;
        init();
    }

    /**
     * Any Throwable from creating the view or applying settings is caught here, so the constructor
     * itself does not throw.
     */
    private void init(){
        try {
            initView();
            initSetting();
        }catch (Throwable e){

        }
    }

    private void initView(){
        // Created with the application context, so the WebView's context does not reference the
        // activity.
        mWebView = new WebView(activity.getApplicationContext());
    }

    /**
     * Accept-Language comes from DeviceInfo on every call, and Referer is added only for a
     * non-empty url. httpInterceptResult passes an empty string, so its loads carry no Referer.
     */
    public HashMap<String, String> getHeaders(String url) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", DeviceInfo.getLanguage(activity));
        if (!TextUtils.isEmpty(url)) {
            headers.put("Referer",url);
        }
        return headers;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting(){
        mWebSettings = mWebView.getSettings();
        // js
        mWebSettings.setJavaScriptEnabled(true);
        // 启用应用缓存api
        mWebSettings.setAppCacheEnabled(true);
        // 暂时不允许调整字体比例
        mWebSettings.setTextZoom(100);
        // The stock user agent is kept, and a fixed token is appended after a space.
        String userAgent = mWebSettings.getUserAgentString();
        mWebSettings.setUserAgentString(userAgent + " f23ed13e");
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //自动播放音乐
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);

        //cookie
        CookieManager.getInstance().setAcceptCookie(true);
        //支持webview调试的设置,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is turned on only when the app is built debuggable.
            if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)!= 0){
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        //拦截
        bnWebViewClient = new BnWebViewClient(activity);
        // This object fills all four callback roles of the client, so every interception and page
        // event lands in the methods below.
        bnWebViewClient.setBnWebIntercept(this);
        bnWebViewClient.setBnWebExternalIntercept(this);
        bnWebViewClient.setBnWebHttpIntercept(this);
        bnWebViewClient.setBnOnProgressListener(this);
        mWebView.setWebViewClient(bnWebViewClient);

        //界面的进度等
        bnWebChromeClient = new BnWebChromeClient(activity);
        mWebView.setWebChromeClient(bnWebChromeClient);
    }

    /**外部浏览器拦截**/
    @Override
    public void externalInterceptResult(String scheme,String url) {
        // Both "weixin" and "unknown" schemes are opened by an ACTION_VIEW intent; any other
        // scheme value is ignored.
        switch (scheme){
            case "weixin": {
                interceptFromWx(url);
                break;
            }
            case "unknown": {
                interceptFromApp(url);
                break;
            }
            default:
                break;
        }
    }

    /**特定url拦截**/
    @Override
    public boolean httpInterceptResult(String url) {
        // The text after the last dot is taken as the file extension, so a url ending in
        // "setup.apk" gives "apk". A url with no dot yields the whole url as its one part.
        String[] parts = url.split("\\.");
        if (WebFileType.getInstance().isWebFileType(parts[parts.length - 1])) {
            //文件格式的下载
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Matching file urls go to whatever app handles ACTION_VIEW for them instead of
            // loading in this WebView.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            activity.startActivity(intent);
            return true;
        }

        // For BULLETIN and UPDATE the url goes to onHttpInterceptListener and is not loaded here;
        // other tags fall through to the load below.
        switch (tag){
            case BULLETIN:
            case UPDATE: {
                interceptFromHttp(url);
                return true;
            }
            default:{
                break;
            }
        }
        // Every path of this method returns true.
        mWebView.loadUrl(url,getHeaders(""));
        return true;
    }

    /**bn 【进】拦截**/
    @Override
    public void interceptResult(String[] beans) {
        // beans[1] selects the action, so the array needs at least two elements; "chgpwd" and any
        // unknown action do nothing.
        switch (beans[1]){
            case "go":
                interceptFromGo(beans);
                break;
            case "pclose":
                interceptFromClose(beans);
                break;
            case "fly":
                interceptFromFly(beans);
                break;
            case "copy":
                interceptFromCopy(beans);
                break;
            case "itext":
                interceptSetInputText(beans);
                break;
            case "invite_fb":
                interceptInviteFb(beans);
                break;
            case "share_fb":
                interceptShareFb(beans);
                break;
            case "share_kakao":
                interceptShareKakao(beans);
                break;
            case "chgpwd":
                break;
        }
    }


    /**
     * 跳转fb 分享
     */
    protected void interceptShareFb(String[] beans){
        if (onBnShareActListener == null)
            return;

        JSONObject json = new JSONObject();
        try {
            // The third element is URL-decoded as UTF-8, so "a%20b.png" becomes "a b.png" in
            // imgUrl; without that element imgUrl is empty. The listener receives the JSON as a
            // string.
            if (beans.length >= 3){
                json.put("imgUrl",URLDecoder.decode(beans[2],"UTF-8"));
            }else{
                json.put("imgUrl","");
            }

            onBnShareActListener.interceptShareFb(json.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * fb 邀请
     */
    protected void interceptInviteFb(String[] beans){
        if (onBnShareActListener == null)
            return;

        JSONObject json = new JSONObject();
        try {
            // Same shape as the share command, with the decoded text under "msg".
            if (beans.length >= 3){
                json.put("msg",URLDecoder.decode(beans[2],"UTF-8"));
            }else{
                json.put("msg","");
            }

            onBnShareActListener.interceptInviteFb(json.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * kakao
     */
    protected void interceptShareKakao(String[] beans){
        if (onBnShareActListener == null)
            return;

        JSONObject json = new JSONObject();
        try {
            // With exactly three elements only imgUrl is set and storeUrl is left out. Both keys
            // are present and empty only when there are fewer than three.
            if (beans.length >= 3){
                json.put("imgUrl",URLDecoder.decode(beans[2],"UTF-8"));
                if (beans.length >= 4){
                    json.put("storeUrl",URLDecoder.decode(beans[3],"UTF-8"));
                }
            }else{
                json.put("storeUrl","");
                json.put("imgUrl","");
            }

            onBnShareActListener.interceptShareKakao(json.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭
     */
    protected void interceptFromClose(String[] beans){
        if (onBnInterceptListener == null)
            return;

        // No third element gives mode 0; "1" and "2" pass those modes, and any other value calls
        // nothing.
        if (beans.length <= 2){
            onBnInterceptListener.interceptClos(0);
        }else{
            if (beans[2].equals("1")){
                onBnInterceptListener.interceptClos(1);
            }else if (beans[2].equals("2")){
                onBnInterceptListener.interceptClos(2);
            }
        }
    }

    protected void interceptFromGo(String[] beans){
        if (onBnInterceptListener == null)
            return;

        try {
            // beans[2] is read before the length test, so a two-element command throws here and
            // the catch below swallows it. Three elements give an empty mode, four give a decoded
            // mode, and five or more call nothing.
            String go = URLDecoder.decode(beans[2],"utf-8");

            if (beans.length == 3){
                onBnInterceptListener.interceptGo(go,"");
            }else if(beans.length == 4){
                String type = URLDecoder.decode(beans[3],"utf-8");
                onBnInterceptListener.interceptGo(go,type);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * 系统浏览器
     */
    protected void interceptFromFly(String[] beans) {
        try {
            String url="";
            // The decoded third element is opened in an external browsable app; a missing argument
            // does nothing.
            if (beans.length > 2) {
                try {
                    url = URLDecoder.decode(beans[2], "utf-8");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    activity.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
        }
    }

    protected void interceptFromCopy(String[] beans){
        if (beans.length > 2) {
            try {
                String copy = URLDecoder.decode(beans[2], "utf-8");
                // The decoded text goes to the system clipboard under the label "text".
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", copy);
                clipboard.setPrimaryClip(clip);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected void interceptSetInputText(String[] beans) {
        if (beans.length > 2) {
            try {
                // Any Throwable in this block, including one from the listener call, is caught and
                // falls through to the empty-text call below, which runs only with a listener set.
                String input = URLDecoder.decode(beans[2], "utf-8");
                //处理
                onBnGameSpiritListener.setWebInputText(input);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reached with fewer than three elements or after a failure, and clears the input with an
        // empty string.
        if (onBnGameSpiritListener != null)
            onBnGameSpiritListener.setWebInputText("");
    }

    /**
     * 微信支拦截
     * @param url
     */
    protected void interceptFromWx(String url) {
        try {
            // The url is handed as-is to whatever app handles it. Failures are dropped silently,
            // unlike interceptFromApp, which prints the stack trace.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            activity.startActivity(intent);
        }catch (Throwable e){
        }
    }

    /**
     * 跳转到app的拦截
     * @param url
     */
    protected void interceptFromApp(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            activity.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * http 拦截
     * @param url
     */
    protected void interceptFromHttp(String url){
        // Only delivers the url; loading or ignoring it is up to the listener.
        if (onHttpInterceptListener != null)
            onHttpInterceptListener.interceptHttp(url);
    }

    /**
     * Each method receives the JSON object built by the matching intercept method, as a string.
     */
    public interface OnBnShareActListener{
        void interceptInviteFb(String json);
        void interceptShareFb(String json);

        /**
         * kakao
         */
        void interceptShareKakao(String json);
    }

    /**
     * bn 拦截监听接口
     */
    public interface OnBnInterceptListener {
        /**
         * 不可后退
         * type 1 pause  ;2 stop
         */
        void interceptClos(int mode);

        /**
         * 解析go的数据
         * @param target,mode
         */
        void interceptGo(String target,String mode);
    }

    /**
     * 页面设置输入框的数据
     */
    public interface OnBnGameSpiritListener{
        /**
         * Receives the decoded text of an "itext" command, or an empty string when the command has
         * none.
         */
        void setWebInputText(String text);
    }

    /**
     * 外部浏览器代理拦截接口
     */
    public interface OnExternalInterceptListener {

    }

    /**http 拦截**/
    public interface OnHttpInterceptListener{
        /**
         * Called for BULLETIN and UPDATE views with the http url the page tried to open.
         */
        void interceptHttp(String url);
    }


    private OnBnShareActListener onBnShareActListener;
    public void setOnBnShareActListener(OnBnShareActListener onBnShareActListener){
        this.onBnShareActListener = onBnShareActListener;
    }

    private OnBnInterceptListener onBnInterceptListener;
    public void setOnBnInterceptListener(OnBnInterceptListener onBnInterceptListener){
        this.onBnInterceptListener = onBnInterceptListener;
    }

    private OnBnGameSpiritListener onBnGameSpiritListener;
    public void setOnBnGameSpiritListener(OnBnGameSpiritListener onBnGameSpiritListener){
        this.onBnGameSpiritListener = onBnGameSpiritListener;
    }

    private OnExternalInterceptListener onExternalInterceptListener;
    public void setOnExternalInterceptListener(OnExternalInterceptListener onExternalInterceptListener){
        this.onExternalInterceptListener = onExternalInterceptListener;
    }

    private OnHttpInterceptListener onHttpInterceptListener;
    public void setOnHttpInterceptListener(OnHttpInterceptListener onHttpInterceptListener){
        this.onHttpInterceptListener = onHttpInterceptListener;
    }

    /****加载进度等***/
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Page events are forwarded only while a progress listener is set; otherwise they are
        // dropped.
        if (onProgressListener != null){
            onProgressListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (onProgressListener != null){
            onProgressListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (onProgressListener != null){
            onProgressListener.onReceivedError(view, request, error);
        }
    }

    private OnProgressListener onProgressListener;
    /**
     * This class itself forwards only the first three methods; setOnProgressListener also passes
     * the listener to the chrome client.
     */
    public interface OnProgressListener{
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onPageFinished(WebView view, String url);
        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
        void onProgressChanged(WebView view, int newProgress);

    }
    public void setOnProgressListener(OnProgressListener onProgressListener){
        this.onProgressListener = onProgressListener;
        bnWebChromeClient.setOnProgressListener(onProgressListener);
    }


    /***父类代理***/
    public void setFragment(Fragment fragment){
        // The fragment goes to the chrome client, which also receives the results passed in
        // through onActivityResult.
        bnWebChromeClient.setFragment(fragment);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The host must forward its own onActivityResult here for the chrome client to see
        // results.
        bnWebChromeClient.onActivityResult(requestCode,resultCode,data);
    }

    public WebView getWebView(){
        return mWebView;
    }

    /**
     * 变更界面的大小
     *
     * @param width
     * @param height
     */
    public void setWebViewInfo(int width, int height) {
        int widthPx, heightPx;
        // Positive sizes are treated as dp and converted, while zero and negative values pass
        // through, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) work. setWebViewInfo(300, -1) gives
        // a width of dip2px(300) and a full-height view.
        if (width > 0) {
            widthPx = UIManager.dip2px(activity,width);
        } else {
            widthPx = width;
        }

        if (height > 0) {
            heightPx = UIManager.dip2px(activity,height);
        } else {
            heightPx = height;
        }
        // The params are RelativeLayout ones, so the WebView is expected to sit in a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPx,
                heightPx);
        mWebView.setLayoutParams(params);
    }
}
