/*
 * ORMLite row of the search_history table. The id is generated by the database on insert, and code
 * and time are stored as strings.
 */
package com.elvevio.common.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 查询历史
 */
@DatabaseTable(tableName = "search_history")
public class SearchHistoryInfo {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String code;
    @DatabaseField
    private String time;

    public SearchHistoryInfo() {
    }

    /**
     * Leaves time null, so setTime must be called to fill it.
     */
    public SearchHistoryInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
