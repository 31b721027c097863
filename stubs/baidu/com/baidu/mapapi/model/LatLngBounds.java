// Baidu SDK stand-in: a rectangle of points; nothing is drawn, so it keeps none.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public static final class Builder {
        public Builder include(LatLng p) { return this; }

        public LatLngBounds build() { return new LatLngBounds(); }
    }
}
