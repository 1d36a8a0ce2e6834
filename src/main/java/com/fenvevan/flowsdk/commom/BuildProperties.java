package com.fenvevan.flowsdk.commom;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The system's build properties (ro.*), read through android.os.SystemProperties by reflection,
 * since that class is hidden from apps.
 */
public class BuildProperties {
    private final Method get;

    private BuildProperties() throws Exception {
        get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
    }

    /**
     * Throws when SystemProperties can't be reached; isMIUI takes that as "not MIUI".
     */
    public static BuildProperties newInstance() throws Exception {
        return new BuildProperties();
    }

    /**
     * A property that is not set reads as "" from the system and gives defaultValue here.
     */
    public String getProperty(String name, String defaultValue) throws Exception {
        String value = (String) get.invoke(null, name);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
