/*
 * Lets the user enter a product name and description, pick up to five images, and post them with
 * the intent's shop id as a multipart form. Adding an image goes through a runtime permission
 * request on Android 6 and later; the grant reaches pmsExternalStorageSuccess, which opens the
 * multi image selector. The selector's result refills the selection lists and compresses each
 * image with Luban into listUrl1. Saving checks the network and the name, then posts from a
 * background thread and closes the screen when the reply's state is "0". mBannerSelectPath,
 * bannerSelectPath and listUrl1 are kept index-aligned so one position means the same image in all
 * three.
 */
package com.dorrivik.bianminchaxun.rong;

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
import com.dorrivik.bianminchaxun.activity.BaseActivity;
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

public class NewGoodsCuiActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_goods;
    private TextView tv_save;
    /**
     * Chooses which image list a picker result feeds; only 0 is ever assigned, so every result
     * goes to the banner lists.
     */
    private int type = 0;

    GridImgAdapter bannerImageAdapter;

    private FeedBackGridView gvBannerImage;

    /**
     * Adapter items built from mBannerSelectPath, one per path in the same order; the adapter
     * holds this exact list object.
     */
    private ArrayList<ImageItem> bannerSelectPath = new ArrayList<>();
    /**
     * Raw paths returned by the selector, also passed back to it as the preselected set.
     */
    private ArrayList<String> mBannerSelectPath = new ArrayList<>();
    private List<String> bannerImages = new ArrayList<>();
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_IMAGE4 = 4;
    /**
     * Holds the adapter's getNumber() from the last delete; removal happens only when it is -1.
     */
    private int currentImage = -2;

    private String types;
    /**
     * The compressed files from the most recent selection, in the same order as mBannerSelectPath.
     */
    private List<File> files;
    /**
     * Request code shared with the permission proxy, which matches grants on it.
     */
    public static final int PMS_CAMERA = 1005;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions must see the result first so it can route a grant for PMS_CAMERA to
        // pmsExternalStorageSuccess.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initPhotoError() {
        // Installs a VM policy built from a fresh builder, which replaces any StrictMode VM policy
        // in force, including file URI exposure checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newgoodscui_activity);
        initPhotoError();
        // Read here only for logging; getData reads the same extra again when it builds the form.
        String shopid = getIntent().getStringExtra("shopid");
        Log.i(TAG, "onCreate: "+shopid);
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

        // The trimmed name and description are only logged here; getData re-reads both fields for
        // validation and upload.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_name.getText().toString().trim();
                String goods = et_goods.getText().toString().trim();
                Log.i(TAG, "onClick: "+name+"---"+goods);
                getData();

            }
        });
        // Passes the shared bannerSelectPath list, so adapter rows follow in-place changes to it
        // after notifyDataSetChanged; -1 is the same value the delete listener checks getNumber()
        // against.
        bannerImageAdapter = new GridImgAdapter(this, bannerSelectPath, -1);
        gvBannerImage.setAdapter(bannerImageAdapter);
        // The cap of 5 matches the selector's count(5) in pmsExternalStorageSuccess.
        bannerImageAdapter.setMaxSize(5);
        bannerImageAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter adapter) {

                // From Android 6 on, storage and camera permissions are requested at run time;
                // pmsExternalStorageSuccess then runs only once the proxy sees a grant. Earlier
                // versions grant them at install, so the picker opens directly with type still at
                // its default of 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    type = 0;
                    types="1";
                    checkPmsExternalStorage();
                    return;
                }
                pmsExternalStorageSuccess();
            }
        });
        bannerImageAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {
            @Override
            public void delImageAtPostion(int postion, GridImgAdapter adapter) {
                // All three lists are removed at the same index to keep them aligned. For example,
                // with three images, deleting position 1 leaves the former positions 0 and 2.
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
     * Shows the loading dialog first. Each failed check closes it before showing a toast; a valid
     * submit closes it right after the upload thread starts, not when the reply arrives.
     */
    private void getData() {
        show(this, "加载中");
        if (!Tool.getNetworkState(NewGoodsCuiActivity.this)) {
            cancle(this);
            Toast.makeText(NewGoodsCuiActivity.this, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(et_name.getText().toString().trim())){
                cancle(this);
                Toast.makeText(this, "请输入产品名称", Toast.LENGTH_SHORT).show();
            }else {
                // Form fields are shopid, productname and productinstruction; the description may
                // be empty, but the name must not be.
                final Map<String, String> params = new HashMap<>();
                params.put("shopid", getIntent().getStringExtra("shopid"));
                params.put("productname", et_name.getText().toString().trim());
                params.put("productinstruction", et_goods.getText().toString().trim());
                // The network call and file compression run on this thread so the blocking
                // execute() stays off the UI thread.
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        // Builds a new client for each submit, with 30-second connect and read
                        // timeouts.
                        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();


                        ArrayList<File> upLoadFiles = new ArrayList<>();

                        Log.e("hh111", listUrl1 + "");
                        // For each non-null entry, the whole list is compressed and the i-th
                        // result is taken, so upLoadFiles follows listUrl1's order. An IOException
                        // drops only that entry.
                        for (int i = 0; i < listUrl1.size(); i++) {
                            if (listUrl1.get(i) != null) {

                                try {
                                    List<File> files = Luban.with(NewGoodsCuiActivity.this)
                                            .load(listUrl1)
                                            .get();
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
                            for (String key : params.keySet()) {//遍历key值
                                multBodyBuilder.addFormDataPart(key, params.get(key));//添加进Part中
                            }
                        }
                        if (upLoadFiles != null) {//图片不为空的状态

                            for (File picFile : upLoadFiles) {//循环取出多张图片对象
                                if (picFile != null) {//防止文件不正确

                                    multBodyBuilder.addFormDataPart("pictures", picFile.getName(), RequestBody.create(MediaType.parse("image/*"), picFile));
                                }
                            }
                        }
                        RequestBody requestBody = multBodyBuilder.build();
                        Request request = new Request.Builder().url(Contants.NEW_GOODS).post(requestBody).build();
                        Log.i("返回的数据为===", request.body().toString());
                        System.out.println("传输的1数据为" + request.body().toString());

                        try {
                            // execute() blocks this worker until the reply arrives or a timeout
                            // fails it.
                            Response response = okHttpClient.newCall(request).execute();
                            System.out.println("返回的数据为1" + response);
                            // The whole reply is read and parsed as one JSON object. A "state" of
                            // "0" closes the screen; any other state shows the server's message.
                            String res = response.body().string();
                            System.out.println("返回的数据为1" + res);

                            // A non-JSON body or a missing "state" or "message" throws, which the
                            // catch below turns into the generic failure toast.
                            JSONObject jsonObject = new JSONObject(res);
                            String state = jsonObject.getString("state");
                            if (state.equals("0")) {
                                finish();
                            } else {
                                toastShort(NewGoodsCuiActivity.this, jsonObject.getString("message"));
                            }

                        } catch (Exception e1) {
                            toastShort(NewGoodsCuiActivity.this, "提交失败");
                        }
                    }
                }.start();


                cancle(this);
            }



        }
    }

    /**
     * All three permissions share code 1005, so a single grant callback covers storage and camera
     * together.
     */
    private void checkPmsExternalStorage() {
        MPermissions.requestPermissions(NewGoodsCuiActivity.this, PMS_CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }
    /**
     * Called by the proxy on a grant for PMS_CAMERA, and directly from the add-image listener
     * before Android 6.
     */
    @PermissionGrant(PMS_CAMERA)
    public void pmsExternalStorageSuccess() {
        // Only type 0 opens the picker; any other value makes this a no-op.
        if (type == 0) {
            // Opens the selector with the camera option, multi-select up to 5, and the current
            // paths preselected. The result returns to onActivityResult under REQUEST_IMAGE (2).
            MultiImageSelector.create(this).showCamera(true).count(5).multi().origin(mBannerSelectPath).start(this, REQUEST_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks leave every list unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            if (type == 0) {
                // The selector returns the full new selection, not just additions, so the lists
                // below are rebuilt rather than appended to.
                mBannerSelectPath = data.getStringArrayListExtra("select_result");
                // Cleared and refilled instead of reassigned, because the adapter keeps a
                // reference to this list object.
                bannerSelectPath.clear();
                for (String p : mBannerSelectPath) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setThumbnailPath(p);
                    bannerSelectPath.add(imageItem);
                }
                bannerImageAdapter.notifyDataSetChanged();
                bannerImages.clear();


                try {
                    // Only a non-empty selection clears the old compressed paths; an empty one
                    // leaves listUrl1 as it was.
                    if (mBannerSelectPath.size() > 0){
                        listUrl1.clear();

                    }
                    // Luban's get() compresses synchronously, here on the thread that delivers the
                    // activity result.
                    files = Luban.with(this).load(mBannerSelectPath).get();
                    for (int i = 0; i < files.size(); i++) {
                        // If the network is down, this returns on the first pass after the toast,
                        // leaving listUrl1 empty after the clear above.
                        if (!NetUtil.isNetWork(this.getApplicationContext())){
                            Toast toast = Toast.makeText(this, "网络错误,请稍后重试", Toast.LENGTH_LONG);
                            toast.show();
                            return;
                        }

                        Log.i(TAG, "onActivityResult: "+"压缩后" + files.get(i).getAbsolutePath());

                        // Stores absolute paths in selection order, which keeps listUrl1 aligned
                        // with mBannerSelectPath for deletes and upload.
                        listUrl1.add(files.get(i).getAbsolutePath());
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }



            }
        }
    }
    /**
     * Compressed image paths, read by getData and trimmed by the delete listener.
     */
    List<String> listUrl1 = new ArrayList<>();
    private List<String> drr = new ArrayList<>();



    /**
     * Empty; the clicks set up in init go to their own anonymous listeners.
     */
    @Override
    public void onClick(View view) {

    }
}
