/*
 * Shows a paged grid of information categories and a list of nearby posts that is loaded by
 * location. onCreateView finds the views and requests the categories. The category response flows
 * through receiveData, initData, initGridView and setOvalLayout. Location starts at once, or after
 * the runtime permission is granted, and every location fix calls getList. getList posts the
 * coordinates and pageNumber and fills AllList, the list that xinXiAdapter shows. onStart swaps in
 * refresh and load-more listeners that reset or advance pageNumber, and a "publish" EventBus
 * message reloads page 1.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.InformationClassifyItemActivity;
import com.dorrivik.bianminchaxun.activity.InformationDeliveryActivity;
import com.dorrivik.bianminchaxun.activity.InformationDetailsActivity;
import com.dorrivik.bianminchaxun.adapter.ViewPagerAdapter;
import com.dorrivik.bianminchaxun.bean.InformationCategoryBean;
import com.dorrivik.bianminchaxun.bean.MessageEvent;
import com.dorrivik.bianminchaxun.bean.Model;
import com.dorrivik.bianminchaxun.bean.PlatformListBean;
import com.dorrivik.bianminchaxun.rong.XinXiAdapter;
import com.dorrivik.bianminchaxun.rong.XinXiBean;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationPlatformFragment extends BaseFragment {
    /**
     * Set only in onAttach. It is the context for toasts, the location client and runOnUiThread in
     * every network callback.
     */
    private Activity mActivity;
    private ViewPager vp_classfication;
    private LinearLayout ll_indicators;
    private SmartRefreshLayout refresh_information_platform;
    private RecyclerView rv_information_platform;
    private TextView tv_publish;
    private String TAG = "InformationPlatformFragment";
    private GridView gridView;
    private LayoutInflater inflater;
    /**
     * Number of category grid pages. initGridView computes it and setOvalLayout reads it to decide
     * how many indicator dots to add.
     */
    private int pageCount;
    private List<View> mPagerList;
    /**
     * Replaced as a whole by receiveData when the category response has state "0". initData reads
     * it.
     */
    public List<InformationCategoryBean.DataBean.ListBean> typeList = new ArrayList<>();
    private InformationPlatformAdapter adapter;
    /**
     * pageSize is the number of categories on one grid page. curIndex is the selected ViewPager
     * page: the page-change listener updates it, and grid clicks use it to map a cell back to an
     * index in mDatas.
     */
    private int pageSize = 4, curIndex = 0;
    /**
     * Category display models built from typeList. Every GridViewAdapter page shares this one
     * list.
     */
    List<Model> mDatas = new ArrayList<Model>();
    /**
     * Numeric coordinates from the latest location fix. The request maps use these.
     */
    private double lati, longi;
    private LocationClient mLocationClient;
    /**
     * Stay null until the first location fix. getList and the first refresh listener treat a null
     * value here as "no location yet" and stop early.
     */
    private String longitude;
    private String latitude;
    /**
     * Data behind InformationPlatformAdapter. Only the refresh listener installed by
     * initRefreshView assigns it.
     */
    private List<PlatformListBean.DataBean.ListBean> beanList = new ArrayList<>();
    /**
     * pageNumber is the 1-based page that getList requests. totalPage comes from the response's
     * getTotal, and load-more advances only while pageNumber < totalPage.
     */
    private int pageNumber = 1, totalPage;
    private XinXiAdapter xinXiAdapter;
    /**
     * Shared with xinXiAdapter. getList changes it in place with clear and addAll, so the adapter
     * sees the changes after notifyDataSetChanged.
     */
    private List<XinXiBean.DataEntity.ListEntity> AllList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_platform, container, false);
        // Created before xinXiAdapter is built around it. Assigning a new list later would leave
        // the adapter showing the old one.
        AllList = new ArrayList<>();
        // Must run first, because every later step reads the views found here.
        initView(view);
        initRefreshView();//该刷新监听会在onStart中被替换
        // Starts the category request. The response arrives later on a background thread and is
        // passed to the UI thread.
        receiveData();
        initEvent();
        // Registers so that refreshList receives MessageEvent posts. onDestroyView unregisters to
        // match.
        EventBus.getDefault().register(this);
        // From API 23 (M) on, location and phone-state permissions must be granted at runtime. On
        // older versions they are granted at install, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askPermission();
        } else {
            initLocation();
            getLocation();
        }
        xinXiAdapter = new XinXiAdapter(getContext(), AllList);
        // getList fills the adapter set here. initAdapter, when it runs, puts a different adapter
        // on this same RecyclerView.
        rv_information_platform.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_information_platform.setAdapter(xinXiAdapter);

        return view;
    }

    @Subscribe
    public void refreshList(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("publish")) {
            Tool.logE("刷新信息平台信息列表");
            pageNumber = 1;
            getList();
        }
    }

    /**
     * Request code that ties requestPermissions here to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//百度定位

    private void askPermission() {
        // Starts location only when all three permissions are already granted. Otherwise it shows
        // a toast and asks for all three, and the answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            initLocation();
            getLocation();
        } else {
            Toast.makeText(mActivity, "没有权限,请开启定位权限", Toast.LENGTH_SHORT).show();
            // Uses the fragment's requestPermissions, so the result is delivered to this
            // fragment's onRequestPermissionsResult and not only to the Activity.
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                    BAIDU_READ_PHONE_STATE);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // Checks only grantResults[0], which is the first permission in the request,
                // ACCESS_COARSE_LOCATION. An empty array, as happens when the dialog is dismissed,
                // starts nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                    getLocation();
                }
        }
        // Passed on for every request code, including codes this fragment did not send.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Needs initLocation to have run first, because it uses mLocationClient and myListener.
     * Without it both are null. After start(), each fix reaches myListener, which calls getList.
     */
    public void getLocation() {
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // Interval in milliseconds between repeated fixes, which is 30 minutes. Each repeated fix
        // calls getList again with the current pageNumber.
        int span = 1800000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setNeedDeviceDirect(true);//需要设备方向结果
        mLocationClient.setLocOption(option);

        //注册监听函数  定位结束后 会调用此监听函数
        mLocationClient.registerLocationListener(myListener);
        //定位请求
        mLocationClient.start();

    }

    /**
     * Null until initLocation assigns it.
     */
    private BDLocationListener myListener;

    /**
     * Makes a new LocationClient on every call. The listener stores the fix as doubles and as
     * strings, then loads the list.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(mActivity);
        myListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    lati = bdLocation.getLatitude();
                    longi = bdLocation.getLongitude();
                    // The string forms come from plain concatenation, so 39.9 becomes "39.9". Once
                    // they are non-null, getList is allowed to send a request.
                    longitude = "" + longi;
                    latitude = "" + lati;
                    String city = bdLocation.getCity();
                    Tool.logE("latitude " + lati + "、longitude " + longi + "、" + "city" + city);
                    getList();
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh_information_platform.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Empties the visible list at once, before the request returns. Setting pageNumber
                // to 1 makes the response replace the list, not append to it.
                AllList.clear();
                xinXiAdapter.notifyDataSetChanged();
                pageNumber = 1;
                getList();
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        refresh_information_platform.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3 and pageNumber 2, pageNumber becomes 3 and page 3 is requested.
                // The next pull finds 3 < 3 false and takes the else branch.
                if (pageNumber < totalPage) {
                    pageNumber++;
                    getList();
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Finishes the load-more state right after the request starts, without waiting
                    // for the response. The response callbacks also call finishLoadMore.
                    refresh_information_platform.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // No page is left to load, so both the refresh and the load-more states are
                    // finished.
                    refresh_information_platform.finishRefresh(2000, true);
                    refresh_information_platform.finishLoadMore();
                }
            }
        });
    }

    private void getList() {
        // Tool.getNetworkState and a known location both gate the request. Each missing condition
        // marks the refresh as failed and shows its own toast.
        if (Tool.getNetworkState(mActivity)) {
            if (longitude != null && latitude != null) {
                Map<String, String> params = new HashMap<>();
                // "jing" carries the longitude and "wei" the latitude. pageSize is fixed at 10
                // items per request.
                params.put("jing", "" + longi);
                params.put("wei", "" + lati);
                params.put("pageNumber", "" + pageNumber);
                params.put("pageSize", "10");
                // Each callback calls cancle with the same Activity to match this show.
                show(mActivity, "");
                Log.e("-----信息平台", new Gson().toJson(params));
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appmessage/msginfo1.bm", params, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // OkHttp calls these callbacks on a background thread. The toast is posted
                        // through runOnUiThread.
                        cancle(mActivity);
                        refresh_information_platform.finishRefresh(2000, true);
                        refresh_information_platform.finishLoadMore();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancle(mActivity);
                                Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        cancle(mActivity);
                        refresh_information_platform.finishRefresh(2000, true);
                        refresh_information_platform.finishLoadMore();
                        // string() reads the whole body, which can be consumed only once, so it is
                        // stored in s.
                        String s = response.body().string();
                        Log.e("-----信息平台", s);
                        final Gson gson = new Gson();
                        final XinXiBean xinXiBean = gson.fromJson(s, XinXiBean.class);
                        // Appending "" turns state into a string, so both a numeric 0 and a string
                        // "0" compare equal to "0".
                        if ((xinXiBean.getState() + "").equals("0")) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (xinXiBean.getData() != null) {
                                        // getTotal sets the upper bound for pageNumber in the
                                        // load-more listener.
                                        totalPage = xinXiBean.getData().getTotal();  //加载更多
                                        // Same as pageNumber == 1. The first page replaces
                                        // AllList, and later pages append to it. For example,
                                        // pageNumber 2 adds up to 10 more rows to the first 10.
                                        if ((pageNumber + "").equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(xinXiBean.getData().getList());
                                    } else {
                                        // A response with state "0" and no data empties the list.
                                        AllList.clear();
                                    }
                                    xinXiAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any non-zero state shows the server's message and leaves
                                    // AllList unchanged.
                                    Toast.makeText(mActivity, xinXiBean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            } else {
                // finishRefresh(false) marks the pull-to-refresh as failed.
                refresh_information_platform.finishRefresh(false);
                Toast.makeText(mActivity, "定位失败！", Toast.LENGTH_SHORT).show();
            }

        } else {
            refresh_information_platform.finishRefresh(false);
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Refresh listener that is active only until onStart replaces it. It posts only the
     * coordinates, without page parameters, parses the response as PlatformListBean into beanList,
     * and installs InformationPlatformAdapter through initAdapter.
     */
    private void initRefreshView() {
        refresh_information_platform.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                if (Tool.getNetworkState(mActivity)) {
                    if (longitude != null && latitude != null) {
                        show(mActivity, "");
                        Map<String, String> params = new HashMap<>();
                        params.put("jing", "" + longi);
                        params.put("wei", "" + lati);
                        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appmessage/msginfo1.bm", params, new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.finishRefresh(true);
                                        cancle(mActivity);
                                        Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                // Final so the UI-thread Runnable can parse the same text again
                                // with Gson.
                                final String s = response.body().string();
                                Log.e("-----", s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // getString throws JSONException when a key is missing. The
                                    // catch block only prints the trace and posts nothing to the
                                    // UI thread.
                                    final String state = jsonObject.getString("state");
                                    final String message = jsonObject.getString("message");
                                    Log.e("-----", "获取到的数据:" + state + message);
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cancle(mActivity);
                                            if ("0".equals(state)) {
                                                refreshLayout.finishRefresh(true);
                                                final Gson gson = new Gson();
                                                final PlatformListBean platformListBean = gson.fromJson(s, PlatformListBean.class);
                                                // beanList is replaced before the emptiness check,
                                                // so an empty response still clears it.
                                                beanList = platformListBean.getData().getList();
                                                // Only a non-empty list installs a new adapter. An
                                                // empty list only shows a toast and leaves the
                                                // current adapter on the RecyclerView.
                                                if (platformListBean.getData().getList() != null && platformListBean.getData().getList().size() != 0) {
                                                    initAdapter();
                                                } else {
                                                    Toast.makeText(mActivity, "暂无附近店铺信息", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                refreshLayout.finishRefresh(false);
                                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        refreshLayout.finishRefresh(false);
                        Toast.makeText(mActivity, "获取附近信息失败！请检查定位权限", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    refreshLayout.finishRefresh(false);
                    Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests the categories. On state "0" it fills typeList and then builds mDatas and the grid
     * pages. Any other state shows the server message.
     */
    private void receiveData() {
        if (Tool.getNetworkState(mActivity)) {
            show(mActivity, "");
            Map<String, String> map = new HashMap<>();
            map.put("", "");
            OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "category/infocategory.bm", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancle(mActivity);
                            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String s = response.body().string();
                    Log.e("-----", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        final String state = jsonObject.getString("state");
                        final String message = jsonObject.getString("message");
                        Log.e("-----", "获取到的数据:" + state + message);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancle(mActivity);
                                if ("0".equals(state)) {
                                    final Gson gson = new Gson();
                                    final InformationCategoryBean informationCategoryBean = gson.fromJson(s, InformationCategoryBean.class);
                                    // Order matters here: initData rebuilds mDatas from typeList,
                                    // and initGridView then computes the page count from the size
                                    // of mDatas.
                                    typeList = informationCategoryBean.getData().getList();
                                    initData();
                                    initGridView();
                                } else {
                                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Looks up the views that every later step uses. The ViewPager field is spelled
     * vp_classfication, and its id is vp_classification.
     */
    private void initView(View view) {
        vp_classfication = view.findViewById(R.id.vp_classification);
        ll_indicators = view.findViewById(R.id.ll_indicators);
        refresh_information_platform = view.findViewById(R.id.refresh_information_platform);
        rv_information_platform = view.findViewById(R.id.rv_information_platform);
        tv_publish = view.findViewById(R.id.tv_publish);
    }

    /**
     * Starts a new mDatas, so repeated calls do not duplicate entries. Each category becomes a
     * Model of its name and an image URL. For example, an image "a.png" becomes Contants.HOST +
     * "a.png".
     */
    public void initData() {
        mDatas = new ArrayList<Model>();
        for (int i = 0; i < typeList.size(); i++) {
            String imageUrl = Contants.HOST + typeList.get(i).getImage();
            String title = typeList.get(i).getMsgcategoryname();
            mDatas.add(new Model(title, imageUrl));
        }
    }

    public void initGridView() {
        inflater = LayoutInflater.from(mActivity);
        // Rounds up so a partial last page still gets its own page. With 10 categories and
        // pageSize 4, ceil(2.5) gives 3 pages holding 4, 4 and 2.
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            gridView = (GridView) inflater.inflate(R.layout.classification_viewpager_one, vp_classfication, false);// 每个页面都是inflate出一个新实例
            // Every page shares mDatas. The page index i tells each adapter which slice of the
            // list to show.
            gridView.setAdapter(new GridViewAdapter(mActivity, mDatas, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the fragment's curIndex, the selected ViewPager page, not the loop's i.
                    // On page 2, position 1 maps to 1 + 2 * 4 = 9.
                    int pos = position + curIndex * pageSize;
                    Intent in = new Intent(mActivity, InformationClassifyItemActivity.class);
                    // Passes only the category name, under the key "typename".
                    in.putExtra("typename", mDatas.get(pos).getName());
                    startActivity(in);
                }
            });
        }

        // Sets the pages on the ViewPager and then adds one indicator dot per page.
        vp_classfication.setAdapter(new ViewPagerAdapter(mPagerList));
        setOvalLayout();
    }

    public void initEvent() {
        // Opens InformationDeliveryActivity. Reloading the list after a post is left to
        // refreshList, which handles the "publish" event.
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mActivity, InformationDeliveryActivity.class);
                in.putExtra("", "");
                startActivity(in);
            }
        });
    }

    /**
     * Shows one page-sized slice of a shared list. Its curIndex field is the fixed page number
     * given at construction and hides the fragment field of the same name.
     */
    public class GridViewAdapter extends BaseAdapter {

        // 代表页数
        private int curIndex;
        // 每页的个数
        private int pageSize;
        private List<Model> mDatas;
        private LayoutInflater inflater;

        public GridViewAdapter(Context context, List<Model> mDatas, int curIndex,
                               int pageSize) {
            inflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
        }

        @Override
        public int getCount() {
            /*
             * 如果是最后一页，那么此页的个数为剩下的条目 所得，否则为每页的个数（pageSize）
             */
            return mDatas.size() > (curIndex + 1) * pageSize ? pageSize :
                    (mDatas.size() - curIndex * pageSize);
        }

        @Override
        public Object getItem(int position) {
            // 根据下标推算出点击项的对应mDatas的下标。
            return mDatas.get(curIndex * pageSize + position);
        }

        @Override
        public long getItemId(int position) {
            // getItem中如果用到了position，建议这里还是这样加上页数的偏移
            return curIndex * pageSize + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.rv_item_classification_viewpager, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv = convertView
                        .findViewById(R.id.tv_rv_item);
                viewHolder.iv = convertView
                        .findViewById(R.id.iv_rv_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            // Converts a cell position on this page into an index in the shared list, as getItem
            // does.
            int pos = position + curIndex * pageSize;
            // Reads the name and iconRes fields of Model directly, without getters.
            viewHolder.tv.setText(mDatas.get(pos).name);
            // Disk caching is off, so the image is fetched again rather than read from Glide's
            // disk cache. error_image is shown when loading fails.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.error_image)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(mActivity)
                    .load(mDatas.get(pos).iconRes)
                    .apply(options)
                    .into(viewHolder.iv);

            return convertView;
        }

        /**
         * Holds the two child views found once per inflated cell. setTag attaches it to the cell's
         * view.
         */
        class ViewHolder {
            public TextView tv;
            public ImageView iv;
        }
    }

    /**
     * Builds a new adapter over beanList on every call and replaces any adapter already on the
     * RecyclerView, including xinXiAdapter.
     */
    public void initAdapter() {
        adapter = new InformationPlatformAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_information_platform.setLayoutManager(linearLayoutManager);
        rv_information_platform.setAdapter(adapter);
    }

    /**
     * Binds beanList rows to the rv_item_information_main layout. The item count always equals
     * beanList.size().
     */
    class InformationPlatformAdapter extends RecyclerView.Adapter<InformationPlatformViewHolder> {

        @Override
        public InformationPlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the fragment's getLayoutInflater for each new row view.
            View view = getLayoutInflater().inflate(R.layout.rv_item_information_main, parent, false);
            InformationPlatformViewHolder holder = new InformationPlatformViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(InformationPlatformViewHolder holder, final int position) {
            // options and options1 have the same settings. Both crop, skip the disk cache and fall
            // back to error_image.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.error_image)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            RequestOptions options1 = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.error_image)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            if (beanList.get(position).getHeadimg().contains("http://")) {
                Glide.with(mActivity)
                        .load(beanList.get(position).getHeadimg())
                        .apply(options)
                        .into(holder.iv_icon);
            } else {
                Glide.with(mActivity)
                        .load(Contants.HOST + beanList.get(position).getHeadimg())
                        .apply(options)
                        .into(holder.iv_icon);
            }
            // Only lists of 1 to 3 images change the three image views. Any other size leaves
            // their images and visibility as they are.
            if (beanList.get(position).getImgUrls().size() == 1) {
                Glide.with(mActivity)
                        .load(Contants.HOST + beanList.get(position).getImgUrls().get(0))
                        .apply(options1)
                        .into(holder.iv1);
                holder.iv1.setVisibility(View.VISIBLE);
                // INVISIBLE, rather than GONE, keeps the empty slots' space in the row layout.
                holder.iv2.setVisibility(View.INVISIBLE);
                holder.iv3.setVisibility(View.INVISIBLE);
            }
            if (beanList.get(position).getImgUrls().size() == 2) {
                Glide.with(mActivity)
                        .load(Contants.HOST + beanList.get(position).getImgUrls().get(0))
                        .apply(options1)
                        .into(holder.iv1);
                Glide.with(mActivity)
                        .load(Contants.HOST + beanList.get(position).getImgUrls().get(1))
                        .apply(options1)
                        .into(holder.iv2);
                holder.iv1.setVisibility(View.VISIBLE);
                holder.iv2.setVisibility(View.VISIBLE);
                holder.iv3.setVisibility(View.INVISIBLE);
            }
            if (beanList.get(position).getImgUrls().size() == 3) {
                Glide.with(mActivity)
                        .load(Contants.HOST + beanList.get(position).getImgUrls().get(0))
                        .apply(options1)
                        .into(holder.iv1);
                Glide.with(mActivity)
                        .load(Contants.HOST + beanList.get(position).getImgUrls().get(1))
                        .apply(options1)
                        .into(holder.iv2);
                Glide.with(mActivity)
                        .load(Contants.HOST + beanList.get(position).getImgUrls().get(2))
                        .apply(options1)
                        .into(holder.iv3);
                holder.iv1.setVisibility(View.VISIBLE);
                holder.iv2.setVisibility(View.VISIBLE);
                holder.iv3.setVisibility(View.VISIBLE);
            }
            // tv_content is found with the R.id.tv_requirement id and shows getInformationstate.
            holder.tv_content.setText(beanList.get(position).getInformationstate());
            holder.tv_title.setText(beanList.get(position).getTitle());
            // The distance is shown as returned, after the prefix "距离".
            holder.tv_instance.setText("距离" + beanList.get(position).getDistance());
            holder.tv_publisher.setText(beanList.get(position).getPublisher());

            // A new listener is set on each bind, and it captures this bind's position. The item's
            // id is passed as "itemId".
            holder.ll_rv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(mActivity, InformationDetailsActivity.class);
                    in.putExtra("itemId", beanList.get(position).getId());
                    Tool.logE(beanList.get(position).getId());
                    startActivity(in);
                }
            });

        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }
    }

    /**
     * Finds every view of a row once, at creation, so bind only sets content.
     */
    class InformationPlatformViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon, iv1, iv2, iv3;
        private TextView tv_title, tv_content, tv_publisher, tv_instance;
        private LinearLayout ll_rv_item;

        public InformationPlatformViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_roundicon);
            iv1 = itemView.findViewById(R.id.iv1);
            iv2 = itemView.findViewById(R.id.iv2);
            iv3 = itemView.findViewById(R.id.iv3);
            tv_publisher = itemView.findViewById(R.id.tv_publisher);
            tv_instance = itemView.findViewById(R.id.tv_instance);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_requirement);
            ll_rv_item = itemView.findViewById(R.id.ll_rv_item);
        }
    }

    /**
     * Adds dots only when there is more than one page. With 0 pages the loop adds none, but the
     * page-change listener is still set.
     */
    private void setOvalLayout() {
        if (pageCount == 1) {
            //如果只有一页则不让它有小圆点，滑动就显示这一页的GridView
        } else {
            // 每一页添加一个指示点
            for (int i = 0; i < pageCount; i++) {
                // Inflated with a null parent and then added. Child i of ll_indicators is the dot
                // for page i.
                ll_indicators.addView(inflater.inflate(R.layout.dot, null));
                // Page 0 starts selected, to match both the ViewPager's initial page and curIndex
                // = 0.
                if (i == 0)
                    ll_indicators.getChildAt(0).findViewById(R.id.iv_indicator1)
                            .setBackgroundResource(R.drawable.rect_select);
                else
                    ll_indicators.getChildAt(i).findViewById(R.id.iv_indicator1)
                            .setBackgroundResource(R.drawable.rect_unselect);
            }
            // 设置ViewPager的滑动监听，主要是设置点点的背景颜色的改变
            vp_classfication.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Clears the dot of the previous page and selects the new one. Only then is
                    // curIndex stored, and grid clicks use it for mapping.
                    ll_indicators.getChildAt(curIndex)
                            .findViewById(R.id.iv_indicator1)
                            .setBackgroundResource(R.drawable.rect_unselect);
                    ll_indicators.getChildAt(position)
                            .findViewById(R.id.iv_indicator1)
                            .setBackgroundResource(R.drawable.rect_select);
                    curIndex = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) mLocationClient.stop();
    }


    @Override
    public String getFragmentName() {
        return TAG;
    }
}
