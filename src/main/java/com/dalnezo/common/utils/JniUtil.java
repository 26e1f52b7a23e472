/*
 * Logs each call, then sends a string message to a named method of a Unity GameObject through
 * UnityPlayer.
 */
package com.dalnezo.common.utils;

import com.unity3d.player.UnityPlayer;

/**
 * Java 调用 Unity
 */
public class JniUtil {

    public static void javaCallUnity(String gameObject, String methodName, String value) {
        LogUtil.i("C7SDK@JniUtil", gameObject + "." + methodName + "(" + value + ")");
        UnityPlayer.UnitySendMessage(gameObject, methodName, value);
    }
}
