/*
 * Keeps one listener per registered activity in registration order and calls them on request:
 * changeUI() tells all of them on the calling thread, while changeUI(activity, target) tells only
 * those whose activity is exactly of the target class, posted to the given activity's UI thread.
 * Activities stay referenced until unregisterUI, so each registration needs a matching unregister.
 */
package com.dalbeto.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Registry of screens that restyle or refresh on a UI change (night mode, message counts). */
public class UIManager {

    public interface OnUIChangeListener {
        void onUIChange();
    }

    private static UIManager instance;

    private final Map<Activity, OnUIChangeListener> mListeners = new LinkedHashMap<Activity, OnUIChangeListener>();

    public static UIManager getInstance() {
        if (instance == null) {
            instance = new UIManager();
        }
        return instance;
    }

    public void registerUI(Activity activity, OnUIChangeListener listener) {
        // Registering the same activity again replaces its listener and keeps its original
        // position.
        mListeners.put(activity, listener);
    }

    public void unregisterUI(Activity activity) {
        mListeners.remove(activity);
    }

    public void changeUI() {
        // Iterates over a copy, so a listener may register or unregister without breaking the
        // loop.
        for (OnUIChangeListener l : new ArrayList<OnUIChangeListener>(mListeners.values())) {
            l.onUIChange();
        }
    }

    /** The latest registered screen of the given class, or null. */
    public Activity getUI(Class<?> target) {
        Activity found = null;
        for (Activity a : mListeners.keySet()) {
            // Exact class match, so subclasses are not found; the last match in registration order
            // wins.
            if (a.getClass() == target) {
                found = a;
            }
        }
        return found;
    }

    /** Tells the registered screens of the given class, on the UI thread of the caller. */
    public void changeUI(Activity activity, Class<?> target) {
        final List<OnUIChangeListener> hit = new ArrayList<OnUIChangeListener>();
        for (Map.Entry<Activity, OnUIChangeListener> e : mListeners.entrySet()) {
            if (e.getKey().getClass() == target) {
                hit.add(e.getValue());
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OnUIChangeListener l : hit) {
                    l.onUIChange();
                }
            }
        });
    }
}
