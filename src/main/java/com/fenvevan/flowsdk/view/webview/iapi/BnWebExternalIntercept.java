package com.fenvevan.flowsdk.view.webview.iapi;

/**
 * Receives the urls of other apps' schemes that the WebView cannot open itself.
 */
public interface BnWebExternalIntercept {
    /**
     * @param intercept "weixin" for weixin: urls, "unknown" for any other non-http scheme
     * @param ret       the whole url
     */
    void externalInterceptResult(String intercept, String ret);
}
