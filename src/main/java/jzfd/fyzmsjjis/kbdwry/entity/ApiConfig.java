/*
 * Holds a base address and two relative endpoint paths as constants; the base ends in a slash and
 * the paths start without one, so they join by plain concatenation.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

public class ApiConfig {

    /**域名**/
    public static final String baseUrl = "http://api.example/m/";


    public static final String queryConfigByKey = "api/queryConfigByKey";


    public static final String getPolicyInfo = "api/getPolicyInfo";

}
