/*
 * Holds a response made of a status code, a message, a string-to-string map and two integer flags,
 * with plain getters and setters and no logic of its own.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

import java.util.Map;

public class AdConfigModel {
    /**
     * The three status values 0, 200 and 1 are constants for callers to compare against getCode;
     * nothing in this class checks code against them.
     */
    public static final int ERRORCODE = 0;
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;

    private int code;
    private String msg;
    private Map<String, String> obj;
    /**
     * closeAd and vacation are plain ints that stay 0 until set, and obj stays null until setObj
     * is called.
     */
    private int closeAd;
    private int vacation;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
