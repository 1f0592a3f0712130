/*
 * Works on minutes since midnight and ignores seconds.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock;

import java.util.Calendar;

/**
 * Text for how long until an alarm time rings, counted in whole minutes from now.
 */
public class CalTime {

    /** A time not later than now rings tomorrow, e.g. 7小时5分钟后响铃. */
    public String cal(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        int diff = hour * 60 + minute
                - (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
        // e.g. at 23:50 an alarm for 7:00 gives 420 - 1430 = -1010, plus 1440 is 430, shown as
        // 7小时10分钟后响铃; the current minute itself gives 24小时0分钟.
        if (diff <= 0) {
            diff += 24 * 60;
        }
        int h = diff / 60;
        int m = diff % 60;
        return (h > 0 ? h + "小时" : "") + m + "分钟后响铃";
    }
}
