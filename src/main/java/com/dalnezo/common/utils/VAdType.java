/*
 * Ad type codes as int constants, usable unqualified by implementing classes.
 */
package com.dalnezo.common.utils;

public interface VAdType {

    int AD_WEBSITE = 1;
    int AD_APP_DOWNLOADER = 2;
    int AD_RPK = 8;
}
