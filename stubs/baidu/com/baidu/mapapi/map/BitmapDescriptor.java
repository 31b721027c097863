// Baidu SDK stand-in: an icon; nothing is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() { }
}
