// Stand-in for the channel union SDK's exit callback (stubs/: the real SDK is not served).
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
