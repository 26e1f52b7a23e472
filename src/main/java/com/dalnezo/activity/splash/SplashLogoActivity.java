/*
 * A timed logo screen that opens the game. Its Handler belongs to the thread that constructs the
 * activity, and pending callbacks are cleared on destroy so a closed screen cannot launch the game
 * later.
 */
package com.dalnezo.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.dalnezo.activity.YMBridgeActivity;
import com.fakerandroid.boot.FakerApp;
import com.dalnezo.start.R;

/**
 * Shows the splash drawable for 3000 ms, then opens YMBridgeActivity and
 * finishes.
 */
public class SplashLogoActivity extends FakerApp {

    /**
     * Created with the activity itself, so it posts to the looper of the thread that constructs
     * it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.splash);
        setContentView(imageView);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashLogoActivity.this, YMBridgeActivity.class);
                startActivity(intent);
                // Finishing keeps the logo screen off the back stack.
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            try {
                // Passing null removes every pending callback, so a destroy within 3000 ms cancels
                // the launch.
                mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
