// Baidu SDK stand-in: a rectangle of points.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public LatLng northeast, southwest;

    public LatLng getCenter() {
        return new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
    }

    public static final class Builder {
        private double n = -90, s = 90, e = -180, w = 180;

        public Builder include(LatLng p) {
            n = Math.max(n, p.latitude);
            s = Math.min(s, p.latitude);
            e = Math.max(e, p.longitude);
            w = Math.min(w, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            LatLngBounds b = new LatLngBounds();
            b.northeast = new LatLng(n, e);
            b.southwest = new LatLng(s, w);
            return b;
        }
    }
}
