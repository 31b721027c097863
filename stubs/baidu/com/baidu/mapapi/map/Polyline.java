// Baidu SDK stand-in: a line on the map.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
