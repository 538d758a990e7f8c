/*
 * Mutable static settings shared by the login and share code; callback 0 means no Lua function is
 * waiting.
 */
package cn.solteto.xlddz;

public class Contains {

    public static String APP_ID = ""; //Appid
    public static String APP_SECRET = "";//AppSecret
    public static int callback = 0;//回调函数

    public static int EX_TYPE = 0 ;//0：默认 1：第三方登录

    public static String API_SERVER = "https://app.netease.im/api/";

    public static int Success_status = 0;
    public static int Failed_status = -1;

}
