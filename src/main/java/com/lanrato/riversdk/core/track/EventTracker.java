/*
 * Gives the track package a getInstance that returns the same shared instance as the event
 * package's EventTracker.
 */
package com.lanrato.riversdk.core.track;

/**
 * The event tracker is core.event.EventTracker.
 */
public class EventTracker {

    public static com.lanrato.riversdk.core.event.EventTracker getInstance() {
        return com.lanrato.riversdk.core.event.EventTracker.getInstance();
    }
}
