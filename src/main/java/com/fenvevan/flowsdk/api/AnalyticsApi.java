/*
 * Declares the calls through which the SDK reports player, ad, share and order events to an
 * analytics back end. Each event reaches an implementation as plain strings, ints or a HashMap of
 * extra fields.
 */
package com.fenvevan.flowsdk.api;

import android.app.Activity;

import java.util.HashMap;

/**
 * The events an analytics back end reports (TTAnalytics implements it).
 */
public interface AnalyticsApi {

    void init(Activity activity);

    void login(String loginType, String adid);

    void signUp(String signUpType, String adid);

    void creatRole(String rid);

    void levelUp(int level);

    void customEvent(String eventName, String data);

    void adClick(String unionName, String adID, String adPosID, HashMap<String, Object> data);

    void adShow(String unionName, String adID, String adPosID, HashMap<String, Object> data);

    /**
     * adEnd adds adResult to the fields that adClick and adShow take.
     */
    void adEnd(String unionName, String adID, String adPosID, String adResult, HashMap<String, Object> data);

    void exitGame(Activity activity);

    void CustomFlowEvent(String eventName, String data);

    void startShare(String sType);

    void shareSuccess(String sType);

    void orderStrat();
}
