/*
 * Builds the home screen: an ad banner, a category grid and a paged list of shops around the
 * device's position. onCreateView shows a loading dialog, starts the banner and category requests,
 * and starts the Baidu location client (after a runtime permission check on API 23 and up). The
 * first location fix stores the coordinates, shows the address and loads page 1 of the shop list
 * into AllList. The tab buttons and the filter popup pick which query variant fills AllList and
 * record it in typeFen, so that load-more repeats the same query with the next pageNumber. Every
 * network callback returns early once mActivity is null and does its view work through
 * runOnUiThread.
 */
package com.dorrivik.bianminchaxun.rong;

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
import com.dorrivik.bianminchaxun.activity.ShopDetailActivity;
import com.dorrivik.bianminchaxun.activity.SousuoActivity;
import com.dorrivik.bianminchaxun.bean.CasualPicsBean;
import com.dorrivik.bianminchaxun.bean.ClassifyBean;
import com.dorrivik.bianminchaxun.bean.GoodStoreAttentionUpOrLowBean;
import com.dorrivik.bianminchaxun.fragment.BaseFragment;
import com.dorrivik.bianminchaxun.net.CuiBean;
import com.dorrivik.bianminchaxun.net.HomeAdapter;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页
 */

public class HomePageFragment extends BaseFragment implements View.OnClickListener, OnBannerListener {
    /**
     * Shows city, district and street joined without separators, written from the location
     * listener through runOnUiThread once the first fix arrives.
     */
    private TextView tv_location;
    private RelativeLayout home_sousuo;
    private GridView gridView;
    private Banner banner;
    public static final String TAG = "HomePageFragment";
    private Activity mActivity;
    /**
     * Set from the shop list of a successful GoodStoreAttentionUpOrLowBean reply in
     * initRefreshView, postBusiness, postManufactor or postAttentionLow; the RecyclerView itself
     * is bound to AllList through initList.
     */
    private List<GoodStoreAttentionUpOrLowBean.DataBean.ListBean> listBeans;
    /**
     * Shared by the four GoodStoreAttentionUpOrLowBean loaders: each parses its reply into this
     * field inside the network callback and reads it back in the Runnable it posts, so the field
     * holds whichever reply was parsed last.
     */
    private GoodStoreAttentionUpOrLowBean bean;
    /**
     * Assigned by postData's reply inside the UI-thread Runnable; setData reads its list, so
     * setData runs only after a reply whose state is 0.
     */
    private ClassifyBean classifyBean;
    /**
     * Replaced by a new adapter every time setData runs, so any per-position state inside
     * GistViewAdapter starts empty after each category reply.
     */
    private GistViewAdapter mGridViewAdapter;
    /**
     * Backing list of the category grid; setData clears and refills this same instance, and the
     * adapter keeps a reference to it rather than a copy of its items.
     */
    private ArrayList<ClassifyBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * The one list behind the shop RecyclerView: adapterCui wraps this instance, so emptying or
     * appending to it and then calling notifyDataSetChanged is how the shown list changes. It is
     * created in onCreateView before initList wraps it, and the paged callbacks change it only
     * inside their UI-thread Runnables.
     */
    private List<CuiBean.DataEntity.ListEntity> AllList;
    /**
     * HomeAdapter over AllList; initList builds a new one each time it runs and sets it on
     * recyclerView, and the paged callbacks call notifyDataSetChanged on whichever instance is
     * current.
     */
    private HomeAdapter adapterCui;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is the context for toasts, the loading dialog and runOnUiThread in every
        // callback. It holds the activity from here until onDestroy; a reply that comes later
        // finds it null and is dropped.
        this.mActivity = activity;
    }

    /**
     * Loads one page of the unfiltered nearby list (neither entertype nor type) for the current
     * pageNumber. It needs a network connection and a location fix; without either it only shows a
     * toast, ends a running refresh and sends nothing.
     */
    public void instanceUp() {
        // Tool.getNetworkState gates the request; finishRefresh(false) ends a pull-to-refresh that
        // started this call with the failed state instead of leaving the header spinning.
        if (!Tool.getNetworkState(mActivity)) {
            refreshview.finishRefresh(false);
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();

        } else {
            // Both coordinates stay null until the location listener's first fix, so any load
            // before then stops here with a toast.
            if (longitude == null || latitude == null) {
                refreshview.finishRefresh(false);
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            } else {
                // The request body pairs jing with longitude and wei with latitude, then sends
                // pageNumber as decimal text and pageSize as the fixed "10"; page 2 of the
                // unfiltered list is sent as pageNumber "2", pageSize "10".
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", "" + pageNumber);
                map.put("pageSize", pageSize);
                // The JSON string only feeds the log line below; the request goes out as the
                // key/value pairs in map.
                String data = new Gson().toJson(map);

                Log.i(TAG, "instanceUp: 主页数据" + data);
                // Every paged loader posts to this same shop/selectnice1.bm path and differs only
                // in the entertype and type pairs it adds; the reply is parsed as CuiBean in all
                // of them.
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A reply that arrives after onDestroy has set mActivity to null is
                        // dropped here, before any view or toast is touched.
                        if (mActivity == null) return;
                        refreshview.finishRefresh();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // cancle closes the loading dialog opened by the show calls; it
                                // runs inside the posted Runnable so the dialog is touched on the
                                // UI thread.
                                cancle(mActivity);
                                Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (mActivity == null) return;
                        refreshview.finishRefresh();
                        // OkHttp lets a response body be read once; the whole text is taken here
                        // and handed to Gson.
                        String s = response.body().string();
                        Gson gson = new Gson();
                        final CuiBean bean = gson.fromJson(s, CuiBean.class);
                        // getState is turned into text before comparison, so a state of 0 becomes
                        // "0" and takes the list path; any other value shows the server's message
                        // as a long toast.
                        if ((bean.getState() + "").equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getData() != null) {
                                        // totalPage is compared with pageNumber by load-more as a
                                        // page count: with a total of 3 and pageNumber 3, the next
                                        // load-more only ends the footer and sends nothing.
                                        totalPage = bean.getData().getTotal();
                                        // Page 1 replaces the list; later pages append. With
                                        // pageSize "10", page 1 leaves 10 rows and page 2 brings
                                        // AllList to 20.
                                        if ((pageNumber + "").equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(bean.getData().getList());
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
                                    Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads one page with entertype "0" added to instanceUp's pairs; the nearby-business button
     * calls it with typeFen "1", and load-more calls it again for the next pages. Unlike
     * instanceUp, its no-network and no-location checks only toast and leave a running refresh
     * header alone.
     */
    public void instanceUpShangJia() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();

        } else {
            if (longitude == null || latitude == null) {
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", "" + pageNumber);
                map.put("pageSize", pageSize);
                // entertype "0" is the value also sent by instanceUpShangJiaGuanzhu and
                // ShopShangLiu1, while the manufacturer variants send "1"; this value is what
                // separates the two tabs' lists.
                map.put("entertype", "0");
                String data = new Gson().toJson(map);

                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (mActivity == null) return;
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
                        refreshview.finishRefresh();
                        String s = response.body().string();
                        Gson gson = new Gson();
                        final CuiBean bean = gson.fromJson(s, CuiBean.class);
                        if ((bean.getState() + "").equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getData() != null) {
                                        totalPage = bean.getData().getTotal();
                                        if ((pageNumber + "").equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(bean.getData().getList());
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
                                    Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                });
            }
        }
    }


    /**
     * Loads one page with the caller's entertype and type "2", the same pairs as
     * instanceUpShangJiaGuanzhu when jia is "0" and instanceUpChangJiaGuanZhu when jia is "1". The
     * method parameter shadows the field of the same name.
     */
    public void guanzhu(String jia) {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();

        } else {
            if (longitude == null || latitude == null) {
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", "" + pageNumber);
                map.put("pageSize", pageSize);
                // jia goes into the map exactly as passed; the server gets whatever text the
                // caller supplies.
                map.put("entertype", jia);
                map.put("type", "2");
                String data = new Gson().toJson(map);

                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (mActivity == null) return;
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
                        // Its success path never calls finishRefresh; only onFailure ends the
                        // refresh header.
                        if (mActivity == null) return;

                        String s = response.body().string();
                        // Logs the full reply body before parsing, which shows the raw text even
                        // when Gson then fails on it.
                        Log.i(TAG, "onResponse: 主页数据商家关注" + s);
                        Gson gson = new Gson();
                        final CuiBean bean = gson.fromJson(s, CuiBean.class);
                        if ((bean.getState() + "").equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getData() != null) {
                                        totalPage = bean.getData().getTotal();
                                        if ((pageNumber + "").equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(bean.getData().getList());
                                    } else {
                                        AllList.clear();
                                    }
                                    adapterCui.notifyDataSetChanged();
                                }
                            });
                            // This log runs on the callback thread right after the Runnable is
                            // posted, so it can print before AllList has been updated.
                            Log.i(TAG, "onResponse: 走商家关注----");
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads one page with entertype "0" and type "2"; filter item 0 calls it with typeFen "4"
     * while the business tab is active, and load-more repeats it for later pages.
     */
    public void instanceUpShangJiaGuanzhu() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();

        } else {
            if (longitude == null || latitude == null) {
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", "" + pageNumber);
                map.put("pageSize", pageSize);
                // type "2" is the pair the filter's first item adds on top of the tab's entertype;
                // item 1 sends type "1" instead.
                map.put("entertype", "0");
                map.put("type", "2");
                String data = new Gson().toJson(map);

                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (mActivity == null) return;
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

                        String s = response.body().string();
                        Log.i(TAG, "onResponse: 主页数据商家关注" + s);
                        Gson gson = new Gson();
                        final CuiBean bean = gson.fromJson(s, CuiBean.class);
                        if ((bean.getState() + "").equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getData() != null) {
                                        totalPage = bean.getData().getTotal();
                                        if ((pageNumber + "").equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(bean.getData().getList());
                                    } else {
                                        AllList.clear();
                                    }
                                    adapterCui.notifyDataSetChanged();
                                }
                            });
                            Log.i(TAG, "onResponse: 走商家关注----");
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            }
        }
    }


    /**
     * Loads one page with entertype "1"; the nearby-manufacturer button calls it with typeFen "2",
     * and load-more repeats it for later pages.
     */
    public void instanceUpChangJia() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();

        } else {
            if (longitude == null || latitude == null) {
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", "" + pageNumber);
                map.put("pageSize", pageSize);
                // entertype "1" marks the manufacturer side, as against "0" for the business side
                // in instanceUpShangJia.
                map.put("entertype", "1");
                String data = new Gson().toJson(map);

                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (mActivity == null) return;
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
                        refreshview.finishRefresh();
                        String s = response.body().string();
                        Gson gson = new Gson();
                        final CuiBean bean = gson.fromJson(s, CuiBean.class);
                        if ((bean.getState() + "").equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getData() != null) {
                                        totalPage = bean.getData().getTotal();
                                        if ((pageNumber + "").equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(bean.getData().getList());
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
                                    Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            }
        }
    }


    /**
     * Loads one page with entertype "0" and type "1"; filter item 1 calls it with typeFen "5"
     * while the business tab is active, and load-more repeats it.
     */
    public void ShopShangLiu1() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();

        } else {
            if (longitude == null || latitude == null) {
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", "" + pageNumber);
                map.put("pageSize", pageSize);
                map.put("entertype", "0");
                // type "1" is the pair added by the filter's second item; with entertype "0" it is
                // the business variant of that filter.
                map.put("type", "1");
                String data = new Gson().toJson(map);

                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (mActivity == null) return;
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
                        refreshview.finishRefresh();
                        String s = response.body().string();
                        Gson gson = new Gson();
                        final CuiBean bean = gson.fromJson(s, CuiBean.class);
                        if ((bean.getState() + "").equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getData() != null) {
                                        totalPage = bean.getData().getTotal();
                                        if ((pageNumber + "").equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(bean.getData().getList());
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
                                    Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                });
            }
        }
    }

    /**
     * Loads one page with entertype "1" and type "1"; filter item 1 calls it with typeFen "6"
     * while the manufacturer tab is active, and load-more repeats it.
     */
    public void ShopChangLiu2() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();

        } else {
            if (longitude == null || latitude == null) {
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", "" + pageNumber);
                map.put("pageSize", pageSize);
                map.put("entertype", "1");
                map.put("type", "1");
                String data = new Gson().toJson(map);

                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (mActivity == null) return;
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
                        // This success path reaches the list update without a finishRefresh call;
                        // only onFailure ends the refresh header here.
                        if (mActivity == null) return;
                        String s = response.body().string();
                        Gson gson = new Gson();
                        final CuiBean bean = gson.fromJson(s, CuiBean.class);
                        if ((bean.getState() + "").equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getData() != null) {
                                        totalPage = bean.getData().getTotal();
                                        if ((pageNumber + "").equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(bean.getData().getList());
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
                                    Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                });
            }
        }
    }


    /**
     * Loads one page with entertype "1" and type "2"; filter item 0 calls it with typeFen "3"
     * while the manufacturer tab is active, and load-more repeats it.
     */
    public void instanceUpChangJiaGuanZhu() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();

        } else {
            if (longitude == null || latitude == null) {
                Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("pageNumber", "" + pageNumber);
                map.put("pageSize", pageSize);
                map.put("entertype", "1");
                // With entertype "1", this type "2" pair makes the manufacturer variant of the
                // filter's first item.
                map.put("type", "2");
                String data = new Gson().toJson(map);

                Log.i(TAG, "instanceUp: 主页数据" + data);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (mActivity == null) return;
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
                        refreshview.finishRefresh();
                        String s = response.body().string();
                        Gson gson = new Gson();
                        final CuiBean bean = gson.fromJson(s, CuiBean.class);
                        if ((bean.getState() + "").equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getData() != null) {
                                        totalPage = bean.getData().getTotal();
                                        if ((pageNumber + "").equals("1")) {
                                            AllList.clear();
                                        }
                                        AllList.addAll(bean.getData().getList());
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
                                    Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows AllList through adapterCui with a vertical LinearLayoutManager set by initList.
     */
    private RecyclerView recyclerView;
    private Button btn_nearbussiness;
    private Button btn_nearmanufactor;
    private TextView tv_shaixuan;
    private ImageView iv_shaixuan;
    private LinearLayout ll_shaixuan;
    /**
     * Created on the first filter tap and kept, so later taps reuse the same popup, adapter and
     * listeners.
     */
    private ListPopupWindow screenListPopupWindow;
    /**
     * Its null check in showScreenListPopupWindow also guards the one-time setup of the popup's
     * item-click and dismiss listeners.
     */
    private ScreenAdapter screenAdapter;
    /**
     * Wraps the shop list; the refresh and load-more listeners set in onStart drive paging, and
     * the loaders end its header or footer.
     */
    private SmartRefreshLayout refreshview;
    /**
     * Chooses the loader load-more calls: "1" instanceUpShangJia, "2" instanceUpChangJia, "3"
     * instanceUpChangJiaGuanZhu, "4" instanceUpShangJiaGuanzhu, "5" ShopShangLiu1, "6"
     * ShopChangLiu2, and "0" or any other value instanceUp. The tab buttons set "1" or "2", the
     * filter sets "3" to "6", and pull-to-refresh sets "0".
     */
    private String typeFen = "0";
    /**
     * pageNumber starts at 1 and is sent as text ("1", "2", ...). A response for page 1 replaces
     * AllList; any higher page is appended to it. Pull-to-refresh, a tab and a filter set it back
     * to 1.
     */
    private int pageNumber = 1;
    /**
     * Sent unchanged with every paged request, so each page asks for ten rows.
     */
    private String pageSize = "10";
    /**
     * Holds 0 until the first paged reply with data; while it is 0, load-more finds 1 < 0 false
     * and only ends the footer.
     */
    private int totalPage;
    /**
     * guanzhu takes a parameter with this name, which hides this field inside that method.
     */
    String jia = "0";

    /**
     * Order matters: the views must be found before initData, initListener and the location code
     * touch them. mSearch, AllList and adapterCui are assigned after the location client is
     * started, and the fix listener and the paged replies depend on all three.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        //显示Loading
        show(mActivity, "");
        initView(view);
        // Starts the banner request; its reply fills imgs and shopId and then builds the banner.
        initData();
        // Sends taps on the search bar, both tab buttons and the filter row to this fragment's
        // onClick.
        initListener();
        //判断SDK版本是否>=23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //版本大于等于23，需要进行手动动态申请
            askPermission();
        } else {
            //版本小于23，不需要进行处理，正常初始化定位，获取位置即可
            initLocation();
            getLocation();
        }
        // Requests the category grid; its reply runs setData on the UI thread.
        postData();
        // The GeoCoder receives the reverse-geocode request sent from the location listener; its
        // listener only reports errors.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
        // AllList is created here rather than at the field so it exists before initList below
        // hands it to the adapter.
        AllList = new ArrayList<>();
        // Binds the still-empty AllList so the RecyclerView has an adapter before any page arrives
        // and notifyDataSetChanged has a target.
        initList();


        return view;
    }

    //百度地图的动态权限请求码
    private static final int BAIDU_READ_PHONE_STATE = 100;

    /**
     * 进行动态申请权限
     */
    private void askPermission() {
        // All three permissions must already be granted for location to start at once; missing any
        // one of them leads to the request below.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //已有权限，进行定位时的处理
            initLocation();
            getLocation();
        } else {
            // The toast is shown before the system dialog, every time a permission is missing.
            Toast.makeText(mActivity, "没有权限,请开启定位权限", Toast.LENGTH_SHORT).show();
            // Fragment.requestPermissions sends the answer back to this fragment's
            // onRequestPermissionsResult with code BAIDU_READ_PHONE_STATE.
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
        }
    }

    /**
     * 动态申请权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限列
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers to this fragment's own request code are handled; other codes go straight to
        // the superclass.
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            Toast.makeText(mActivity, "已授权", Toast.LENGTH_SHORT).show();
            // An empty result array comes back when the request is cancelled, and then location is
            // not started.
            if (grantResults.length > 0) {
                // Only grantResults[0] is checked, the coarse-location answer because that
                // permission is listed first in the request; fine location and phone state do not
                // affect the decision.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //手动请求权限成功，进行定位时的处理
                    initLocation();
                    getLocation();
                }
            }
        }
        // The superclass call runs for every request code after the local handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Looks up every view the other setup methods use, so it must run before initData,
     * initListener and initList.
     */
    private void initView(View view) {
        tv_location = view.findViewById(R.id.home_position);
        home_sousuo = view.findViewById(R.id.home_sousuo);
        gridView = view.findViewById(R.id.gridview);
        banner = view.findViewById(R.id.home_pager);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshview = view.findViewById(R.id.refreshview);
        btn_nearbussiness = view.findViewById(R.id.nearbusiness);
        btn_nearmanufactor = view.findViewById(R.id.nearmanufactor);
        tv_shaixuan = view.findViewById(R.id.tv_shaixuan);
        iv_shaixuan = view.findViewById(R.id.iv_shaixuan);
        ll_shaixuan = view.findViewById(R.id.shaixuan);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Both listeners are set again on every onStart and replace the ones set before. Refresh
        // reloads the unfiltered list (instanceUp) from page 1 and sets typeFen back to "0", so
        // load-more goes on with that list.
        refreshview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied and redrawn before the request, so the rows vanish while
                // page 1 loads, and stay empty when instanceUp stops at its network or location
                // check.
                AllList.clear();
                adapterCui.notifyDataSetChanged();
                pageNumber = 1;
                typeFen = "0";
                instanceUp();
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        refreshview.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Each branch follows one pattern: if pageNumber < totalPage it advances the page and
            // calls the loader chosen by typeFen, then ends the footer at once instead of on the
            // reply. With totalPage 3 and pageNumber 2, page 3 is requested; the next pull finds 3
            // < 3 false and sends nothing.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (typeFen.equals("1")) {//商流
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        instanceUpShangJia();
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                        //加载更多而已
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        // At the last page the refresh header is closed after a 2000 ms delay with
                        // success, and the footer is closed as well.
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                } else if (typeFen.equals("2")) {//厂流
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        instanceUpChangJia();
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                        //加载更多而已
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                } else if (typeFen.equals("3")) {//3 厂流关注
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        instanceUpChangJiaGuanZhu();
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                        //加载更多而已
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                } else if (typeFen.equals("4")) {//4 商家关注
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        instanceUpShangJiaGuanzhu();
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                        //加载更多而已
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                } else if (typeFen.equals("5")) {//5 商流浏览
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        ShopShangLiu1();
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                        //加载更多而已
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                } else if (typeFen.equals("6")) {//6 厂流浏览
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        ShopChangLiu2();
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                        //加载更多而已
                    } else {
                        Log.i(TAG, "onLoadMore: 相等不可刷新");
                        refreshview.finishRefresh(2000, true);
                        refreshview.finishLoadMore();
                    }
                } else {
                    // Covers typeFen "0" and any value not listed above, paging the unfiltered
                    // instanceUp list.
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        instanceUp();
                        Log.i(TAG, "onLoadMore: 执行上拉加载");
                        refreshview.finishLoadMore();
                        //加载更多而已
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
     * An alternative refresh handler that reloads with only jing and wei, parses the reply as
     * GoodStoreAttentionUpOrLowBean into bean and listBeans, resets both tab buttons and the
     * filter label, and rebuilds the adapter through initList.
     */
    private void initRefreshView() {
        refreshview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!Tool.getNetworkState(mActivity)) {
                    Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishRefresh(false);
                } else {
                    if (longitude == null || latitude == null) {
                        Toast.makeText(mActivity, "定位失败！", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishRefresh(false);
                    } else {

                        // No page, entertype or type pairs are added here, only the coordinates.
                        Map<String, String> map = new HashMap<>();
                        map.put("jing", longitude);
                        map.put("wei", latitude);
                        // Opens the loading dialog that cancle closes in either callback's
                        // Runnable.
                        show(mActivity, "");
                        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/selectnice1.bm", map, new com.squareup.okhttp.Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                if (mActivity == null) return;
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancle(mActivity);
                                        refreshLayout.finishRefresh(false);
                                        Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                if (mActivity == null) return;

                                String s = response.body().string();

                                Tool.logE(s);
                                Gson gson = new Gson();
                                bean = gson.fromJson(s, GoodStoreAttentionUpOrLowBean.class);

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancle(mActivity);
                                        // Here state is compared as a number; 0 marks success, and
                                        // anything else ends the refresh as failed and toasts the
                                        // server message.
                                        if (bean.getState() == 0) {
                                            listBeans = bean.getData().getList();
                                            refreshLayout.finishRefresh(true);
                                            // Both tab buttons go back to the unselected colors
                                            // and background, and the filter label goes back to
                                            // its default text, showing that no tab or filter is
                                            // active.
                                            btn_nearbussiness.setTextColor(getResources().getColor(R.color.normal_text_color));
                                            btn_nearbussiness.setBackgroundResource(R.drawable.bg_black_white);
                                            btn_nearmanufactor.setTextColor(getResources().getColor(R.color.normal_text_color));
                                            btn_nearmanufactor.setBackgroundResource(R.drawable.bg_black_white);
                                            tv_shaixuan.setText("筛 选 ");
                                            // Both branches rebuild the adapter; an empty or
                                            // missing list only adds a toast first.
                                            if (bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                                                Toast.makeText(mActivity, "暂无附近店铺信息", Toast.LENGTH_SHORT).show();
                                                initList();
                                            } else {
                                                initList();
                                            }
                                        } else {
                                            refreshLayout.finishRefresh(false);
                                            Toast.makeText(mActivity, bean.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Loads the banner ads: it empties imgs and shopId first so a repeated call does not stack
     * duplicates, then fills both from the reply and starts the banner.
     */
    private void initData() {
        imgs.clear();
        shopId.clear();
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        show(mActivity, "");
        // The ads come from appAdvertise/lunbo.bm; the reply is parsed as CasualPicsBean.
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appAdvertise/lunbo.bm", map, new com.squareup.okhttp.Callback() {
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
                String s = response.body().string();
                Tool.logE(s);
                Gson gson = new Gson();
                final CasualPicsBean bean = gson.fromJson(s, CasualPicsBean.class);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancle(mActivity);
                        if (bean.getState() == 0) {
                            // The ad list is read only after state 0 has been checked, inside the
                            // UI-thread Runnable.
                            final List<CasualPicsBean.DataBean.AdvertiselistBean> advertiselistBeans = bean.getData().getAdvertiselist();
                            // imgs and shopId are filled at the same index, so banner position i
                            // opens the link of the ad whose image is at i.
                            for (int i = 0; i < advertiselistBeans.size(); i++) {
                                imgs.add(advertiselistBeans.get(i).getAdvertiseimg());
                                shopId.add(advertiselistBeans.get(i).getLink());
                            }
                            // The banner is configured and started only after a successful reply;
                            // on failure or a non-zero state it is never started.
                            initViewPager();
                        }
                    }
                });
            }
        });

    }

    /**
     * Image paths from the ad reply; MyLoader prefixes each with Contants.HOST before loading.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Link of each ad at the same index as its image; OnBannerClick passes it on as SHOP_ID.
     */
    private ArrayList<String> shopId = new ArrayList<>();

    /**
     * Sets loader, animation, timing and indicator, then hands imgs to the banner and starts it
     * with this fragment as the click listener.
     */
    private void initViewPager() {
        banner.setBannerStyle(1);
        banner.setImageLoader(new MyLoader());
        banner.setBannerAnimation(Transformer.Default);
        // 3000 ms between slides, so with four ads a full cycle takes 12 seconds.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        // setImages keeps the imgs list, and start applies all the settings made above; the click
        // listener must be set before start.
        banner.setImages(imgs).setOnBannerListener(this).start();
    }

    @Override
    public void OnBannerClick(int position) {
        // A null or empty link at the tapped position means no shop is opened; a link such as "57"
        // opens ShopDetailActivity with SHOP_ID "57".
        if (shopId.get(position) == null || TextUtils.isEmpty(shopId.get(position))) {
            return;
        }
        Intent intent = new Intent(mActivity, ShopDetailActivity.class);
        intent.putExtra("SHOP_ID", shopId.get(position));
        startActivity(intent);
    }

    /**
     * Glide loader for banner slides: each path is joined to Contants.HOST, the image is
     * center-cropped, shows error_image on failure and skips the disk cache, so each load fetches
     * from the network.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()    //设置图片显示形式,centerCrop裁剪
                    .error(R.mipmap.error_image)    //图片加载失败时显示的图片
                    .priority(Priority.HIGH)    //设置优先级
                    .diskCacheStrategy(DiskCacheStrategy.NONE);    //禁止Glide硬盘缓存
            // Glide is given the application context, so the request is not tied to this
            // fragment's lifecycle.
            Glide.with(context.getApplicationContext()).load(Contants.HOST + path).apply(options).into(imageView);
        }
    }

    /**
     * All four views share this fragment's onClick, which tells them apart by view id.
     */
    private void initListener() {
        home_sousuo.setOnClickListener(this);
        btn_nearbussiness.setOnClickListener(this);
        btn_nearmanufactor.setOnClickListener(this);
        ll_shaixuan.setOnClickListener(this);
    }

    /**
     * Refills mList from classifyBean and sets a fresh GistViewAdapter on the grid each time a
     * category reply succeeds.
     */
    private void setData() {
        // Clearing first keeps a second reply from appending to the first one's categories.
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(classifyBean.getData().getList());
        //给gridView填值
        mGridViewAdapter = new GistViewAdapter(mActivity, mList);
        // Setting a new adapter makes the grid rebuild every cell from mList.
        gridView.setAdapter(mGridViewAdapter);

    }

    /**
     * Loads the category grid through the OkHttpUtils builder instead of OkHttpUtilss; it checks
     * the network only, since the request carries no coordinates.
     */
    @SuppressLint("NewApi")
    public void postData() {
        // Without a network the loading dialog from onCreateView is not closed by this method,
        // since no callback will run.
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("", "");
            show(mActivity, "");
            // The request goes to Contants.Classify; its errors come back through onError rather
            // than an IOException callback.
            OkHttpUtils
                    .post()
                    .url(Contants.Classify)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError
                                (Call call, Exception e, int
                                        id){
                            if (mActivity == null) return;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancle(mActivity);
                                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT)
                                            .
                                                    show();
                                }
                            });
                        }

                        @Override
                        public void onResponse
                                (final String response, int
                                        id){
                            if (mActivity == null) return;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancle(mActivity);
                                    // Parsing happens inside the UI-thread Runnable here, unlike
                                    // the shop loaders, which parse on the callback thread.
                                    classifyBean = new Gson().fromJson(response, ClassifyBean.class);
                                    if (classifyBean.getState() == 0) {
                                        setData();
                                    } else {
                                        Toast.makeText(mActivity, classifyBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });

        }

    }

    /**
     * Routes taps by view id; the two tab cases reset paging and start their loader, and the
     * filter case only opens the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_sousuo://搜索栏。
                Intent intent = new Intent();
                intent.setClass(mActivity, SousuoActivity.class);
                startActivity(intent);
                break;
            // Selecting businesses sets shangjia for later filters and sets typeFen "1" for
            // load-more, then starts again at page 1 with an empty AllList.
            case R.id.nearbusiness://附近商家。
                btn_nearbussiness.setTextColor(getResources().getColor(R.color.white));
                btn_nearbussiness.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.normal_text_color));
                btn_nearmanufactor.setBackgroundResource(R.drawable.bg_black_white);
                shangjia = true;
                typeFen = "1";
                pageNumber = 1;
                AllList.clear();
                adapterCui.notifyDataSetChanged();
                instanceUpShangJia();
                break;
            // Mirror of the business case: it highlights the manufacturer button, sets shangjia
            // false, so filters choose the manufacturer variants, and sets typeFen "2" before
            // loading page 1 into an emptied AllList.
            case R.id.nearmanufactor://附近厂家。
                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.white));
                btn_nearmanufactor.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                btn_nearbussiness.setTextColor(getResources().getColor(R.color.normal_text_color));
                btn_nearbussiness.setBackgroundResource(R.drawable.bg_black_white);
                shangjia = false;
                typeFen = "2";
                pageNumber = 1;
                AllList.clear();
                adapterCui.notifyDataSetChanged();
                instanceUpChangJia();
                break;
            // The filter popup reads shangjia to decide between business and manufacturer queries.
            case R.id.shaixuan://筛选。
                showScreenListPopupWindow(ll_shaixuan);
                break;
        }
    }

    /**
     * Longitude and latitude as text, built from the fix's doubles by string concatenation, so
     * 116.4 is sent as "116.4"; both stay null until the first fix.
     */
    private String longitude;
    private String latitude;
    /**
     * Street name from the first fix; setdata stores it under the ADDRESS key, and it is the last
     * part of the tv_location text.
     */
    private String street;

    /**
     * Starts false, so choosing a filter before pressing either tab runs the manufacturer variants
     * (typeFen "3" or "6").
     */
    private boolean shangjia;
    /**
     * type and by are sent as they are by postAttentionLow, together with the coordinates.
     */
    private String type;
    private String by;

    /**
     * Loads nearby shops from Contants.nearStoreAndBigStore with type "0", parses the reply into
     * bean and listBeans, and rebuilds the adapter through initList.
     */
    private void postBusiness() {//不用
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (longitude == null || latitude == null) {
                Toast.makeText(mActivity, "定位失败！", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("type", "0");
                show(mActivity, "");
                // This uses a different endpoint from the paged loaders and sends no page fields,
                // so the reply is a single unpaged list.
                OkHttpUtilss.postKeyValuePairAsync(Contants.nearStoreAndBigStore, map, new com.squareup.okhttp.Callback() {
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
                        String s = response.body().string();
                        bean = new Gson().fromJson(s, GoodStoreAttentionUpOrLowBean.class);
                        Log.i("返回的数据===", s);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancle(mActivity);
                                if (bean.getState() == 0) {
                                    listBeans = bean.getData().getList();
                                    if (bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                                        Toast.makeText(mActivity, "暂无附近店铺信息", Toast.LENGTH_SHORT).show();
                                        initList();
                                    } else {
                                        initList();
                                    }
                                } else {
                                    Toast.makeText(mActivity, bean.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Loads from the same endpoint as postBusiness with type "1", using the OkHttpUtils builder;
     * it sends longitude and latitude as they stand, without the location check the other loaders
     * make.
     */
    public void postManufactor() {//不用
        show(mActivity, "加载中");
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "未检测到网络", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("jing", longitude);
            params.put("wei", latitude);
            // type "1" here against "0" in postBusiness is the only difference between their
            // requests.
            params.put("type", "1");
            show(mActivity, "");
            OkHttpUtils
                    .post()
                    .url(Contants.nearStoreAndBigStore)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError
                                (Call call, Exception e, int
                                        id){
                            if (mActivity == null) return;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).
                                            show();
                                    cancle(mActivity);
                                }
                            });

                        }

                        @Override
                        public void onResponse
                                (final String response, int
                                        id){
                            if (mActivity == null) return;
                            cancle(mActivity);
                            bean = new Gson().fromJson(response, GoodStoreAttentionUpOrLowBean.class);
                            Log.i("返回的数据===", response);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancle(mActivity);
                                    if (bean.getState() == 0) {
                                        listBeans = bean.getData().getList();
                                        if (bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                                            Toast.makeText(mActivity, "暂无附近店铺信息", Toast.LENGTH_SHORT).show();
                                            initList();
                                        } else {
                                            initList();
                                        }
                                    } else {
                                        Toast.makeText(mActivity, bean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                        }
                    });
        }
    }

    /**
     * 筛选popwindow
     *
     * @param view 弹窗的锚点视图
     */
    private void showScreenListPopupWindow(View view) {
        // The popup is created once and kept; later calls only re-anchor and show it.
        if (screenListPopupWindow == null) {
            screenListPopupWindow = new ListPopupWindow(mActivity);
        }
        // Adapter, item-click and dismiss listeners are set up once, on the first call, since
        // screenAdapter stays non-null afterwards.
        if (screenAdapter == null) {
            screenAdapter = new ScreenAdapter(mActivity, android.R.layout.simple_list_item_1);
            screenListPopupWindow.setAdapter(screenAdapter);
            screenListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i follows ScreenAdapter's strs order: 0 is the first label, 1 the
                    // second. Item 0 sets typeFen "4" on the business tab or "3" on the
                    // manufacturer tab; item 1 sets "5" or "6". Each choice copies the label onto
                    // the filter row, restarts at page 1 with an emptied AllList and calls its
                    // loader.
                    switch (i) {
                        case 0:
                            tv_shaixuan.setText(screenAdapter.getItem(i));
                            screenListPopupWindow.dismiss();
                            // The active tab is re-highlighted, so the buttons match the query the
                            // filter sends.
                            if (shangjia) {
                                btn_nearbussiness.setTextColor(getResources().getColor(R.color.white));
                                btn_nearbussiness.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.normal_text_color));
                                btn_nearmanufactor.setBackgroundResource(R.drawable.bg_black_white);
                                shangjia = true;
                                typeFen = "4";
                                pageNumber = 1;
                                AllList.clear();
                                adapterCui.notifyDataSetChanged();
                                instanceUpShangJiaGuanzhu();
                            } else if (!shangjia) {
                                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.white));
                                btn_nearmanufactor.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                                btn_nearbussiness.setTextColor(getResources().getColor(R.color.normal_text_color));
                                btn_nearbussiness.setBackgroundResource(R.drawable.bg_black_white);
                                shangjia = false;
                                typeFen = "3";
                                pageNumber = 1;
                                AllList.clear();
                                adapterCui.notifyDataSetChanged();
                                instanceUpChangJiaGuanZhu();
                            }
                            break;
                        // Same flow as item 0 with the type "1" loaders, ShopShangLiu1 and
                        // ShopChangLiu2.
                        case 1:
                            tv_shaixuan.setText(screenAdapter.getItem(i));
                            screenListPopupWindow.dismiss();
                            if (shangjia) {
                                btn_nearbussiness.setTextColor(getResources().getColor(R.color.white));
                                btn_nearbussiness.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.normal_text_color));
                                btn_nearmanufactor.setBackgroundResource(R.drawable.bg_black_white);
                                shangjia = true;
                                typeFen = "5";
                                pageNumber = 1;
                                AllList.clear();
                                adapterCui.notifyDataSetChanged();
                                ShopShangLiu1();
                            } else if (!shangjia) {
                                btn_nearmanufactor.setTextColor(getResources().getColor(R.color.white));
                                btn_nearmanufactor.setBackgroundResource(R.drawable.blue_rounded_rectangle);
                                btn_nearbussiness.setTextColor(getResources().getColor(R.color.normal_text_color));
                                btn_nearbussiness.setBackgroundResource(R.drawable.bg_black_white);
                                shangjia = false;
                                typeFen = "6";
                                pageNumber = 1;
                                AllList.clear();
                                adapterCui.notifyDataSetChanged();
                                ShopChangLiu2();
                            } else {
                                Toast.makeText(mActivity, "请选择附近商家或附近厂家", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            });
            // Turns the arrow icon back to 0 degrees over 500 ms whenever the popup closes,
            // however it was dismissed.
            screenListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_shaixuan.animate().setDuration(500).rotation(0).start();
                }
            });
        }
        // The anchor, offset, width and modality are applied on every open, so the popup follows
        // the row passed in.
        screenListPopupWindow.setAnchorView(view);
        // dip2px of 0 gives an offset of 0, so the popup opens directly below the anchor.
        screenListPopupWindow.setVerticalOffset(Tool.dip2px(mActivity, 0));
        // The popup is made as wide as the filter row; the width is read at show time from the
        // laid-out view.
        screenListPopupWindow.setWidth(view.getWidth());
        // A modal popup takes outside touches to dismiss itself instead of passing them to the
        // screen below.
        screenListPopupWindow.setModal(true);
        screenListPopupWindow.show();
        // Turns the arrow 180 degrees over 500 ms while the popup is open; the dismiss listener
        // turns it back.
        iv_shaixuan.animate().setDuration(500).rotation(180).start();
    }

    /**
     * Two-item adapter for the filter popup; getCount and getItem read the fixed strs array, so
     * items come from it and not from the ArrayAdapter's own list.
     */
    private class ScreenAdapter extends ArrayAdapter {
        /**
         * The order of these labels fixes the click positions: index 0 runs the type "2" loaders
         * and index 1 the type "1" loaders.
         */
        private String[] strs = {"关注度", "浏览量"};
        private LayoutInflater inflater;
        private int res;

        public ScreenAdapter(@NonNull Context context, int resource) {
            super(context, resource);
            inflater = LayoutInflater.from(context);
            this.res = resource;
        }

        /**
         * Reuses convertView when given, otherwise inflates the row layout passed to the
         * constructor, and writes the label into its text1 view.
         */
        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(res, null);
            }
            TextView text = convertView.findViewById(android.R.id.text1);
            text.setText(getItem(position));
            return convertView;
        }

        /**
         * Index into strs; any position other than 0 or 1 throws ArrayIndexOutOfBoundsException.
         */
        @Nullable
        @Override
        public String getItem(int position) {
            return strs[position];
        }

        @Override
        public int getCount() {
            return strs.length;
        }
    }

    /**
     * Builds a new HomeAdapter over the current AllList and sets it with a fresh vertical layout
     * manager; AllList must already be non-null.
     */
    private void initList() {
        adapterCui = new HomeAdapter(getContext(), AllList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterCui);
    }

    /**
     * Holds the views of one shop row; the constructor looks each one up by id in the row layout.
     */
    private class ShopListViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_shop_logo;
        private ImageView iv_type;
        private TextView tv_shop_name;
        private TextView tv_instance;
        private TextView tv_introduce;
        private RelativeLayout rv_item_shop;
        private TextView tv_browse;

        public ShopListViewHolder(View itemView) {
            super(itemView);
            iv_shop_logo = itemView.findViewById(R.id.iv_shop_logo);
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_instance = itemView.findViewById(R.id.tv_instance);
            tv_introduce = itemView.findViewById(R.id.tv_introduce);
            rv_item_shop = itemView.findViewById(R.id.rv_item_shop);

        }
    }

    /**
     * Loads shops from shop/nearinfoselect.bm with the coordinates plus the type and by fields,
     * logs those two values first, and rebuilds the adapter through initList on success.
     */
    private void postAttentionLow() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (longitude == null || latitude == null) {
                Toast.makeText(mActivity, "定位失败！", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                Tool.logE("type = " + type + "、by = " + by);
                map.put("jing", longitude);
                map.put("wei", latitude);
                // type and by go in as they are held, so the request carries whatever those fields
                // contain when it is sent.
                map.put("type", type);
                map.put("by", by);
                show(mActivity, "");
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/nearinfoselect.bm", map, new com.squareup.okhttp.Callback() {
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
                        String s = response.body().string();
                        Tool.logE(s);
                        Gson gson = new Gson();
                        bean = gson.fromJson(s, GoodStoreAttentionUpOrLowBean.class);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancle(mActivity);
                                if (bean.getState() == 0) {
                                    listBeans = bean.getData().getList();
                                    if (bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                                        Toast.makeText(mActivity, "暂无附近店铺信息", Toast.LENGTH_SHORT).show();
                                        initList();
                                    } else {
                                        initList();
                                    }
                                } else {
                                    Toast.makeText(mActivity, bean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Grid adapter for the categories: each cell shows a category name and image, and tapping the
     * image opens MeishiActivity for that category.
     */
    public class GistViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Map from grid position to a cell view, read first by getView; setHashMap replaces the
         * whole map.
         */
        HashMap<Integer, View> hashMap = new HashMap<>();

        public HashMap<Integer, View> getHashMap() {
            return hashMap;
        }

        public void setHashMap(HashMap<Integer, View> hashMap) {
            this.hashMap = hashMap;
        }

        Map<Integer, Boolean> isCheckMap = new HashMap<>();
        public ArrayList<ClassifyBean.DataBean.ListBean> list;

        public GistViewAdapter(Context mContext, ArrayList<ClassifyBean.DataBean.ListBean> list) {
            this.mInflater = LayoutInflater.from(mContext);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A view found in hashMap for this position is used, ignoring convertView; otherwise
            // item_project is inflated and tagged with a new holder.
            View convertView1 = hashMap.get(position);
            ViewHolder holder = null;
            if (convertView1 == null) {
                holder = new ViewHolder();
                convertView1 = mInflater.inflate(R.layout.item_project, null);
                holder.home_icon = (ImageView) convertView1.findViewById(R.id.item_img);
                holder.home_icon_name = (TextView) convertView1.findViewById(R.id.item_text);
                convertView1.setTag(holder);
            } else {
                holder = (ViewHolder) convertView1.getTag();
            }

            // Each call rebinds name, click and image from the list entry at this position.
            final ClassifyBean.DataBean.ListBean dataBean = list.get(position);
            holder.home_icon_name.setText(dataBean.getCategoryname());
            // A new click listener replaces the old one on every bind, so a reused image view
            // opens the category it shows now; the category name is passed as the shopCategory
            // extra.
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
            // Image URLs join Contants.IMAGE_HOST with the category's image path; this is a
            // different prefix from the banner's Contants.HOST.
            Glide.with(mActivity).load(Contants.IMAGE_HOST + dataBean.getImage()).into(holder.home_icon);
            return convertView1;
        }

        class ViewHolder {
            ImageView home_icon;
            TextView home_icon_name;
        }
    }

    /**
     * Latitude and longitude of the last fix as numbers; the text fields sent with requests are
     * built from them.
     */
    private double lati;
    private double longi;
    /**
     * Created by initLocation, then configured and started by getLocation, so initLocation must
     * run first.
     */
    private LocationClient mLocationClient;
    /**
     * Built by initLocation and registered by getLocation; it stops the client after the first
     * fix.
     */
    private BDLocationListener myListener;

    //初始化定位客户端和定位监听器
    private void initLocation() {
        //获取LocationClient类
        mLocationClient = new LocationClient(getContext());
        //定位监听器
        myListener = new BDLocationListener() {
            // Runs for each fix the client delivers; a null location is ignored and the client
            // keeps running.
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    lati = bdLocation.getLatitude();
                    longi = bdLocation.getLongitude();
                    // The text coordinates are set before setdata and instanceUp, which both read
                    // them.
                    longitude = longi + "";
                    latitude = lati + "";
                    String city = bdLocation.getCity();
                    String district = bdLocation.getDistrict();
                    street = bdLocation.getStreet();
                    LatLng center = new LatLng(lati, longi);
                    // A reverse-geocode request is sent for the fix; its listener only toasts on
                    // error, so the shown address comes from this fix itself.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(center));
                    // The label is written on the UI thread; city, district and street are joined
                    // as they come, and a null part appears as "null".
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_location.setText(city + district + street);
                        }
                    });
                    // Coordinates and street are saved to preferences before the first list
                    // request goes out.
                    setdata();
                    instanceUp();
                    // The client stops after the first fix, so the 30-minute scan span in
                    // getLocation never brings a second callback unless location is started again.
                    mLocationClient.stop();
                }
            }
        };

    }

    //获取定位
    public void getLocation() {
        // Configures the client and starts it; mLocationClient and myListener from initLocation
        // must exist before this runs.
        LocationClientOption option = new LocationClientOption();
        // Battery_Saving mode takes fixes without GPS.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        // bd09ll asks the SDK for coordinates in the BD-09 latitude/longitude system, which the
        // request fields then carry.
        option.setCoorType("bd09ll");
        // 1800000 ms is 30 minutes between scans; the listener stops the client after the first
        // fix anyway.
        option.setScanSpan(1800000);
        // Address data must be requested for getCity, getDistrict and getStreet to return values
        // in the listener.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        // The listener is registered before start so the first fix is not missed.
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }
    /**
     * Persists the last fix under LATITUDE, LONGITUDE and ADDRESS; ADDRESS holds only the street,
     * not city or district.
     */
    private void setdata() {
        PreferencesUtils.setStringPreferences(mActivity, "LATITUDE", latitude);
        PreferencesUtils.setStringPreferences(mActivity, "LONGITUDE", longitude);
        PreferencesUtils.setStringPreferences(mActivity, "ADDRESS", street);
    }

    /**
     * 百度地图地址、经纬度转换
     */
    private GeoCoder mSearch;
    /**
     * Result handler for mSearch: both callbacks only toast on a null or failed result, and a
     * successful result changes nothing.
     */
    private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(mActivity, "地址填写有误", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A failed reverse lookup shows a toast; the address already shown from the fix stays
            // as it is.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(mActivity, "获取位置信息失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    };

    /**
     * Returns TAG as the name BaseFragment asks for.
     */
    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Stops the location client if one was created, then clears mActivity so network replies that
     * arrive later return at their null checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) mLocationClient.stop();
        mActivity = null;
    }
}
