/*
 * A variant of SignUtils.getSign for payments: there is no "key=" prefix, the app key goes in as
 * its own MD5, and the result is not upper-cased.
 */
package com.dalnezo.common.utils;

import java.util.HashMap;

/**
 * 支付参数签名：参数按 key 排序拼成 key=value&...（跳过空值），再拼上 md5(appKey)，整体取 md5
 */
public class VivoSignUtils {

    public static String getVivoSign(HashMap<String, String> params, String appKey) {
        return MD5Util.getMD5String(SignUtils.sortedPairs(params) + MD5Util.getMD5String(appKey));
    }
}
