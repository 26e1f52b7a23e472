/*
 * Events the rewarded video reports; grant the reward in onRewardVerify, because onAdClose alone
 * does not say it was earned.
 */
package com.dalnezo.ad.vivo;

/**
 * Callbacks of the rewarded video; onRewardVerify comes before onAdClose when the reward is earned.
 */
public interface IRewardVideoAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String msg);

    void onRewardVerify();
}
