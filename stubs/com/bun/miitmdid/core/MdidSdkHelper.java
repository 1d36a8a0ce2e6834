// Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid.core), which no registry serves.
// The device's identifier service in plain form: the ids are name-based UUIDs of the device's
// Settings.Secure.ANDROID_ID (OAID: the device; VAID and AAID: the device with the app's package),
// so they stay the same on one device. It answers at once through the listener's OnSupport.
// A device without an ANDROID_ID (e.g. an unset Robolectric device) gets OnSupport(false, null).
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** Result codes of InitSdk: ids delivered, or the device has none. */
    private static final int RESULT_OK = 0;
    private static final int RESULT_NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            listener.OnSupport(false, null);
            return RESULT_NOT_SUPPORTED;
        }
        final String oaid = id("oaid:" + androidId);
        final String vaid = id("vaid:" + androidId + ":" + context.getPackageName());
        final String aaid = id("aaid:" + androidId + ":" + context.getPackageName());
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }
        });
        return RESULT_OK;
    }

    private static String id(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
