// Stand-in for LitePal's LitePalApplication: holds the context the DataSupport stand-in opens its database with.
package org.litepal;

import android.content.Context;

/**
 * Unlike LitePal's class, this one does not extend Application, so its context comes only from
 * initialize.
 */
public class LitePalApplication {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
