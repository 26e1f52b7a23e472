// Stand-in for the channel push SDK's config (stubs/: the real SDK is not served).
package com.vivo.push;

public class PushConfig {
    boolean agreePrivacyStatement;

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder agreePrivacyStatement(boolean agree) {
            config.agreePrivacyStatement = agree;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
