// Baidu SDK stand-in: a requested camera change; nothing is drawn.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    MapStatusUpdate() { }
}
