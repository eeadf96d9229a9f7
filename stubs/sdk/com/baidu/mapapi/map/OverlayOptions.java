// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions.
package com.baidu.mapapi.map;

/** 覆盖物选项：BaiduMap.addOverlay 由它生成覆盖物。 */
public abstract class OverlayOptions {
    abstract Overlay getOverlay();
}
