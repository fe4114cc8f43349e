/*
 * Lets the user pick a place on a Baidu map and returns its name and coordinates to the caller.
 * onCreate builds the views, map, location client and searches, then wires the listeners. A
 * location fix arriving every 1000 ms centres the map once and starts reverse geocoding.
 * Reverse-geocode and POI results fill position_lv, or secrch_lv while the search panel is open.
 * Dragging the map, changing the radio filter or typing starts a new search. The shared fields
 * address, lat and lon hold the latest choice, which the confirm button sends back with result
 * code 500.
 */
package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.lljjcoder.style.citylist.CityListSelectActivity;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.SoftKeyboardUtil;
import com.dorrivik.bianminchaxun.utils.Tool;

import java.util.ArrayList;
import java.util.List;

public class MapSelectLocationActivity extends Activity
        implements OnGetSuggestionResultListener, BaiduMap.OnMapStatusChangeListener, BDLocationListener, OnGetGeoCoderResultListener {
    /**
     * Request code passed to requestPermissions in showContacts and matched in
     * onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;
    private MapView mMapView;
    private BaiduMap mBaiduMap = null;
    /**
     * 搜索关键字输入窗口
     */
    private EditText position_edit;
    private SuggestionSearch mSuggestionSearch = null;
    private RadioGroup radiogroup;
    /**
     * City of the latest fix or of the first POI in the latest list.
     */
    private String city;
    /**
     * Place name returned under "address" on confirm: the first POI of each new list, or the list
     * entry the user tapped.
     */
    private String address = "";

    private TextView position_cancel;
    private TextView maploca_city;
    private ListView position_lv, secrch_lv;
    private RelativeLayout changcity;
    private LinearLayout maploca_changecity, ll_back;
    private TextView tv_confirm;
    private RadioButton radiobutton1, radiobutton2, radiobutton3, radiobutton4;
    /**
     * Location of the last forward geocode result, written only by onGetGeoCodeResult.
     */
    private LatLng latLng;
    /**
     * Latitude and longitude as Strings, returned on confirm; a fix, a map move, a tapped entry or
     * a geocode result overwrites them, whichever comes last.
     */
    private String lat;
    private String lon;
    private LinearLayout position_edit_cando;
    private LinearLayout position_search;
    private GeoCoder geoCoder;
    private PoiSearch poiSearch;
    /**
     * Keyword for nearby POI search; "" means list the reverse-geocode POIs instead.
     */
    private String redioButtonThisSele;
    private ImageView position_btn;
    /**
     * Device position from the latest fix; the position button animates back to it.
     */
    private LatLng thisLatLng;
    /**
     * Point searches are centred on: the latest fix or the centre left after a map move; null
     * until either happens.
     */
    private LatLng cenpt;
    /**
     * Raw coordinates of the latest fix; they stay 0.0 until the first one arrives.
     */
    private double latitude;
    private double longitude;
    private LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Cleared by the first fix, so the map is centred on the device only once.
     */
    private boolean isFirstLoc = true;
    /**
     * Passed as the location icon; null keeps the SDK's default.
     */
    private BitmapDescriptor mCurrentMarker = null;
    /**
     * Items shown in position_lv; PoiAdapter and its click listener both read this list.
     */
    private List<PoiInfo> poiInfos = new ArrayList<>();
    /**
     * Items shown in secrch_lv while the search panel is open.
     */
    private List<PoiInfo> poiInfosbig = new ArrayList<>();
    /**
     * Set to "yes" while the search panel is open; reverse-geocode results then go to secrch_lv.
     * Any other value, including the initial "", sends them to position_lv.
     */
    private String bigSearch = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be initialised before setContentView inflates the layout that holds the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_maploactionsearchcity);
        //加载城市列表数据
        CityListLoader.getInstance().loadCityData(this);
        // initView must come first, because initMap and initListener use the view fields it sets.
        initView();
        initMap();
        initListener();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(true);
        //设定地图的缩放等级
        MapStatus mapStatus = new MapStatus.Builder().zoom(15).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        //给地图添加一个状态变化的监听事件
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setMyLocationEnabled(true);
        //普通定位模式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // A null icon keeps the SDK's default location marker.
        mBaiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(mCurrentMode, true, null));
        //请求定位
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // bd09ll coordinates match the map's own, so fixes can be drawn and searched without
        // conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //使用gps
        option.setOpenGps(true);
        // A fix is requested every 1000 ms. Updates stop once a POI list has been shown, or at onDestroy.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 初始化建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        ///显示定位
        addCircleOverlay();
        //在地图上显示出图标
        addMyLocation();

        geoCoder = GeoCoder.newInstance();
        poiSearch = PoiSearch.newInstance();
        // Handles both city keyword searches and nearby keyword searches, refilling position_lv in
        // place.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                //获取POI检索结果
                //清空poiInfos传过来的结果集
                if (poiInfos != null) {
                    // Cleared in place rather than replaced, so an adapter already bound to this
                    // list sees the change.
                    poiInfos.clear();
                    // position_lv's adapter holds this list, so it is told at once: no result leaves it empty.
                    if (position_lv.getAdapter() != null) ((BaseAdapter) position_lv.getAdapter()).notifyDataSetChanged();
                }
                if (poiResult != null) {
                    try {
                        // An absent or empty result list throws here, and the catch below skips
                        // the rest, leaving the list empty.
                        LatLng latLng = poiResult.getAllPoi().get(0).location;
                        //第一个结果与当前中心经度相差较大时（或还没有中心时），移动地图中心
                        if (cenpt == null || Math.abs(cenpt.longitude - latLng.longitude) > 0.05) {
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                            mBaiduMap.animateMapStatus(mapStatusUpdate);
                        }
                        for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                            PoiInfo poiInfo = new PoiInfo();
                            poiInfo.name = poiResult.getAllPoi().get(i).name;
                            poiInfo.address = poiResult.getAllPoi().get(i).address;
                            poiInfo.location = poiResult.getAllPoi().get(i).location;
                            poiInfo.city = poiResult.getAllPoi().get(i).city;
                            poiInfo.city = poiResult.getAllPoi().get(i).city;
                            poiInfo.phoneNum = poiResult.getAllPoi().get(i).phoneNum;
                            poiInfo.postCode = poiResult.getAllPoi().get(i).postCode;
                            //存入POI列表
                            poiInfos.add(poiInfo);
                        }
                        Log.e("地图", "这里的值1:" + poiInfos);
                        if (poiInfos != null && !"".equals(poiInfos)) {
                            // The first result becomes the default answer, so confirming without
                            // tapping returns it.
                            city = poiInfos.get(0).city;
                            address = poiInfos.get(0).getName();
                            Tool.logE("address1 "+address);
                            final MapSelectLocationActivity.PoiAdapter poiAdapter = new MapSelectLocationActivity.PoiAdapter(MapSelectLocationActivity.this, poiInfos);
                            // Stopping the client ends the 1000 ms fixes, so later fixes no longer
                            // reset lat, lon and cenpt.
                            mLocClient.stop();
                            position_lv.setAdapter(poiAdapter);
                            //listview的点击事件
                            position_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Tapping an entry makes it the answer and centres the map on
                                    // it.
                                    address = poiInfos.get(position).name;
                                    //获取点击位置的经纬度，并将地图中心移动到该位置
                                    LatLng latLng = poiInfos.get(position).location;
                                    lat = String.valueOf(poiInfos.get(position).location.latitude);
                                    lon = String.valueOf(poiInfos.get(position).location.longitude);
                                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                                    // Moving the map ends in onMapStatusChangeFinish, which reads
                                    // the new centre into lat and lon.
                                    mBaiduMap.animateMapStatus(mapStatusUpdate);
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {
            }


            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });
    }

    /**
     * 在地图上显示我的位置
     */
    private void addMyLocation() {
        // Reapplies the configuration with mCurrentMarker, so a marker set later shows only after
        // this runs again.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        // clear removes every overlay, including the circle addCircleOverlay has just drawn,
        // before the marker is added.
        mBaiduMap.clear();
        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.round);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * 在圆形覆盖物上显示我的位置
     */
    private void addCircleOverlay() {
        mBaiduMap.clear();
        LatLng pt = new LatLng(latitude, longitude);
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(pt);
        circleOptions.fillColor(0xAAFFFF00);
        // The radius is in metres, drawn around the point.
        circleOptions.radius(250);
        circleOptions.stroke(new Stroke(5, 0xAA00FF00));
        mBaiduMap.addOverlay(circleOptions);
    }

    private void initListener() {
        //选择地图城市
        maploca_changecity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapSelectLocationActivity.this, CityListSelectActivity.class);
                // Request code 50 is matched in onActivityResult to read the chosen city.
                startActivityForResult(intent, 50);
            }
        });
        position_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search panel; from here on, reverse-geocode results fill secrch_lv.
                position_search.setVisibility(View.GONE);
                changcity.setVisibility(View.VISIBLE);
                position_edit_cando.setVisibility(View.VISIBLE);
                bigSearch = "yes";
            }
        });

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radiobutton1:
                        Log.e("radiobutton:", "radiobutton1被选中");
                        redioButtonThisSele = "";
                        break;
                    case R.id.radiobutton2:
                        Log.e("radiobutton:", "radiobutton2被选中");
                        redioButtonThisSele = "写字楼";
                        break;
                    case R.id.radiobutton3:
                        Log.e("radiobutton:", "radiobutton3被选中");
                        redioButtonThisSele = "小区";
                        break;
                    case R.id.radiobutton4:
                        Log.e("radiobutton:", "radiobutton4被选中");
                        redioButtonThisSele = "学校";
                        break;
                    default:
                        break;
                }
                // Before the first fix or map move there is no centre, so a filter change only
                // stores the keyword.
                if (cenpt != null) {
                    if (redioButtonThisSele.equals("")) {
                        // "" (first button) lists the POIs that reverse geocoding finds around the
                        // centre.
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
                    } else {
                        // A filter change searches 6000 m around the centre; a map move uses 1000
                        // m.
                        poiSearch.searchNearby((new PoiNearbySearchOption().sortType(PoiSortType.comprehensive).radius(6000).keyword(redioButtonThisSele).location(cenpt)));
                    }
                }
            }
        });
        // Checking this fires the listener above, so redioButtonThisSele starts as "" instead of
        // null; onMapStatusChangeFinish calls equals on it.
        radiobutton1.setChecked(true);
        //输入内容搜索事件监听
        position_edit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after every edit, so each keystroke sends a new search; results
                        // arrive in onGetPoiResult and refill position_lv.
                        Log.e("shuai", "发动了检索");
                        PoiCitySearchOption poiCitySearchOption =
                                new PoiCitySearchOption().city(maploca_city.getText().toString()).keyword(position_edit.getText().toString() + "");
                        poiSearch.searchInCity(poiCitySearchOption);
                    }
                });
        //取消按钮的点击事件
        position_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the search panel; bigSearch "no" sends later reverse-geocode results back
                // to position_lv.
                position_edit_cando.setVisibility(View.GONE);
                changcity.setVisibility(View.GONE);
                position_search.setVisibility(View.VISIBLE);
                bigSearch = "no";
            }
        });
        //返回当前位置的按钮的点击事件
        position_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(thisLatLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }
        });
        //返回的点击事件
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击确定按钮
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The caller reads these three String extras; lat and lon stay null if no fix, map
                // move or tap has set them.
                intent.putExtra("address",address);
                intent.putExtra("lat",lat);
                intent.putExtra("lon",lon);
                Tool.logE("address"+address+"、lat"+lat+"、lon"+lon);
                // The caller gets code 500 with the answer; the back button finishes with no
                // result set.
                setResult(500,intent);
                finish();
            }
        });
    }

    private void initView() {
        ll_back = findViewById(R.id.ll_back);
        maploca_changecity = findViewById(R.id.maploca_changecity);
        position_search = findViewById(R.id.position_search);
        maploca_city = findViewById(R.id.maploca_city);
        //获取地图控件引用
        mMapView = findViewById(R.id.bmapView);
        position_edit = findViewById(R.id.position_edit);
        position_cancel = findViewById(R.id.position_cancel);
        position_btn = findViewById(R.id.position_btn);
        radiogroup = findViewById(R.id.radiogroup);
        position_lv = findViewById(R.id.position_lv);
        radiobutton1 = findViewById(R.id.radiobutton1);
        radiobutton2 = findViewById(R.id.radiobutton2);
        radiobutton3 = findViewById(R.id.radiobutton3);
        radiobutton4 = findViewById(R.id.radiobutton4);
        changcity = findViewById(R.id.changcity);
        position_edit_cando = findViewById(R.id.position_edit_cando);
        secrch_lv = findViewById(R.id.secrch_lv);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    /**
     * 定位SDK监听函数
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A fix after the map is gone, or a null fix, is ignored.
        if (bdLocation == null || mBaiduMap == null) {
            return;
        }

        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100)
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .build();

        mBaiduMap.setMyLocationData(locData);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Each fix resets city, lat, lon and cenpt to the device position, replacing any centre
        // chosen by dragging until mLocClient stops.
        city = bdLocation.getCity();
        maploca_city.setText(city + "");
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();
        lat = String.valueOf(latitude);
        lon = String.valueOf(longitude);
        thisLatLng = new LatLng(latitude, longitude);
        cenpt = new LatLng(latitude, longitude);
        // Only the first fix recentres the map; later fixes just update the location dot and data.
        if (isFirstLoc) {
            isFirstLoc = false;
            LatLng loc = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(loc);
            mBaiduMap.animateMapStatus(msu);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(loc));
        }
        // Every fix reverse geocodes the device position, so position_lv refreshes each second
        // until a list is shown and the client stops.
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
        //设置逆地理编码监听
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * 手动移动地图的开始之后执行的事件
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    /**
     * 地图状态开始变化，带变化原因
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    /**
     * 地图状态变换
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * 地图移动之后执行的方法
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        //获取地图状态的中心点
        cenpt = mapStatus.target;
        //将经纬度赋值给变量
        lat = String.valueOf(cenpt.latitude);
        // The map centre replaces the previous answer's coordinates; address changes only when the
        // new results arrive.
        lon = String.valueOf(cenpt.longitude);

        //默认查看所有的PIO点
        if (redioButtonThisSele.equals("")) {
            // With no keyword, reverse geocoding lists the POIs around the centre; otherwise a
            // 1000 m nearby search does.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
        } else {
            ///开始有兴趣点的搜索
            poiSearch.searchNearby((new PoiNearbySearchOption().sortType(PoiSortType.comprehensive).radius(1000).keyword(redioButtonThisSele).location(cenpt)));
        }
    }

    //地理编码的结果，将地图中心移动到该坐标
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Handles forward geocode results: their location becomes the answer's coordinates and the
        // map centre.
        Log.e("城市坐标", geoCodeResult.getLocation().longitude + "");
        latLng = geoCodeResult.getLocation();
        lon = String.valueOf(latLng.longitude);
        lat = String.valueOf(latLng.latitude);

        //  将地图的中心移动到选中的位置
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    //获取逆地理编码的结果数据集
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // While the search panel is open, results fill secrch_lv with PoiAdapter1 and leave
        // position_lv alone.
        if (bigSearch.equals("yes")) {
            try {

                // Replaced, not cleared, so each result binds a new list to a new adapter.
                poiInfosbig = reverseGeoCodeResult.getPoiList();
                Log.e("地图", "这里的值2:" + poiInfos);
                if (poiInfosbig != null && !"".equals(poiInfosbig)) {
                    // An empty list throws at get(0), and the catch below leaves the previous
                    // answer unchanged.
                    city = poiInfosbig.get(0).city;
                    address = poiInfosbig.get(0).getName();
                    Tool.logE("address2 "+address);
                    final MapSelectLocationActivity.PoiAdapter1 poiAdapter = new MapSelectLocationActivity.PoiAdapter1(MapSelectLocationActivity.this, poiInfosbig);
                    mLocClient.stop();
                    secrch_lv.setAdapter(poiAdapter);
                    //listview的点击事件
                    secrch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing an entry closes the search panel, hides the keyboard and
                            // makes that entry the answer.
                            SoftKeyboardUtil.hideSoftKeyboard(MapSelectLocationActivity.this);
                            position_edit_cando.setVisibility(View.GONE);
                            changcity.setVisibility(View.GONE);
                            position_search.setVisibility(View.VISIBLE);
                            bigSearch = "no";
                            // Reads poiInfosbig at tap time, which is the list the adapter was
                            // built with unless a later result replaced it.
                            address = poiInfosbig.get(position).name;
                            //获取点击位置的经纬度，并将地图中心移动到该位置
                            LatLng latLng = poiInfosbig.get(position).location;
                            lat = String.valueOf(poiInfosbig.get(position).location.latitude);
                            lon = String.valueOf(poiInfosbig.get(position).location.longitude);
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                            mBaiduMap.animateMapStatus(mapStatusUpdate);
                        }
                    });
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } else {
            //清空poiInfos传过来的结果集
            if (poiInfos != null) {
                // The old list is emptied and the adapter told before replacement, so the view
                // never shows stale rows.
                poiInfos.clear();
                if (position_lv.getAdapter() != null) ((BaseAdapter) position_lv.getAdapter()).notifyDataSetChanged();
            }
            //获取逆地理编码的POI列表; a failed one has none, and the emptied list stays
            if (reverseGeoCodeResult.getPoiList() != null) poiInfos = reverseGeoCodeResult.getPoiList();
            Log.e("地图", "这里的值3:" + poiInfos);
            // An empty list keeps address and city as they were, and position_lv shows nothing.
            if (poiInfos != null && !poiInfos.isEmpty()) {
                city = poiInfos.get(0).city;
                address = poiInfos.get(0).getName();
                Tool.logE("address3 "+address);
                // A new adapter is bound to the list just assigned, since poiInfos may now be a
                // different object than the old adapter holds.
                final MapSelectLocationActivity.PoiAdapter poiAdapter = new MapSelectLocationActivity.PoiAdapter(MapSelectLocationActivity.this, poiInfos);
                mLocClient.stop();
                position_lv.setAdapter(poiAdapter);
                //listview的点击事件
                position_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        address = poiInfos.get(position).name;
                        //获取点击位置的经纬度，并将地图中心移动到该位置
                        LatLng latLng = poiInfos.get(position).location;
                        lat = String.valueOf(poiInfos.get(position).location.latitude);
                        lon = String.valueOf(poiInfos.get(position).location.longitude);
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                        mBaiduMap.animateMapStatus(mapStatusUpdate);
                    }
                });
            }
        }

    }


    @Override
    protected void onDestroy() {
        // Fixes come every 1000 ms until a POI list shows; they, the map and the searches end with the screen.
        mLocClient.stop();
        geoCoder.destroy();
        poiSearch.destroy();
        mSuggestionSearch.destroy();
        // The MapView must be destroyed with the activity before super.onDestroy.
        mMapView.onDestroy();
        super.onDestroy();
    }

    //建议搜索的监听
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

    }

    /**
     * Adapter for position_lv: one row per POI with name and address.
     */
    class PoiAdapter extends BaseAdapter {
        private Context context;
        private List<PoiInfo> pois;
        private LinearLayout linearLayout;

        PoiAdapter(Context context, List<PoiInfo> pois) {
            this.context = context;
            this.pois = pois;
        }

        @Override
        public int getCount() {
            // Reads the list it was given, so clearing that list in place empties the view after
            // notifyDataSetChanged.
            return pois.size();
        }

        @Override
        public Object getItem(int position) {
            return pois.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView locationpoi_name;
            TextView locationpoi_address;
            TextView locationpois_this;
            ImageView iv_gps;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call; convertView is not reused.
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.position_listview_item, null);
            TextView locationpoi_name = view.findViewById(R.id.locationpois_name);
            TextView locationpoi_address = view.findViewById(R.id.locationpois_address);
            TextView locationpois_this = view.findViewById(R.id.locationpois_this);
            ImageView iv_gps = view.findViewById(R.id.iv_gps);
            // Only the first row shows the locationpois_this label, marking the entry that is the
            // default answer.
            if (position == 0) {
                locationpois_this.setVisibility(View.VISIBLE);
            }
            PoiInfo poiInfo = pois.get(position);
            locationpoi_name.setText(poiInfo.name);
            locationpoi_address.setText(poiInfo.address);
            return view;
        }

    }

    /**
     * Adapter for secrch_lv; it matches PoiAdapter but leaves locationpois_this in its layout
     * default.
     */
    class PoiAdapter1 extends BaseAdapter {
        private Context context;
        private List<PoiInfo> pois;
        private LinearLayout linearLayout;

        PoiAdapter1(Context context, List<PoiInfo> pois) {
            this.context = context;
            this.pois = pois;
        }

        @Override
        public int getCount() {
            // Reads the list it was given; poiInfosbig is replaced rather than changed in place.
            return pois.size();
        }

        @Override
        public Object getItem(int position) {
            return pois.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView locationpoi_name;
            TextView locationpoi_address;
            TextView locationpois_this;
            ImageView iv_gps;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Like PoiAdapter, inflates a new row on every call.
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.position_listview_item, null);
            TextView locationpoi_name = view.findViewById(R.id.locationpois_name);
            TextView locationpoi_address = view.findViewById(R.id.locationpois_address);
            TextView locationpois_this = view.findViewById(R.id.locationpois_this);
            ImageView iv_gps = view.findViewById(R.id.iv_gps);

            PoiInfo poiInfo = pois.get(position);
            locationpoi_name.setText(poiInfo.name);
            locationpoi_address.setText(poiInfo.address);
            return view;
        }
    }


    /**
     * 动态申请定位和读取手机状态的权限
     */
    public void showContacts() {
        // Requests all three permissions together if any one of them is missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
        }
    }

    //用户选择允许还是拒绝，该方法就会执行
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            //如果用户取消，permissions（权限）和grantResults（结果）将是空的。
            case BAIDU_READ_PHONE_STATE:
                // Only the first result is checked, which is the coarse-location grant in the
                // array sent by showContacts; an empty array counts as refused.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 当 start activity for result 操作完成之后返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 50 is the city picker started from maploca_changecity.
        if (requestCode == 50) {
            // A result other than RESULT_OK, or missing data, leaves the city unchanged.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The picker returns a CityInfoBean under the extra "cityinfo".
                    CityInfoBean cityInfoBean = (data.getExtras().getParcelable("cityinfo"));
                    if (cityInfoBean != null) {
                        maploca_city.setText(cityInfoBean.getName() + "");
                        cityInfoBean.getName();
                        PoiCitySearchOption poiCitySearchOption =
                                new PoiCitySearchOption().city(cityInfoBean.getName()).keyword(cityInfoBean.getName() + "市人民政府");
                        poiSearch.searchInCity(poiCitySearchOption);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }
            return;
        }
        return;
    }

}
