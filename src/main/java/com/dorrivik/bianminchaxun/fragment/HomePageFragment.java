/*
 * Builds the home screen: a banner carousel, a category grid and a paged list of nearby shops
 * fetched with the device's coordinates. onCreateView wires the views, loads the banner and the
 * grid, then either asks for location permissions or starts the location client; the first
 * location fix stores the coordinates and fires the first list request. Four request methods post
 * the same form to the shop endpoint and differ only in the entertype and type fields they add.
 * Their callbacks share pageNumber, totalPage and AllList, and typeFen records which request the
 * search buttons or filter popup chose, so that load-more repeats it. Network and location
 * callbacks do UI work through runOnUiThread and return early once onDestroy has nulled mActivity.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.MeishiActivity;
import com.dorrivik.bianminchaxun.activity.NearbigstoreActivity;
import com.dorrivik.bianminchaxun.activity.ShopDetailActivity;
import com.dorrivik.bianminchaxun.activity.SousuoActivity;
import com.dorrivik.bianminchaxun.bean.CasualPicsBean;
import com.dorrivik.bianminchaxun.bean.ClassifyBean;
import com.dorrivik.bianminchaxun.net.CuiBean;
import com.dorrivik.bianminchaxun.net.HomeAdapter;
import com.dorrivik.bianminchaxun.rong.Wang;
import com.dorrivik.bianminchaxun.rong.WangAdapter;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click handler for the search bar, the two nearby buttons and the filter
 * row, and its own banner click handler.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, OnBannerListener {
    public static final String TAG = "HomePageFragment";
    private Button btn_nearbussiness,btn_nearmanufactor;
    private RelativeLayout home_sousuo;
    private Banner banner;
    /**
     * imgs and shopId are parallel lists filled together in initData: entry i of imgs is the image
     * path of banner slide i, and entry i of shopId is that slide's link. OnBannerClick depends on
     * this shared indexing.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<String> shopId = new ArrayList<>();
    private ClassifyBean classifyBean;
    private GridView gridView;
    private GistViewAdapter mGridViewAdapter;
    /**
     * Backing list for the GistViewAdapter built in setData; setData clears it and refills it
     * before building a new adapter.
     */
    private ArrayList<ClassifyBean.DataBean.ListBean> mList= new ArrayList<>();
    /**
     * Set in onAttach and set to null in onDestroy; each network callback checks it first so that
     * no late response touches a detached fragment.
     */
    private Activity mActivity;
    private RecyclerView recyclerView;
    /**
     * Adapter over AllList; the request callbacks change AllList and then call
     * notifyDataSetChanged on this adapter.
     */
    private HomeAdapter adapterCui;
    private TextView tv_location;

    //百度定位
    private double lati, longi;
    private LocationClient mLocationClient;
    private BDLocationListener myListener;
    /**
     * longitude and latitude stay null until the first location fix, and every request method
     * refuses to send while either is null. street comes from the same fix and is shown and saved
     * to preferences.
     */
    private String longitude, latitude, street;
    /**
     * Reverse geocoder created in onCreateView; its results go to listener, which only reports
     * errors.
     */
    private GeoCoder mSearch;
    /**
     * Request code for the three-permission request; onRequestPermissionsResult reacts only to
     * this code.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    private SmartRefreshLayout refreshview;
    /**
     * Accumulates pages of shops: a response for page 1 replaces the contents and any later page
     * is appended. It is created near the end of onCreateView, and the request callbacks assume it
     * exists when they run.
     */
    private List<CuiBean.DataEntity.ListEntity> AllList;

    /**
     * Loads the unfiltered nearby list (typeFen "0") for the current pageNumber. It checks
     * connectivity first, then the coordinates, and only then posts jing, wei, pageNumber and
     * pageSize. This is the only request method that marks the pull-to-refresh as failed in its
     * offline and no-location branches, because it is the one that onRefresh calls.
     */
    public void instanceUp() {
        if (Tool.getNetworkState(mActivity) == false) {
            // finishRefresh(false) closes the refresh header as failed, so the spinner does not
            // wait for a request that was never sent.
            refreshview.finishRefresh(false);
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (longitude != null && latitude != null) {
                //配置参数
                Map<String, String> map = new HashMap<>();
                // The server field jing carries longitude and wei carries latitude, both as the
                // decimal strings built in the location callback.
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", pageNumber + "");
                map.put("pageSize", pageSize);
                // show is paired with the cancle calls in both callbacks below.
                show(mActivity, "");
                // The JSON form of the map is only used for the log line.
                String data = new Gson().toJson(map);
                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // onDestroy nulls mActivity, so this guard drops responses that arrive
                        // after the fragment is gone.
                        if (mActivity == null) return;
                        cancle(mActivity);
                        refreshview.finishRefresh();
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
                        if (mActivity == null) return;
                        cancle(mActivity);
                        refreshview.finishRefresh();
                        // The whole body is read once into a string, since an OkHttp response body
                        // can be consumed only once.
                        String string = response.body().string();
                        Gson gson = new Gson();
                        final CuiBean cuiBean = gson.fromJson(string, CuiBean.class);
                        // The state is turned into text and compared with "0", so only a state of
                        // 0 counts as success.
                        if (("" + cuiBean.getState()).equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cuiBean.getData() != null) {
                                        // The response total is stored for onLoadMore, which
                                        // compares it with pageNumber to decide whether another
                                        // page may be requested.
                                        totalPage = cuiBean.getData().getTotal();
                                        // Clearing here as well makes a page-1 result replace the
                                        // list even when the caller did not clear it. For example,
                                        // a refresh returning 10 shops leaves 10 rows; a following
                                        // page 2 of 10 brings it to 20.
                                        if (("" + pageNumber).equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(cuiBean.getData().getList());

                                    } else {
                                        // A success with no data empties the list rather than
                                        // keeping stale rows.
                                        AllList.clear();
                                    }
                                    // The notify happens inside the runnable because the
                                    // RecyclerView adapter must be changed on the main thread.
                                    adapterCui.notifyDataSetChanged();
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), cuiBean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            } else {
                refreshview.finishRefresh(false);
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same request as instanceUp with entertype "0". It runs when the nearby-business button is
     * tapped (typeFen "1") and on load-more in that mode. Offline or without coordinates it only
     * shows a toast and leaves the refresh state alone.
     */
    public void instanceUpShangJia() {
        if (Tool.getNetworkState(mActivity) == false) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (longitude != null && latitude != null) {
                //配置参数
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", pageNumber + "");
                map.put("pageSize", pageSize);
                // entertype "0" is also what qiTa receives whenever shangjia is true, so the
                // business mode and its filtered variants share this value.
                map.put("entertype", "0");
                show(mActivity, "");
                String data = new Gson().toJson(map);
                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (mActivity == null) return;
                        cancle(mActivity);
                        refreshview.finishRefresh();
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
                        if (mActivity == null) return;
                        cancle(mActivity);
                        refreshview.finishRefresh();
                        String string = response.body().string();
                        Gson gson = new Gson();
                        final CuiBean cuiBean = gson.fromJson(string, CuiBean.class);
                        if (("" + cuiBean.getState()).equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cuiBean.getData() != null) {
                                        totalPage = cuiBean.getData().getTotal();
                                        if (("" + pageNumber).equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(cuiBean.getData().getList());

                                    } else {
                                        AllList.clear();
                                    }
                                    adapterCui.notifyDataSetChanged();
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), cuiBean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            } else {
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same request as instanceUp with entertype "1". It runs when the nearby-manufacturer button
     * is tapped (typeFen "2") and on load-more in that mode.
     */
    public void instanceUpChangJia() {
        if (Tool.getNetworkState(mActivity) == false) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (longitude != null && latitude != null) {
                //配置参数
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", pageNumber + "");
                map.put("pageSize", pageSize);
                // entertype "1" matches the qiTa calls made while shangjia is false.
                map.put("entertype", "1");
                show(mActivity, "");
                String data = new Gson().toJson(map);
                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (mActivity == null) return;
                        cancle(mActivity);
                        refreshview.finishRefresh();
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
                        if (mActivity == null) return;
                        cancle(mActivity);
                        refreshview.finishRefresh();
                        String string = response.body().string();
                        Gson gson = new Gson();
                        final CuiBean cuiBean = gson.fromJson(string, CuiBean.class);
                        if (("" + cuiBean.getState()).equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cuiBean.getData() != null) {
                                        totalPage = cuiBean.getData().getTotal();
                                        if (("" + pageNumber).equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(cuiBean.getData().getList());

                                    } else {
                                        AllList.clear();
                                    }
                                    adapterCui.notifyDataSetChanged();
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), cuiBean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            } else {
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //按商家/厂家类型与筛选条件加载
    public void qiTa(String jia, String lei) {
        // jia is sent as entertype and lei as type. The shown call sites are ("0","2") for typeFen
        // "4", ("1","2") for "3", ("0","1") for "5" and ("1","1") for "6"; filter row 0 sends type
        // "2" and row 1 sends type "1". Paging and list handling match instanceUp.
        if (Tool.getNetworkState(mActivity) == false) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (longitude != null && latitude != null) {
                //配置参数
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", pageNumber + "");
                map.put("pageSize", pageSize);
                map.put("entertype", jia);
                map.put("type", lei);
                show(mActivity, "");
                String data = new Gson().toJson(map);
                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (mActivity == null) return;
                        refreshview.finishRefresh();
                        cancle(mActivity);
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
                        if (mActivity == null) return;
                        refreshview.finishRefresh();
                        cancle(mActivity);
                        String string = response.body().string();
                        // Logs the raw filtered response before parsing, unlike the other three
                        // request methods.
                        Log.i(TAG, "onResponse: 主页数据筛选" + string);
                        Gson gson = new Gson();
                        final CuiBean cuiBean = gson.fromJson(string, CuiBean.class);
                        if (("" + cuiBean.getState()).equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cuiBean.getData() != null) {
                                        totalPage = cuiBean.getData().getTotal();
                                        if (("" + pageNumber).equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(cuiBean.getData().getList());

                                    } else {
                                        AllList.clear();
                                    }
                                    adapterCui.notifyDataSetChanged();
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), cuiBean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            } else {
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both callbacks only show a toast when the result is null or carries an error; successful
     * geocode results are not used, since the location text comes straight from the BDLocation in
     * initLocation.
     */
    private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(mActivity, "地址填写有误", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(mActivity, "获取位置信息失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    };

    /**
     * The order matters: recyclerView00 is looked up before the requests start because postData's
     * callback sets its adapter, and initView must run before initListener because the listeners
     * are attached to the views it finds. mSearch, AllList and the list adapter are created last,
     * so the location and request callbacks rely on arriving after this method returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        recyclerView00 = (RecyclerView) view.findViewById(R.id.RecyclerView00);
        show(mActivity, "");

        initView(view);
        initData();
        initListener();

        // Runtime permissions exist only from API 23 (M); on older releases they are granted at
        // install, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askPermission();
        } else {
            initLocation();
            getLocation();
        }
        postData();
        //百度地图定位
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
        AllList = new ArrayList<>();
        initList();
        return view;
    }

    // 动态获取权限
    private void askPermission() {
        // Location starts immediately only when all three permissions are already granted; if any
        // one is missing, all three are requested together.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //已经获得权限
            initLocation();
            getLocation();
        } else {
            Toast.makeText(mActivity, "没有权限,请开启定位权限", Toast.LENGTH_SHORT).show();
            // Calling the fragment's requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult rather than only to the activity.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The toast appears whenever the request code matches, before any result is checked.
        // Location then starts only if the first entry, coarse location, was granted; the other
        // two results are not examined.
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            Toast.makeText(mActivity, "已授权", Toast.LENGTH_SHORT).show();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
                getLocation();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The filter popup and its adapter are built the first time the filter row is tapped and then
     * reused.
     */
    private ScreenAdapter screenAdapter;
    private ListPopupWindow screenListPopupWindow;
    private TextView tv_shaixuan;
    private ImageView iv_shaixuan;
    private LinearLayout ll_shaixuan;

    /**
     * Every field found here is dereferenced later by initListener, onStart and the request
     * callbacks, so this must run first in onCreateView.
     */
    private void initView(View view) {
        tv_location = view.findViewById(R.id.home_position);
        home_sousuo = (RelativeLayout) view.findViewById(R.id.home_sousuo);
        gridView = (GridView) view.findViewById(R.id.gridview);
        banner = (Banner) view.findViewById(R.id.home_pager);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshview = (SmartRefreshLayout) view.findViewById(R.id.refreshview);
        btn_nearbussiness = (Button) view.findViewById(R.id.nearbusiness);
        btn_nearmanufactor = (Button) view.findViewById(R.id.nearmanufactor);
        tv_shaixuan=(TextView)view.findViewById(R.id.tv_shaixuan) ;
        iv_shaixuan=(ImageView) view.findViewById(R.id.iv_shaixuan);
        ll_shaixuan=(LinearLayout)view.findViewById(R.id.shaixuan);
    }

    //刷新加载
    private int totalPage;
    /**
     * Refresh and load-more listeners are set on each onStart; each setter replaces the previous
     * listener, so repeated starts do not stack them.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down refresh empties the list, returns to page 1 and resets typeFen to
                // "0", so it always reloads the unfiltered list through instanceUp, whatever mode
                // was active.
                AllList.clear();
                adapterCui.notifyDataSetChanged();
                pageNumber = 1;
                typeFen = "0";
                instanceUp();
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        refreshview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more repeats the request matching typeFen: "1" business, "2" manufacturer,
                // "3" to "6" the four qiTa combinations, and anything else instanceUp. For
                // example, with typeFen "5", pageNumber 1 and totalPage 3, pageNumber becomes 2
                // and qiTa("0","1") is sent; once pageNumber reaches 3 no request is sent.
                if (typeFen.equals("1")) {
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        instanceUpShangJia();
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        // The footer closes as soon as the request starts; the rows appear later,
                        // when the async callback appends them to AllList.
                        refreshview.finishLoadMore();
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        // With no further page it ends any refresh after a 2000 ms delay, marked
                        // as successful, and closes the footer without a request.
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                } else if (typeFen.equals("2")) {
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        instanceUpChangJia();
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                }else if (typeFen.equals("3")) {
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        qiTa("1", "2");
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                }else if (typeFen.equals("4")) {
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        qiTa("0", "2");
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                }else if (typeFen.equals("5")) {
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        qiTa("0", "1");
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                }else if (typeFen.equals("6")) {
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        qiTa("1", "1");
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                }else {
                    // Fallback for typeFen "0" and any other value: page through the unfiltered
                    // list.
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        instanceUp();
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                }

            }
        });
    }

    /**
     * Loads the banner. imgs and shopId are cleared first so that a reload does not duplicate
     * slides, and both are filled in the same loop to keep their indexes aligned. A non-zero state
     * leaves the banner unset and shows nothing beyond closing the dialog.
     */
    private void initData() {
        imgs.clear();
        shopId.clear();
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("","");
        show(mActivity,"");
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appAdvertise/lunbo.bm",stringStringMap,new Callback(){
            @Override
            public void onFailure(Request request, IOException e) {
                if (mActivity == null) return;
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
                if (mActivity == null) return;
                String string = response.body().string();
                Tool.logE(string);
                Gson gson = new Gson();
                final CasualPicsBean bean = gson.fromJson(string, CasualPicsBean.class);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancle(mActivity);
                        if (bean.getState() == 0){
                            // Each advertisement gives one image path and one link, appended at
                            // the same index.
                            final List<CasualPicsBean.DataBean.AdvertiselistBean> advertiselistBeans = bean.getData().getAdvertiselist();
                            for (int i = 0; i <advertiselistBeans.size() ; i++) {
                                imgs.add(advertiselistBeans.get(i).getAdvertiseimg());
                                shopId.add(advertiselistBeans.get(i).getLink());
                            }
                            // The banner is configured only after both lists are filled, because
                            // setImages reads imgs when it is called.
                            initViewPager();
                        }
                    }
                });
            }
        });
    }

    //点击轮播图进入商家详情
    @Override
    public void OnBannerClick(int position) {
        // position indexes shopId the same way it indexes imgs; a null or empty link makes the tap
        // do nothing, and any other link opens ShopDetailActivity with it as SHOP_ID.
        if (shopId.get(position) != null && !TextUtils.isEmpty(shopId.get(position))) {
            Intent intent = new Intent(mActivity, ShopDetailActivity.class);
            intent.putExtra("SHOP_ID", shopId.get(position));
            startActivity(intent);
        }
    }

    /**
     * Banner image loader: paths from the server are relative and get Contants.HOST prefixed.
     * Images are center-cropped, shown with the error drawable on failure, and loaded with high
     * priority and no disk cache.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.error_image).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE);
            // The application context ties the Glide request to the app's lifecycle instead of to
            // any one screen.
            Glide.with(context.getApplicationContext()).load(Contants.HOST + (String) path).apply(options).into(imageView);
        }
    }
    private void initViewPager() {
        banner.setBannerStyle(1);//样式
        banner.setImageLoader(new MyLoader());//加载方式
        banner.setBannerAnimation(Transformer.Default);//动画
        banner.setDelayTime(3000);//延迟
        banner.isAutoPlay(true);//自动轮播
        banner.setIndicatorGravity(6);//圆点位置
        // Passing this registers OnBannerClick, and start() begins the carousel with the settings
        // above.
        banner.setImages(imgs).setOnBannerListener(this).start();
    }


    /**
     * Short taps go to onClick. A long press on either nearby button opens NearbigstoreActivity
     * with type "0" for the business button and "1" for the manufacturer button.
     */
    private void initListener() {
        home_sousuo.setOnClickListener(this);
        btn_nearbussiness.setOnClickListener(this);
        btn_nearmanufactor.setOnClickListener(this);
        ll_shaixuan.setOnClickListener(this);
        //长按附近商家/附近厂家：打开附近商家/厂家列表
        View.OnLongClickListener nearList = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(mActivity, NearbigstoreActivity.class).putExtra("type", v == btn_nearbussiness ? "0" : "1"));
                // Returning true consumes the long press, so the button's short-click handler does
                // not also fire and reload the list.
                return true;
            }
        };
        btn_nearbussiness.setOnLongClickListener(nearList);
        btn_nearmanufactor.setOnLongClickListener(nearList);
    }

    /**
     * Replaces mList with the list in classifyBean, which must already be set, and attaches a new
     * GistViewAdapter to the grid.
     */
    private void setData() {
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(classifyBean.getData().getList());
        mGridViewAdapter = new GistViewAdapter(mActivity, mList);
        gridView.setAdapter(mGridViewAdapter);
    }

    //网格
    private RecyclerView recyclerView00;
    /**
     * Kept in a field so that the UI runnables inside postData's callback can read the parsed
     * response.
     */
    private Wang wang;
    @SuppressLint("NewApi")
    public void postData() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        } else {
            Map<String,String> stringStringMap = new HashMap<>();
            stringStringMap.put("","");
            show(mActivity,"");
            OkHttpUtilss.postKeyValuePairAsync(Contants.Classify, stringStringMap, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (mActivity == null) return;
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
                    if (mActivity == null) return;
                    String string = response.body().string();
                    Log.i(TAG, "onResponse:网格数据 " + string);
                    Gson gson = new Gson();
                    wang = gson.fromJson(string, Wang.class);
                    if (wang.getState() == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WangAdapter wangAdapter =  new WangAdapter(getActivity(),wang.getData().getList());
                                recyclerView00.setLayoutManager(new GridLayoutManager(getActivity(),4));
                                recyclerView00.setAdapter(wangAdapter);
                            }
                        });
                    }else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(),wang.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The search bar opens SousuoActivity. Each nearby button restarts paging at page 1, marks
        // itself active and the other inactive, sets shangjia and typeFen for later filter and
        // load-more calls, and empties the list at once so old rows vanish while the new request
        // runs.
        switch (v.getId()) {
            case R.id.home_sousuo:
                Intent intent = new Intent();
                intent.setClass(mActivity, SousuoActivity.class);
                startActivity(intent);
                break;
            //点击附近商家
            case R.id.nearbusiness:
                pageNumber = 1;
                btn_nearbussiness.setTextColor(getResources().getColor(R.color.white));
                btn_nearbussiness.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.normal_text_color));
                btn_nearmanufactor.setBackgroundResource(R.drawable.bg_black_white);
                // shangjia is read by the filter popup to pick which entertype the filtered
                // request sends.
                shangjia = true;
                typeFen = "1";
                AllList.clear();
                adapterCui.notifyDataSetChanged();
                instanceUpShangJia();
                break;
            case R.id.nearmanufactor:
                pageNumber = 1;
                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.white));
                btn_nearmanufactor.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                btn_nearbussiness.setTextColor(getResources().getColor(R.color.normal_text_color));
                btn_nearbussiness.setBackgroundResource(R.drawable.bg_black_white);
                shangjia = false;
                typeFen = "2";
                AllList.clear();
                adapterCui.notifyDataSetChanged();
                instanceUpChangJia();
                break;
            case R.id.shaixuan:
                showScreenListPopupWindow(ll_shaixuan);
                break;
        }
    }
    /**
     * True after the business button and false after the manufacturer button; it starts false, so
     * filtering before either tap uses the manufacturer branch, for example row 0 giving typeFen
     * "3" and qiTa("1","2").
     */
    private boolean shangjia;
    /**
     * Mode code read by onLoadMore: "0" unfiltered, "1" business, "2" manufacturer, "3" and "6"
     * manufacturer with filter rows 0 and 1, "4" and "5" business with filter rows 0 and 1.
     */
    private String typeFen = "0";
    /**
     * One-based page index sent to the server; reset to 1 whenever the mode changes or the list is
     * refreshed.
     */
    private int pageNumber = 1;
    /**
     * Page size as a string, because the form map holds only strings.
     */
    private String pageSize = "10";
    /**
     * The popup, adapter, item listener and dismiss listener are created once; the anchor and the
     * width are set on every show so the popup matches the filter row's current width. The arrow
     * icon turns 180 degrees on show and back to 0 on dismiss.
     */
    private void showScreenListPopupWindow(View view) {
        if (screenListPopupWindow == null) {
            screenListPopupWindow = new ListPopupWindow(mActivity);
        }
        if (screenAdapter == null) {
            screenAdapter = new ScreenAdapter(mActivity, android.R.layout.simple_list_item_1);
            screenListPopupWindow.setAdapter(screenAdapter);
            screenListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 requests type "2" and row 1 requests type "1". Each row shows its
                    // label, closes the popup and, keeping the current business or manufacturer
                    // side from shangjia, restarts paging with the matching typeFen.
                    switch (position) {
                        case 0:
                            tv_shaixuan.setText(screenAdapter.getItem(position));
                                screenListPopupWindow.dismiss();
                            if (shangjia) {
                                //如果是商家
                                pageNumber = 1;
                                btn_nearbussiness.setTextColor(getResources().getColor(R.color.white));
                                btn_nearbussiness.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.normal_text_color));
                                btn_nearmanufactor.setBackgroundResource(R.drawable.bg_black_white);
                                shangjia = true;
                                typeFen = "4";
                                AllList.clear();
                                adapterCui.notifyDataSetChanged();
                                qiTa("0", "2");

                            }else {
                                pageNumber = 1;
                                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.white));
                                btn_nearmanufactor.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                                btn_nearbussiness.setTextColor(getResources().getColor(R.color.normal_text_color));
                                btn_nearbussiness.setBackgroundResource(R.drawable.bg_black_white);
                                shangjia = false;
                                typeFen = "3";
                                AllList.clear();
                                adapterCui.notifyDataSetChanged();
                                qiTa("1", "2");
                            }

                            break;
                        case 1:
                            tv_shaixuan.setText(screenAdapter.getItem(position));
                                screenListPopupWindow.dismiss();
                            if (shangjia) {
                                //如果是商家
                                pageNumber = 1;
                                btn_nearbussiness.setTextColor(getResources().getColor(R.color.white));
                                btn_nearbussiness.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.normal_text_color));
                                btn_nearmanufactor.setBackgroundResource(R.drawable.bg_black_white);
                                shangjia = true;
                                typeFen = "5";
                                AllList.clear();
                                adapterCui.notifyDataSetChanged();
                                qiTa("0", "1");

                            } else {
                                //如果不是商家
                                pageNumber = 1;
                                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.white));
                                btn_nearmanufactor.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                                btn_nearbussiness.setTextColor(getResources().getColor(R.color.normal_text_color));
                                btn_nearbussiness.setBackgroundResource(R.drawable.bg_black_white);
                                shangjia = false;
                                typeFen = "6";
                                AllList.clear();
                                adapterCui.notifyDataSetChanged();
                                qiTa("1", "1");
                            }

                            break;
                    }
                }
            });
            screenListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_shaixuan.animate().setDuration(500).rotation(0).start();
                }
            });
        }
        screenListPopupWindow.setAnchorView(view);
        // A 0 dp offset places the popup directly below the anchor view.
        screenListPopupWindow.setVerticalOffset(Tool.dip2px(mActivity, 0));
        screenListPopupWindow.setWidth(view.getWidth());
        // Modal mode makes a tap outside dismiss the popup, which also triggers the arrow
        // animation back.
        screenListPopupWindow.setModal(true);
        screenListPopupWindow.show();
        iv_shaixuan.animate().setDuration(500).rotation(180).start();
    }


    /**
     * Serves the two fixed labels from strs; getCount and getItem are overridden so the base
     * ArrayAdapter's own list is never used. getItem returns String so the label can be passed
     * straight to setText.
     */
    private class ScreenAdapter extends ArrayAdapter {
        private String[] strs = {"关注度", "浏览量"};
        private LayoutInflater inflater;
        private int res;

        public ScreenAdapter(@NonNull Context context, int resource) {
            super(context, resource);
            inflater = LayoutInflater.from(context);
            res = resource;
        }

        @Override
        public int getCount() {
            return strs.length;
        }

        @Override
        @Nullable
        public String getItem(int position) {
            return strs[position];
        }


        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused; otherwise the given layout is inflated with no parent.
            if (convertView == null) {
                convertView = inflater.inflate(res, null);
            }
            TextView text = (TextView) convertView.findViewById(android.R.id.text1);
            text.setText(getItem(position));
            return convertView;
        }
    }

    //列表的集成
    private void initList() {

        adapterCui = new HomeAdapter(getContext(), AllList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterCui);
    }

