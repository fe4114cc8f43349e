/*
 * Lists the signed-in user's published posts and lets each one be deleted after a confirmation
 * popup. Each resume empties mlist and calls getData, which posts the stored USER_ID, parses the
 * JSON into myPublishBean and, when state is 0, has setData append the rows to mlist. The adapter
 * holds that same list. A row's delete tap stores its id in publishId and opens showCancelPop,
 * whose confirm button calls delData. On state 0, delData posts an EventBus "publish" message and
 * reloads through onResume. Showing the popup dims the window to alpha 0.6 and dismissing it
 * restores 1.0.
 */
package com.dorrivik.bianminchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.DelectPublishBean;
import com.dorrivik.bianminchaxun.bean.MessageEvent;
import com.dorrivik.bianminchaxun.bean.MyPublishBean;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：我的发布
 */
public class MyPublishActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_delete;

    private LinearLayout ll_finish;
    private ImageView iv_finish;
    private ListView mListView;
    private Activity mActivity = null;
    /**
     * Last parsed list response, replaced by each successful fetch; getData, setData and the
     * adapter's getView all read it.
     */
    private MyPublishBean myPublishBean;
    private ListViewAdapter mListViewAdapter;
    /**
     * The adapter is built with this same ArrayList, so clear and addAll here change what it shows
     * once notifyDataSetChanged runs.
     */
    private ArrayList<MyPublishBean.DataBean.ListBean> mlist = new ArrayList<>();
    private String orderImgurl;
    private String orderImgurl2;
    private String orderImgurl3;
    /**
     * Scratch array shared by all rows; getView resets and refills it for each row before binding
     * images.
     */
    private String[] arr;
    private PopupWindow popWindowPublish;
    private View view;
    private Button cancel_button, sure_button;
    private RelativeLayout rl_1;
    private DelectPublishBean delectPublishBean;
    /**
     * Id of the row whose delete was tapped last; the confirm button reads it only when clicked.
     */
    private String publishId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        mActivity = this;
        AppManager.addActivity(mActivity);
        initView();
        initEvent();
    }

    private void initView() {
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        mListView = (ListView) findViewById(R.id.listView);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);

    }

    private void initEvent() {
        ll_finish.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setData appends with addAll, so the list must be emptied before every fetch or rows
        // would repeat on each resume. A successful delete also calls onResume() to reload this
        // way. The adapter is told at once, so an empty answer leaves an empty list.
        mlist.clear();
        if (mListViewAdapter != null) mListViewAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish://退出
                finish();
                break;

            default:
                break;
        }
    }

    private void showCancelPop(View v) {
        // The popup, its view and both buttons are built only on the first call and then kept in
        // fields for reuse.
        if (null == popWindowPublish) {
            LayoutInflater mfinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取LayoutInflater实例
            view = mfinflater.inflate(R.layout.pop_delete, null, true);
            cancel_button = (Button) view.findViewById(R.id.cancel_button);
            sure_button = (Button) view.findViewById(R.id.sure_button);
            popWindowPublish = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindowPublish.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWindowPublish.setFocusable(false);
            // On the first call the popup is not yet showing, so this dims the window. The show
            // call after the block then finds it showing and leaves alpha alone, so the window is
            // dimmed once.
            show(popWindowPublish);
            popWindowPublish.setOutsideTouchable(false);
            popWindowPublish.setBackgroundDrawable(new BitmapDrawable());
            popWindowPublish.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
        popWindowPublish.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindowPublish.setFocusable(false);
        show(popWindowPublish);
        popWindowPublish.setOutsideTouchable(false);
        popWindowPublish.setBackgroundDrawable(new BitmapDrawable());
        // Runs on every call, the first included, so a dismissed popup is placed centred on the
        // given anchor again.
        popWindowPublish.showAtLocation(v, Gravity.CENTER, 0, 0);


        // Listeners are set again on each showing. Confirm reads publishId at click time, so it
        // deletes the row tapped most recently.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindowPublish.dismiss();
            }
        });
        sure_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              delData(publishId);
              // Dismissing fires the listener that transparent installs, which returns the window
              // alpha to 1.0.
              popWindowPublish.dismiss();

            }
        });
        // Replaces the dismiss listener on each call; only the newest one stays set.
        transparent(popWindowPublish);
    }

    /**
     * 请求接口
     */
    @SuppressLint("NewApi")
    public void getData() {
        // Each path after this reaches cancle(mActivity): the no-network branch, onError, and the
        // top of onResponse.
        show(mActivity, "加载中");
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // The user id comes from preferences under "USER_ID" and is sent as "userId".
            params.put("userId", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
            OkHttpUtils.post().params(params)
                    .url(Contants.MY_PUBLISH)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    toastShort(mActivity, "加载失败");
                    cancle(mActivity);
                }

                @Override
                public void onResponse(String response, int id) {
                    cancle(mActivity);
                    myPublishBean = new MyPublishBean();
                    // The bean made on the line above is replaced straight away by the Gson
                    // result.
                    myPublishBean = new Gson().fromJson(response, MyPublishBean.class);
                    Log.i("数据=", response);
                    String message = myPublishBean.getMessage();
                    // Only state 0 loads rows, and a null data block adds nothing, so the list
                    // stays as cleared. Any other state shows the server message and binds an
                    // empty list, creating the adapter if none exists yet.
                    if (myPublishBean.getState() == 0) {
                        Log.i("数据111=", response);
                        if (myPublishBean.getData() != null) {
                            setData();
                        }
                    } else {
                        toastShort(mActivity, message);
                        mlist.clear();
                        if (mListViewAdapter == null) {
                            mListViewAdapter = new ListViewAdapter(mActivity, mlist);
                            mListView.setAdapter(mListViewAdapter);
                        } else {
                            // The adapter was built from mlist, so this assigns the object it
                            // already holds.
                            mListViewAdapter.list = mlist;
                            mListViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends rather than replaces, so it relies on onResume having cleared mlist. For example,
     * three fetched rows give size 3: the first load creates and attaches the adapter, and later
     * loads only notify it. An empty result changes nothing here, because onResume has already
     * notified the adapter.
     */
    public void setData() {
        mlist.addAll(myPublishBean.getData().getList());
        if (mlist.size() > 0) {
            Log.i("hahahhaha", String.valueOf(mlist.size()));
            if (mListViewAdapter == null) {
                mListViewAdapter = new ListViewAdapter(mActivity, mlist);
                mListView.setAdapter(mListViewAdapter);

            } else {
                mListViewAdapter.list = mlist;
                mListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 请求删除
     */
    @SuppressLint("NewApi")
    public void delData(String publishId) {
        // Every path after this also reaches cancle(mActivity).
        show(mActivity, "正在提交");
        if (!Tool.getNetworkState(MyPublishActivity.this)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Only the post id is sent, under "id".
            params.put("id", publishId);
            Log.i("请求参数:", String.valueOf(params));
            OkHttpUtils.post().params(params)
                    .url(Contants.DELECT_PUBLISH)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    cancle(mActivity);
                }

                @Override
                public void onResponse(String response, int id) {
                    cancle(mActivity);
                    delectPublishBean = new DelectPublishBean();
                    delectPublishBean = new Gson().fromJson(response, DelectPublishBean.class);
                    Log.i("数据=", response);

                    // On state 0 the "publish" event goes out, the server message is shown, and
                    // onResume empties and refetches the list. On any other state the message is
                    // shown and the list stays as it is.
                    if (delectPublishBean.getState() == 0) {
                        EventBus.getDefault().post(new MessageEvent("publish"));
                        toastShort(mActivity, delectPublishBean.getMessage());
                        onResume();

                    } else {
                        toastShort(mActivity, delectPublishBean.getMessage());
                    }
                }

            });
        }
    }

    //PopupWindow关闭时恢复背景透明度
    private void transparent(PopupWindow popupWindow) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha 1.0 undoes the 0.6 dimming applied by show.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    //PopupWindow未显示时，背景变半透明
    private void show(PopupWindow popupWindow) {
        // The check keeps the window from being dimmed again while the popup is already on screen.
        if (!popupWindow.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Reads the activity's mlist through its public list field and builds each row's view only
     * once per position.
     */
    class ListViewAdapter extends BaseAdapter {
        private int count;
        private LayoutInflater mInflater;
        public ArrayList<MyPublishBean.DataBean.ListBean> list;

        /**
         * 按位置缓存的条目视图
         */
        HashMap<Integer, View> hashMap = new HashMap<Integer, View>();

        public HashMap<Integer, View> getHashMap() {
            return this.hashMap;
        }

        public void setHashMap(HashMap<Integer, View> hashMap) {
            this.hashMap = hashMap;
        }

        public ListViewAdapter(Context mContext, ArrayList<MyPublishBean.DataBean.ListBean> list) {
            this.mInflater = LayoutInflater.from(mContext);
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
            // The position is used as the id; row ids are not taken from the data.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored; a view cached for this position is reused. After a reload
            // the same view is rebound to whichever item now sits at that position.
            View grideview = hashMap.get(position);

            ViewHolder holder;
            if (grideview == null) {
                holder = new ViewHolder();
                grideview = mInflater.inflate(R.layout.item_my_publish, null);
                holder.tv_title = (TextView) grideview.findViewById(R.id.tv_title);//标题
                holder.tv_content = (TextView) grideview.findViewById(R.id.tv_content);//内容
                holder.tv_delete = (TextView) grideview.findViewById(R.id.tv_delete);//删除
                holder.iv_img1 = (ImageView) grideview.findViewById(R.id.iv_img1);//图片1
                holder.iv_img2 = (ImageView) grideview.findViewById(R.id.iv_img2);//图片2
                holder.iv_img3 = (ImageView) grideview.findViewById(R.id.iv_img3);//图片3
                // The holder is kept as the view's tag, so later bindings of a cached view skip
                // the findViewById lookups.
                grideview.setTag(holder);
            } else {
                holder = (ViewHolder) grideview.getTag();
            }

            final MyPublishBean.DataBean.ListBean dataBean = list.get(position);
            if (dataBean != null) {
                // Text is bound on every call, cached view or not, so it always follows the
                // current item.
                holder.tv_title.setText(dataBean.getAttr4());//标题
                holder.tv_content.setText(dataBean.getInformationstate());//内容
                // Reset for each row, so a row with no image URLs, or any row when the whole
                // response's state is 1, ends with all three images cleared.
                arr = null;
                // This tests the state of the whole response, not of this row.
                if (myPublishBean.getState() != 1) {//状态
                    if (dataBean.getImgUrls().size() > 0) {//图片数组
                        arr = new String[dataBean.getImgUrls().size()];//创建数组
                        for (int i = 0; i < dataBean.getImgUrls().size(); i++) {//循环遍历图片列表
                            arr[i] = dataBean.getImgUrls().get(i);//赋值给数组
                        }
                    }

                }

                // A cached row may still show another post's images, so all three are cleared
                // first. An array of 3 or more loads its first three images.
                Glide.with(MyPublishActivity.this).clear(holder.iv_img1);
                Glide.with(MyPublishActivity.this).clear(holder.iv_img2);
                Glide.with(MyPublishActivity.this).clear(holder.iv_img3);
                // Example: with two URLs, arr has length 2, so iv_img1 and iv_img2 load IMAGE_HOST
                // plus each path and iv_img3 stays cleared.
                if (arr != null) {
                    if (arr.length == 1) {
                        orderImgurl = arr[0];
                        Glide.with(MyPublishActivity.this).load(Contants.IMAGE_HOST + orderImgurl).into(holder.iv_img1);//拼接路径,加载图片
                    } else if (arr.length == 2) {
                        orderImgurl = arr[0];
                        Glide.with(MyPublishActivity.this).load(Contants.IMAGE_HOST + orderImgurl).into(holder.iv_img1);//拼接路径,加载图片
                        orderImgurl2 = arr[1];
                        Glide.with(MyPublishActivity.this).load(Contants.IMAGE_HOST + orderImgurl2).into(holder.iv_img2);//拼接路径,加载图片
                    } else if (arr.length >= 3) {
                        orderImgurl = arr[0];
                        Glide.with(MyPublishActivity.this).load(Contants.IMAGE_HOST + orderImgurl).into(holder.iv_img1);//拼接路径,加载图片
                        orderImgurl2 = arr[1];
                        Glide.with(MyPublishActivity.this).load(Contants.IMAGE_HOST + orderImgurl2).into(holder.iv_img2);//拼接路径,加载图片
                        orderImgurl3 = arr[2];
                        Glide.with(MyPublishActivity.this).load(Contants.IMAGE_HOST + orderImgurl3).into(holder.iv_img3);//拼接路径,加载图片
                    }
                }


            }

            /*点击删除*/
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this position's item, so the id saved is that of the
                    // row that was tapped.
                    publishId = dataBean.getId();
                    // The popup is anchored to rl_1 and centred on screen.
                    showCancelPop(rl_1);
                }
            });
            System.out.println("tt" + dataBean);
            // Only the first view built for a position is stored, and later calls find it here.
            if (!hashMap.containsKey(position)) {
                hashMap.put(position, grideview);
            }
            return grideview;
        }


        /**
         * Holds the row's three text views and three image views so they are looked up once per
         * cached view.
         */
        class ViewHolder {
            TextView tv_title,//标题
                    tv_content,//内容
                    tv_delete;//删除

            ImageView iv_img1,//图片1
                    iv_img2,//图片2
                    iv_img3;//图片3
        }
    }
}
