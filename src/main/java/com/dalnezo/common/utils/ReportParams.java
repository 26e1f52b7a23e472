/*
 * Immutable set of five report strings, filled through the nested Builder and read back through
 * getters. build() copies the builder's current values, so changing the builder afterwards doesn't
 * alter a ReportParams already built.
 */
package com.dalnezo.common.utils;

public class ReportParams {
    private final String adType;
    private final String eventType;
    private final String oaId;
    private final String mediaId;
    private final String posId;

    public static class Builder {
        private String adType;
        private String eventType;
        private String oaId;
        private String mediaId;
        private String posId;

        /**
         * Leaves every field null until its setter is called.
         */
        public Builder() {
        }

        public ReportParams build() {
            return new ReportParams(this);
        }

        /**
         * Each setter returns this builder, so calls can be chained before build().
         */
        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setOaId(String oaId) {
            this.oaId = oaId;
            return this;
        }

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        /**
         * Sets oaId and mediaId to empty strings rather than null; their setters can still
         * override them.
         */
        public Builder(String adType, String eventType, String posId) {
            this.adType = adType;
            this.eventType = eventType;
            this.oaId = "";
            this.mediaId = "";
            this.posId = posId;
        }

    }

    /**
     * Copies the builder's fields without checks, so any null left in the builder passes through
     * to the getters.
     */
    public ReportParams(Builder builder) {
        this.adType = builder.adType;
        this.eventType = builder.eventType;
        this.oaId = builder.oaId;
        this.mediaId = builder.mediaId;
        this.posId = builder.posId;
    }

    public String getAdType() {
        return adType;
    }

    public String getEventType() {
        return eventType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getOaId() {
        return oaId;
    }

    public String getPosId() {
        return posId;
    }
}
