/*
 * Lets the owner of a BnWebViewClient follow page loads: its page-started, page-finished and
 * load-error callbacks are passed straight on here.
 */
package com.fenvevan.flowsdk.view.webview.iapi;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Page-load callbacks passed on by BnWebViewClient.
 */
public interface BnOnProgressListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
}
