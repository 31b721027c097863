/*
 * Read-only holder for an available update: its description text and download URL.
 */
package com.elvevio.common.model;

/**
 * 新版本信息
 */
public class VersionInfo {
    private String description;
    private String downloadUrl;

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
