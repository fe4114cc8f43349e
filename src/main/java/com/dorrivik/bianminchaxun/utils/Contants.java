/*
 * Central store of intent and storage keys, integer result codes, the log switch and the server
 * endpoint URLs. Both base hosts take the system property "bianmin.server" when it is set and fall
 * back to built-in defaults otherwise. Each endpoint is built by appending a path to HOST once,
 * when the class initialises. Because these are plain static fields computed at load, reassigning
 * HOST later does not change any URL already built from it. Covers.baseHttp also copies HOST, so
 * both classes talk to the same server.
 */
package com.dorrivik.bianminchaxun.utils;

public class Contants {


	public final static String ISHAVE_PAYPWD = "memberPaypwd";
	public final static String Head_IMAGE = "userHeadImg";
	public final static String Repair_IMAGE = "RepairIMAGE";
	public final static String BIANMINCHAXUN = "bianminchaxun";
	public final static String USER_ID = "userId";
	public final static String USER_NAME = "userName";
	public final static String USER_PHONE = "userPhone";
	public final static String FROM = "from";
	public final static String IS_NOICE = "is_noice";
	public final static String USER_order = "userorder";
	public final static String ACCESS = "access";
	public final static String BEAN = "bean";
	public final static String FRESH = "refresh";
	public final static String BELONG = "belong";
	public final static String IS_LOGIN = "islogin";
	public final static String PAY_SUCCESS_WEIXIN = "pay_success_weixin";
	public final static String PAY_SUCCESS = "PAY_SUCCESS";
	/**
	 * The result codes are consecutive values from 500 to 506, so each outcome has a distinct
	 * number to compare against.
	 */
	public static final int SUCCESS = 500;
	public static final int NODATA = 501;
	public static final int FAIL = 502;
	public static final int EXCPTION = 503;
	public static final int CODEFAIL = 504;
	public static final int NONETWORK = 505;
	public static final int EXIT_APP = 506;
	/**
	 * ISLOG is mutable, and MyLog reads it on every call, so setting it to false at runtime
	 * silences all MyLog output from then on.
	 */
	public static boolean ISLOG = true;
	public static String v = "1.0";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * When the property is set, IMAGE_HOST and HOST share the same server root; only their
	 * fallback defaults differ. Both end in "/convenientApp/", so endpoint paths are appended
	 * without a leading slash.
	 */
	public static String IMAGE_HOST = System.getProperty("bianmin.server", "http://203.0.113.1:8080") + "/convenientApp/";

	/**
	 * HOST must stay declared above the endpoint fields, because static initialisers run in
	 * textual order. If it were moved below them, each URL would start with "null".
	 */
	public static String HOST = System.getProperty("bianmin.server", "http://203.0.113.2") + "/convenientApp/";

	//提现接口
	public static String WITHDRAW_DEPOSIT = HOST+"appuser/outmoney.bm";
	//头像上传
	public static String CLIENT_IMAGE = HOST + "appuser/headimgup.bm";
	//头像下载
	public static String CLIENT_INFO = HOST + "appuser/headimgdown.bm";
	//密码修改接口
	public static String MODIFY_PASSWORD = HOST + "app/updatePwd.bm";
	//我的钱包查询是否绑定了手机号接口
	public static String GET_PHONE = HOST + "bankmessage/getPhone.bm";
	//获取验证码接口
	public static String GET_CODE = HOST + "bankmessage/sendCode.bm";
	//我的钱包银行卡信息查询接口
	public static String ACCOUNT_INFO = HOST + "bankmessage/select.bm";
	//银行卡信息修改接口
	public static String REVISE_ACCOUNT = HOST + "bankmessage/update.bm";
	//银行卡信息保存接口
	public static String SAVE_ACCOUNT = HOST + "bankmessage/save.bm";
	//去缴费接口
	public static String GO_PAY = HOST +"shop/renew.bm";
	//获取我的发布接口
	public static String MY_PUBLISH = HOST + "appmessage/queryMyPublishs.bm";
	//余额明细接口
	public static String PURSE_DETAIL = HOST + "appuser/Detailed.bm";
	//我的钱包接口
	public static String MY_WALLET = HOST + "appuser/mymoney.bm";
	//我的商品添加接口
	public static String NEW_GOODS = HOST + "product/saveProduct.bm";
	//商户信息查询接口
	public static String USER_INFO = HOST +"appUpdateInform";
	//用户后台意见反馈接口
	public static String FEED_BACK = HOST + "opinionmessage/saveOpinion.bm";
	//商户端我的信息修改接口
	public static String SHOP_INFO = HOST + "shop/updatemyshop.bm";
	//我的商品全查询接口
	public static String ALL_GOODS = HOST + "product/queryProductsAboutShop.bm";
	//商品删除接口
	public static String DELECT_GOODS = HOST + "product/deleteProduct.bm";
	//商品修改接口
	public static String UPDATE_GOODS = HOST + "product/updateProduct.bm";
	//商品上下架接口
	public static String UNDERCARRIAGE_GOODS = HOST + "product/batchShelve.bm";
	//删除发布接口
	public static String DELECT_PUBLISH = HOST + "appmessage/deleteMyPublish.bm";
	//查询商家信息接口
	public static String GET_SHOP_INFO = HOST + "shop/myshop.bm";

	/**********************************************/
	//查询商家类别检测商家是否认证接口
	public static String SHOP_CATEGORY = HOST +"category/shopcategory.bm";
	//关于我们接口
	public static String ABOUT_US = HOST + "appplatform/queryAboutOurUrl.bm";
	//推荐二维码接口
	public static String RECOMMEND = HOST +"appuser/recommend.bm";
	//立即分享接口
	public static String SHARE = HOST+"appuser/immediatelyShare.bm";
	//立即续费接口
	public static String GET_MONEY = HOST+"appplatform/yearfee.bm";
	//支付接口
	public static String PAY = HOST+"wx/wxPrePay.bm";

	/**
	 * Classify resolves to the same path as SHOP_CATEGORY, but the two are separate mutable
	 * fields, so changing one does not change the other.
	 */
	public static String Classify=HOST+"category/shopcategory.bm";
	//附近商家品牌商家
	public static String nearStoreAndBigStore = HOST+"shop/nearinfo.bm";
	//商品搜索
	public static String ProductSou = HOST+"product/selectprobyname.bm";
	//商品详情
	public static String Productdetail = HOST+"product/selectprobyid.bm";
	//附近店铺搜索
	public static String StoreSou = HOST+"shop/selectshopbyname.bm";
	//精准搜索
	public static String ShopCategory = HOST+"shop/selectbyadv.bm";


}
