/*
 * ORMLite row of the service_network table, also Serializable so that a whole record can be
 * written as one object. Every column except the id has a getter and a setter. The id has neither
 * and is set by the database on insert.
 */
package com.elvevio.common.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 服务网点，也由服务器的JSON解析得到
 */
@DatabaseTable(tableName = "service_network")
public class ServiceNetworkInfo implements Serializable {
    /**
     * Fixed value, so serialized records stay readable after compatible field changes. It needs a
     * new value when the fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The database assigns this on insert, and an object that has not been saved keeps 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String type;
    /**
     * The type is stored twice, as display text in type and as a separate string code here.
     */
    @DatabaseField
    private String typeCode;
    @DatabaseField
    private String areaName;
    /**
     * The area is stored as an integer code beside the area name text.
     */
    @DatabaseField
    private int areaCode;
    @DatabaseField
    private String address;
    @DatabaseField
    private String serviceTime;
    @DatabaseField
    private String phone;
    /**
     * The coordinates are plain doubles, and an unset one reads as 0.
     */
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
