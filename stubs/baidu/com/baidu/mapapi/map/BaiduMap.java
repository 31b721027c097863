// Baidu SDK stand-in: keeps overlays, listeners and state in memory, draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnPolylineClickListener { boolean onPolylineClick(Polyline polyline); }
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
        boolean onMapPoiClick(MapPoi poi);
    }

    final List<Overlay> overlays = new ArrayList<>();
    private final List<OnMarkerClickListener> markerListeners = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    OnMapLoadedCallback loadedCallback;
    private MyLocationData locationData;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() { overlays.clear(); }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        if (l != null && !markerListeners.contains(l)) {
            markerListeners.add(l);
        }
    }

    public void removeMarkerClickListener(OnMarkerClickListener l) { markerListeners.remove(l); }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMapLoadedCallback(OnMapLoadedCallback c) { loadedCallback = c; }
    public void setMyLocationEnabled(boolean enabled) { }
    public void setMyLocationData(MyLocationData data) { locationData = data; }
    public MyLocationData getLocationData() { return locationData; }
    public void setMyLocationConfigeration(MyLocationConfiguration c) { }
    /**
     * Ignored in this stub, so the map status never changes, whereas the SDK moves the map view.
     */
    public void animateMapStatus(MapStatusUpdate update) { }

    // 以下供测试查看地图内容、模拟点击
    public List<Overlay> getOverlays() { return new ArrayList<>(overlays); }

    /** 依次调用标记点击监听，直到有一个返回 true */
    public boolean performMarkerClick(Marker marker) {
        for (OnMarkerClickListener l : new ArrayList<>(markerListeners)) {
            if (l.onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    public void performMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }
}
