package com.BeltaTo;

/**
 * Constant names match the ADName labels in AdMgr.PlayAD.
 */
public enum  AdType
{
    //激励视频
    RewardVideoAD,
    //场景视频
    SceneVideoAD,
    //CP广告
    CPAD,
    //原生开始广告
    NativeStartAD,
    //原生结束广告
    NativeEndAD,
    //显示横幅
    ShowBanner,
    //关闭横幅
    HideBanner,
    //插屏广告
    ShowInsert
}
