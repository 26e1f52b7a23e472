// Stand-in for the channel ad SDK's old splash parameters (com.vivo.mobilead.splash.SplashAdParams):
// the project fills a builder and uses nothing from it.
package com.vivo.mobilead.splash;

public class SplashAdParams {

    public static class Builder {

        public Builder(String positionId) {
        }

        public Builder setFetchTimeout(int millis) {
            return this;
        }

        public Builder setAppTitle(String title) {
            return this;
        }

        public Builder setAppDesc(String desc) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }
    }
}
