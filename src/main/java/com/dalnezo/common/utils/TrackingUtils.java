/*
 * Keeps a static analytics switch that the tracking entry points test. Every branch those entry
 * points reach is empty, so calling them only reads the switch, and getDeviceId always returns an
 * empty string.
 */
package com.dalnezo.common.utils;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;

public final class TrackingUtils {

    /**
     * False until setOpenAnalytics is called; shared by every static method in the class.
     */
    private static boolean openAnalytics;

    public static void setOpenAnalytics(boolean openAnalytics) {
        TrackingUtils.openAnalytics = openAnalytics;
    }


    /**
     * exitSdk tests the switch inverted, as the other entry points do, while init tests it
     * directly.
     */
    public static void exitSdk(){
        if(!TrackingUtils.openAnalytics){
        }
    }


    public static void init(Application application, String appId, String appChannel) {
        // Requires analytics switched on, a non-empty appId and an empty appChannel.
        if(openAnalytics && !TextUtils.isEmpty(appId) && TextUtils.isEmpty(appChannel)){
        }
    }

    public static void setDebugMode(boolean isDebug){
    }


    public static void setRegisterWithAccountID(String accountId){
        if(!openAnalytics){
        }
    }

    public static void setLoginSuccessBusiness(String accountId){
        if(!openAnalytics){
        }
    }

    public static void setEvent(String eventId, Map <String, Object> kvs){
        if(!openAnalytics){
        }
    }

    public static void setAppDuration(long duration){
        if(!openAnalytics){
        }
    }

    public static void setPageDuration(String pageName, long duration){
        if(!openAnalytics){
        }
    }

    public static void setPayment(String orderId, String productId, String productName, float price){
        if(!openAnalytics){
        }
    }

    public static void setOrder(String orderId, String productId, float price){
        if(!openAnalytics){
        }
    }

    public static void setAdShow(String adName, String adId, String adType){
        if(!openAnalytics){
        }
    }

    public static void setAdClick(String adName, String adId){
        if(!openAnalytics){
        }
    }


    public static String getDeviceId(){
        return "";
    }

}
