/*
 * Loads the dates of past papers on a background thread and hands them to SystemManager on the UI
 * thread.
 */
package com.dalbeto.daily.controller;

import android.app.Activity;

import com.dalbeto.entry.PaperHistoryData;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.SystemManager;

/** Loads the dates of past papers into SystemManager. */
public class PaperHistoryController {

    public void getData(final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                // The network call runs off the UI thread. A null answer leaves the stored dates
                // unchanged.
                final PaperHistoryData data = new HttpRequestUtils().getPaperHistory();
                if (data != null) {
                    // The list is handed over on the activity's UI thread, so SystemManager is
                    // only updated from that thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemManager.getInstance().setHistoryList(data.getDates());
                        }
                    });
                }
            }
        }.start();
    }
}
