package com.elvevio.common.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 百度地图工具类
 */
public class MapUtil {
    
    public static String getDistance(int distance) {
        // Below 1000 the value is whole metres; from 1000 on it is kilometres with one decimal,
        // e.g. 1250 gives "1.3公里".
        if (distance < 1000) {
            return distance + "米";
        } else {
            DecimalFormat df = new DecimalFormat("##0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String mblength = df.format(((float) distance / 1000));
            return mblength + "公里";
        }
    }
    
    public static String getTime(int time) {
        String res = "";
        // Zero and negative input match no branch and give an empty string.
        if (time < 60 && time > 0) {
            res = time + "秒";
        } else if ((time >= 60) && (time < 3600)) {
            res = (int) time / 60 + "分钟";
        } else if (time < 86400 && time >= 3600) {
            // Minutes left over after whole hours, e.g. 3725 gives 1小时2分钟; leftover seconds are
            // dropped.
            int fen1 = (int) ((time - 3600 * (int) (time / 3600)) / 60);
            res = (int) time / 3600 + "小时" + fen1 + "分钟";
        } else if (time >= 86400) {
            // Hours and minutes left over after whole days, e.g. 90061 gives 1天1小时1分钟.
            int fen2 = (int) ((time - 86400 * (int) (time / 86400)) / 3600);
            int fen1 = (int) ((time - fen2 * 3600 - 86400 * (int) (time / 86400)) / 60);
            res = (int) time / 86400 + "天" + fen2 + "小时" + fen1 + "分钟";
        }
        return res;
    }
}
