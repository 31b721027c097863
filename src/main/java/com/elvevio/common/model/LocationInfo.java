/*
 * Plain holder for a located position: coordinates, district, an integer code and an address.
 * Coordinates and address can only be written here, while district and code can also be read back.
 */
package com.elvevio.common.model;

/**
 * 定位得到的位置，以JSON保存在配置中
 */
public class LocationInfo {
    private double lat;
    private double lng;
    private String district;
    private int code;
    private String address;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
