// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap, the controller of a MapView. It
// keeps what is added to it (markers, polylines, polygons), the map status (centre and zoom,
// changed at once, without animation), the my-location data and the marker-click and
// status-change listeners. Test hook: getOverlays() lists the overlays in the order added.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** 地图控制器。 */
public class BaiduMap {
    /** 标注点击。 */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** 地图状态改变。 */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    /** 默认中心：北京 */
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.getOverlay();
        overlays.add(o);
        if (o instanceof Marker)
            view.addMarker((Marker) o);
        view.invalidate();
        return o;
    }

    public void clear() {
        overlays.clear();
        view.removeAllViews();
        view.invalidate();
    }

    /** 没有给出的中心或缩放级别保持不变。 */
    public void setMapStatus(MapStatusUpdate update) {
        OnMapStatusChangeListener l = statusChangeListener;
        if (l != null)
            l.onMapStatusChangeStart(status);
        MapStatus u = update.status;
        status = new MapStatus(u.target != null ? u.target : status.target, Float.isNaN(u.zoom) ? status.zoom : u.zoom);
        view.requestLayout();
        view.invalidate();
        if (l != null) {
            l.onMapStatusChange(status);
            l.onMapStatusChangeFinish(status);
        }
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** 测试用：已添加的覆盖物。 */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    void clickMarker(Marker marker) {
        if (markerClickListener != null)
            markerClickListener.onMarkerClick(marker);
    }
}
