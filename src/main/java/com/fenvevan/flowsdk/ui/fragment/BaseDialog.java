/*
 * A base DialogFragment that builds its own full-window Dialog around a FrameLayout root. It picks
 * the theme from the edit-text and fullscreen settings, and it governs back-key and outside-touch
 * handling. Callers set fields through the setters before showing it. onCreateDialog reads those
 * fields once, caches the dialog and returns the same dialog on later calls. Subclasses supply
 * content in onCreateView and send results through getCallBack, which never yields null.
 * setGravity and setDialogWidth act on the cached dialog, so onCreateDialog must have run first.
 */
package com.fenvevan.flowsdk.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.ui.UIManager;

import org.json.JSONObject;

public abstract class BaseDialog extends DialogFragment {
    /** 返回键取消功能是否禁用. 默认禁用. */
    protected boolean mDisableBackPress = true;
    /** 是否点击灰色区域可取消 */
    private boolean mEnableTouchCancel = false;

    /**
     * Both subclasses here return 0 and build their views in their own onCreateView, so only the
     * base onCreateView inflates this id.
     */
    protected abstract int getLayoutResId();

    /**
     * The result receiver, read through getCallBack, which substitutes a logging no-op when this
     * is unset.
     */
    private WSDKCallback callBack;
    private Bundle bundleInfo;
    /**
     * MyDialog calls this when an outside touch cancels the dialog, which can only happen if
     * mEnableTouchCancel was true when the dialog was built.
     */
    private WSDKCallback cancelCallBack;
    /**
     * onCreateDialog compares this: the value "start_protocol" selects a looked-up protocol
     * background instead of dialogBackgroundColor.
     */
    private String viewType = "";
    private boolean isFullScreen = false;
    /**
     * Takes precedence over both fullscreen checks when onCreateDialog picks the theme.
     */
    private boolean isShowEditText = false;
    /**
     * A resource id, not a color value; it is passed to setBackgroundDrawableResource.
     */
    private int dialogBackgroundColor = android.R.color.transparent;

    /**
     * Unlike the touch setting, this is read on every back key, so it can change while the dialog
     * is showing.
     */
    public void disableBackPress(boolean disableBackPress) {
        this.mDisableBackPress = disableBackPress;
    }

    /**
     * Read only when the dialog is built, so it must be set before onCreateDialog runs.
     */
    public void setEnableTouchCancel(boolean mEnableTouchCancel) {
        this.mEnableTouchCancel = mEnableTouchCancel;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setCallBack(WSDKCallback callBack) {
        this.callBack = callBack;
    }

    public void setBundleInfo(Bundle info) {
        this.bundleInfo = info;
    }

    /**
     * Needs the dialog from onCreateDialog; until then the field is null.
     */
    public void setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setShowEditText(boolean isShowEditText) {
        this.isShowEditText = isShowEditText;
    }

    public void setDialogBackgroundColor(int colorId) {
        this.dialogBackgroundColor = colorId;
    }

    public void setTouchCancelCallBack(WSDKCallback cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private FrameLayout root;

    private MyDialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is cached. A second call returns the same instance and skips all the
        // configuration below, including theme, flags and listeners.
        if (dialog != null) {
            return dialog;
        }
        root = new FrameLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Theme order is isShowEditText first, then a host activity with FLAG_FULLSCREEN, then
        // isFullScreen. For example, an edit-text dialog over a fullscreen activity still gets
        // Theme_Holo_Dialog.
        if (isShowEditText) {
            dialog = new MyDialog(getActivity(), android.R.style.Theme_Holo_Dialog);
        } else if ((getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) ==
                WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            dialog = new MyDialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        } else if (isFullScreen) {
            dialog = new MyDialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        } else {
            dialog = new MyDialog(getActivity());
        }
        dialog.setCanceledOnTouchOutside(mEnableTouchCancel);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题 //必须在setContentView前调用
        // With FLAG_DIM_BEHIND cleared, the activity behind is not dimmed; the window background
        // set below decides what shows through.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(root);
        LogUtil.d("BaseDialog viewType:" + viewType);
        // If the lookup or applying its result throws, either branch falls back to a transparent
        // background.
        if (viewType.equals("start_protocol")) {
            try {
                dialog.getWindow().setBackgroundDrawableResource(UIManager.getColor(getActivity(), "protocol_background"));
            } catch (Throwable e) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        } else {
            try {
                dialog.getWindow().setBackgroundDrawableResource(dialogBackgroundColor);
            } catch (Throwable e) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        // The window always fills the screen here; setDialogWidth can resize it later.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        if ((getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) ==
                WindowManager.LayoutParams.FLAG_FULLSCREEN || isFullScreen) {
            // API 12 to 18 hide the navigation bar through the decor view. API 19 and up also add
            // IMMERSIVE through the window attributes, so touches inside the dialog do not bring
            // the bar back.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.systemUiVisibility = uiFlags;
                window.setAttributes(params);
            }
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a back-key down is handled here; the up event and every other key return
                // false and fall through to default handling.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // mDisableBackPress defaults to true, and the press is then consumed. Enabled, it is
                // routed to onBackPressed.
                if (!mDisableBackPress) {
                    onBackPressed();
                    return true;
                }
                return mDisableBackPress;
            }

        });

        return dialog;
    }

    public void setInputText(String text) {

    }

    /**
     * 返回键.
     * 如果子类不需要在back按钮进行自定义操作,禁止重写;
     */
    protected void onBackPressed() {
        // The default back action goes through the overridden dismiss, which swallows exceptions.
        LogUtil.d("按了返回键");
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public void dismiss() {
        // Exceptions from the fragment dismissal, such as a commit after state was saved, are
        // printed rather than thrown, so ad and lifecycle callbacks that call dismiss get no
        // exception from it.
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public WSDKCallback getCallBack() {
        // Never returns null: with no callback set, it returns a fresh no-op that only logs, a new
        // one on each call.
        if (callBack == null) {
            return new WSDKCallback() {
                @Override
                public void onFinished(int resultCode, JSONObject jsonObject) {
                    LogUtil.d("[BaseDialog] getCallBack == null");
                }
            };
        }
        return callBack;
    }

    /**
     * Null unless setBundleInfo was called; SplashDialogFragment reads from it without a check.
     */
    public Bundle getBundleInfo() {
        return bundleInfo;
    }

    /**
     * Non-positive sizes mean fill the screen, so (0, 600) becomes MATCH_PARENT by 600. Like
     * setGravity, it needs the dialog already created.
     */
    public void setDialogWidth(int width, int height) {
        if (width <= 0) {
            width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (height <= 0) {
            height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        dialog.getWindow().setLayout(width, height);
    }

    /**
     * An inner class, not a static one, so it reads the outer fragment's current cancelCallBack at
     * touch time.
     */
    public class MyDialog extends Dialog {
        public MyDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        public MyDialog(@NonNull Context context) {
            super(context);
        }

        /**
         * Runs for every touch event that no child view consumes. cancelCallBack fires, with code 0
         * and null data, only when the default outside-touch handling cancelled the dialog.
         */
        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            boolean cancelled = super.onTouchEvent(event);
            if (cancelled && cancelCallBack != null) {
                cancelCallBack.onFinished(0, null);
            }
            return cancelled;
        }
    }
}
