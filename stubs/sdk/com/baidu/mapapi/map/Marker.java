// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker: a point with title and icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** 标注（在 MapView 里显示为子 View）。 */
public final class Marker extends Overlay {
    final LatLng position;
    final String title;
    final BitmapDescriptor icon;

    Marker(LatLng position, String title, BitmapDescriptor icon) {
        this.position = position;
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
