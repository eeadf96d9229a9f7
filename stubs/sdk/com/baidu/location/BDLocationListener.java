// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener.
package com.baidu.location;

/** 接收 LocationClient 的定位结果。 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
