package com.elvevio.frame.constant;

import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * 全局变量
 */
public class LContext {
    // 版本检查时上报的应用类型
    public static final int APP_TYPE = 1;
    // 路线列表选中的线路，RoutePlanActivity读取后清空
    public static TransitRouteLine routeLine;
}
