/*
 * ORMLite row of the area table with a name and a parentId. The id is the primary key taken from
 * the data, not generated, and with no setters the rows are read-only here.
 */
package com.elvevio.common.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 区域，id为行政区划代码
 */
@DatabaseTable(tableName = "area")
public class AreaInfo {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private int parentId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }
}
