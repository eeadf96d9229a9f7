// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions (and MarkerAnimateType).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** 标注选项；动画类型只记下，不播放。 */
public final class MarkerOptions extends OverlayOptions {
    /** 标注出现时的动画。 */
    public enum MarkerAnimateType {
        none, drop, grow, jump
    }

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private MarkerAnimateType animateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        this.animateType = animateType;
        return this;
    }

    @Override
    Overlay getOverlay() {
        // Builds the marker without checking that position and icon were set, where the Baidu SDK
        // throws IllegalStateException.
        return new Marker(position, title, icon);
    }
}
