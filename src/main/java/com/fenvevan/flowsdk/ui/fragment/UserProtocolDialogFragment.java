/*
 * Builds, in code, a dialog that shows either the user agreement or the privacy policy in a
 * WebView, chosen by the type string. onCreateView makes the root FrameLayout once, and initView
 * fills it with a close button, a title and the WebView. initView then loads a page whose path
 * depends on type and ends with the app ID from MyCommon. onStart and onConfigurationChanged both
 * call updateRootView, which sizes the WebView from the current screen, so the dialog follows
 * rotation. setType has to be called before the view is first created, because type is read only
 * in initView.
 */
package com.fenvevan.flowsdk.ui.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.ui.UIManager;

public class UserProtocolDialogFragment extends BaseDialog {

    private FrameLayout rootView;
    private WebView webView;
    /**
     * Empty by default, which gives the privacy-policy title and page; only the exact value
     * "agreement" selects the user agreement.
     */
    private String type = "";

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built on the first call only; later calls hand back the same rootView, so the
        // page is not loaded again.
        if (rootView == null) {
            rootView = new FrameLayout(getActivity());
            initView();
        }
        return rootView;
    }

    private void initView() {

        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout mainLayout = new LinearLayout(getActivity());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setBackgroundResource(UIManager.getDrawable(getActivity(),"bn_activity_container"));

        //close
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                UIManager.dip2px(getActivity(),35),UIManager.dip2px(getActivity(),35));
        ImageView closeView = new ImageView(getActivity());
        closeView.setImageDrawable(getResources().getDrawable(UIManager.getDrawable(getActivity(),"yh_close")));
        int padding = UIManager.dip2px(getActivity(),6);
        closeView.setPadding(padding,padding
                ,padding,padding);
        // The close button is the first child and is pushed to the right edge, which puts it at
        // the top right of the dialog.
        imgParams.gravity = Gravity.RIGHT;
        closeView.setLayoutParams(imgParams);

        //title
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView title = new TextView(getActivity());
        // 用户协议 is "user agreement" and 隐私政策 is "privacy policy". The title and the page choice at
        // the end of initView use the same test, so they always match.
        title.setText(type.equals("agreement") ? "用户协议" : "隐私政策");
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        titleParams.gravity = Gravity.CENTER;
        titleParams.bottomMargin = UIManager.dip2px(getActivity(),10);
        title.setLayoutParams(titleParams);

        //webview
        webView = new WebView(getActivity());
        // These WRAP_CONTENT params last only until onStart, where updateRootView replaces them
        // with fixed pixel sizes.
        LinearLayout.LayoutParams wbParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(wbParams);

        // Children of the vertical layout stack top to bottom in this order: close button, title,
        // WebView.
        mainLayout.addView(closeView);
        mainLayout.addView(title);
        mainLayout.addView(webView);

        rootView.addView(mainLayout);

        // Both page paths end with the app ID; "agreement" uses the user path and every other type
        // uses the index path.
        if (type.equals("agreement")){
            webView.loadUrl("https://privacy-host.example/index/privacy/" +
                    "user/" + MyCommon.getAppID(getActivity()));
        }else{
            webView.loadUrl("https://privacy-host.example/index/privacy/index/" +
                    MyCommon.getAppID(getActivity()));
        }

        //设置关闭监听
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done here, after the view exists, reading the activity's window metrics on
        // each start.
        updateRootView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateRootView();
    }

    public void updateRootView() {
        // Without an attached activity there is no window to measure, so the sizes stay as they
        // are.
        if (getActivity() == null) {
            return;
        }
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if (rootView != null) {
            FrameLayout.LayoutParams rootViewParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            rootViewParams.gravity = Gravity.CENTER;
            rootView.setLayoutParams(rootViewParams);
        }
        if (webView != null){
            // If dip2px(35) gives 105 on a 1080x1920 screen, the WebView is 1080 - 105 = 975 px
            // wide and (int)(1920 * 0.8) - 105 = 1536 - 105 = 1431 px tall.
            int width = screenWidth - UIManager.dip2px(getActivity(),35);
            int height = (int)(screenHeight * 0.8) - UIManager.dip2px(getActivity(),35);
            LinearLayout.LayoutParams wbParams = new LinearLayout.LayoutParams
                    (width, height);
            // New params replace the old ones whole, so the bottom margin under the WebView has to
            // be set again on every resize.
            wbParams.bottomMargin = UIManager.dip2px(getActivity(),10);
            webView.setLayoutParams(wbParams);
        }
    }

}
