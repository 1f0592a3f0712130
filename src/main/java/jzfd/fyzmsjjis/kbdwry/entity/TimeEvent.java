/*
 * An immutable message holding one format code; receivers switch their clock pattern on it.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

/**
 * Posted when the floating clock's format changes: 0 = "hh:mm:ss" (12 h), 1 = "HH:mm:ss" (24 h).
 */
public class TimeEvent {

    private final int timeFormat;

    public TimeEvent(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public int getTimeFormat() {
        return timeFormat;
    }
}
