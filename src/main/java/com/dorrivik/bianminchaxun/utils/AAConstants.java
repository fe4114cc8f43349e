/*
 * Holds shared constants: mostly key names for cached values, the name of the SharedPreferences
 * file that AASharedPre opens, and a helper that builds per-role message keys. Keeping keys here
 * means a value written under one of these names is read back under the same string elsewhere.
 */
package com.dorrivik.bianminchaxun.utils;

/**
 * 存放全局变量 静态常量 便于统一访问维护
 */
public class AAConstants {

    public static final int sdkAppId = 0;

    public static final String LoginResult = "LoginResult";
    /**
     * Unlike its neighbours, this holds user-facing message text rather than a storage key.
     */
    public static final String alert_Lt = "聊天初始化失败";
    public static final String UserId = "UserId";
    public static final String LoginName = "LoginName";
    public static final String RegistrationId = "RegistrationId";
    public static final String Main_Item = "Main_Item";
    public static final String RefreshBankCard = "RefreshBankCard";

    public static final String Im_Logined = "Im_Logined";

    public static final String my_goods_count = "my_goods_count";
    public static final String seller_order_history_strs = "seller_order_history_strs";
    public static final String iden_name_map = "iden_name_map";
    public static final String history_strs = "history_strs";
    public static final String order_history_strs = "order_history_strs";
    public static final String goods_history_strs = "goods_history_strs";
    public static final String shop_auth_state = "shop_auth_state";

    public static final String is_receive_msg = "is_receive_msg";
    public static final String current_path_view = "current_path_view";
    public static final String current_path_img = "current_path_img";
    public static final String refresh_time_gwc = "refresh_time_gwc";

    public static final String Search_Hot_Keys = "Search_Hot_Keys";
    public static final String SL_UserInfo_Entity = "SL_UserInfo_Entity";

    public static final String SL_Shop_Entity = "SL_Shop_Entity";
    public static final String push_id_setting = "push_id_setting";


    public final static String accountType = "YOUR_ACCOUNT_TYPE";
    // SharedPreferences 文件名
    public final static String SHARE_TEMP_TAG = "SHARE_TEMP_TAG";


    /**
     * 拼接本地缓存key
     **/
    public static String getSysMsgNew(String myrole, String mytype) {
        // Builds the key by plain concatenation, e.g. getSysMsgNew("seller", "order") gives
        // "sys_msg_new_seller_order". A null argument becomes the text "null", so null and "null"
        // roles share a key.
        return "sys_msg_new_" + myrole + "_" + mytype;
    }
}
