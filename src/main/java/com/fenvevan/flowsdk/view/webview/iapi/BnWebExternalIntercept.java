package com.fenvevan.flowsdk.view.webview.iapi;

/**
 * Receives the urls of other apps' schemes that the WebView cannot open itself.
 */
public interface BnWebExternalIntercept {
    /**
     * @param scheme "weixin" for weixin: urls, "unknown" for any other non-http scheme
     * @param url    the whole url
     */
    void externalInterceptResult(String scheme, String url);
}
