/*
 * Returns the current year by the system clock's default time zone.
 */
package io.v.nutz.base.utils;

import java.time.Year;

public class DateUtil {

    /**
     * 当前年份
     */
    public static int getYear() {
        return Year.now().getValue();
    }
}
