package com.dalbeto.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.dalbeto.base.App;

import java.util.List;
import java.util.Locale;

/** Location by Android's LocationManager and Geocoder; the city is kept for the local news. */
public class Locate {

    private static final String KEY_CITY = "city";

    public interface LoadMsgAction {
        void loadLBSView(String provinceName, String cityName, String district, String citycode,
                String adcode, String lat, String lon);
    }

    /** Reports the last known fix, resolved to an address off the main thread; empty values without a fix. */
    public static void getLocate(final Context context, final LoadMsgAction action) {
        final Location location = getLastLocation(context);
        if (location == null) {
            action.loadLBSView("", "", "", "", "", "", "");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        address = list.get(0);
                    }
                } catch (Exception e) {
                    MLog.i("Locate geocoder " + e);
                }
                final Address found = address;
                App.getInstance().myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String lat = String.valueOf(location.getLatitude());
                        String lon = String.valueOf(location.getLongitude());
                        if (found == null) {
                            action.loadLBSView("", "", "", "", "", lat, lon);
                        } else {
                            action.loadLBSView(found.getAdminArea(), found.getLocality(),
                                    found.getSubLocality(), found.getSubAdminArea(),
                                    found.getPostalCode(), lat, lon);
                        }
                    }
                });
            }
        }.start();
    }

    private static Location getLastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            MLog.i("Locate no permission");
        }
        return best;
    }

    public static void saveCity(String city) {
        PreferenceNoClearUtils.saveStringPreference(KEY_CITY, city, App.getInstance());
    }

    /** The saved city, 北京 before any. */
    public static String getCity() {
        return PreferenceNoClearUtils.getStringPreference(KEY_CITY, "北京", App.getInstance());
    }
}
