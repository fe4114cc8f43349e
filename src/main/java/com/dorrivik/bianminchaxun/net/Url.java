/*
 * Holds endpoint URLs as static strings. Five are built from the system property bianmin.server,
 * falling back to a built-in host. When the property is set, it replaces the host for all five,
 * including those whose default has a port. The values are computed when the class initializes, so
 * setting the property later does not change them.
 */
package com.dorrivik.bianminchaxun.net;

public class Url {

    public static String THE_SERVER_URL = System.getProperty("bianmin.server", "http://203.0.113.1") + "/api/business/services";

    public static String SENDMESSAGE = System.getProperty("bianmin.server", "http://203.0.113.1") + "/api/common/services";//  获取验证码

    public static String THE_SERVER_UPLOADIMAGE = System.getProperty("bianmin.server", "http://203.0.113.1") + "/api/uploadFile";//上传图片

    public static String REGISTER = System.getProperty("bianmin.server", "http://203.0.113.2:8081") + "/shengxian/a/agreement/agreement/disPlayDetail?id=047ae962017a4923aac3d7af83741fe5";//注册注册登入

    public static String HYQY = System.getProperty("bianmin.server", "http://203.0.113.2:8081") + "/shengxian/a/agreement/agreement/disPlayDetail?id=a1dd6a70eeb144e59c4f5287e5a7ec4a ";//会员签约

    public static String FWTW = "https://www.baidu.com/";//服务通往

    public static String DOWNLOAD = "https://download.example/download.html";//下载页

}
