/*
 * A single static pass-through: callers get their string back unchanged, null included.
 */
package com.dalnezo.common.utils;

/**
 * The SDK keeps some of its strings (addresses, contacts) encoded. This build decodes none of
 * them: decodeToString hands back what it is given.
 */
public class Base64Util {

    public static String decodeToString(String str) {
        return str;
    }
}
