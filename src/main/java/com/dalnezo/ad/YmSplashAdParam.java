/*
 * Holds splash ad settings: a fetch timeout, a title, a description, an ad position id and an
 * optional bottom View. They are filled through the nested Builder and copied into a new object by
 * build(). Fields left unset stay 0 or null. The View is held by reference, so this object keeps
 * that view, and whatever the view references, reachable for as long as the object itself is
 * reachable.
 */
package com.dalnezo.ad;

import android.view.View;

public class YmSplashAdParam {
    
    /** 最大拉取广告时间 */
    private long fetchTimeout;
    
    /** 标题 */
    private String title;
    
    /** 描述 */
    private String desc;
    
    /**
     * Caller-supplied view; getBottomArea returns this same instance.
     */
    private View bottomArea;
    
    private String adPosId;
    
    public YmSplashAdParam(Builder builder){
        this.fetchTimeout = builder.fetchTimeout;
        this.title = builder.title;
        this.desc = builder.desc;
        this.adPosId = builder.adPosId;
        this.bottomArea = builder.bottomArea;
    }

    
    public String getAdPosId() {
        return adPosId;
    }
    
    public View getBottomArea() {
        return bottomArea;
    }

    public String getDesc() {
        return desc;
    }

    public long getFetchTimeout() {
        return fetchTimeout;
    }


    public String getTitle() {
        return title;
    }

    public static class Builder {
        
        /** 最大拉取广告时间 */
        private long fetchTimeout;
        
        /** 标题 */
        private String title;
        
        /** 描述 */
        private String desc;
        
        private View bottomArea;
        
        private String adPosId;
        
        /**
         * Each call creates a new object from the builder's current values, and every object built
         * shares the same View instance.
         */
        public YmSplashAdParam build(){
            return new YmSplashAdParam(this);
        }
        
        public Builder setAdPosId(String adPosId) {
            this.adPosId = adPosId;
            return this;
        }
        
        public Builder setBottomArea(View bottomArea) {
            this.bottomArea = bottomArea;
            return this;
        }

        
        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        
        /**
         * Stored without any check, so 0 or negative values pass through unchanged.
         */
        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

}
