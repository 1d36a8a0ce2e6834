package com.fenvevan.flowsdk.view.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenvevan.flowsdk.commom.LogUtil;

/**
 * Reports load progress to BaseWebView.OnProgressListener and runs the page's file chooser
 * (<input type="file">): the chooser starts from the fragment when one is set, else from the
 * activity, and its result comes back through onActivityResult.
 */
public class BnWebChromeClient extends WebChromeClient {
    private static final int FILE_CHOOSER_REQUEST_CODE = 0x5701;

    private Activity activity;
    private Fragment fragment;
    private BaseWebView.OnProgressListener onProgressListener;
    private ValueCallback<Uri[]> filePathCallback;

    public BnWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public void setOnProgressListener(BaseWebView.OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (onProgressListener != null) {
            onProgressListener.onProgressChanged(view, newProgress);
        }
    }

    /** Android 5.0 and later. */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The page waits for an answer to an earlier chooser before it can open another.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        try {
            Intent intent = fileChooserParams.createIntent();
            if (fragment != null) {
                fragment.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
            } else {
                activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.e("[BnWebChromeClient] no file chooser: " + e.getMessage());
            // false: the WebView does not wait on the callback
            this.filePathCallback = null;
            return false;
        }
    }

    /**
     * Hands the chosen file to the page; a cancelled chooser hands null. Results of other
     * requests are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) {
            return;
        }
        // Same result as FileChooserParams.parseResult, which needs the WebView provider.
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }
}
