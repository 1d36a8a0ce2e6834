package com.fenvevan.flowsdk.view.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.view.webview.iapi.BnOnProgressListener;
import com.fenvevan.flowsdk.view.webview.iapi.BnWebExternalIntercept;
import com.fenvevan.flowsdk.view.webview.iapi.BnWebHttpIntercept;
import com.fenvevan.flowsdk.view.webview.iapi.BnWebIntercept;

/**
 * Sorts every url the page navigates to:
 * - page commands bn://command/arg1/arg2... (arguments URL-encoded) go to BnWebIntercept as
 *   {"bn", command, arg1, arg2...};
 * - http(s) links go to BnWebHttpIntercept;
 * - weixin: urls go to BnWebExternalIntercept as "weixin", any other scheme as "unknown".
 * Page started, finished and error go to BnOnProgressListener.
 */
public class BnWebViewClient extends WebViewClient {
    private static final String BN_PREFIX = "bn://";

    private BnWebIntercept bnWebIntercept;
    private BnWebExternalIntercept bnWebExternalIntercept;
    private BnWebHttpIntercept bnWebHttpIntercept;
    private BnOnProgressListener bnOnProgressListener;

    /** The activity is not needed: all handling happens in the intercepts. */
    public BnWebViewClient(Activity activity) {
    }

    public void setBnWebIntercept(BnWebIntercept bnWebIntercept) {
        this.bnWebIntercept = bnWebIntercept;
    }

    public void setBnWebExternalIntercept(BnWebExternalIntercept bnWebExternalIntercept) {
        this.bnWebExternalIntercept = bnWebExternalIntercept;
    }

    public void setBnWebHttpIntercept(BnWebHttpIntercept bnWebHttpIntercept) {
        this.bnWebHttpIntercept = bnWebHttpIntercept;
    }

    public void setBnOnProgressListener(BnOnProgressListener bnOnProgressListener) {
        this.bnOnProgressListener = bnOnProgressListener;
    }

    /** Android 7.0 and later. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return interceptUrl(request.getUrl().toString());
    }

    /** Before Android 7.0. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return interceptUrl(url);
    }

    /**
     * @return true when the WebView must not load the url itself
     */
    private boolean interceptUrl(String url) {
        LogUtil.d("[BnWebViewClient] url:" + url);
        if (url.startsWith(BN_PREFIX)) {
            // "bn://go/a/b" -> {"bn", "go", "a", "b"}: index 1 is the command
            String[] beans = ("bn/" + url.substring(BN_PREFIX.length())).split("/");
            if (beans.length > 1) {
                bnWebIntercept.interceptResult(beans);
            }
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return bnWebHttpIntercept.httpInterceptResult(url);
        }
        if ("weixin".equalsIgnoreCase(scheme)) {
            bnWebExternalIntercept.externalInterceptResult("weixin", url);
        } else {
            bnWebExternalIntercept.externalInterceptResult("unknown", url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        bnOnProgressListener.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        bnOnProgressListener.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        bnOnProgressListener.onReceivedError(view, request, error);
    }
}
