// Stand-in for the channel push SDK's query listener (stubs/: the real SDK is not served).
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
