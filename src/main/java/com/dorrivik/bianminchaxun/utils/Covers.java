/*
 * Keys for stored user values, plus the full URLs of the login, location, shop, message and
 * information endpoints. Every URL builds on baseHttp, which copies Contants.HOST when this class
 * initialises, so it follows the same "bianmin.server" property override. getImageHost is baseHttp
 * itself rather than Contants.IMAGE_HOST, so image paths resolve against the main server root. The
 * key strings equal their own names and differ from the keys other classes use for similar data.
 * For example, USER_ID is "USER_ID" here, "userId" in Contants and "UserId" in AAConstants, so a
 * value must be read with the same class's key it was written with. All fields are final, so
 * unlike Contants none of these can be reassigned at runtime.
 */
package com.dorrivik.bianminchaxun.utils;

public class Covers {
    /**
     * 域名
     **/
    public final static String baseHttp = Contants.HOST;
    /**
     * 用户存储
     **/
//sp key
    public final static String FIRST_ENTER = "FIRST_ENTER";
    public final static String FIRST_LOGIN = "FIRST_LOGIN";

    public final static String USER_ACCOUNT = "USER_ACCOUNT";
    public final static String USER_ID = "USER_ID";
    public final static String PASSWORD = "PASSWORD";
    public final static String USER_IDENTITY = "USER_IDENTITY";
    public final static String RECOMMEND = "RECOMMEND";
    public final static String USER_NAME = "USER_NAME";
    public final static String HEAD_IMG = "HEAD_IMG";
    public final static String BALANCE = "BALANCE";
    public final static String TOKEN = "TOKEN";
    public final static String PHONE = "PHONE";
    public final static String LATITUDE = "LATITUDE";
    public final static String LONGITUDE = "LONGITUDE";
    public final static String SHOP_ID = "SHOP_ID";
    public final static String THIRD_PLATFORM = "THIRD_PLATFORM";
    public final static String THIRD_LOGIN = "THIRD_LOGIN";
    //已读商品个数
    public final static String READ_PRO_COUNT = "READ_PRO_COUNT";
    //已读消息数
    public final static String READ_MESSAGE_COUNT = "READ_MESSAGE_COUNT";


    /**
     * 首次进入app
     **/
    public final static String login = baseHttp + "app/login.bm";
    public final static String memberRegister = baseHttp + "app/register.bm";
    public final static String thirdLogin = baseHttp + "app/thirdLogin.bm";
    public final static String getCode = baseHttp + "app/sms.bm";
    public final static String bindPhone = baseHttp + "app/bindPhone.bm";
    public final static String forgetPassword = baseHttp + "app/forgetPwd.bm";
    /**
     * 更多界面
     **/
    public final static String getImageHost = baseHttp;
    public final static String getCity = baseHttp + "palace/queryCity.bm";

    public final static String deleteShop = baseHttp + "shop/deleteShop.bm";


    public final static String getArea = baseHttp + "palace/queryArea.bm";

    public final static String getProvince = baseHttp + "palace/queryAllProvince.bm";

    /**
     * This is the same path as Contants.SHOP_CATEGORY and Contants.Classify. The three are kept
     * separately, so a change to the server path must be made in each.
     */
    public final static String getShopType = baseHttp + "category/shopcategory.bm";

    public final static String getMessageCount = baseHttp + "appplatform/twonum.bm";

    public final static String cancleAttention = baseHttp + "appuser/delfollow.bm";

    public final static String followShop = baseHttp + "appuser/followshop.bm";
    /**
     * 首页界面
     **/
    public final static String getCasualPictures = baseHttp + "appAdvertise/lunbo.bm";

    public final static String sendMessage = baseHttp + "appchatrecord/insertText.bm";

    public final static String selectNiceLi = baseHttp + "shop/selectnice1.bm";

    public final static String newProducts = baseHttp + "appplatform/newpro.bm";

    public final static String getAllUsers = baseHttp + "appuser/queryAllUser.bm";

    /**
     * 业务界面
     **/
//优质商家 和商家关注的 上下架
    public final static String goodStoreAttentionUpOrLow = baseHttp + "shop/nearinfoselect.bm";

    /**
     * 资讯
     **/

    public final static String toInformationPlatform = baseHttp + "category/infocategory.bm";

    public final static String toInformation = baseHttp + "appmessage/msginfo1.bm";

    public final static String toMyAttention = baseHttp + "appuser/myfollow.bm";




    /**
     * 店铺详情
     **/

    public final static String toShopDetails = baseHttp + "shop/shopinfo.bm";

    public final static String askForAdmission = baseHttp + "shop/addshop.bm";

    public final static String getInformationItemDetails = baseHttp + "appmessage/msgdetails.bm";

    public final static String toInformationDelivery = baseHttp + "appmessage/insertinfo.bm";

    public final static String getInformationTypeItems = baseHttp + "appmessage/msginfobyadv.bm";

    //购买店铺或者升级
    public final static String getPrice = baseHttp + "appplatform/yearfee.bm";

    public final static String platformMessage = baseHttp + "appplatform/letter.bm";

    //消息列表
    public final static String MessageList = baseHttp + "appmessage/getMessageList.bm";
}
