/*
 * Integer result codes and string keys shared by the SDK's callbacks: API results, ad show and ad
 * load outcomes, and the JSON keys of result payloads.
 */
package com.fenvevan.flowsdk.params;

public class SDKParams {
    public static class SdkApi{
        public static final String ACTIIVATION = "activation";
        public static final int SUCCESS = 1;
        public static final int FAIL = 0;
        public static final int CANCEL = 2;
    }

    /**
     * These are the ret values SplashDialogFragment reports; FAIL, 0, is what it sends when no ad
     * event has changed the code.
     */
    public static class AdShowType {
        public static final int SUCCESS = 1;
        public static final int FAIL = 0;
        public static final int TIME_OUT = 2;
        public static final int SKIP = 3;
        public static final int CLICK = 4;
    }
    public static class AdLoadType {
        public static final int SUCCESS = 1;
        public static final int FAIL = 0;
        public static final int TIME_OUT = 2;
        public static final int SKIP = 3;
    }
    /**
     * Keys under which result JSON carries the code and its message.
     */
    public static class Service{
        public static final String MSG = "msg";
        public static final String RET = "ret";
    }
}
