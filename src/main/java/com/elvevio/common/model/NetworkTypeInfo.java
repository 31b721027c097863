/*
 * ORMLite row of the network_type table with a display name and a string code. The table has no id
 * column, so its DAO cannot update or delete rows by id.
 */
package com.elvevio.common.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 网点类型
 */
@DatabaseTable(tableName = "network_type")
public class NetworkTypeInfo {
    @DatabaseField
    private String name;
    @DatabaseField
    private String code;

    /**
     * ORMLite needs the no-argument constructor to build the rows it reads.
     */
    public NetworkTypeInfo() {
    }

    public NetworkTypeInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
