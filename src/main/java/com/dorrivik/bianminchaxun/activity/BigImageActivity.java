package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;

public class BigImageActivity extends BaseActivity implements View.OnClickListener {

	private ImageView big_image;
	private Activity mActivity = this;
	private RequestOptions options = new RequestOptions()
			.error(R.mipmap.error_image)
			.diskCacheStrategy(DiskCacheStrategy.NONE);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_image);

		big_image = (ImageView) findViewById(R.id.big_image);

		String picture = getIntent().getStringExtra("picture");
		if (picture.contains("http")) {
			Glide.with(mActivity)
					.load(picture)
					.apply(options).into(big_image);
		} else {
			Glide.with(mActivity)
					.load(Contants.HOST + picture)
					.apply(options).into(big_image);
		}

		big_image.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.big_image:
				finish();
				break;
			default:
				break;
		}
	}
}
