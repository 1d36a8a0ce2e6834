/*
 * Hosts the game and hands each Android lifecycle event, new intent, window-focus change, activity
 * result and permission result to the WZSDK_Platform singleton, so the SDK follows this activity
 * through one object. Every override calls super first and then the matching platform method,
 * passing this activity and the same arguments. onCreate passes itself on before it requests init,
 * and the code and payload that init returns are only printed.
 */
package com.fenvevan.flowsdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvevan.flowsdk.WZSDK_Platform;
import com.fenvevan.flowsdk.api.WSDKCallback;

import org.json.JSONObject;

/**
 * The game's part, and no more: forward the lifecycle and the permission results to
 * WZSDK_Platform and call init.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creation is forwarded before init is requested, and the two calls always come in
        // this order.
        WZSDK_Platform.getInstance().onCreate(this);
        WZSDK_Platform.getInstance().init(this, new WSDKCallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // The code and JSON payload are printed unchanged, and the game acts on neither
                // here.
                System.out.println("init callback: code " + code + ", " + jsonObject);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WZSDK_Platform.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WZSDK_Platform.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WZSDK_Platform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WZSDK_Platform.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WZSDK_Platform.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WZSDK_Platform.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WZSDK_Platform.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WZSDK_Platform.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the activity, not the SDK, so they are passed on whole with the activity
        // first.
        WZSDK_Platform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform sees the permission grants only through this call, with the request code
        // and both arrays unchanged.
        WZSDK_Platform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