//百度定位
    private void setdata(){
        //存储地图定位数据
        PreferencesUtils.setStringPreferences(mActivity,"LATITUDE",latitude);
        PreferencesUtils.setStringPreferences(mActivity,"LONGITUDE",longitude);
        PreferencesUtils.setStringPreferences(mActivity,"ADDRESS",street);
    }

    /**
     * Creates the client and the listener but registers nothing; getLocation must run next to
     * attach the listener and start. On a non-null fix the listener stores the coordinates, starts
     * a reverse geocode, shows city, district and street, saves them, fires instanceUp and stops
     * the client.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getContext());

        myListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    lati = bdLocation.getLatitude();
                    longi = bdLocation.getLongitude();
                    longitude = longi + "";
                    latitude = lati + "";
                    final String city = bdLocation.getCity();
                    final String district = bdLocation.getDistrict();
                    street = bdLocation.getStreet();
                    LatLng ptCenter = new LatLng(lati, longi);
                    // This uses mSearch, which onCreateView creates after location starts, so it
                    // relies on the fix arriving after onCreateView has finished.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
                    // The text update is posted to the main thread because the location callback
                    // may not run on it.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_location.setText(city + district + street);
                        }
                    });
                    setdata();
                    // The first list request is sent from here, with pageNumber still at its
                    // current value, 1 on first load.
                    instanceUp();
                    // Stopping after the first fix means only one fix is used per start, despite
                    // the 30-minute scan span set in getLocation.
                    mLocationClient.stop();
                }
            }
        };
    }

    /**
     * Requires initLocation to have run, since it uses mLocationClient and myListener.
     * Battery_Saving mode is chosen from the three modes the comment below lists.
     */
    public void getLocation() {
        LocationClientOption locationOption = new LocationClientOption();
        //设置定位模式，高精度，低功耗，仅设备
        locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        //返回的定位结果是百度经纬度,默认值gcj02
        locationOption.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间为1800000ms
        locationOption.setScanSpan(1800000);
        //可选，设置是否需要地址描述,默认不需要
        locationOption.setIsNeedAddress(true);
        //可选，设置是否需要设备方向结果,默认不需要
        locationOption.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(locationOption);
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    @Override
    public String getFragmentName() {
        // BaseFragment reads the fragment name from here; it is the same TAG used in the log
        // lines.
        return TAG;
    }

    @Override
    public void onDestroy() {
        // Stops any pending location request, then nulls mActivity so that the network callbacks
        // still in flight return early.
        super.onDestroy();
        if (mLocationClient != null) mLocationClient.stop();
        mActivity = null;
    }

    /**
     * Category grid adapter over a list of ClassifyBean entries. Rows are looked up by position in
     * hashMap instead of through convertView. Tapping an icon opens MeishiActivity for that
     * category.
     */
    public class GistViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        public ArrayList<ClassifyBean.DataBean.ListBean> list;
        HashMap<Integer, View> hashMap = new HashMap<Integer, View>();
          Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

        public GistViewAdapter(Context mContext, ArrayList<ClassifyBean.DataBean.ListBean> list) {
            mInflater = LayoutInflater.from(mContext);
            this.list = list;
        }

        public HashMap<Integer, View> getHashMap() {
            return hashMap;
        }

        public void setHashMap(HashMap<Integer, View> hashMap) {
            this.hashMap = hashMap;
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
            // convertView is ignored; a view is taken from hashMap by position, and when none is
            // there item_project is inflated with a new ViewHolder stored as its tag.
            View convertView1 = hashMap.get(position);
            if (convertView1 == null) {
                holder = new ViewHolder();
                convertView1 = mInflater.inflate(R.layout.item_project, null);
                holder.home_icon = (ImageView) convertView1.findViewById(R.id.item_img);
                holder.home_icon_name = (TextView) convertView1.findViewById(R.id.item_text);
                convertView1.setTag(holder);
            } else {
                holder = (ViewHolder) convertView1.getTag();
            }
            final ClassifyBean.DataBean.ListBean dataBean = list.get(position);
            holder.home_icon_name.setText(dataBean.getCategoryname());
            // A new listener is set on every bind so that it refers to this position's entry; the
            // switch reacts only to the item_img view.
            holder.home_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.item_img:
                            Intent intent = new Intent();
                            intent.setClass(mActivity, MeishiActivity.class);
                            intent.putExtra("shopCategory", dataBean.getCategoryname());
                            Tool.logE(dataBean.getCategoryname());
                            startActivity(intent);
                            break;
                    }
                }
            });
            // Category images use Contants.IMAGE_HOST as prefix, unlike the banner, which uses
            // Contants.HOST.
            Glide.with(mActivity).load(Contants.IMAGE_HOST + dataBean.getImage()).into(holder.home_icon);
                return convertView1;
        }

        class ViewHolder {
            ImageView home_icon;
            TextView home_icon_name;
        }

    }

}
