package com.fenvevan.flowsdk.view.webview.iapi;

/**
 * Receives the http(s) links the page navigates to.
 */
public interface BnWebHttpIntercept {
    /**
     * @return true when the link was handled, so the WebView does not load it itself
     */
    boolean httpInterceptResult(String url);
}
