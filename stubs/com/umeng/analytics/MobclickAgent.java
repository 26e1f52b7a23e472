// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics.MobclickAgent): it sends
// nothing anywhere; it keeps every event, resume and pause it is handed, in order, so they can be read
// back with getEvents().
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        LEGACY_AUTO
    }

    /** One recorded call: type is "event", "resume" or "pause"; id and params are set for events only. */
    public static class Event {
        public final String type;
        public final String page;
        public final String id;
        public final Map<String, Object> params;

        Event(String type, String page, String id, Map<String, Object> params) {
            this.type = type;
            this.page = page;
            this.id = id;
            this.params = params;
        }

        @Override
        public String toString() {
            return type + "(" + (id != null ? id + " " + params : page) + ")";
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static PageMode pageMode;

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Map<String, Object> copy = map == null ? null : Collections.unmodifiableMap(new HashMap<>(map));
        record(new Event("event", pageName(context), eventId, copy));
    }

    public static void onResume(Context context) {
        record(new Event("resume", pageName(context), null, null));
    }

    public static void onPause(Context context) {
        record(new Event("pause", pageName(context), null, null));
    }

    /**
     * Only stores the mode and recording never changes with it, unlike Umeng, where this mode
     * chooses how pages are collected.
     */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** The calls received so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void clearEvents() {
        synchronized (events) {
            events.clear();
        }
    }

    private static void record(Event event) {
        synchronized (events) {
            events.add(event);
        }
        Log.i(TAG, event.toString());
    }

    private static String pageName(Context context) {
        return context == null ? null : context.getClass().getName();
    }
}
