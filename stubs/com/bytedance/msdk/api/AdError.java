/*
 * Stand-in for the GroMore mediation SDK class AdError: a plain ad stand-in with no network. A
 * failed load answers with one of these (code, message).
 */
package com.bytedance.msdk.api;

public class AdError {

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
