/*
 * Shows a consent dialog that summarizes data collection and links to the full privacy policy and
 * user agreement. Declining finishes the host activity and kills the app's process. Agreeing
 * stores a flag through SpUtil and dismisses. Each bracketed title is a clickable span that opens
 * UserProtocolDialogFragment with a type string. Every dismissal reaches onDismiss, which reports
 * code 0 to the callback.
 */
package com.fenvevan.flowsdk.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.ui.UIManager;

/**
 * PrivacyPolicy
 */
public class StartProtocolFragment extends BaseDialog {
    /**
     * Passed to saveSp together with IS_SHOW. The same string is the viewType BaseDialog checks to
     * apply the protocol background.
     */
    public static String NAME = "start_protocol";
    public static String IS_SHOW = "is_show_start_protocol";
    public static String IS_AGREE = "is_agree_start_protocol";

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    private FrameLayout rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused if onCreateView runs again.
        if (rootView == null) {
            rootView = new FrameLayout(getActivity());
            initView();
        }
        return rootView;
    }

    public void initView() {
        // The layout and view ids are looked up by name through UIManager.
        View view = LayoutInflater.from(getActivity()).inflate(UIManager.getLayout(getActivity(), "bn_fragment_user_policy_prompt"), null);

        TextView contactText = view.findViewById(UIManager.getID(getActivity(), "bn_tv_contact"));
        Button leftBtn = view.findViewById(UIManager.getID(getActivity(), "bn_btn_left"));
        Button rightBtn = view.findViewById(UIManager.getID(getActivity(), "bn_btn_right"));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining dismisses, finishes the activity, then kills the current process. If
                // any step throws, it is printed and the remaining steps do not run.
                try {
                    LogUtil.d("[StartProtocolFragment] onClick cancel");
                    dismiss();
                    getActivity().finish();
                    int myPid = android.os.Process.myPid();
                    if (myPid != 0) {
                        android.os.Process.killProcess(myPid);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("[StartProtocolFragment] onClick agree");
                // Saves true under IS_SHOW before dismissing; the callback then fires from
                // onDismiss.
                SpUtil.getInstance().saveSp(getActivity(), NAME, IS_SHOW, true);
                dismiss();
            }
        });
        //创建协议实例
        SpannableString agreementSpan = new SpannableString("《用户协议》");
        // The span covers the whole title, from 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text appended beside it out of the link.
        agreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtil.d("[StartProtocolFragment] onClick agreement");
                showProtocol("agreement");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call keeps the default link styling, such as the underline, before the
                // color is overridden.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#EA8B47"));
            }
        }, 0, agreementSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //创建隐私政策
        SpannableString privacySpan = new SpannableString("《隐私政策》");
        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtil.d("[StartProtocolFragment] onClick privacy");
                showProtocol("privacy");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#EA8B47"));
            }
        }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText clears any earlier content. The appends then build three numbered points, ending
        // with the privacy link before the agreement link.
        contactText.setText("1、我们会遵循隐私政策收集、使用信息、但不会仅因同意本隐私政策而采用强制捆绑的方式收集信息\n");
        contactText.append("2、为了识别您的设备信息、方便注册认证，我们会申请获取您的手机号码、IMEI权限；为了你游览咨询级缓存文件，我们会申请存储权限；只有经过明示授权才会在实现功能或服务时使用；\n");
        contactText.append("3、您可查看完整版 ");
        contactText.append(privacySpan);
        contactText.append(" 与 ");
        contactText.append(agreementSpan);
        //不设置MovementMethod时链接点击无响应
        contactText.setMovementMethod(LinkMovementMethod.getInstance());
        rootView.addView(view);
    }

    /**
     * Opens the full text in a separate dialog on the activity's fragment manager. The spans pass
     * "agreement" or "privacy" as the type. A failure is printed and leaves this dialog open.
     */
    private void showProtocol(String type) {
        try {
            UserProtocolDialogFragment userProtocolDialogFragment = new UserProtocolDialogFragment();
            userProtocolDialogFragment.setType(type);
            userProtocolDialogFragment.show(getActivity().getFragmentManager(), "user_protocol");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // getCallBack never returns null, so this fires on every dismissal, for agree and decline
        // alike, with code 0 and a close message.
        if (getCallBack() != null) {
            getCallBack().onFinished(0, MyCommon.jsonMsg("关闭"));
        }
    }
}
