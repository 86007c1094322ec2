/*
 * Creates an analytics tracker from the ga_trackingId string resource the first time a TrackerName
 * is asked for and caches it in mTrackers, so later calls return that same tracker; synchronized
 * so two screens cannot create two trackers for one key.
 */
package com.zalrira.learnenglish;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: hands out one analytics tracker per tracker name to the screens.
 */
public class LearnEnglishApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
