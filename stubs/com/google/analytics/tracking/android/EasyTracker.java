// Stand-in for EasyTracker of Google Analytics v3 for Android, which no reachable registry serves:
// the app's default tracker, which also marks the start and the end of a session.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    private EasyTracker() {
        super(null);
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        set("&cd", activity.getClass().getName());
        send(MapBuilder.createAppView().set("&sc", "start").build());
    }

    public void activityStop(Activity activity) {
        send(MapBuilder.createAppView().set("&sc", "end").build());
    }
}
