// Stand-in for the channel union SDK's sign-in callback (stubs/: the real SDK is not served).
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String uid, String token);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
