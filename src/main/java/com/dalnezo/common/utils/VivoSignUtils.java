package com.dalnezo.common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 支付参数签名：参数按 key 排序拼成 key=value&...（跳过空值），再拼上 md5(appKey)，整体取 md5
 */
public class VivoSignUtils {

    public static String getVivoSign(HashMap<String, String> params, String appKey) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.append(key).append('=').append(value).append('&');
            }
        }
        builder.append(MD5Util.getMD5String(appKey));
        return MD5Util.getMD5String(builder.toString());
    }
}
