/*
 * Shows a recorded route on a Baidu map. The activity parses a JSON array of points from the data
 * passed to it, marks the first point with a start icon and the last with an end icon, centres the
 * map on the first point and joins every point with a polyline of width 15. A route that is empty,
 * cannot be parsed or has only one point sends the user back instead. The map view is told when
 * the activity resumes and is destroyed.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorlalin.ZRActivity;
import com.lorlalin.ZRMap;

import java.util.ArrayList;
import java.util.List;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.tool.MSCViewTool;

import org.json.JSONException;

public class MapShowLine extends ZRActivity {
    @BindView(R.id.mapshowlinemapView)
    MapView mMapView;
    /**
     * Stays null until initViewsAndEvents runs, and that happens only after the route is found to
     * have at least two points.
     */
    private BaiduMap mBaiduMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapshowline);
        setMSCtitle("行驶路线");
        if (MSCViewTool.isEmpty(mscactivitymode.info)) {
            backMyActivity();
            return;
        }
        try {
            MSCJSONArray array = new MSCJSONArray(mscactivitymode.info);
            // A line needs two points; with a single point, index 0 would be both the start and
            // the end.
            if (array.size() <= 1) {
                toast("获取路线失败");
                backMyActivity();
                return;
            }
            // The map must be fetched here, before the loop below adds markers to it.
            initViewsAndEvents();
            List<LatLng> polylines = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                MSCJSONObject object = array.optJSONObject(i);
                LatLng latLng = new LatLng(object.optDouble("latitude"), object.optDouble("longitude"));
                polylines.add(latLng);
                // For three points, index 0 gets the start marker and index 2 gets the end marker;
                // the middle point only joins the polyline.
                if (i == 0) mBaiduMap.addOverlay(getOption(object, R.drawable.qi));
                if (i == (array.size() - 1)) mBaiduMap.addOverlay(getOption(object, R.drawable.zhong));
            }
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(polylines.get(0));
            mBaiduMap.animateMapStatus(update);
            OverlayOptions ooPolyline = new PolylineOptions().width(15)
                    .color(MSCViewTool.getcolor(R.color.zrtxtcolorred)).points(polylines);
            mBaiduMap.addOverlay(ooPolyline);
        } catch (JSONException e) {
            e.printStackTrace();
            toast("获取路线失败");
            backMyActivity();
        }
    }

    /**
     * Builds a jumping marker at the object's latitude and longitude, titled with its title field
     * and drawn with the given drawable resource id.
     */
    public OverlayOptions getOption(MSCJSONObject object, int irs) {
        OverlayOptions option;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.jump);
        LatLng latLng = new LatLng(object.optDouble("latitude"), object.optDouble("longitude"));
        option = markerOptions.position(latLng).title(object.optString("title")).icon(BitmapDescriptorFactory.fromResource(irs));
        return option;
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The MapView releases its map when the activity ends.
        mMapView.onDestroy();
        super.onDestroy();
    }

    protected void initViewsAndEvents() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // Starts at the shared ZRMap zoom level, with the scale and zoom controls hidden.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(ZRMap.ZOOM).build()));
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
    }
}
