/*
 * Lets the user send a product request for a shop: a name, a description and up to five pictures.
 * On Android 6 and later, tapping add first requests storage and camera permissions; the grant
 * opens the multi-image selector. onActivityResult rebuilds the thumbnail list and compresses the
 * picks with Luban into listUrl1. Save calls getData, which checks the name and, on a worker
 * thread, compresses listUrl1 again and posts the fields and pictures as multipart to NEW_GOODS. A
 * reply state of "0" closes the screen. Deleting a picture removes the same index from
 * mBannerSelectPath, bannerSelectPath and listUrl1.
 */
package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.net.NetUtil;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.dorrivik.bianminchaxun.views.FeedBackGridView;
import com.dorrivik.bianminchaxun.views.GridImgAdapter;
import com.dorrivik.bianminchaxun.views.ImageItem;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * "催一下"新货
 */

public class NewGoodsCuiActivity extends BaseActivity implements View.OnClickListener{

    /**
     * REQUEST_IMAGE matches the selector result in onActivityResult. PMS_CAMERA is the request
     * code the permission proxy routes to pmsExternalStorageSuccess.
     */
    private static final int REQUEST_IMAGE = 2;
    public static final int PMS_CAMERA = 1005;
    private static final int REQUEST_IMAGE4 = 4;

    /**
     * Selects the picker flow; only 0 is ever set here, and both pmsExternalStorageSuccess and
     * onActivityResult act only when it is 0.
     */
    private int type = 0;
    private String types;

    private FeedBackGridView gvBannerImage;
    GridImgAdapter bannerImageAdapter;
    /**
     * ImageItem list backing the grid adapter. mBannerSelectPath holds the same picks as plain
     * paths and is passed back to the selector as its preselection.
     */
    private ArrayList<ImageItem> bannerSelectPath = new ArrayList<>();
    private ArrayList<String> mBannerSelectPath = new ArrayList<>();
    private List<String> bannerImages = new ArrayList<>();
    private int currentImage = -2;

    /**
     * Absolute paths of the Luban-compressed copies, filled in onActivityResult and read by the
     * upload thread in getData.
     */
    List<String> listUrl1 = new ArrayList<>();
    private List<File> files;
    private List<String> drr = new ArrayList<>();

    private EditText et_name;
    private EditText et_goods;
    private TextView tv_save;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result to the generated proxy, which calls
        // pmsExternalStorageSuccess when PMS_CAMERA is granted.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //修复拍照返回的时候会出现FileUriExposedException和闪退问题
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initPhotoError() {
        // android 7.0系统解决拍照的问题
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newgoodscui_activity);

        //修复拍照返回的时候会出现FileUriExposedException和闪退问题
        initPhotoError();

