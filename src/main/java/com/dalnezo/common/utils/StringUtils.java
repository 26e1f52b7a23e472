/*
 * Static string helpers, plus a request signature builder. getSign collects the non-empty fields
 * of an HttpHeader and joins them in sorted key order as key=value pairs. It then appends a fixed
 * key pair and returns the uppercased MD5 of that text. getSign reuses the empty check defined
 * here.
 */
package com.dalnezo.common.utils;

import com.dalnezo.common.internal.HttpHeader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class StringUtils {
    /**
     * <p>Checks if a CharSequence is whitespace, empty ("") or null.</p>
     *
     */
    public static boolean isBlank(String cs) {
        // A null or zero-length string falls through to true. Otherwise the first non-whitespace
        // character returns false, so "  a " is not blank.
        if (cs != null) {
            int strLen = cs.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; ++i) {
                    if (!Character.isWhitespace(cs.charAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * <p>Checks if a CharSequence is not whitespace, empty ("") or null.</p>
     *
     * <pre>
     * StringUtils.isNotBlank(null)      = false
     * StringUtils.isNotBlank("")        = false
     * StringUtils.isNotBlank(" ")       = false
     * StringUtils.isNotBlank("bob")     = true
     * StringUtils.isNotBlank("  bob  ") = true
     * </pre>
     *
     */
    public static boolean isNotBlank(String cs) {
        return !isBlank(cs);
    }

    public static String getOneRandomStr(String[] strArr){
        if(strArr != null && strArr.length > 0){
            // A null or empty array gives "". Math.random is in [0,1), so the cast yields an index
            // from 0 to length-1: with three items, 0.9 gives 2.7, which truncates to index 2.
            return strArr[(int)(Math.random()*strArr.length)];
        }
        return "";
    }

    public static boolean isNotEmpty(String cs){
        return !isEmpty(cs);
    }

    public static boolean isEmpty(String cs){
        return cs == null || cs.length() == 0;
    }


    public static String getSign(HttpHeader header) {
        Map<String, Object> map = new HashMap<>();
        if (!StringUtils.isEmpty(header.getClientid()))
            map.put("clientid", header.getClientid());
        if (!StringUtils.isEmpty(header.getPlatform()))
            map.put("platform", header.getPlatform());
        if (!StringUtils.isEmpty(header.getChannel()))
            map.put("channel", header.getChannel());
        if (!StringUtils.isEmpty(header.getApkname()))
            map.put("apkname", header.getApkname());
        if (!StringUtils.isEmpty(header.getPtype()))
            map.put("ptype", header.getPtype());
        if (!StringUtils.isEmpty(header.getOsver()))
            map.put("osver", header.getOsver());
        // ver is tested through String.valueOf, so its text form is checked while the value itself
        // is stored unchanged.
        if (!StringUtils.isEmpty(String.valueOf(header.getVer())))
            map.put("ver", header.getVer());
        if (!StringUtils.isEmpty(header.getTt()))
            map.put("tt", header.getTt());
        // Sorting fixes the order regardless of HashMap iteration. With only clientid=7 and tt=9
        // set, the text is clientid=7&tt=9& followed by the key pair.
        String[] keys = map.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuffer buffer = new StringBuffer();
        for (String key : keys) {
            buffer.append(key + "=" + map.get(key) + "&");
        }
        buffer.append("key=SIGN_KEY_PLACEHOLDER");
        return MD5Util.getMD5String(buffer.toString()).toUpperCase();
    }
}
