/*
 * Gets device identifiers (OAID, VAID, AAID) from the MSA MdidSdkHelper library and keeps them for
 * later reads. init reads the library's version name for logging, then getData starts the library
 * with this object as listener. Identifiers are stored only when OnSupport reports support with a
 * supplier, so the getters return empty strings until then. Every failure is only logged, never
 * thrown.
 */
package com.fenvevan.flowsdk.commom;

import android.content.Context;

import com.bun.miitmdid.content.SystemParamters;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitUtilsV1022 implements IIdentifierListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MiitUtilsV1022 bnMiitHelper;

    /**
     * Fallback used in logs when the library's version name cannot be read.
     */
    private String version = "1.0.23";

    private String oaid = "";
    private String vaid = "";
    private String aaid = "";

    /**
     * Result of InitSdk; it is only logged.
     */
    private int code ;

    public static MiitUtilsV1022 getInstance(){
        if (bnMiitHelper == null) {
            synchronized (MiitUtilsV1022.class) {
                if (bnMiitHelper == null) {
                    bnMiitHelper = new MiitUtilsV1022();
                }
            }
        }
        return bnMiitHelper;
    }

    public void init(Context context) {
        try {
            version = SystemParamters.getIns().getSdkVname();
        } catch (Throwable e) {
            LogUtil.d(e.getMessage());
        }
        try {
            LogUtil.d("[MiitUtils] init MiitUtils start, version : v" + version);
            getData(context);
        } catch (Throwable e) {
            LogUtil.d("[MiitUtils] init MiitUtils error " + e.getMessage());
        }
    }

    public void getData(Context context) {

        try {
            code = MdidSdkHelper.InitSdk(context,false,this);
            LogUtil.d("[MiitUtils] get data result is " + code);
            LogUtil.d("[MiitUtils] init MiitUtils Success, version : v" + version);
        } catch (Throwable e) {
            LogUtil.d( "[MiitUtils] init MiitUtils fail, version : v" + version);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // When the device is not supported or no supplier is given, the identifiers keep their
        // previous values, which start as empty strings.
        if(isSupport && supplier != null){
            try {
                oaid = supplier.getOAID();
                vaid =  supplier.getVAID();
                aaid = supplier.getAAID();
                LogUtil.d("oaid="+oaid+"vaid="+vaid+"aaid="+aaid);
            } catch (Throwable e) {
                LogUtil.d(e.getMessage());
            }

        }
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public String getAaid() {
        return aaid;
    }

}