        // The shop id is only logged here; getData reads it again from the intent when building
        // the form.
        String shopid = getIntent().getStringExtra("shopid");
        Log.i(TAG, "onCreate: " + shopid);
        init();

    }

    private void init() {

        findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_name = (EditText) findViewById(R.id.et_name);
        et_goods = (EditText) findViewById(R.id.et_goods);

        tv_save = (TextView) findViewById(R.id.tv_save);
        gvBannerImage = (FeedBackGridView) findViewById(R.id.gvBannerImage);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The trimmed values are only logged; getData reads and trims both fields again
                // itself.
                String trim = et_name.getText().toString().trim();
                String trim1 = et_goods.getText().toString().trim();

                Log.i(TAG, "onClick: " + trim + "---" + trim1);

                getData();
            }
        });

        //添加照片
        bannerImageAdapter = new GridImgAdapter(this, bannerSelectPath, -1);
        gvBannerImage.setAdapter(bannerImageAdapter);
        // The grid accepts at most five pictures, matching the selector's count(5).
        bannerImageAdapter.setMaxSize(5);
        bannerImageAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter adapter) {
                // On Android 6 and later, runtime permissions are requested first and the selector
                // opens from the grant callback; older versions open the selector directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    type = 0;
                    types = "1";
                    checkPmsExternalStorage();
                } else {
                    pmsExternalStorageSuccess();
                }
            }
        });
        bannerImageAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {
            @Override
            public void delImageAtPostion(int postion, GridImgAdapter adapter) {
                // Removal happens only when the adapter reports -1 from getNumber; any other value
                // leaves all three lists untouched.
                currentImage = adapter.getNumber();
                if (currentImage == -1) {
                    mBannerSelectPath.remove(postion);
                    bannerSelectPath.remove(postion);
                    // keep the compressed upload list in step with the selection
                    if (postion < listUrl1.size()) {
                        listUrl1.remove(postion);
                    }
                    bannerImageAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Shows the loading dialog, then checks the network and a non-empty product name; either
     * failure dismisses the dialog and shows a toast. Otherwise it builds the form and runs the
     * upload on a new thread, because both Luban's get() and OkHttp's execute block.
     */
    private void getData() {
        //定义一个loading加载框
        show(this, "加载中");
        if (!Tool.getNetworkState(this)) {
            cancle(this);
            Toast.makeText(this, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {

            if (TextUtils.isEmpty(et_name.getText().toString().trim())) {

                cancle(this);
                Toast.makeText(this, "请输入产品名称", Toast.LENGTH_SHORT).show();
            } else {

                final Map<String, String> params = new HashMap<>();
                //商家id
                params.put("shopid", getIntent().getStringExtra("shopid"));
                //产品名称
                params.put("productname", et_name.getText().toString().trim());
                //产品简介
                params.put("productinstruction", et_goods.getText().toString().trim());


                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // A new client is built for each upload, with 30-second connect and read
                        // timeouts.
                        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                                .build();

                        //压缩后待上传的图片
                        List<File> upLoadFiles = new ArrayList<>();

                        Log.e("hh111", listUrl1 + "");
                        // For each non-null entry, the whole listUrl1 is compressed again and the
                        // file at the same index is kept, so upLoadFiles follows listUrl1's order.
                        // If compression throws, that picture is skipped.
                        for (int i = 0; i < listUrl1.size(); i++) {
                            if (listUrl1.get(i) != null) {
                                try {
                                    List<File> files = Luban.with(NewGoodsCuiActivity.this).load(listUrl1).get();
                                    upLoadFiles.add(files.get(i));
                                    Log.e("drr1", listUrl1.get(i) + "");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                        Log.i("uploadfiles.size=", upLoadFiles.size() + "");
                        MultipartBody.Builder multBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        if (params != null) {
                            for (String key : params.keySet()) {
                                multBodyBuilder.addFormDataPart(key, params.get(key));
                            }
                        }
                        if (upLoadFiles != null) {
                            for (File picFile : upLoadFiles) {
                                if (picFile != null) {
                                    multBodyBuilder.addFormDataPart("pictures", picFile.getName(), RequestBody.create(MediaType.parse("image/*"), picFile));
                                }
                            }
                        }
                        RequestBody requestBody = multBodyBuilder.build();

                        final Request request = new Request.Builder().
                                url(Contants.NEW_GOODS).post(requestBody).build();
                        Log.i("返回的数据为===", request.body().toString());

                        System.out.println("传输的1数据为" + request.body().toString());
                        Response response = null;
                        try {
                            // execute blocks this worker thread until the reply arrives or a
                            // 30-second timeout is hit.
                            response = okHttpClient.newCall(request).execute();
                            System.out.println("返回的数据为1" + response);
                            // The whole response is read and parsed as JSON. State "0" closes the
                            // screen; another state shows the server's message, and a failed
                            // upload or an unreadable reply shows that the save failed.
                            String res = response.body().string();
                            System.out.println("返回的数据为1" + res);
                            JSONObject jsonObject = new JSONObject(res);
                            String state = jsonObject.getString("state");
                            if (state.equals("0")) {
                                finish();
                            } else {
                                toastShort(NewGoodsCuiActivity.this, jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            toastShort(NewGoodsCuiActivity.this, "提交失败");
                        }
                    }
                }.start();
                // cancle runs as soon as start() returns, so the dialog closes while the upload
                // may still be in progress.
                cancle(this);
            }
        }

    }

    @Override
    public void onClick(View view) {

    }



    //权限检查
    private void checkPmsExternalStorage() {
        // One request covers write storage, read storage and camera; the grant callback for
        // PMS_CAMERA then opens the picker.
        MPermissions.requestPermissions(this, PMS_CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @PermissionGrant(PMS_CAMERA)
    public void pmsExternalStorageSuccess() {
        // The selector allows five picks, offers the camera, and starts with the current paths
        // preselected, so reopening it edits the existing choice.
        if (type == 0) {
            MultiImageSelector.create(NewGoodsCuiActivity.this)
                    .showCamera(true)
                    .count(5)
                    .multi()
                    .origin(mBannerSelectPath)
                    .start(NewGoodsCuiActivity.this, REQUEST_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the selector in the type 0 flow is handled, and its result
        // replaces the previous selection entirely.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && type == 0) {
            mBannerSelectPath = data.getStringArrayListExtra("select_result");
            bannerSelectPath.clear();

            for (String path : mBannerSelectPath) {
                ImageItem imageItem = new ImageItem();
                imageItem.setThumbnailPath(path);
                bannerSelectPath.add(imageItem);
            }
            bannerImageAdapter.notifyDataSetChanged();

            bannerImages.clear();

            try {
                //压缩
                if (mBannerSelectPath.size() > 0) {
                    listUrl1.clear();
                }

                // get() compresses every selected image before returning, and here it runs on the
                // main thread.
                files = Luban.with(NewGoodsCuiActivity.this).load(mBannerSelectPath).get();
                for(int i = 0; i < files.size(); i++) {

                    //判断网络是否连接
                    if (!NetUtil.isNetWork(getApplicationContext())) {
                        //没有网络连接，提示用户连接网络
                        Toast.makeText(this,"网络错误,请稍后重试",Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        //记录压缩后的图片路径
                        Log.i(TAG, "onActivityResult: 压缩后" + files.get(i).getAbsolutePath());
                        listUrl1.add(files.get(i).getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
