/*
 * Stand-in for the GroMore mediation SDK class PangleNetworkRequestInfo: a plain ad stand-in with
 * no network. It keeps the Pangle app id and code id a splash request names.
 */
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {

    private final String appId;
    private final String codeId;

    public PangleNetworkRequestInfo(String appId, String codeId) {
        this.appId = appId;
        this.codeId = codeId;
    }
}
