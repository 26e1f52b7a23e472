// Stand-in for the game host's game activity (com.fakerandroid.boot.FakerActivity): a plain Activity
// the project's YMBridgeActivity extends.
package com.fakerandroid.boot;

import android.app.Activity;

public class FakerActivity extends Activity {
}
