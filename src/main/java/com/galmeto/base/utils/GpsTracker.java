/*
 * Reads the device's last known position once, during construction, from the network provider and,
 * if that gives no fix, from the GPS provider. It then keeps that Location for later queries. The
 * coordinate getters read from the stored Location, or return zero when none was found. getAddress
 * geocodes it on the calling thread, while getCity geocodes it on a new thread and reports the
 * locality through a callback. No updates are requested, so the position changes only when
 * getLocation is called again.
 */
package com.galmeto.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import java.util.List;

public class GpsTracker {

    private boolean isNetworkEnabled = false;
    // flag for GPS status
    private boolean isGetLocation = false;
    private Context mcontext;
    private Location location; // location
    private double latitude = 0; // latitude
    private double longitude = 0; // longitude


    // Declaring a Location Manager
    private LocationManager locationManager;

    public GpsTracker(Context context) {
        this.mcontext = context;
        getLocation();
    }

    private void setGPSLocation(String locationProvider) {
        // At least one of fine or coarse location permission is required. Without either, the
        // method returns quietly and the stored position is left unchanged.
        if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager != null) {
            // getLastKnownLocation returns a cached fix or null and does not wait for a new one. A
            // null result replaces location but keeps the latitude and longitude held from before.
            location = locationManager
                    .getLastKnownLocation(locationProvider);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }

    public String getAddress() {
        // With no stored fix this returns null, whereas a geocoder failure further down returns an
        // empty string.
        if (location == null) {
            return null;
        }

        String add = "";
        Geocoder gCoder = new Geocoder(mcontext);
        List<Address> addresses;
        try {
            // Asks for up to five matches, but only the first one is read below.
            addresses = gCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            if (addresses != null) {
                for (int i = 0; i < addresses.size(); i++) {
                    Address address = addresses.get(i);
                }
            }
            // An empty result list makes get(0) throw, and the catch turns that into an empty
            // string.
            add = addresses != null ? addresses.get(0).getAddressLine(0) : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return add;
    }

    public void getCity(final getCityLinster linster) {
        // Geocoding can block on the network, so it runs on its own thread. returnCity is called
        // on that worker thread with the locality, or with an empty string when there is no fix,
        // no match or an error. getLocality itself may be null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (location == null) {
                    linster.returnCity("");
                    return;
                }
                Geocoder gCoder = new Geocoder(mcontext);
                List<Address> list;
                try {
                    list = (List<Address>) gCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
                    if (list != null && list.size() > 0) {
                        linster.returnCity(list.get(0).getLocality());
                    } else {
                        linster.returnCity("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    linster.returnCity("");
                }
            }
        }).start();
    }


    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // return latitude
        if (location != null) {
            // Refreshes the cached field from the stored fix. With no fix this returns 0, or the
            // value kept from an earlier fix.
            latitude = location.getLatitude();
        }
        return latitude;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        // return longitude
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    /**
     * Function to check GPS/wifi enabled
     *
     * @return boolean
     */
    public boolean isGetLocation() {
        // Set to true once either provider is enabled, even if neither one supplied a fix.
        return this.isGetLocation;
    }

    /**
     * Function to get latitude longitude
     */
    public Location getLocation() {
        // Any exception from the location service is printed and swallowed, so the return value
        // may be null.
        try {
            if (mcontext != null) {
                // getting LocationManager service
                locationManager = (LocationManager) mcontext.getSystemService(Context.LOCATION_SERVICE);

                boolean isGPSEnabled = false;
                if (locationManager != null) {
                    // getting GPS status
                    isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    // getting network status
                    isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }

                // When both providers are off, nothing is read and isGetLocation keeps its
                // previous value.
                if (!isGPSEnabled && !isNetworkEnabled) {
                    // no network provider is enabled
                } else {
                    this.isGetLocation = true;
                    // First get location from Network Provider
                    if (isNetworkEnabled) {
                        // The network provider is tried first. GPS is queried only when that
                        // produced no fix.
                        setGPSLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    // if GPS Enabled get lat/long using GPS Services
                    if (location == null) {
                        setGPSLocation(LocationManager.GPS_PROVIDER);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }


    /**
     * Field initializers run before the constructor body, and Handler(Callback) binds to the
     * current thread's Looper. A GpsTracker must therefore be constructed on a thread that has a
     * Looper, such as the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            }
            return false;
        }
    });

    /**
     * Drops the manager reference but keeps the stored Location, so the getters still answer. A
     * later getLocation call fetches the manager again.
     */
    public void setStop() {
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager = null;
        }
    }

    /**
     * Callback for getCity. It is invoked from a background thread, not the thread that called
     * getCity.
     */
    public interface getCityLinster {
        void returnCity(String city);
    }
}
