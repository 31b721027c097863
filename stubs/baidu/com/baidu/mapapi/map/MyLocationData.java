// Baidu SDK stand-in: the user's position shown on the map.
package com.baidu.mapapi.map;

public class MyLocationData {
    public double latitude, longitude;
    public float accuracy, direction;

    public static class Builder {
        private final MyLocationData d = new MyLocationData();

        public Builder latitude(double v) { d.latitude = v; return this; }
        public Builder longitude(double v) { d.longitude = v; return this; }
        public Builder accuracy(float v) { d.accuracy = v; return this; }
        public Builder direction(float v) { d.direction = v; return this; }
        public MyLocationData build() { return d; }
    }
}
