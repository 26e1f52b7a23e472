/*
 * Callback that reports whether a reward was verified.
 */
package com.dalnezo.ad;

public interface IAdListener {
    void onReward(boolean verify);
}
