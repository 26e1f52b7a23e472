// Stand-in for the game engine's player bridge (stubs/: the engine is not served). It keeps every
// message the Android side sends to the game, in order, so it can be read, and logs it.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final List<String> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        synchronized (sentMessages) {
            sentMessages.add(line);
        }
        Log.i("UnityPlayer-stub", line);
    }

    /** Every message sent so far, as "gameObject.method(message)". */
    public static List<String> getSentMessages() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }
}
