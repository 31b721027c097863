/*
 * Plain holder for one balance lookup: a success flag plus the balance, code, time and
 * description, all kept as strings.
 */
package com.elvevio.common.model;

/**
 * 余额查询结果
 */
public class SearchResult {
    /**
     * Stays false until setSuccess is called, so a result that is never filled reads as failed.
     */
    private boolean success;
    private String balance;
    private String code;
    private String time;
    private String des;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
