package com.fenvevan.flowsdk.commom;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px, rounded: 40 dp on a 3.0 density screen gives 120 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
