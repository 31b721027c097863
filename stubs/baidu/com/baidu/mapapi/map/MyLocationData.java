// Baidu SDK stand-in: the user's position shown on the map; nothing is drawn.
package com.baidu.mapapi.map;

public class MyLocationData {
    public static class Builder {
        public Builder latitude(double v) { return this; }
        public Builder longitude(double v) { return this; }
        public Builder accuracy(float v) { return this; }
        public Builder direction(float v) { return this; }
        /**
         * All given values are discarded.
         */
        public MyLocationData build() { return new MyLocationData(); }
    }
}
