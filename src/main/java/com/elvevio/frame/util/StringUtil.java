/*
 * Null-tolerant string checks: emptiness, and equality in which two nulls count as equal.
 */
package com.elvevio.frame.util;

public class StringUtil {

    /**
     * null或空字符串
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
