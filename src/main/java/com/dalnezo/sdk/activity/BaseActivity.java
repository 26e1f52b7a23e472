/*
 * Template for SDK screens: subclasses supply a layout id and an init step, and may override
 * initView, which is empty by default.
 */
package com.dalnezo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the SDK's screens: onCreate sets the layout from getLayoutRes, then runs initView and
 * doInit, in that order.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initView so that findViewById in initView sees the
        // inflated layout.
        setContentView(getLayoutRes());
        initView();
        doInit();
    }

    protected abstract int getLayoutRes();

    protected void initView() {
    }

    protected abstract void doInit();
}
