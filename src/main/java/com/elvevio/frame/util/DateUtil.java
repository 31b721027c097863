/*
 * Converts between "yyyy-MM-dd HH:mm:ss" date-time strings, "yyyy-MM-dd" date strings and Date
 * values, and turns a past timestamp into a short relative-time label. Two static formatters are
 * shared by the current-time getters and the converters, while getInterval builds its own
 * formatters on each call. Each parsing method catches its failure and returns a fallback string
 * instead of throwing.
 */
package com.elvevio.frame.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static  SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static  SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.CHINA);

    public static String getNowTime() {
        return dateTimeFormat.format(new Date(System.currentTimeMillis()));// 获取当前时间
    }
    /**
     * Sorts the age of createtime into buckets: under 10 s, whole seconds under a minute, whole
     * minutes under an hour, whole hours under a day. Older or future times show the date itself.
     * Example: 90000 ms ago gives time/1000 = 90, so the minute branch computes 90000 % 3600000 /
     * 60000 = 1 and returns "1分钟前".
     */
    public static String getInterval(String createtime) {// createtime格式"yyyy-MM-dd
                                                         // HH:mm:ss"
        String interval="";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            // The ParsePosition overload returns null on bad text instead of throwing, so
            // d1.getTime() throws and the catch returns "未知".
            Date d1 = sdf.parse(createtime, pos);
            Date d2 = new Date();
            long time = d2.getTime() - d1.getTime();
            if (time / 1000 < 10 && time >= 0) {
                interval = "刚刚";
            }
            else if (time / 1000 < 60 && time / 1000 > 0) {
                int seconds = (int) (time % (1000 * 60) / 1000);
                if (seconds == 0) {
                    interval = "刚刚";
                } else {
                    interval = seconds + "秒前";
                }
            } else if (time / (1000 * 60) < 60 && time / (1000 * 60) > 0) {
                int mins = (int) (time % (1000 * 60 * 60) / (1000 * 60));
                if (mins == 0) {
                    interval = "刚刚";
                } else {
                    interval = mins + "分钟前";
                }
            } else if (time / (1000 * 60 * 60) < 24
                    && time >= 0) {
                // Only 1 to 23 hours reach here, and integer division truncates, so 2 h 59 min
                // gives 2. A future createtime fails time >= 0 and falls to the else branch.
                int hours = (int) (time / (1000 * 60 * 60));
                if (hours == 0) {
                    interval = "刚刚";
                } else {
                    interval = hours + "小时前";
                }
            }  else {
                // This pattern stops reading after the minutes, so the output drops the seconds of
                // createtime.
                SimpleDateFormat sdf_ = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                ParsePosition pos_ = new ParsePosition(0);
                Date d1_ = sdf_.parse(createtime, pos_);
                interval = sdf_.format(d1_);
            }
        } catch (Exception e) {
            interval = "未知";
            e.printStackTrace();
        }
        return interval;
    }

    public static String getDate(String date){
        try {

            Date djmdate = dateTimeFormat.parse(date);
            date = dateFormat.format(djmdate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = "";
        }
        return date;
    }

    public static String getNowDate() {
        return dateFormat.format(new Date(System.currentTimeMillis()));// 获取当前时间
    }

    /**
     * 将yyyy-MM-dd转化成yyyy-MM-dd HH:mm:ss
     * */
    public static String toFormatDate(String date){
        try {
            // The time fields become 00:00:00, so the result is the same day at midnight, and
            // unparsable input yields the current date-time.
            Date djmdate = dateFormat.parse(date);
            date = dateTimeFormat.format(djmdate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = getNowTime();
        }
        return date;
    }
    /**
     * Same conversion as getDate, but on failure it returns the full current date-time, not a
     * date-only string.
     */
    public static String toDate(String date){
        try {
            Date djmdate = dateTimeFormat.parse(date);
            date = dateFormat.format(djmdate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = getNowTime();
        }
        return date;
    }
}
