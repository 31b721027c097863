// Baidu SDK stand-in: the vehicle of one transit step.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private final String title;
    private final int passStationNum;

    public VehicleInfo(String t, int stations) {
        title = t;
        passStationNum = stations;
    }

    public String getTitle() { return title; }
    public int getPassStationNum() { return passStationNum; }
}
