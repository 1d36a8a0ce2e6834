package com.fenvevan.flowsdk.view.webview.iapi;

/**
 * Receives the page commands (bn://command/arg1/arg2...) that BnWebViewClient parses.
 */
public interface BnWebIntercept {
    /**
     * @param beans the command url split at "/": beans[0] "bn", beans[1] the command, beans[2]
     *              onward its URL-encoded arguments
     */
    void interceptResult(String[] beans);
}
