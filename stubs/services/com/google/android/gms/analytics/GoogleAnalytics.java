// Stand-in for Google Analytics' GoogleAnalytics: hands out trackers, queues their hits and, on
// dispatch, reports each hit to the log under the tag "Analytics".
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final List<Map<String, String>> queue = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    synchronized void enqueue(Map<String, String> hit) {
        queue.add(hit);
    }

    /**
     * Hits are logged and dropped; the real method sends them.
     */
    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : queue) {
            Log.i("Analytics", "hit " + hit.get("&t") + " to " + hit.get("&tid") + ", screen: " + hit.get("&cd"));
        }
        queue.clear();
    }
}
