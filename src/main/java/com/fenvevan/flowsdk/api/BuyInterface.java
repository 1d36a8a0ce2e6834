/*
 * Relays strings from page script to a Java listener: sendCpData, marked @JavascriptInterface,
 * forwards each call to the listener stored by setQuitInterface.
 */
package com.fenvevan.flowsdk.api;

import android.webkit.JavascriptInterface;

public class BuyInterface {
    public static final String INTERFACE_NAME = "android";

    private BuyApiInterface quitInterface;

    @JavascriptInterface
    public void sendCpData(String data){
        // Calls that arrive while no listener is set are dropped without error.
        if(quitInterface != null){
            quitInterface.sendCpData(data);
        }
    }

    public void setQuitInterface(BuyApiInterface quitApiInterface){
        this.quitInterface = quitApiInterface;
    }

    public interface BuyApiInterface{
        void sendCpData(String data);
    }

}
