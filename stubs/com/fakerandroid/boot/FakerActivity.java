// Stand-in for the game host's game activity (com.fakerandroid.boot.FakerActivity): a plain Activity
// the project's YMBridgeActivity extends. Like the host's, it hands Back's key events to the game
// engine instead of finishing, so the stand-in consumes them.
package com.fakerandroid.boot;

import android.app.Activity;
import android.view.KeyEvent;

public class FakerActivity extends Activity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }
}
