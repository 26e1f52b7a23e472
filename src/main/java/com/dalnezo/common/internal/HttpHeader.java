/*
 * A plain bean with a getter and setter for each field and no logic; callers fill it, then Gson
 * turns it into the header JSON.
 */
package com.dalnezo.common.internal;

/**
 * Request header of the SDK's own requests (SDKUtils.createHttpHeader); serialized with Gson, so
 * the field names are the JSON keys.
 */
public class HttpHeader {
    private String clientid;
    private String platform;
    private String channel;
    private String apkname;
    private String ptype;
    private String osver;
    /**
     * Fields left unset are null, and Gson omits null fields by default. ver is an int, so it is
     * always written, as 0 if it was never set.
     */
    private int ver;
    private String tt;
    /**
     * sign is set like any other field; nothing in this class computes it.
     */
    private String sign;

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getApkname() {
        return apkname;
    }

    public void setApkname(String apkname) {
        this.apkname = apkname;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
