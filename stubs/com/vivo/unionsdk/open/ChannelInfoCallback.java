// Stand-in for the channel union SDK's channel-info callback (stubs/: the real SDK is not served).
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
