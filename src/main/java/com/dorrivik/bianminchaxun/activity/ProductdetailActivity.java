/*
 * Shows one product's details. On creation it posts the product id from the launching intent's
 * PRO_ID extra to the product-detail endpoint. It parses the JSON reply with Gson into a
 * ProductdetailBean and fills the name, view-count and description fields. The reply's image paths
 * are appended to pics, and only then is the banner built, so banner positions match indexes into
 * pics. A banner tap opens BigImageActivity with that path, the store link opens
 * ShopDetailActivity for the loaded product, and the back icon finishes the screen.
 */
package com.dorrivik.bianminchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.ProductdetailBean;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ProductdetailActivity extends BaseActivity implements View.OnClickListener, OnBannerListener {
	/**
	 * Set at construction to this instance, and used as the Context for dialogs, toasts, intents
	 * and the AppManager registration.
	 */
	private Activity	mActivity	= ProductdetailActivity.this;
	private TextView	tv_productname;
	private TextView	tv_productlll;
	private TextView	tv_productjj;
	private TextView	toStore;
	private ImageView	iv_back;
	private Banner		banner;
	private LinearLayout ll_indicators;
	/**
	 * Stays null until a reply is parsed, which is why the store click checks it first.
	 */
	private ProductdetailBean productdetailBean;
	private ArrayList<String> pics = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productdetail);
		initView();
		initListener();
		// Views and listeners must exist before this call, because the response callback writes
		// into the text views and builds the banner.
		postData();
		AppManager.addActivity(mActivity);
	}

	private void initListener() {
		toStore.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	/**
	 * bn加载框架
	 */
	private void initBanner() {
		banner.setBannerStyle(1);
		banner.setImageLoader(new MyLoader());
		banner.setBannerAnimation(Transformer.Default);
		banner.setDelayTime(3000);
		banner.isAutoPlay(true);
		banner.setIndicatorGravity(6);
		// Runs only after pics is filled in onResponse; MyLoader loads each image and taps come
		// back to OnBannerClick.
		banner.setImages(pics).setOnBannerListener(ProductdetailActivity.this).start();
	}


	private void initView() {
		toStore = (TextView) findViewById(R.id.tv_gostore);
		tv_productname = (TextView) findViewById(R.id.tv_productname);
		tv_productjj = (TextView) findViewById(R.id.tv_productjj);
		tv_productlll = (TextView) findViewById(R.id.tv_productlll);
		iv_back = (ImageView) findViewById(R.id.iv_back1);
		banner = (Banner) findViewById(R.id.gallery);
		ll_indicators = (LinearLayout) findViewById(R.id.ll_indicators);

	}

	@Override
	public void OnBannerClick(int position) {
		Intent intent = new Intent(mActivity,BigImageActivity.class);
		// position indexes pics directly, which holds because the banner was given pics as its
		// image list.
		intent.putExtra("picture",pics.get(position));
		startActivity(intent);
	}

	/**
	 * 图片加载
	 */
	private class MyLoader extends ImageLoader {

		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			RequestOptions options = new RequestOptions()
					.centerCrop()
					.error(R.mipmap.error_image)
					.priority(Priority.HIGH)
					.diskCacheStrategy(DiskCacheStrategy.NONE);

			// Server paths are relative, so each is prefixed with Contants.HOST; disk caching is
			// turned off, and a failed load shows the error_image drawable.
			Glide.with(context.getApplicationContext()).load(Contants.HOST + path).apply(options).into(imageView);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_gostore:
			if (productdetailBean == null || productdetailBean.getData() == null) break; // not loaded
			Intent intent = new Intent(this, ShopDetailActivity.class);
			// The shop id is taken from the product's attr2 field and passed under SHOP_ID.
			intent.putExtra("SHOP_ID", productdetailBean.getData().getProduct().getAttr2());
			Tool.logE(productdetailBean.getData().getProduct().getAttr2());
			startActivity(intent);
			break;
		case R.id.iv_back1:
			finish();
			break;
		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	public void postData() {
		// The loading dialog opened here is closed by cancle on each exit: no network, request
		// error or response.
		show(mActivity,"加载中");
		if (!Tool.getNetworkState(mActivity)) {
			Toast.makeText(mActivity, "未检测到网络", Toast.LENGTH_SHORT).show();
			cancle(mActivity);
		}else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", getIntent().getStringExtra("PRO_ID"));
			OkHttpUtils.post().params(params).url(Contants.Productdetail).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
					cancle(mActivity);
				}

				@Override
				public void onResponse(String response, int id) {
					cancle(mActivity);
					productdetailBean = new Gson().fromJson(response, ProductdetailBean.class);
					Tool.logE(response);
					// Any state other than 0 shows the server's message and leaves the fields and
					// banner unset.
					if (productdetailBean.getState() != 0) {
						Toast.makeText(mActivity, productdetailBean.getMessage(), Toast.LENGTH_SHORT).show();
						return;
					}
					tv_productname.setText(productdetailBean.getData().getProduct().getProductname());
					tv_productlll.setText("浏览量：" +productdetailBean.getData().getProduct().getAttr1() );
					tv_productjj.setText(productdetailBean.getData().getProduct().getProductinstruction());
					// Appended in reply order, one entry per path in imgurl, before the banner is
					// started.
					pics.addAll(productdetailBean.getData().getProduct().getImgurl());
					initBanner();
				}
			});
		}
	}

}
