/*
 * Playback events of a video ad, from start and caching through to an error or completion.
 */
package com.dalnezo.ad.vivo;

/**
 * Video playback callbacks of the rewarded video and the video interstitial.
 */
public interface IMediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCached();

    void onVideoError(int code, String msg);

    void onVideoCompletion();
}
