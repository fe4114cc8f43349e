/*
 * Shows the stored user's purse history. Each time the screen resumes it clears the row list and
 * posts the USER_ID preference to the purse-detail endpoint. A reply with state 0 and a data block
 * is parsed with Gson, and its entries are appended to mlist, which ListViewAdapter displays. The
 * adapter is created on the first non-empty load and only notified after that. The adapter keeps
 * one inflated row per position in its own map and rebinds it from the current entry on each
 * getView call.
 */
package com.dorrivik.bianminchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.PurseDetailBean;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PurseDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Null until onCreate assigns it, so that assignment must come before AppManager.addActivity
	 * and before onResume triggers getData.
	 */
	private Activity					mActivity	= null;
	private LinearLayout				ll_finish;

	private ListView					mListView;
	private ListViewAdapter				mListViewAdapter;
	private PurseDetailBean				purseDetailBean;
	/**
	 * Shared with the adapter, which is built around this same list, so mutating it and calling
	 * notifyDataSetChanged is how rows change.
	 */
	private ArrayList<PurseDetailBean.DataBean.ListBean> mlist = new ArrayList<PurseDetailBean.DataBean.ListBean>();
	private ImageView iv_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purse_detail);
		mActivity = this;
		AppManager.addActivity(mActivity);
		initView();
		initEvent();
	}

	private void initView() {
		ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
		mListView = (ListView) findViewById(R.id.listView);
	}

	private void initEvent() {
		ll_finish.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setData appends to mlist, so clearing here keeps a return to this screen from
		// duplicating rows. The adapter is told at once, so a failed or empty reload leaves an
		// empty list.
		mlist.clear();
		if (mListViewAdapter != null) mListViewAdapter.notifyDataSetChanged();
		getData();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_finish:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void getData() {
		// The loading dialog is closed by cancle on every exit: no network, request error or a
		// parsed response.
		show(mActivity,"加载中");
		if (!Tool.getNetworkState(mActivity)) {
			Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
			cancle(mActivity);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			// The user id comes from stored preferences, not from the intent.
			params.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
			OkHttpUtils.post().params(params).url(Contants.PURSE_DETAIL).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
					cancle(mActivity);
				}

				@Override
				public void onResponse(String response, int id) {
					cancle(mActivity);
					purseDetailBean = new PurseDetailBean();
					purseDetailBean = new Gson().fromJson(response, PurseDetailBean.class);
					Log.i("数据=", response);
					// 设置对应数据
					if (purseDetailBean.getState() == 0) {
						Log.i("数据111=", response);
						if (purseDetailBean.getData() != null) {
							setData();
						}

					} else {
						String tip = purseDetailBean.getMessage();
						toastShort(mActivity, tip);
					}
				}
			});
		}
	}

	public void setData() {

		// Entries are appended, relying on onResume having cleared mlist first; an empty reply
		// list adds nothing and leaves the adapter untouched.
		mlist.addAll(purseDetailBean.getData().getList());
		if (mlist.size() > 0) {
			Log.i("hahahhaha", String.valueOf(mlist.size()));
			// The adapter is created on the first load that has rows, so an account with no
			// entries never sets one on the ListView.
			if (mListViewAdapter == null) {
				mListViewAdapter = new ListViewAdapter(mActivity, mlist);
				mListView.setAdapter(mListViewAdapter);

			} else {
				// list is set to mlist, the object the adapter already holds, so the notify is
				// what makes the new rows show.
				mListViewAdapter.list = mlist;
				mListViewAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * ListView适配器
	 */
	class ListViewAdapter extends BaseAdapter {
		public ArrayList<PurseDetailBean.DataBean.ListBean>	list;
		private LayoutInflater					mInflater;
		private int								count;
		/**
		 * Maps each position to the row view first inflated for it, so a position is inflated at
		 * most once for the adapter's life; convertView is not used.
		 */
		HashMap<Integer, View>					hashMap	= new HashMap<Integer, View>();

		public HashMap<Integer, View> getHashMap() {
			return hashMap;
		}

		public void setHashMap(HashMap<Integer, View> hashMap) {
			this.hashMap = hashMap;
		}

		public ListViewAdapter(Context mContext, ArrayList<PurseDetailBean.DataBean.ListBean> list) {
			mInflater = LayoutInflater.from(mContext);
			this.list = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A cached view is reused with the ViewHolder in its tag; otherwise a new row is
			// inflated and its four text views are looked up once.
			View itemView = hashMap.get(position);
			if (itemView == null) {
				holder = new ViewHolder();
				itemView = mInflater.inflate(R.layout.item_purse_detail, null);

				holder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
				holder.tv_money = (TextView) itemView.findViewById(R.id.tv_money);
				holder.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
				holder.tv_state = (TextView) itemView.findViewById(R.id.tv_state);
				itemView.setTag(holder);
			} else {
				holder = (ViewHolder) itemView.getTag();
			}
			// 获取数据
			PurseDetailBean.DataBean.ListBean purseDetail = list.get(position);
			if (purseDetail != null) {
				holder.tv_name.setText(purseDetail.getContent());
				holder.tv_money.setText(purseDetail.getMoney());
				// The date is treated as milliseconds since the epoch and formatted as
				// year-month-day hours:minutes:seconds in the device's default time zone.
				long sim = purseDetail.getDate();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(new Date(Long.parseLong(String.valueOf(sim))));
				holder.tv_time.setText(time);
				// Rows whose content is exactly 推荐成功 show an empty state label; every other row
				// shows the entry's state text.
				if(purseDetail.getContent().equals("推荐成功")){
					holder.tv_state.setText("");
				}else{
					holder.tv_state.setText(purseDetail.getState());
				}
			}

			System.out.println("tt" + purseDetail);
			// Only a newly inflated view is stored; a position already in the map keeps its first
			// view.
			if (!hashMap.containsKey(position)) {
				hashMap.put(position, itemView);
			}
			return itemView;
		}

		class ViewHolder {
			TextView tv_money;
			TextView tv_name;
			TextView tv_state;
			TextView tv_time;
		}
	}

}
