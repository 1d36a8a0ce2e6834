// Stand-in for the MSA OAID SDK's SystemParamters (com.bun.miitmdid.content), which no registry serves.
// Answers the version of this stand-in identifier service.
package com.bun.miitmdid.content;

public class SystemParamters {

    private static final SystemParamters ins = new SystemParamters();

    public static SystemParamters getIns() {
        return ins;
    }

    public String getSdkVname() {
        return "1.0.23-standin";
    }
}
