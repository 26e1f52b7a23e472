/*
 * Three ad selection modes, each with a fixed integer id from 1 to 3 that getTypeId returns.
 */
package com.dalnezo.ad;

/**
 * 广告选择模式类型枚举
 */
public enum AdDisplayMode {
    
    /** 广告选择模式类型枚举：原生+模板*/
    NATIVE_TEMPLATE(1),
    
    /** 广告选择模式类型枚举：模板+原生*/
    TEMPLATE_NATIVE(2),
    
    /** 广告选择模式类型枚举：轮询*/
    ROUND_ROBIN(3);

    
    private int typeId;
    
    AdDisplayMode(int typeId){
        this.typeId = typeId;
    }
    
    public int getTypeId() {
        return typeId;
    }
}
