/*
 * Holds one lazily created instance whose stopVideo call does nothing, so callers can ask for
 * playback to stop without checking for anything first.
 */
package com.dalbeto.manager;

/** Stops inline video when the home page changes or pauses. */
public class MediaProgressManager {

    private static MediaProgressManager instance;

    public static MediaProgressManager getInstance() {
        if (instance == null) {
            instance = new MediaProgressManager();
        }
        return instance;
    }

    /** No screen of this app plays video inline (video rows open the detail page): nothing to stop. */
    public void stopVideo() {
    }
}
