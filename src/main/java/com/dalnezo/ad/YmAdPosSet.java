/*
 * A mutable pair of an ad position id and an alignment value, both set in the constructor and
 * changeable later through their setters.
 */
package com.dalnezo.ad;

public class YmAdPosSet {
    
    /** 广告位Id */
    private String adid;
    
    /** 对齐方式 */
    private int gravity;
    
    public YmAdPosSet(String adid, int gravity) {
        this.adid = adid;
        this.gravity = gravity;
    }

    /** 获取广告位Id*/
    public String getAdid() {
        return adid;
    }

    /** 获取对齐方式*/
    public int getGravity() {
        return gravity;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
