/*
 * Edits an existing product. The name, description and old image list come from the intent's
 * "bean" extra, the product id from "id", and the form is saved back by a multipart upload. Images
 * live in two lists: oldPaths holds server images that are kept, and mBannerSelectPath holds newly
 * picked local files. showImages rebuilds the adapter's list from both, old images first. Adding
 * an image on Android 6.0 and later first asks for storage and camera permissions. save compresses
 * the new files with Luban on a worker thread, then sends the remaining old paths as one
 * comma-joined field and the new files as "pictures".
 */
package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.GoodsManageBean;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.HttpUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.dorrivik.bianminchaxun.views.FeedBackGridView;
import com.dorrivik.bianminchaxun.views.GridImgAdapter;
import com.dorrivik.bianminchaxun.views.ImageItem;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import top.zibin.luban.Luban;

/**
 * 编辑商品：界面同新增商品，带入原有名称、简介和图片，保存到 product/updateProduct.bm
 */
public class NewGoodsActivity1 extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the image selector's result.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Permission request code that onRequestPermissionsResult checks before opening the selector.
     */
    private static final int PMS_CAMERA = 1005;

    private EditText et_name;
    private EditText et_goods;
    private FeedBackGridView gvBannerImage;
    private GridImgAdapter bannerImageAdapter;
    /**
     * Product id, taken from the intent as is and sent back as the "id" field on save.
     */
    private String id;
    /** 格子里的图：先是原有图片（服务器地址），后是新选的本地图片 */
    private ArrayList<ImageItem> bannerSelectPath = new ArrayList<>();
    /** 保留的原有图片（相对路径） */
    private ArrayList<String> oldPaths = new ArrayList<>();
    /** 新选的本地图片 */
    private ArrayList<String> mBannerSelectPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newgoodscui_activity);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.goods_modify);
        GoodsManageBean.DataBean bean = (GoodsManageBean.DataBean) getIntent().getSerializableExtra("bean");
        id = getIntent().getStringExtra("id");
        et_name = (EditText) findViewById(R.id.et_name);
        et_goods = (EditText) findViewById(R.id.et_goods);
        gvBannerImage = (FeedBackGridView) findViewById(R.id.gvBannerImage);
        findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        // Without a bean the form starts empty with no old images, so all five slots are free for
        // new ones.
        if (bean != null) {
            et_name.setText(bean.getProductname());
            et_goods.setText(bean.getProductinstruction());
            if (bean.getImgurl() != null) oldPaths.addAll(bean.getImgurl());
        }
        // The adapter is given bannerSelectPath, and showImages refills that same list object
        // before calling notifyDataSetChanged rather than creating a new list.
        bannerImageAdapter = new GridImgAdapter(this, bannerSelectPath, -1);
        gvBannerImage.setAdapter(bannerImageAdapter);
        // Five is the shared cap for old and new images together. selectImage asks the selector
        // only for the slots left after the old images.
        bannerImageAdapter.setMaxSize(5);
        bannerImageAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter adapter) {
                // On Android 6.0 and later the selector opens from onRequestPermissionsResult
                // instead, and only once every permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(NewGoodsActivity1.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PMS_CAMERA);
                    return;
                }
                selectImage();
            }
        });
        bannerImageAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {
            @Override
            public void delImageAtPostion(int postion, GridImgAdapter adapter) {
                // Positions index the combined list, old images first. With 2 old and 3 new
                // images, position 1 removes oldPaths[1] and position 3 removes
                // mBannerSelectPath[3 - 2], that is index 1.
                if (postion < oldPaths.size()) {
                    oldPaths.remove(postion);
                } else {
                    mBannerSelectPath.remove(postion - oldPaths.size());
                }
                showImages();
            }
        });
        showImages();
    }

    private void showImages() {
        bannerSelectPath.clear();
        for (String p : oldPaths) {
            ImageItem imageItem = new ImageItem();
            // Old images are stored as relative paths, so the host is added only for display.
            // oldPaths keeps the relative form that save sends back.
            imageItem.setThumbnailPath(Contants.IMAGE_HOST + p);
            bannerSelectPath.add(imageItem);
        }
        for (String p : mBannerSelectPath) {
            ImageItem imageItem = new ImageItem();
            imageItem.setThumbnailPath(p);
            bannerSelectPath.add(imageItem);
        }
        bannerImageAdapter.notifyDataSetChanged();
    }

    private void selectImage() {
        // The count is what is left of five after the kept old images: 2 old images allow 3 picks.
        // The current new picks are passed as origin, and onActivityResult swaps in the whole
        // returned selection.
        MultiImageSelector.create(this).showCamera(true).count(5 - oldPaths.size()).multi()
                .origin(mBannerSelectPath).start(this, REQUEST_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PMS_CAMERA) return;
        // If even one permission is denied, the method returns without opening the selector or
        // showing any message.
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return;
        }
        selectImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The returned list replaces the new-image list rather than adding to it, matching the
            // origin list passed in selectImage.
            mBannerSelectPath = data.getStringArrayListExtra("select_result");
            showImages();
        }
    }

    private void save() {
        final String name = et_name.getText().toString().trim();
        // The name is the only required field; the description may be empty.
        if (TextUtils.isEmpty(name)) {
            toastShort(this, "请输入产品名称");
            return;
        }
        if (!Tool.getNetworkState(this)) {
            toastShort(this, "网络连接失败！请检查网络连接");
            return;
        }
        show(this, "正在提交");
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("productname", name);
        params.put("productinstruction", et_goods.getText().toString().trim());
        // Old images that were not deleted go back as one comma-joined string of relative paths.
        // With no old images left, an empty string is sent.
        params.put("imgurl", TextUtils.join(",", oldPaths));
        // Copied so the worker thread works on a fixed list even if the selection changes while it
        // runs.
        final List<String> paths = new ArrayList<>(mBannerSelectPath);
        new Thread() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                try {
                    // Compression runs on this worker thread. With no new images, or if
                    // compression throws, files stays empty and only the text fields and old paths
                    // are uploaded.
                    if (!paths.isEmpty()) files = Luban.with(NewGoodsActivity1.this).load(paths).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                HttpUtils.postFileUpLoadMoreImg(Contants.UPDATE_GOODS, params, files, "pictures", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        cancle(NewGoodsActivity1.this);
                        toastShort(NewGoodsActivity1.this, "修改失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String s = response.body().string();
                        Tool.logE(s);
                        cancle(NewGoodsActivity1.this);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success shows a toast and closes the screen. Any other state shows
                            // the server's message and leaves the form open for another try.
                            if ("0".equals(jsonObject.getString("state"))) {
                                toastShort(NewGoodsActivity1.this, "修改成功");
                                finish();
                            } else {
                                toastShort(NewGoodsActivity1.this, jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            toastShort(NewGoodsActivity1.this, "修改失败");
                        }
                    }
                });
            }
        }.start();
    }
}
