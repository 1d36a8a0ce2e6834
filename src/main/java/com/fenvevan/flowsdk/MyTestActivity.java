/*
 * Shows the acticity_mytest layout when created; it keeps no state and has no other behavior.
 */
package com.fenvevan.flowsdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fenvevan.ctdyj.vivo.R;

public class MyTestActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_mytest);
    }
}
