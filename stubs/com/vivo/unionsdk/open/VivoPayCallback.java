// Stand-in for the channel union SDK's billing callback (stubs/: the real SDK is not served).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
