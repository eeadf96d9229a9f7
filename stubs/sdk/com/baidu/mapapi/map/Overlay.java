// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay: something added to a BaiduMap.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

/** 覆盖物。 */
public abstract class Overlay {
    /** 画在 MapView 上；标注是子 View，不在这里画。 */
    void draw(Canvas canvas, MapView view, Paint paint) {
    }
}
