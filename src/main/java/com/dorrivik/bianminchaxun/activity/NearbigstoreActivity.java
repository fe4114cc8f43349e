/*
 * Shows a list of nearby merchants or manufacturers, chosen by the "type" extra and fetched from
 * one server endpoint using the stored longitude and latitude. onCreate reads the saved
 * coordinates, then calls postBusiness for "0" or postManufactor for anything else. Each request
 * posts jing, wei and a type flag, parses the reply into the shared bean field, and on state 0
 * calls setData on the UI thread. setData appends the returned rows to mList and hands them to the
 * inner adapter. Each adapter row shows name, distance, views and intro, loads an image with
 * Glide, and opens ShopDetailActivity with the row's id when tapped.
 */
package com.dorrivik.bianminchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.NearBean;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 附近大店Activity
 */
public class NearbigstoreActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * This activity itself, used as the Context for toasts, dialogs, the adapter, Glide and the
	 * AppManager registration.
	 */
	private Activity mActivity = this;
	private ListView mListView;
	private ListViewAdapter mListViewAdapter;
	/**
	 * Holds the most recently parsed response; both request paths overwrite it from their
	 * callbacks, and setData reads it afterwards on the UI thread.
	 */
	private NearBean bean;
	private String longitude;
	private String latitude;
	private String type;
	/**
	 * Accumulates rows across responses; the adapter is given this same list object, so adding to
	 * it and calling notifyDataSetChanged refreshes the screen.
	 */
	private ArrayList<NearBean.DataBean.ListBean> mList = new ArrayList<>();
	private TextView tv_type;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearbigstore);
		ImageView bigstore_back = (ImageView) findViewById(R.id.bigstore_back);
		tv_type = (TextView) findViewById(R.id.tv_type);
		mListView = (ListView) findViewById(R.id.lv_nearbigstore);
		bigstore_back.setOnClickListener(this);
		AppManager.addActivity(mActivity);
        // Coordinates are stored elsewhere as strings and may be null or empty; postBusiness
        // checks for that before sending.
        longitude = PreferencesUtils.getStringPreferences(mActivity, "LONGITUDE");
        latitude = PreferencesUtils.getStringPreferences(mActivity, "LATITUDE");

		// Any value other than "0", including a missing extra (null), takes the manufacturer
		// branch; "0".equals avoids a NullPointerException on null.
		type = getIntent().getStringExtra("type");
		if ("0".equals(type)) { //附近商家
			tv_type.setText("附近商家");
			postBusiness();
		} else {
			tv_type.setText("附近厂家");
			postManufactor();
		}


	}

	private void postBusiness() {

		// With no network, only a toast is shown and no request is made.
		if (!Tool.getNetworkState(mActivity)) {
			toastShort(mActivity, "网络连接失败！请检查网络连接");
		} else {

			// Both coordinates must be non-null and non-empty; if either is missing, the request
			// is skipped and a location-failure toast appears.
			if ((longitude == null || longitude.equals("")) || (latitude == null || latitude.equals(""))){
			    Toast.makeText(mActivity, "定位失败！", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("jing", longitude);
                params.put("wei", latitude);
                params.put("type", "0");
                // This endpoint is shared with postManufactor, and type "0" asks for merchants.
                // This OkHttp Callback runs off the main thread, so each UI step is posted with
                // runOnUiThread.
                OkHttpUtilss.postKeyValuePairAsync(Contants.nearStoreAndBigStore, params, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toastShort(mActivity, "网络连接失败！请检查网络连接");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // body().string() reads the whole body and can only be called once; the
                        // parsed result replaces bean before the UI runnable reads it.
                        String resql = response.body().string();
                        bean = new Gson().fromJson(resql, NearBean.class);
                        Log.i("数据==", bean.getMessage().toString());
                        Log.i("返回的数据===", resql);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // State 0 means success and fills the list; any other state shows
                                // the server's message text instead.
                                if (bean.getState() == 0) {
                                    setData();
                                } else {
                                    toastShort(mActivity, bean.getMessage());
                                }
                            }
                        });
                    }
                });
            }


		}
	}



	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener, and tapping it closes the screen.
		switch (v.getId()) {
		case R.id.bigstore_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Loads manufacturers (type "1") through the request-builder client after showing a loading
	 * dialog; the no-network, error and response branches each call cancle to dismiss that dialog.
	 */
	@SuppressLint("NewApi")
	public void postManufactor() {

		//定义一个loading加载框
		show(mActivity, "加载中");

		if (!Tool.getNetworkState(mActivity)) {
			cancle(mActivity);
			Toast.makeText(mActivity, "未检测到网络", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("jing", longitude);
			params.put("wei", latitude);
			params.put("type", "1");
			OkHttpUtils
					.post()
					.params(params)
					.url(Contants.nearStoreAndBigStore)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
							cancle(mActivity);
						}

						@Override
						public void onResponse(String response, int id) {
							// The dialog is dismissed before parsing, so it is already closed even
							// if parsing throws.
							cancle(mActivity);
							bean = new Gson().fromJson(response, NearBean.class);
							Log.i("数据==", bean.getMessage().toString());
							Log.i("返回的数据===", response);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (bean.getState() == 0) {
										setData();
									} else {
										toastShort(mActivity, bean.getMessage());
									}
								}
							});
						}
					});
		}
	}

	/**
	 * Appends the latest response's rows rather than replacing them. The first call creates the
	 * adapter and attaches it; later calls reassign the same mList and refresh. Example: a first
	 * response with 3 rows shows 3, and a second with 2 rows then shows 5.
	 */
	private void setData() {
		mList.addAll(bean.getData().getList());
		if (mListViewAdapter == null) {
			mListViewAdapter = new ListViewAdapter(mActivity, mList);
			mListView.setAdapter(mListViewAdapter);
		} else {
			mListViewAdapter.list = mList;
			mListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds ListBean rows to bigstore_item views; list is public so setData can reassign it before
	 * notifying.
	 */
	public class ListViewAdapter extends BaseAdapter{


		HashMap<Integer, View> hashMap = new HashMap<Integer, View>();
		public ArrayList<NearBean.DataBean.ListBean> list;
		private LayoutInflater mInflater;

		public ListViewAdapter(Context mContext, ArrayList<NearBean.DataBean.ListBean> list) {
			mInflater = LayoutInflater.from(mContext);
			this.list = list;
		}

		public class ViewHolder {
			TextView tv_name;
			TextView tv_js;
			TextView tv_jl;
			TextView tv_lll;
			ImageView iv_img;
			RelativeLayout item_bigstore;
			ImageView iv_sj;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The view passed in by the ListView is replaced by whatever hashMap holds for this
			// position. When there is no entry, a new row is inflated and its child views are
			// cached in a ViewHolder set as the tag.
			convertView = hashMap.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.bigstore_item, null);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_js = (TextView) convertView.findViewById(R.id.tv_js);
				holder.tv_jl = (TextView) convertView.findViewById(R.id.tv_jl);
				holder.tv_lll = (TextView) convertView.findViewById(R.id.tv_lll);
				holder.item_bigstore = (RelativeLayout) convertView.findViewById(R.id.item_bigstore);
				holder.iv_sj = (ImageView) convertView.findViewById(R.id.iv_sj);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The badge image depends only on the activity's type: the merchant badge for "0", the
			// manufacturer badge otherwise.
			if (type.equals("0")) { //商家
				for (int i = 0; i < list.size(); i++) {
					holder.iv_sj.setBackgroundResource(R.mipmap.biaoqian02_2x);
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					holder.iv_sj.setBackgroundResource(R.mipmap.biaoqian01_2x);
				}
			}

            holder.tv_name.setText(list.get(position).getShopname());
            // The distance and view count get fixed labels; for example, a km of 1.2 is shown as
            // "距离:1.2km".
            holder.tv_jl.setText("距离:" + list.get(position).getKm() + "km");
            holder.tv_lll.setText("浏览量:" + list.get(position).getAttr5());
            holder.tv_js.setText(list.get(position).getOneSentenceIntro());

			// A new listener is set on every bind and captures the final position, so a tap opens
			// ShopDetailActivity with the id of the row that was bound.
			holder.item_bigstore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, ShopDetailActivity.class);
					intent.putExtra("SHOP_ID", list.get(position).getId());
					Tool.logE("shopId = " + list.get(position).getId());
					startActivity(intent);
				}
			});

			//拼接地址后加载

			RequestOptions requestOptions = new RequestOptions()
					.centerCrop()
					.error(R.mipmap.error_image).priority(Priority.HIGH)
					.diskCacheStrategy(DiskCacheStrategy.NONE);

			// The image URL is IMAGE_HOST followed by the row's attr4. Nothing is written to
			// Glide's disk cache, the image is center-cropped, and a failed load shows
			// error_image.
			Glide.with(mActivity)
					.load(Contants.IMAGE_HOST + list.get(position).getAttr4())
					.apply(requestOptions)
					.into(holder.iv_img);

			return convertView;
		}
	}
}
