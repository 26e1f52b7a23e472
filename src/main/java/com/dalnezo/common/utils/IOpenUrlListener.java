/*
 * Two-way result of a reachability probe such as HttpUtils.isOpenGoogle.
 */
package com.dalnezo.common.utils;

public interface IOpenUrlListener {
    void onError();

    void onSuccess();
}
