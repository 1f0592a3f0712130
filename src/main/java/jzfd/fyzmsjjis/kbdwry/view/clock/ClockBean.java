/*
 * Immutable value for one alarm as read from the database: every field is final and set once in
 * the constructor, and toString prints all of them for logging.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock;

/**
 * One row of table "clocks".
 */
public class ClockBean {
    private final int id;
    private final String time;
    /**
     * Repeat rule as text; ClockService treats 仅一次 as ring once.
     */
    private final String repeat;
    /**
     * Stored as an int; ClockAdapter and ClockService treat only 1 as on.
     */
    private final int isSwitchOn;
    /**
     * Kept as text, e.g. 是 when the alarm should vibrate.
     */
    private final String ifVibrate;
    private final String createTime;

    public ClockBean(int id, String time, String repeat, int isSwitchOn, String ifVibrate,
                     String createTime) {
        this.id = id;
        this.time = time;
        this.repeat = repeat;
        this.isSwitchOn = isSwitchOn;
        this.ifVibrate = ifVibrate;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getRepeat() {
        return repeat;
    }

    public int getIsSwitchOn() {
        return isSwitchOn;
    }

    public String getIfVibrate() {
        return ifVibrate;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "ClockBean{id=" + id + ", time='" + time + "', repeat='" + repeat
                + "', isSwitchOn=" + isSwitchOn + ", ifVibrate='" + ifVibrate
                + "', createTime='" + createTime + "'}";
    }
}
