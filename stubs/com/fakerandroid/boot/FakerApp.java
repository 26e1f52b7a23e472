// Stand-in for the game host's start screen (com.fakerandroid.boot.FakerApp): despite its name a
// plain Activity, which the project's SplashLogoActivity extends.
package com.fakerandroid.boot;

import android.app.Activity;

public class FakerApp extends Activity {
}
