package com.dalnezo.sdk.api;

/**
 * Game role data handed to AdApi.onSubmitRoleData (the channel takes none of it).
 */
public class YmRoleData {
}
