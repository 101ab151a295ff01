// Stand-in for Tracker of Google Analytics v3 for Android, which no reachable registry serves:
// a hit is its tracker's fields with the sent parameters over them, written to the log.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(String trackingId) {
        set("&tid", trackingId);
    }

    /** A null value clears the field. */
    public void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(fields);
        hit.putAll(params);
        Log.i("GAV3", "hit " + hit);
    }
}
