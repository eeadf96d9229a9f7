// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.PolygonOptions: makes a Polygon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** 多边形选项。 */
public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private Stroke stroke;
    private int fillColor = 0xFF000000;

    public PolygonOptions points(List<LatLng> points) {
        // Null or fewer than three points pass here, whereas the Baidu SDK throws
        // IllegalArgumentException.
        this.points = points;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return new Polygon(points, stroke, fillColor);
    }
}
