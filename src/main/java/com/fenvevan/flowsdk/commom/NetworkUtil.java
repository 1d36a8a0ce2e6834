/*
 * Reduces the active network to a label. It checks first whether the network is connected, then
 * whether it is Wi-Fi or another non-mobile type, and for mobile networks it reads the radio
 * subtype from TelephonyManager.
 */
package com.fenvevan.flowsdk.commom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The current network as short text for reports: "wifi", "2g", "3g", "4g", "5g", "mobile" for
 * another mobile kind, the lowercase type name for anything else (e.g. "ethernet"), and "" when
 * there is no connection or it can't be read (e.g. without ACCESS_NETWORK_STATE).
 */
public class NetworkUtil {

    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, gives the empty label.
            if (info == null || !info.isConnected()) {
                return "";
            }
            // Wi-Fi is answered before the mobile check, so the subtype is read only for mobile
            // networks.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                // Other non-mobile types keep the system's own type name, lowercased.
                return info.getTypeName().toLowerCase();
            }
            // Cases fall through within a group to a single return, so LTE and IWLAN both give 4g.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    // An unknown or unlisted subtype still counts as mobile rather than empty.
                    return "mobile";
            }
        } catch (Throwable e) {
            // Any error, such as a refused permission or a missing connectivity service, is logged
            // and ends in the empty label below.
            LogUtil.d("getNetworkType err msg:" + e.getMessage());
        }
        return "";
    }
}
