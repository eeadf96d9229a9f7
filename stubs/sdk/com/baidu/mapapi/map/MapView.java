// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView. There are no map tiles: it is a
// FrameLayout that shows each Marker of its BaiduMap as a child ImageView (its icon) at the
// marker's projected place and draws the polylines, polygons and the my-location dot under them.
// Projection: linear around the map status centre, 256 * 2^zoom / 360 pixels per degree.
// Tapping a marker view calls the OnMarkerClickListener. Test hook: each marker view has its
// Marker as tag and the marker title as content description.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** 地图控件（无底图）。 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** 没有比例尺，什么也不做。 */
    public void showScaleControl(boolean show) {
    }

    /** 没有缩放按钮，什么也不做。 */
    public void showZoomControls(boolean show) {
    }

    /** 没有要恢复的底图，什么也不做。 */
    public void onResume() {
    }

    /** 没有要释放的底图，什么也不做。 */
    public void onDestroy() {
    }

    void addMarker(final Marker marker) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(marker.icon.resId);
        v.setTag(marker);
        v.setContentDescription(marker.title);
        v.setOnClickListener(view -> map.clickMarker(marker));
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 标注的底边中点落在它的经纬度上
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getTag() instanceof Marker) {
                PointF p = toScreen(((Marker) v.getTag()).position);
                int x = (int) p.x - v.getMeasuredWidth() / 2, y = (int) p.y - v.getMeasuredHeight();
                v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay o : map.overlays)
            o.draw(canvas, this, paint);
        MyLocationData d = map.myLocationData;
        if (map.myLocationEnabled && d != null) {
            PointF p = toScreen(new LatLng(d.latitude, d.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF3385FF);
            canvas.drawCircle(p.x, p.y, 12, paint);
        }
        super.dispatchDraw(canvas);
    }

    PointF toScreen(LatLng ll) {
        MapStatus s = map.status;
        double scale = 256 * Math.pow(2, s.zoom) / 360;
        return new PointF((float) (getWidth() / 2 + (ll.longitude - s.target.longitude) * scale),
                (float) (getHeight() / 2 - (ll.latitude - s.target.latitude) * scale));
    }

    Path path(List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = toScreen(points.get(i));
            if (i == 0)
                path.moveTo(p.x, p.y);
            else
                path.lineTo(p.x, p.y);
        }
        if (close)
            path.close();
        return path;
    }
}
