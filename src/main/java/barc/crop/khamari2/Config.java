/*
 * Holds the server base addresses that other classes join with request paths; apiBaseUrl1 is used
 * in the activity above.
 */
package barc.crop.khamari2;

public class Config {
    public static String apiBaseUrl1 = "http://server.example:81";
    public static String apiBaseUrl2 = "http://203.0.113.10:81";
    public static String infoGraphBaseUrl1 = "http://server.example:81";
    public static String infoGraphBaseUrl2 = "http://192.168.42.77:81";
    public static String portalBaseUrl1 = "http://server.example:82";
    public static String portalBaseUrl2 = "http://server.example:82";
}
