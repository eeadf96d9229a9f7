// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Stroke: an outline's width and colour.
package com.baidu.mapapi.map;

/** 边框：宽度（像素）和 ARGB 颜色。 */
public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
