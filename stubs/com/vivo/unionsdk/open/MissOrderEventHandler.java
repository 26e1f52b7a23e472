// Stand-in for the channel union SDK's missed-order handler (stubs/: the real SDK is not served).
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
