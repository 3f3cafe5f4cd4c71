/*
 * Checks for a newer app version: a plain thread fetches the version JSON, Gson reads its data
 * part into Version, and only when version_code exceeds the build's VERSION_CODE does the UI
 * thread show a dialog whose positive button opens the download address in a viewer. Failures are
 * logged and otherwise ignored, so the user sees nothing when the check fails.
 */
package com.dalbeto.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalbeto.daily.BuildConfig;
import com.dalbeto.daily.R;
import com.dalbeto.http.HttpBot;
import com.dalbeto.http.HttpParseUtils;
import com.dalbeto.utils.CommonUtils;
import com.dalbeto.utils.MLog;

/** Asks the server for the newest version and offers a newer one in a dialog. */
public class PeopleUpdateManager {

    private static final String URL = "http://api.news.example/views/version";

    private static PeopleUpdateManager instance;

    /** The data part of the version answer. */
    public static class Version {
        private int version_code;
        private String version_name;
        private String description;
        private String url;
    }

    public static PeopleUpdateManager getInstance() {
        if (instance == null) {
            instance = new PeopleUpdateManager();
        }
        return instance;
    }

    public void checkUpdate(final Activity activity) {
        // Offline means no check at all for this call, not a later retry.
        if (!CommonUtils.isNetworkConnected()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    String json = new HttpBot().get(URL);
                    final Version v = HttpParseUtils.getGsonInstance().fromJson(
                            HttpParseUtils.getData(json), Version.class);
                    // Example: a server code of 42 against build 41 shows the dialog; equal codes,
                    // or a null parse, show nothing.
                    if (v != null && v.version_code > BuildConfig.VERSION_CODE) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(activity, v);
                            }
                        });
                    }
                } catch (Exception e) {
                    MLog.i("checkUpdate " + e);
                }
            }
        }.start();
    }

    private void showDialog(final Activity activity, final Version v) {
        // The activity may have finished while the request ran, and showing a dialog on a
        // finishing activity would fail with a bad window token.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.home_update_title, v.version_name))
                .setMessage(v.description)
                .setPositiveButton(R.string.home_update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.url)));
                    }
                })
                .setNegativeButton(R.string.home_update_later, null)
                .show();
    }
}
