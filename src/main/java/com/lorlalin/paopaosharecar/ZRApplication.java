package com.lorlalin.paopaosharecar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import klr.tool.MSCApplication;
import klr.tool.MSCTool;

/**
 * The app's Application. It runs the location client for the map and keeps the last fix in
 * bdlocation for every screen.
 */
public class ZRApplication extends MSCApplication {
    /**
     * 最近一次定位结果, null until the first fix.
     */
    public static BDLocation bdlocation;
    private LocationClient locationClient;

    /**
     * 开始定位: each fix is stored in bdlocation, announced as Tab_Main.BDLOK, then handed to
     * listener. A client started earlier is stopped first.
     */
    public void onStart(final BDLocationListener listener) {
        onStop();
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                bdlocation = location;
                MSCTool.sendMSCCode(Tab_Main.BDLOK);
                listener.onReceiveLocation(location);
            }
        });
        locationClient.start();
    }

    /**
     * 停止定位
     */
    public void onStop() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }
}
