/*
 * Carries the player's role details for a payment as strings. They are set once through the
 * constructor, and toString is the only reader of them here.
 */
package com.dalnezo.sdk.api;

/**
 * 支付角色信息
 */
public class PayParams {

    private String roleId;
    private String roleLevel;
    private String vipLevel;
    private String roleName;
    private String serverName;
    private String party;
    /**
     * balance is kept as text, not as a number.
     */
    private String balance;

    public PayParams(String roleId, String roleLevel, String vipLevel, String roleName, String serverName, String party, String balance) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.roleName = roleName;
        this.serverName = serverName;
        this.party = party;
        this.balance = balance;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as the word null inside
        // them, for example roleId='null'.
        return "PayParams{" +
                "roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", party='" + party + '\'' +
                ", balance='" + balance + '\'' +
                '}';
    }
}
