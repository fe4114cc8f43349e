/*
 * Holds integer codes for network availability and carrier or access-point type, plus one shared
 * field for the current type.
 */
package com.dorrivik.bianminchaxun.utils;

public class NetUtils {


    public static final int TYPE_NET_WORK_DISABLED = 0;//网络不可用
    public static final int TYPE_MNO_CM = 1;//移动
    public static final int TYPE_MNO_CU = 2;//联通
    public static final int TYPE_MNO_CT = 3; //电信
    public static final int TYPE_CM_CU_WAP = 4; // cmwap接入点,连接wap服务器
    public static final int TYPE_CT_WAP = 5; // ctwap接入点,连接wap服务器
    public static final int TYPE_OTHER_NET = 6; // 其他网络
    /**
     * Not final, so any code may reassign it; it reads 6 until then.
     */
    public static int CURRECT_NET_WORK_TYPE = TYPE_OTHER_NET;//当前网络连接类型
}
