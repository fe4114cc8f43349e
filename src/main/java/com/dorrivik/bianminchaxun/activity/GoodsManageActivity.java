/*
 * Shows a shop's goods in a grid and lets the user open, edit, delete or change the listing status
 * of each item through the server. The shop id comes in as the "shopid" intent extra; getData
 * posts it on every onResume, and setData puts the parsed items into mlist and the shared
 * MyAdapter. Delete runs through CancelRechangeDialog and delData, and the status change runs
 * through showCancelPop and undercarriage. Both read the target from activity fields (goodsId, id,
 * content) that the tapped row's listener sets, and on success both reload the list with getData.
 */
package com.dorrivik.bianminchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.DelectGoodsBean;
import com.dorrivik.bianminchaxun.bean.GoodsManageBean;
import com.dorrivik.bianminchaxun.bean.UndecarriageBean;
import com.dorrivik.bianminchaxun.rong.NewGoodsCuiActivity;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GoodsManageActivity extends BaseActivity implements View.OnClickListener {
    private GoodsManageBean.DataBean dataBean;
    private DelectGoodsBean delectGoodsBean;
    private UndecarriageBean undecarriageBean;
    private GridView gridview_goods;
    private LinearLayout ll_finish;
    private ImageView iv_finish;
    /**
     * Id of the item whose delete button was tapped last; the delete dialog's confirm button reads
     * it only when pressed.
     */
    private String goodsId;
    private Activity mActivity = null;
    private GoodsManageBean goodsManageBean;
    private MyAdapter myAdapter;
    private TextView tv_manage;
    /**
     * List backing the grid; setData swaps in a new instance and points myAdapter.list at it, so
     * the two stay the same object after each load.
     */
    private ArrayList<GoodsManageBean.DataBean> mlist = new ArrayList<>();
    /**
     * Delete dialog created on each delete tap; its buttons act on whichever instance is stored
     * here.
     */
    private CancelRechangeDialog mCancelOrderDialog = null;
    private RelativeLayout rl;
    /**
     * Status popup built on first use and reused afterwards, together with the button and text
     * fields below.
     */
    private PopupWindow popWindowGoods;
    private Button cancel_button;
    private Button sure_button;
    private TextView content_textview;
    /**
     * Overwritten by getView with the status of each row as that row is bound.
     */
    private String status;
    /**
     * Label text, "上架" or "下架", of the status button last tapped; it selects the popup prompt and
     * the status value undercarriage sends.
     */
    private String content;
    private View view;
    /**
     * Id of the item whose status button was tapped; read when the popup's confirm button is
     * pressed.
     */
    private String id;
    private TextView tv_undercarriage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manage);
        mActivity = this;
        // initView must run first, since initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    private void initView() {
        gridview_goods = (GridView) findViewById(R.id.gridview_goods);
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        rl = (RelativeLayout) findViewById(R.id.rl);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
    }

    private void initEvent() {
        ll_finish.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in screens started from here show up on
        // return.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                finish();
                break;
            case R.id.tv_manage:
                Intent intent = new Intent(this, NewGoodsCuiActivity.class);
                // Passes on the shop id this screen received, so the add screen works on the same
                // shop.
                intent.putExtra("shopid", getIntent().getStringExtra("shopid"));
                startActivity(intent);
                break;
        }
    }

    @SuppressLint("NewApi")
    public void getData() {
        show(mActivity, "加载中");
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("shopid", getIntent().getStringExtra("shopid"));
            Log.i("请求参数:", String.valueOf(params));
            OkHttpUtils
                    .post()
                    .params(params)
                    .url(Contants.ALL_GOODS)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                            cancle(mActivity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            cancle(mActivity);
                            goodsManageBean = new GoodsManageBean();
                            goodsManageBean = new Gson().fromJson(response, GoodsManageBean.class);
                            Log.i("全部数据=", response);
                            // State 0 is success: setData rebuilds the grid only when data is
                            // non-null, so a null list leaves the previous items shown. Any other
                            // state shows the server message and empties the grid.
                            if (goodsManageBean.getState() == 0) {
                                if (goodsManageBean.getData() != null) {
                                    setData();
                                }
                            } else {
                                toastShort(mActivity, goodsManageBean.getMessage());
                                // Clearing in place empties the adapter's list too, because mlist
                                // and myAdapter.list are the same object; the adapter is created
                                // here if this is the first response.
                                mlist.clear();
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(mActivity, mlist);
                                    gridview_goods.setAdapter(myAdapter);
                                } else {
                                    myAdapter.list = mlist;
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Copies the response items into a fresh list rather than clearing the old one. Creates the
     * adapter on the first call; later calls re-point the existing adapter and notify it.
     */
    private void setData() {
        mlist = new ArrayList<>();
        mlist.addAll(goodsManageBean.getData());
        Log.i("list.size=", mlist.size() + "");
        if (myAdapter == null) {
            myAdapter = new MyAdapter(this, mlist);
            gridview_goods.setAdapter(myAdapter);
        } else {
            myAdapter.list = mlist;
            myAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NewApi")
    public void delData(String goodsId) {
        show(mActivity, "正在提交");
        if (!Tool.getNetworkState(this)) {
            Toast.makeText(getApplicationContext(), "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", goodsId);
            Log.i("请求参数:", String.valueOf(params));
            OkHttpUtils
                    .post()
                    .params(params)
                    .url(Contants.DELECT_GOODS)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                            cancle(mActivity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            cancle(mActivity);
                            delectGoodsBean = new DelectGoodsBean();
                            delectGoodsBean = new Gson().fromJson(response, DelectGoodsBean.class);
                            Log.i("数据=", response);
                            if (delectGoodsBean.getState() == 0) {
                                // myAdapter is already set here, since a delete can only start
                                // from a row the adapter drew.
                                mlist.clear();
                                myAdapter.notifyDataSetChanged();
                                getData();
                            }
                        }
                    });
        }
    }

    /**
     * Grid adapter over list, a public field the activity replaces directly before calling
     * notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public ArrayList<GoodsManageBean.DataBean> list;
        HashMap<Integer, View> hashMap = new HashMap<>();
        Map<Integer, Boolean> isCheckMap = new HashMap<>();

        public MyAdapter(Context mContext, ArrayList<GoodsManageBean.DataBean> list) {
            mInflater = LayoutInflater.from(mContext);
            this.list = list;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up by position in hashMap, and convertView is not used.
            View itemView = hashMap.get(position);
            ViewHolder holder;
            // For a new view, the subviews are cached in a ViewHolder stored as the tag, and the
            // image click listener is attached once.
            if (itemView == null) {
                holder = new ViewHolder();
                itemView = mInflater.inflate(R.layout.item_goods, null);
                holder.iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods);
                holder.tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
                holder.tv_undercarriage = (TextView) itemView.findViewById(R.id.tv_undercarriage);
                holder.tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
                holder.tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
                itemView.setTag(holder);
                holder.iv_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ProductdetailActivity.class);
                        // Opens ProductdetailActivity with the item id as "PRO_ID", looked up in
                        // list when the image is clicked.
                        intent.putExtra("PRO_ID", list.get(position).getId());
                        startActivity(intent);
                    }
                });
            } else {
                holder = (ViewHolder) itemView.getTag();
            }
            GoodsManageBean.DataBean dataBean = list.get(position);
            // Status "0" shows the label "上架" and any other value shows "下架"; that label, not
            // status, later decides the request sent.
            status = dataBean.getStatus();
            if (status.equals("0")) {
                holder.tv_undercarriage.setText("上架");
                Log.i("13231", "678");
            } else {
                holder.tv_undercarriage.setText("下架");
                Log.i("1321", "678");
            }
            ViewHolder finalHolder = holder;
            // These listeners are set again on every bind, so each one captures the dataBean and
            // holder of the row just bound.
            holder.tv_undercarriage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    content = finalHolder.tv_undercarriage.getText().toString();
                    showCancelPop(rl);
                    id = dataBean.getId();
                    Log.i("iiiid", dataBean.getId());
                }
            });

            holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewGoodsActivity1.class);
                    // The whole item is passed as "bean" and its id again as "id"; putExtra with
                    // the bean compiles only if DataBean is Serializable or Parcelable.
                    intent.putExtra("bean", dataBean);
                    intent.putExtra("id", dataBean.getId());
                    startActivity(intent);
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goodsId is set after show, but the dialog reads it only when confirm is
                    // pressed, so the order still works.
                    mCancelOrderDialog = new CancelRechangeDialog(mActivity, R.style.MyDialog, dataBean);
                    mCancelOrderDialog.show();
                    mCancelOrderDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    goodsId = dataBean.getId();
                }
            });
            // Only the first image URL is loaded, prefixed with Contants.HOST.
            // DiskCacheStrategy.NONE keeps it out of Glide's disk cache, and error_image is shown
            // if loading fails.
            if (dataBean.getImgurl() != null && !dataBean.getImgurl().isEmpty()) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.error_image)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(GoodsManageActivity.this)
                        .load(Contants.HOST + dataBean.getImgurl().get(0))
                        .apply(options)
                        .into(holder.iv_goods);
            }
            holder.tv_goods_name.setText(dataBean.getProductname());
            return itemView;
        }

        /**
         * Subviews of one item_goods view, found once when the view is inflated.
         */
        class ViewHolder {
            ImageView iv_goods;
            TextView tv_delete;
            TextView tv_undercarriage;
            TextView tv_edit;
            TextView tv_goods_name;

        }
    }

    /**
     * Confirmation dialog for deleting the goods item whose id is in goodsId.
     */
    class CancelRechangeDialog extends Dialog {
        Context context;
        String addressbean;

        public CancelRechangeDialog(Context context, int myDialog, GoodsManageBean.DataBean dataBean) {
            super(context);
            this.context = context;
        }

        public CancelRechangeDialog(Context context, int theme, String bean) {
            super(context, theme);
            this.context = context;
            this.addressbean = bean;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Both buttons act through the mCancelOrderDialog field, which holds this dialog when
            // it was opened from a row's delete button.
            setContentView(R.layout.pop_delete);
            Button cancel = (Button) findViewById(R.id.cancel_button);
            Button ensure = (Button) findViewById(R.id.sure_button);
            TextView view = (TextView) findViewById(R.id.content_textview);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The null check guards against the field never having been assigned.
                    if (mCancelOrderDialog != null)
                        mCancelOrderDialog.dismiss();
                }
            });
            ensure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mCancelOrderDialog != null) {
                        // Deletes whatever goodsId holds, which is the id from the most recent
                        // delete tap.
                        delData(goodsId);
                        mCancelOrderDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * On the first call it inflates pop_undercarriage and builds the popup. On every call it dims
     * the window, shows the popup centred over rl, sets the prompt from content and binds both
     * buttons again. transparent restores full opacity when the popup is dismissed.
     */
    private void showCancelPop(View rl) {
        if (popWindowGoods == null) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.pop_undercarriage, null, true);

            cancel_button = (Button) view.findViewById(R.id.cancel_button);
            sure_button = (Button) view.findViewById(R.id.sure_button);
            content_textview = (TextView) view.findViewById(R.id.content_textview);
            popWindowGoods = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindowGoods.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWindowGoods.setFocusable(false);
            show(popWindowGoods);
            popWindowGoods.setOutsideTouchable(false);
            popWindowGoods.setBackgroundDrawable(new BitmapDrawable());
            popWindowGoods.showAtLocation(rl, Gravity.CENTER, 0, 0);
        }

        popWindowGoods.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindowGoods.setFocusable(false);
        show(popWindowGoods);
        popWindowGoods.setOutsideTouchable(false);
        popWindowGoods.setBackgroundDrawable(new BitmapDrawable());
        popWindowGoods.showAtLocation(rl, Gravity.CENTER, 0, 0);
        // If content matches neither label, the prompt keeps whatever text it had before.
        if (content.equals("下架")) {
            Log.i("1234", "567");
            content_textview.setText("确定要下架？");
        } else if (content.equals("上架")) {
            content_textview.setText("确定要上架？");
        }
        // Cancel only closes the popup; the dismiss listener from transparent then undoes the
        // dimming.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowGoods.dismiss();
            }
        });
        sure_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request before closing the popup; undercarriage takes the status value
                // from content.
                undercarriage(id, status);
                popWindowGoods.dismiss();
            }
        });
        transparent(popWindowGoods);
    }

    @SuppressLint("NewApi")
    public void undercarriage(String id, String status) {
        show(mActivity, "正在提交");
        if (!Tool.getNetworkState(this)) {
            Toast.makeText(getApplicationContext(), "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("ids", id);
            // If content is neither label, no "status" parameter is added.
            if (content.equals("上架")) {
                params.put("status", "1");
            } else if (content.equals("下架")) {
                params.put("status", "0");
            }
            Log.i("请求参数:", String.valueOf(params));
            OkHttpUtils
                    .post()
                    .params(params)
                    .url(Contants.UNDERCARRIAGE_GOODS)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                            cancle(mActivity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            cancle(mActivity);
                            undecarriageBean = new UndecarriageBean();
                            undecarriageBean = new Gson().fromJson(response, UndecarriageBean.class);
                            Log.i("数据=", response);
                            // On state 0 it empties the grid at once and reloads with getData, as
                            // delData does; other states only hide the indicator.
                            if (undecarriageBean.getState() == 0) {
                                mlist.clear();
                                myAdapter.notifyDataSetChanged();
                                getData();
                            }
                        }
                    });
        }
    }

    /**
     * Registers a dismiss listener that sets the window alpha back to 1, undoing the 0.6 dimming
     * from show. Each call replaces the previous listener.
     */
    private void transparent(PopupWindow popWindowGoods) {
        popWindowGoods.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the activity window to 60% opacity only when the popup is not already showing, so
     * calling it again while the popup is open changes nothing.
     */
    private void show(PopupWindow popWindowGoods) {
        if (!popWindowGoods.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
        }
    }
}
