/*
 * Shares an app-download link through the ShareSDK one-key share view, with one method per
 * platform: QQ, WeChat friends, Qzone, Sina Weibo and WeChat Moments. Each call builds its own
 * OnekeyShare, sets an image URL, a title link to upload/zz.apk under Contants.IMAGE_HOST and a
 * title, fixes the platform, then shows the view on the caller's Context.
 */
package com.dorrivik.bianminchaxun.utils;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 第三方分享
 */

public class ShareThird {

    /**
     *  qq分享
     */

    public void shareQQ(Context context){
        // 新建OnekeyShare实例
        OnekeyShare oks = new OnekeyShare();

        //图片地址
        oks.setImageUrl(Contants.IMAGE_HOST + "upload/logo.png");
        // 标题的网络链接
        oks.setTitleUrl(Contants.IMAGE_HOST + "upload/zz.apk");

        // 标题
        oks.setTitle("推荐找着");
        // 设置平台
        oks.setPlatform(QQ.NAME);

        // 调起分享界面
        oks.show(context);
    }

    /**
     * 微信分享好友
     * @param context
     */
    public void shareWechat(Context context){

        // A new instance per call keeps settings from one share from carrying into another.
        OnekeyShare oks =new OnekeyShare();

        // Paths are appended with no separator, so Contants.IMAGE_HOST must end in a slash for
        // these URLs to form.
        oks.setImageUrl(Contants.IMAGE_HOST + "upload/logo.png");
        // Only the WeChat friends share also sets setUrl, pointing at the same apk path as the
        // title link.
        oks.setUrl(Contants.IMAGE_HOST + "upload/zz.apk");


        oks.setTitleUrl(Contants.IMAGE_HOST + "upload/zz.apk");


        oks.setTitle("推荐找着");

        //设置平台
        oks.setPlatform(Wechat.NAME);



        // show comes after every setter so the view opens with the values set above.
        oks.show(context);
    }

    /**
     * qq空间分享
     * @param context
     */
    public void shareQzone(Context context){
        OnekeyShare oks =new OnekeyShare();
        oks.setImageUrl(Contants.IMAGE_HOST + "upload/logo.png");
        //标题链接
        oks.setTitleUrl(Contants.IMAGE_HOST + "upload/zz.apk");
        oks.setTitle("标题");

        //设置平台
        oks.setPlatform(QZone.NAME);

        //显示
        oks.show(context);

    }

    /**
     * 微博分享
     * @param context
     */

    public void shareSina(Context context){
        OnekeyShare oks =new OnekeyShare();
        oks.setImageUrl(Contants.IMAGE_HOST + "upload/logo.png");
        //标题链接
        oks.setTitleUrl(Contants.IMAGE_HOST + "upload/zz.apk");

        //标题
        oks.setTitle("标题");

        //设置平台
        oks.setPlatform(SinaWeibo.NAME);
        //调起分享界面
        oks.show(context);

    }

    /**
     * 微信朋友圈分享
     * @param context
     */
    public void shareWechatCircle(Context context){
        // Unlike the other shares, the image here is a fixed external address rather than a path
        // under Contants.IMAGE_HOST.
        OnekeyShare oks =new OnekeyShare();
        //网络图片
        oks.setImageUrl("http://firicon.fir.im/baa18a6d779c597888d685f1159070df5b4f2912");
        //标题链接
        oks.setTitleUrl(Contants.IMAGE_HOST + "upload/zz.apk");

        //标题
        oks.setTitle("标题");

        //设置平台
        oks.setPlatform(WechatMoments.NAME);
        //调起分享界面
        oks.show(context);

    }


}
