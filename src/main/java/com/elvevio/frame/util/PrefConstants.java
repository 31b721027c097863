/*
 * Shared string key names, so callers reference one spelling per key.
 */
package com.elvevio.frame.util;

public class PrefConstants {
    public static final String ACCESS_TOKEN = "access_token";//令牌
    public static final String LOCATION_INFO = "location_info";//位置信息
    public static final String ADS = "ads";
}
