/*
 * Resource names grouped by Android resource type (layout, id, string), each value equal to its
 * name. The nested classes are lowercase, like the generated R classes. Callers do not use ids
 * compiled into the app. They pass these names to UIManager lookups such as UIManager.getLayout or
 * UIManager.getID, which resolve them against the host activity at runtime.
 */
package com.fenvevan.flowsdk.ui;

public class UI {
    /**
     * Layout file names, inflated after a UIManager.getLayout lookup.
     */
    public static final class layout {
        public static final String bn_os_nav_bar_view = "bn_os_nav_bar_view"; // 通用标题
        public static final String bn_os_fragment_container = "bn_os_fragment_container";
        public static final String sdk_splash_acticity = "sdk_splash_acticity";
    }

    public static final class id {
        public static final String bn_os_frameLayout = "bn_os_frameLayout";
        public static final String bn_os_layout_fragment = "bn_os_layout_fragment";
        public static final String bn_os_btn_close = "bn_os_btn_close";                 // 关闭按钮
        public static final String bn_os_btn_back = "bn_os_btn_back";                   // 返回按钮
        public static final String bn_os_btn_refresh = "bn_os_btn_refresh";             // 刷新按钮
        public static final String bn_os_tv_web_title = "bn_os_tv_web_title";
        public static final String fl_sdk_splash_container = "fl_sdk_splash_container";
    }
    /**
     * Names of string resources for permission prompts. The set ending in _2 is a second title,
     * text and button-label trio alongside the first.
     */
    public static final class string {
        public static final String bn_sdk_permission_prompt = "bn_sdk_permission_prompt";
        public static final String bn_sdk_permission_fail = "bn_sdk_permission_fail";
        public static final String bn_sdk_reacquire = "bn_sdk_reacquire";
        public static final String bn_sdk_open_setting = "bn_sdk_open_setting";

        public static final String bn_sdk_permission_fail_title = "bn_sdk_permission_fail_title";
        public static final String bn_sdk_permission_fail_text = "bn_sdk_permission_fail_text";
        public static final String bn_sdk_permission_fail_btn_text = "bn_sdk_permission_fail_btn_text";

        public static final String bn_sdk_permission_fail_title_2 = "bn_sdk_permission_fail_title_2";
        public static final String bn_sdk_permission_fail_text_2 = "bn_sdk_permission_fail_text_2";
        public static final String bn_sdk_permission_fail_btn_text_2 = "bn_sdk_permission_fail_btn_text_2";
    }

}
