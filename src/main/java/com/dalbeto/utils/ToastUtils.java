/*
 * Shows a short toast using the application instance as context, so callers need no context of
 * their own.
 */
package com.dalbeto.utils;

import android.widget.Toast;

import com.dalbeto.base.App;

/** Short toasts from anywhere. */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
