// Baidu SDK stand-in: a point of interest on the base map (never produced here).
package com.baidu.mapapi.map;

public class MapPoi {
}
