/*
 * Tracks the device location for one listener. The constructor checks fine or coarse permission,
 * schedules a report on a main-thread handler and, when allowed, registers for GPS and network
 * updates. Each fix, whether a last known location or a live update, goes through takeFix. takeFix
 * stores it as a new latest GpsBean, brings the pending report forward on the first fix and starts
 * a background city lookup. mReport reschedules itself every interval until stopLocation cancels
 * it and unregisters the updates.
 */
package com.syvero.toon.common.utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.syvero.toon.common.utils.location.beans.GpsBean;
import com.syvero.toon.common.utils.location.interfaces.LocationChangeListener;
import com.syvero.toon.core.utils.ThreadPool;

import java.io.IOException;
import java.util.List;

/**
 * Locates the device with the system's location providers (GPS and network) from the moment it
 * is made, and tells the listener the first fix at once, then every interval the latest fix (or,
 * when none has come within the first interval, that there is none), until stopLocation. The city
 * of a fix is looked up with the system's geocoder when one is present.
 */
public class ToonLocationUtil {

    /** no provider has given a fix yet */
    public static final int ERROR_NO_FIX = 1;

    /** the app may not read the location */
    public static final int ERROR_NO_PERMISSION = 12;

    /**
     * Used in gcjToGps84 as the equatorial radius and the squared eccentricity inside its
     * radius-of-curvature terms.
     */
    private static final double EARTH_A = 6378245.0;

    private static final double EARTH_EE = 0.00669342162296594323;

    private final Context mContext;

    private final LocationChangeListener mListener;

    private final int mInterval;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final LocationManager mLocationManager;

    /**
     * Read once at construction, so granting permission later neither starts updates nor changes
     * this instance's error code.
     */
    private final boolean mPermitted;

    private GpsBean mLatest;

    private boolean mStopped;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            takeFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (mStopped) {
                return;
            }
            if (mLatest != null) {
                mListener.mapLocation(mLatest, 0);
            } else {
                mListener.mapLocation(null, mPermitted ? ERROR_NO_FIX : ERROR_NO_PERMISSION);
            }
            // Checked again because the listener may call stopLocation inside mapLocation; without
            // this check the report would reschedule itself after the stop.
            if (!mStopped) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    /**
     * Starts locating at once.
     *
     * @param intervalMillis how often the listener hears the location
     */
    public ToonLocationUtil(Context context, LocationChangeListener listener, int intervalMillis) {
        mContext = context.getApplicationContext();
        mListener = listener;
        mInterval = intervalMillis;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mPermitted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // The first report waits a whole interval, so with no fix yet the listener hears an error
        // only then: with 5000 ms and no fix, reports come at 5 s, 10 s and 15 s.
        mHandler.postDelayed(mReport, mInterval);
        if (mPermitted && mLocationManager != null) {
            requestUpdates();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void requestUpdates() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // requestLocationUpdates rejects a provider the device lacks, so absent providers are
            // skipped.
            if (!mLocationManager.getAllProviders().contains(provider)) {
                continue;
            }
            Location last = mLocationManager.getLastKnownLocation(provider);
            // GPS is checked first, so when both providers hold a last known location the GPS one
            // is taken and the network one is ignored.
            if (last != null && mLatest == null) {
                takeFix(last);
            }
            // Updates come at most once per interval with no minimum distance, and they are
            // delivered on the main looper where mReport also runs.
            mLocationManager.requestLocationUpdates(provider, mInterval, 0, mLocationListener, Looper.getMainLooper());
        }
    }

    private void takeFix(Location location) {
        boolean first = mLatest == null;
        final GpsBean bean = new GpsBean();
        bean.setLatitude(location.getLatitude());
        bean.setLongitude(location.getLongitude());
        // Carries the previous city over, so reports between a new fix and its finished lookup
        // still show a city.
        if (mLatest != null) {
            bean.setCity(mLatest.getCity());
        }
        mLatest = bean;
        // Replaces the delayed report with an immediate one: with a 5000 ms interval and a first
        // fix at 1.2 s, the listener hears it at 1.2 s, then at 6.2 s, 11.2 s and so on.
        if (first) {
            mHandler.removeCallbacks(mReport);
            mHandler.post(mReport);
        }
        if (Geocoder.isPresent()) {
            final double latitude = location.getLatitude();
            final double longitude = location.getLongitude();
            // Geocoder lookups block on network I/O, so they run on the pool. The city is written
            // into the bean already stored and possibly already reported, so a listener holding
            // that bean sees the city appear later.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<Address> addresses = new Geocoder(mContext).getFromLocation(latitude, longitude, 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            bean.setCity(addresses.get(0).getLocality());
                        }
                    } catch (IOException e) {
                        // no city without the geocoding service
                    }
                }
            });
        }
    }

    /**
     * Stops locating; the listener hears nothing more.
     */
    public void stopLocation() {
        mStopped = true;
        mHandler.removeCallbacks(mReport);
        if (mLocationManager != null && mPermitted) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Turns a point given in the GCJ-02 system (the offset coordinates of Chinese maps) into
     * WGS-84, the system of GPS.
     */
    public static GpsBean gcjToGps84(double latitude, double longitude) {
        // The offset is computed from the point's distance to 105° E and 35° N, evaluated at the
        // given point itself, and then subtracted.
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLon = transformLon(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EARTH_EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns both offsets into degrees by dividing by the length of one degree of arc. Latitude
        // uses the meridian radius of curvature, and longitude uses the parallel's radius (the
        // prime vertical radius times cos latitude).
        dLat = (dLat * 180.0) / ((EARTH_A * (1 - EARTH_EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (EARTH_A / sqrtMagic * Math.cos(radLat) * Math.PI);
        GpsBean bean = new GpsBean();
        bean.setLatitude(latitude - dLat);
        bean.setLongitude(longitude - dLon);
        return bean;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
