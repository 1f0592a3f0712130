/*
 * LitePal stores the fields as a table row and fills id on save, so callers only set title.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One stopwatch lap kept by LitePal; title is the lap time as "mm:ss".
 */
public class LogModel extends LitePalSupport {

    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
