/*
 * Each constant fixes its id string once, from CQ "1" to HLD "12"; name() gives the stored code
 * and getValue() the id sent.
 */
package com.dalnezo.common.internal;

/**
 * Game publishers (CP). The constant name is the code stored as "game_cp_name"; getValue() is the
 * id sent as "game-cp-id" (SDKUtils.getGameCpId).
 */
public enum YmCp {
    CQ("1"),
    YM("2"),
    YZY("3"),
    MY("4"),
    ZJ("5"),
    YF("6"),
    XXF("7"),
    ZY("8"),
    LW("9"),
    HNYH("10"),
    ZTXX("11"),
    HLD("12");

    private final String value;

    YmCp(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
