/*
 * Converts JSON strings into model objects with JsonUtil: either a VersionInfo, parsed the same
 * way as in CommonParser, or a list of ServiceNetworkInfo. Both methods print the stack trace and
 * return null when parsing throws.
 */
package com.elvevio.common.http;

import com.elvevio.common.model.ServiceNetworkInfo;
import com.elvevio.common.model.VersionInfo;
import com.elvevio.frame.util.JsonUtil;

import java.util.List;

public class NetworkParser {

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


    /**
     * 获取网点列表，无法解析时返回null
     */
    public static List<ServiceNetworkInfo> parserNetworkList(String data) {
        List<ServiceNetworkInfo> list;
        try {
            list = JsonUtil.getList(data, ServiceNetworkInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            // This null is what NetworkRequest reports as a failed request.
            list = null;
        }
        return list;
    }
}
