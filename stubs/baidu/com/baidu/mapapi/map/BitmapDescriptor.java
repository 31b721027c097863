// Baidu SDK stand-in: an icon, kept as its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int id) { resourceId = id; }

    public int getResourceId() { return resourceId; }
}
