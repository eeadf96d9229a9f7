// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. The device is Android's
// LocationManager: start() asks GPS_PROVIDER for updates on the main looper and hands on the last
// known GPS fix at once, if there is one; every fix reaches the listeners as a BDLocation whose city
// comes from the Geocoder (null when it finds none). Needs ACCESS_FINE_LOCATION.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 定位客户端：把 GPS 定位转成 BDLocation 交给监听器。 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener gps = this::handOn;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gps, Looper.getMainLooper());
            Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null)
                handOn(last);
        } catch (SecurityException | IllegalArgumentException e) {
            // 真 SDK 不抛异常：没有权限或没有 GPS 时只是收不到定位
            Log.w("LocationClient", "GPS 定位不可用", e);
        }
    }

    public void stop() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gps);
    }

    private void handOn(Location l) {
        BDLocation bd = new BDLocation();
        bd.setLatitude(l.getLatitude());
        bd.setLongitude(l.getLongitude());
        bd.setRadius(l.getAccuracy());
        try {
            List<Address> a = new Geocoder(context).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            if (a != null && !a.isEmpty())
                bd.setCity(a.get(0).getLocality());
        } catch (IOException e) {
            Log.w("LocationClient", "城市未知", e);
        }
        for (BDLocationListener listener : new ArrayList<>(listeners))
            listener.onReceiveLocation(bd);
    }
}
