/*
 * Turns a JSON string into a VersionInfo through JsonUtil. It returns null, after printing the
 * stack trace, when parsing throws.
 */
package com.elvevio.common.http;

import com.elvevio.common.model.VersionInfo;
import com.elvevio.frame.util.JsonUtil;

public class CommonParser {

    /**
     * 解析版本信息
     */
    public static VersionInfo parseVersionInfo(String data) {
        VersionInfo info = null;
        try {
            info = JsonUtil.fromJson(data, VersionInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
