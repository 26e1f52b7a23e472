// Stand-in for the channel ad SDK's init callback (com.vivo.mobilead.manager.VInitCallback);
// "suceess" is spelled as the project's code calls it.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
