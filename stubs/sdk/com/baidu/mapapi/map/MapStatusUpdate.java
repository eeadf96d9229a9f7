// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of map status.
package com.baidu.mapapi.map;

/** 地图状态更新（见 MapStatus：未给出的值保持不变）。 */
public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
