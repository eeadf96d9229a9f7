// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one location fix.
package com.baidu.location;

/** 一次定位结果：纬度、经度、精度半径（米）和城市。 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private String city;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
