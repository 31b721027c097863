/*
 * Turns route distances in metres and durations in seconds into Chinese display strings, picking
 * the unit by size.
 */
package com.elvevio.common.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 百度地图工具类
 */
public class MapUtil {
    
    /**
     * Below 1000 the raw metres are shown; otherwise kilometres with one decimal, rounded half up,
     * so 1250 gives "1.3公里".
     */
    public static String getDistance(int distance) {
        if (distance < 1000) {
            return distance + "米";
        } else {
            DecimalFormat df = new DecimalFormat("##0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format((float) distance / 1000) + "公里";
        }
    }
    
    public static String getTime(int time) {
        // Zero or negative input matches no branch, so the empty string is returned.
        String res = "";
        if (time < 60 && time > 0) {
            res = time + "秒";
        } else if ((time >= 60) && (time < 3600)) {
            res = time / 60 + "分钟";
        } else if (time < 86400 && time >= 3600) {
            // Minutes left after whole hours: 3725 gives 1小时2分钟, and any leftover seconds are
            // dropped.
            int minutes = (time - 3600 * (time / 3600)) / 60;
            res = time / 3600 + "小时" + minutes + "分钟";
        } else if (time >= 86400) {
            // For a day or more, days, hours and minutes are peeled off in turn: 90061 gives
            // 1天1小时1分钟.
            int hours = (time - 86400 * (time / 86400)) / 3600;
            int minutes = (time - hours * 3600 - 86400 * (time / 86400)) / 60;
            res = time / 86400 + "天" + hours + "小时" + minutes + "分钟";
        }
        return res;
    }
}
