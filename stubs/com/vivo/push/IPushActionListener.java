// Stand-in for the channel push SDK's action listener (stubs/: the real SDK is not served).
package com.vivo.push;

public interface IPushActionListener {
    /** state 0 = done (push on). */
    void onStateChanged(int state);
}
