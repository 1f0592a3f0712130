/*
 * A simpler response shape with public fields: a status code, a message, and a nested Obj that
 * holds only privContent, plus the same three status constants as AdConfigModel.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

public class PolicyModel {
    public static final int ERRORCODE = 0;
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
