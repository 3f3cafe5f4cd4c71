/*
 * Fetches the start cover on a background thread and keeps its image on disk for later starts. The
 * image file name is derived from the image URL, so a cover that is already stored is not
 * downloaded again. The name and link are written to preferences only after the file exists, so a
 * reader that finds KEY set can expect the file to be in place under DIR.
 */
package com.dalbeto.daily.controller;

import android.content.Context;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.Cover;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.MLog;
import com.dalbeto.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the start cover and saves it (image in files/DIR, name under KEY, link under KEY_LINK) for the next start. */
public class CoverWebController {

    public static final String KEY = "cover_key2";
    public static final String KEY_LINK = "cover_key2_link";
    public static final String DIR = "cover_dir2";

    private Context mContext;

    public CoverWebController(Context context) {
        // The application context is kept instead of the caller's, because the background thread
        // can outlive the caller.
        mContext = context.getApplicationContext();
    }

    /**
     * Returns at once. The network fetch, the download and the preference writes all happen on a
     * new thread.
     */
    public void getData() {
        new Thread() {
            @Override
            public void run() {
                BaseResult result = new HttpRequestUtils().getCoverPage();
                // When the request itself has no result, the saved cover is left as it was.
                if (result.getResult() == null) {
                    return;
                }
                Cover cover = (Cover) result.getData();
                // When the response has no cover image, KEY is cleared, so the next start finds no
                // cover name.
                if (cover == null || CheckUtils.isEmptyStr(cover.getImage())) {
                    PreferenceUtils.saveStringPreference(KEY, null, mContext);
                    return;
                }
                // The same image URL always hashes to the same name. A cover that comes back
                // unchanged therefore maps to a file that already exists, and the download is
                // skipped.
                String name = "cover_" + Integer.toHexString(cover.getImage().hashCode());
                File file = new File(new File(mContext.getFilesDir(), DIR), name);
                // The name and link are saved only when the file is already there or the download
                // succeeded, so a failed download leaves the previous cover name in place.
                if (file.exists() || download(cover.getImage(), file)) {
                    PreferenceUtils.saveStringPreference(KEY, name, mContext);
                    PreferenceUtils.saveStringPreference(KEY_LINK, cover.getLink(), mContext);
                }
            }
        }.start();
    }

    /**
     * Downloads url into file and reports whether the file now exists under its final name. Any
     * exception is logged and reported as false.
     */
    private boolean download(String url, File file) {
        try {
            // The cover directory may not exist yet on first use.
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 counts as failure, and nothing is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            // The body goes to a .tmp file first, so an interrupted download never shows up under
            // the name that the preferences point to.
            File tmp = new File(file.getPath() + ".tmp");
            OutputStream out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            // The rename decides the result, so the final file appears only once it is complete.
            return tmp.renameTo(file);
        } catch (Exception e) {
            MLog.i("cover download " + e);
            return false;
        }
    }
}
