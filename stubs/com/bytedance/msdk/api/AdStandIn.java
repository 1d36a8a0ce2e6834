/*
 * Not a GroMore class: the shared helper of this repo's stand-in for the GroMore mediation SDK
 * (com.bytedance.msdk.*), a plain ad stand-in with no network. It answers loads on the main looper
 * and builds the placeholder every stand-in ad shows: one solid colour and the word 广告, where a
 * tap is a click, a 跳过 button a skip and a 关闭 button a close.
 */
package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStandIn {

    public static final String TAG = "GroMoreStandIn";

    // One colour per ad kind, and one per control.
    public static final int SPLASH = 0xFF1565C0;
    public static final int REWARD = 0xFF2E7D32;
    public static final int FULL_VIDEO = 0xFF6A1B9A;
    public static final int INTERSTITIAL = 0xFFE65100;
    public static final int BANNER = 0xFF00695C;
    public static final int NATIVE = 0xFF4E342E;
    private static final int SKIP_COLOUR = 0xFF424242;
    private static final int CLOSE_COLOUR = 0xFFC62828;

    /** Code of the AdError a load with an empty unit id answers. */
    public static final int EMPTY_UNIT_ID = 1;

    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private AdStandIn() {
    }

    /** A load's answer: null for success, else the error. */
    public interface LoadAnswer {
        void answer(AdError error);
    }

    public static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** Answers on the main looper: success for a non-empty unit id, an AdError for an empty one. */
    public static void answerLoad(String unitId, LoadAnswer answer) {
        final AdError error = TextUtils.isEmpty(unitId)
                ? new AdError(EMPTY_UNIT_ID, "广告位ID为空") : null;
        mainHandler().post(() -> {
            Log.d(TAG, "load " + unitId + (error == null ? ": loaded" : ": " + error));
            answer.answer(error);
        });
    }

    /** A solid-colour view with the word 广告, at least minWidth x minHeight px; a tap runs onTap. */
    public static FrameLayout placeholder(Context context, int colour, int minWidth, int minHeight,
                                          Runnable onTap) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(colour);
        view.setMinimumWidth(minWidth);
        view.setMinimumHeight(minHeight);
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        view.addView(word, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));
        view.setOnClickListener(v -> onTap.run());
        return view;
    }

    /** A 跳过 button, top left; it goes away once pressed. */
    public static void addSkip(FrameLayout placeholder, Runnable onSkip) {
        addButton(placeholder, "跳过", SKIP_COLOUR, Gravity.TOP | Gravity.START, v -> {
            v.setVisibility(View.GONE);
            onSkip.run();
        });
    }

    /** A 关闭 button, top right. */
    public static void addClose(FrameLayout placeholder, Runnable onClose) {
        addButton(placeholder, "关闭", CLOSE_COLOUR, Gravity.TOP | Gravity.END, v -> onClose.run());
    }

    private static void addButton(FrameLayout placeholder, String word, int colour, int gravity,
                                  View.OnClickListener onPress) {
        Button button = new Button(placeholder.getContext());
        button.setText(word);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(colour);
        button.setOnClickListener(onPress);
        placeholder.addView(button, new FrameLayout.LayoutParams(WRAP, WRAP, gravity));
    }

    /** Fills the container, or the activity's window when no container is given. */
    public static void putInto(ViewGroup container, Activity activity, View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(MATCH, MATCH);
        if (container != null) {
            container.addView(view, params);
        } else {
            activity.addContentView(view, params);
        }
        Log.d(TAG, "show " + view);
    }

    public static void takeAway(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** For views the caller puts on screen itself: report runs each time the view reaches a window. */
    public static void whenShown(View view, Runnable report) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                report.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
