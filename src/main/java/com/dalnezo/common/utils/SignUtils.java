/*
 * Builds request signatures from a string map. sortedPairs turns the map into one key=value&
 * string in key order, leaving out empty values, and getSign appends the secret to it and hashes
 * the result through MD5Util.
 */
package com.dalnezo.common.utils;

import java.util.Arrays;
import java.util.Map;

public class SignUtils {

    /**
     * Same scheme as StringUtils.getSign: non-empty entries sorted by key, joined as key=value&,
     * then "key=" + secret; MD5, upper-cased.
     */
    public static String getSign(Map<String, String> params, String secret) {
        return MD5Util.getMD5String(sortedPairs(params) + "key=" + secret).toUpperCase();
    }

    /**
     * The non-empty entries sorted by key, each as key=value followed by '&'.
     */
    static String sortedPairs(Map<String, String> params) {
        String[] keys = params.keySet().toArray(new String[0]);
        // Keys sort in String natural order by UTF-16 code unit, so "B" comes before "a".
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // An entry that StringUtils.isEmpty rejects is dropped along with its key, so {a=1,
            // b=""} gives "a=1&".
            if (!StringUtils.isEmpty(value)) {
                builder.append(key).append("=").append(value).append("&");
            }
        }
        return builder.toString();
    }
}
