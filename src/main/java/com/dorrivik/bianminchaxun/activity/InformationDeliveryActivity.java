/*
 * Lets a user publish an information post: choose a category fetched from the server, fill in
 * title, description and phone, attach up to three images from the camera or a multi-image picker,
 * and upload it all with the location kept in preferences. Image paths collect in
 * selectImageListPath, which ImageAdapter reads directly and which the add button, the picker
 * dialog and onActivityResult check against a limit of three. Adding an image runs
 * requestPermission, then setDialog, then either takePhoto or the picker, whose results come back
 * through onActivityResult. Both network calls answer on a background thread and switch to the UI
 * thread with runOnUiThread before touching views.
 */
package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.InformationCategoryBean;
import com.dorrivik.bianminchaxun.bean.MessageEvent;
import com.dorrivik.bianminchaxun.utils.EmptyUtils;
import com.dorrivik.bianminchaxun.utils.HttpUtils;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the View.OnClickListener for the back, add, publish and category views, all wired in
 * initListener.
 */
public class InformationDeliveryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_add;
    private EditText et_information_description;
    private EditText et_phone;
    private EditText et_title;
    private Button btn_delivery;
    private RecyclerView rv_pics;
    /**
     * Request code for the multi-image picker; onActivityResult matches it to append the returned
     * paths.
     */
    private int SELECT_PICTURES = 10;
    /**
     * Request code for the combined camera and storage permission request made in
     * requestPermission; onRequestPermissionsResult matches it.
     */
    private int CAMERA_OK = 200;
    private Activity mActivity;
    /**
     * onRequestPermissionsResult opens the picker dialog when a result with this code grants its
     * first permission.
     */
    private int GALLERY_OK = 202;//相册读写权限请求码
    //拍照
    private Uri photoUri;
    /**
     * Timestamp in the yyyy_MM_dd_HH_mm_ss pattern, set on each takePhoto call and used as the
     * image's MediaStore title.
     */
    private String filename;
    /**
     * Created with the field so it exists before initAdapter attaches it; it keeps no data of its
     * own and reads the activity's path list.
     */
    private ImageAdapter imageAdapter = new ImageAdapter();
    //存放选择多张图片的数据的list
    List<String> selectImageListPath = new ArrayList<>();
    /**
     * Replaced as a whole on each successful category fetch; TypeAdapter reads this field on every
     * call, so the new list is used without rebuilding the adapter.
     */
    List<InformationCategoryBean.DataBean.ListBean> categoryList = new ArrayList<>();
    private LinearLayout ll_type;
    private TextView tv_type;
    private ImageView iv_type;
    /**
     * Category popup, created on the first successful fetch and reused for every later one.
     */
    private ListPopupWindow type;
    /**
     * Created once together with the popup's item and dismiss listeners, so those listeners are
     * attached only once.
     */
    private TypeAdapter typeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlive this screen: the photo's uri comes back with the saved state.
        if (savedInstanceState != null) photoUri = savedInstanceState.getParcelable("photoUri");
        // The layout must be set before initView, since findViewById only finds views in the
        // inflated layout; mActivity is set before initAdapter, which needs it for the layout
        // manager.
        setContentView(initLayout());
        mActivity = this;
        initView();
        initListener();
        initAdapter();

        // Installs a VM policy built from a fresh builder with no detections set at the moment
        // build is called.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }


    }


    /**
     * 相机或者相册权限请求方法
     */
    private void requestPermission() {
        //判断系统版本
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            //判断是否已经拥有相机和读写权限
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //弹出选择拍照和相册的对话框
                setDialog();
            } else {
                //提示用户需要获取权限
                Toast.makeText(mActivity, "请允许获取相机和相册读写权限", Toast.LENGTH_SHORT).show();
                //请求权限方法
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CAMERA_OK);//自定义的code
            }
        } else {

            //弹出选择拍照和相册的对话框
            setDialog();
        }
    }

    /**
     * Layout resource handed to setContentView in onCreate.
     */
    private int initLayout() {
        return R.layout.activity_information_delivery;
    }

    /**
     * Binds the views used throughout the class; it must run after setContentView.
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_add = findViewById(R.id.iv_add);
        et_information_description = findViewById(R.id.et_information_description);
        et_phone = findViewById(R.id.et_phone);
        et_title = findViewById(R.id.et_title);
        btn_delivery = findViewById(R.id.btn_delivery);
        rv_pics = findViewById(R.id.rv_pics);
        ll_type = findViewById(R.id.ll_information_type);
        tv_type = findViewById(R.id.tv_type);
        iv_type = findViewById(R.id.iv_type);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        btn_delivery.setOnClickListener(this);
        ll_type.setOnClickListener(this);
    }

    /**
     * Images scroll horizontally in a single row, one item per selected path.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_pics.setLayoutManager(linearLayoutManager);
        rv_pics.setAdapter(imageAdapter);
        //解决嵌套RecycleView滑动卡顿
        rv_pics.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                // With more than three paths the button is disabled instead of opening anything;
                // at three or fewer the flow continues to the permission check, and the dialog
                // applies its own limit, e.g. at exactly three its camera option hides the button.
                if (selectImageListPath.size() > 3) {
                    iv_add.setEnabled(false);
                } else {
                    requestPermission();
                }

                break;
            case R.id.btn_delivery:
                postDelivery();
                break;
            case R.id.ll_information_type:
                getType(ll_type);
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the category list on every tap, so the popup always shows the server's current list;
     * a state of "0" fills categoryList and opens the popup under the row, and any other state
     * toasts the server's message.
     */
    private void getType(View ll_type) {
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        // This call uses the com.squareup.okhttp Callback, whose onFailure and onResponse take
        // Request and Response, unlike the okhttp3 callback in postDelivery.
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "category/infocategory.bm", map, new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                // Network callbacks run off the main thread, so the toast is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastShort(mActivity, "网络连接失败！请检查网络连接");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // string() reads the whole body and can only be called once, so the text is kept
                // in s and parsed twice: once for state and message, once by Gson on success.
                final String s = response.body().string();
                Log.e("-----", TAG + "获取到的数据:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when state or message is missing; the catch
                    // below only logs it, and the user sees no popup and no toast.
                    final String state = jsonObject.getString("state");
                    final String message = jsonObject.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("0".equals(state)) {
                                Gson gson = new Gson();
                                InformationCategoryBean informationCategoryBean = gson.fromJson(s, InformationCategoryBean.class);
                                categoryList = informationCategoryBean.getData().getList();
                                // Lazy creation: the first successful fetch builds the popup,
                                // later fetches reuse it and only refresh its anchor and width.
                                if (type == null) {
                                    type = new ListPopupWindow(mActivity);
                                }
                                if (typeAdapter == null) {
                                    typeAdapter = new TypeAdapter(mActivity, android.R.layout.simple_list_item_1);
                                    type.setAdapter(typeAdapter);
                                    type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                                            // The chosen name becomes the category text, which
                                            // postDelivery checks for emptiness and sends as
                                            // informationCategories.
                                            tv_type.setText(typeAdapter.getItem(pos));
                                            type.dismiss();
                                        }
                                    });
                                    type.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            // Rotates the arrow back to 0 degrees, undoing the
                                            // 180-degree turn applied when the popup is shown.
                                            iv_type.animate().setDuration(500).rotation(0).start();
                                        }
                                    });
                                }
                                // Anchor and width are set on every show, so the popup lines up
                                // under the row and matches its current width.
                                type.setAnchorView(ll_type);
                                type.setVerticalOffset(Tool.dip2px(mActivity, 0));
                                type.setWidth(ll_type.getWidth());
                                // A modal ListPopupWindow receives all touch and key input while
                                // it is shown.
                                type.setModal(true);
                                type.show();
                                iv_type.animate().setDuration(500).rotation(180).start();
                                Log.e("-----", TAG + state + message);
                            } else {
                                toastShort(mActivity, message);
                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 发布
     */
    private void postDelivery() {
        // Location is read from preferences, not requested here; missing or empty values stop the
        // upload further down.
        final String longitude = PreferencesUtils.getStringPreferences(mActivity, "LONGITUDE");//经度获取本地存储的
        final String latitude = PreferencesUtils.getStringPreferences(mActivity, "LATITUDE");//纬度
        //判断信息类型是否为空---
        if (EmptyUtils.isEmpty(tv_type.getText().toString())) {
            toastShort(mActivity, "请选择信息类别！");
        }
        //判断标题是否为空
        else if (EmptyUtils.isEmpty(et_title.getText().toString())) {
            toastShort(mActivity, "标题不能为空！");
        }
        //判断描述是否为空--
        else if (EmptyUtils.isEmpty(et_information_description.getText().toString())) {
            toastShort(mActivity, "描述不能为空！");
        }
        //判断手机号是否为空
        else if (EmptyUtils.isEmpty(et_phone.getText().toString().trim())) {
            toastShort(mActivity, "手机号不能为空！");
        }
        //判断手机号是否符合格式
        else if (!Tool.isMobileNO(et_phone.getText().toString().trim())) {
            toastShort(mActivity, "手机号填写不正确");
        } else if (selectImageListPath.size() == 0) {
            toastShort(mActivity, "请至少选择一张图片");
        } else if (longitude == null || longitude.equals("") || latitude == null || latitude.equals("")) {
            toastShort(mActivity, "定位失败！");
        } else {
            // Opens the indicator that cancle closes in both upload callbacks.
            show(mActivity, "");
            Map<String, String> map = new HashMap<>();
            // Field names are the server's form keys; the category is sent as its displayed name,
            // and the user id comes from preferences.
            map.put("informationCategories", tv_type.getText().toString());//信息类别----添加
            map.put("title", et_title.getText().toString());//标题---添加
            map.put("informationState", et_information_description.getText().toString());//信息描述
            map.put("phone", et_phone.getText().toString().trim());//电话号码
            map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));//用户id
            map.put("jing", longitude);//经度
            map.put("wei", latitude);//纬度
            // Paths become File objects in list order, and all of them go under the same part
            // name, pictureFile.
            List<File> files = new ArrayList<>();
            for (int i = 0; i < selectImageListPath.size(); i++) {
                File file = new File(selectImageListPath.get(i));
                files.add(file);
            }

            // Fully qualified okhttp3.Callback because the imported Callback belongs to the older
            // com.squareup.okhttp library used by getType.
            HttpUtils.postFileUpLoadMoreImg(Contants.HOST + "appmessage/insertinfo.bm", map, files, "pictureFile", new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The indicator is closed before the toast, so a failed request does
                            // not leave it showing.
                            cancle(mActivity);
                            toastShort(mActivity, "网络连接失败！请检查网络连接");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // Read once on the background thread; only the parsed state and message are
                    // handed to the UI thread.
                    String s = response.body().string();
                    Log.e("-----", s);
                    try {
                        final JSONObject jsonObject = new JSONObject(s);
                        final String state = jsonObject.getString("state");
                        final String message = jsonObject.getString("message");
                        Log.e("-----", "获取到的数据:" + state + message);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closed on both branches before the result is shown.
                                cancle(mActivity);
                                if ("0".equals(state)) {
                                    // On success a "publish" MessageEvent goes to the default
                                    // EventBus for any subscribers, and the toast uses the
                                    // application context because this activity finishes right
                                    // after.
                                    EventBus.getDefault().post(new MessageEvent("publish"));
                                    toastShort(getApplicationContext(), message);
                                    finish();
                                } else {
                                    toastShort(mActivity, message);
                                }

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    //获取权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Matches the request made in requestPermission, which asks for the camera permission
        // first and the storage permission second.
        if (requestCode == CAMERA_OK) {
            // Both the camera and the storage permission asked for are needed.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //弹出选择拍照和相册的对话框
                setDialog();
            } else {
                // On denial only a toast is shown; the user must tap add again to be asked once
                // more.
                toastShort(mActivity, "获取权限失败，无法启动相机拍照！");
            }
        }
        if (requestCode == GALLERY_OK) {
            // Only the first result is checked for this code.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //弹出选择拍照和相册的对话框
                setDialog();
            } else {
                toastShort(mActivity, "获取权限失败，无法打开相册！");
            }
        }
        // Passed on after local handling so the base class also receives the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back, so a photo taken while the activity
        // was recreated can still be resolved.
        outState.putParcelable("photoUri", photoUri);
    }

    //拍照方法
    public void takePhoto() {
        // Inserts an empty MediaStore image row titled with the timestamp and passes its uri as
        // EXTRA_OUTPUT, so the camera writes the full-size image into that row; 1818 is the
        // request code onActivityResult matches.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        filename = timeStampFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        photoUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1818);
    }

    //通过URi获取相册图片的路径
    private String getRealPathFromUri(Context context, Uri photoUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(photoUri, proj,
                    null, null, null);
            assert cursor != null;
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    //弹出选择拍照和相册的对话框
    private void setDialog() {
        // Bottom-sheet style dialog offering camera, gallery and cancel; it is built fresh on each
        // call.
        final Dialog cameraDialog = new Dialog(mActivity, R.style.Theme_Design_BottomSheetDialog);
        LinearLayout dialog_camera = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.dialog_camera, null);
        TextView camera = dialog_camera.findViewById(R.id.dialog_camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At three images the camera option hides the add button and leaves the dialog
                // open; below three it launches the camera and closes the dialog.
                if (selectImageListPath.size() == 3) {
                    iv_add.setEnabled(false);
                    iv_add.setVisibility(View.GONE);
                } else {
                    iv_add.setEnabled(true);
                    iv_add.setVisibility(View.VISIBLE);
                    takePhoto();
                    cameraDialog.dismiss();
                }

            }
        });
        TextView gallery = dialog_camera.findViewById(R.id.dialog_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已经选择第零张图片
                if (selectImageListPath.size() == 0) {
                    iv_add.setEnabled(true);
                    iv_add.setVisibility(View.VISIBLE);
                    // The picker's maximum is three minus the images already attached, e.g. one
                    // attached path gives count(2), so the total stays at three.
                    MultiImageSelector.create(mActivity)
                            .showCamera(true) // 是否显示相机
                            .count(3) // 最大选择图片数量
                            .start(mActivity, SELECT_PICTURES);
                    cameraDialog.dismiss();
                    Log.e("----从相册选择图片", "已执行----");
                    //已经选择第1张图片
                } else if (selectImageListPath.size() == 1) {
                    iv_add.setEnabled(true);
                    iv_add.setVisibility(View.VISIBLE);
                    MultiImageSelector.create(mActivity)
                            .showCamera(true) // 是否显示相机
                            .count(2) // 最大选择图片数量
                            .start(mActivity, SELECT_PICTURES);
                    cameraDialog.dismiss();
                    Log.e("----从相册选择图片", "已执行----");
                    //已经选择第2张图片
                } else if (selectImageListPath.size() == 2) {
                    iv_add.setEnabled(true);
                    iv_add.setVisibility(View.VISIBLE);
                    MultiImageSelector.create(mActivity)
                            .showCamera(true) // 是否显示相机
                            .count(1) // 最大选择图片数量
                            .start(mActivity, SELECT_PICTURES);
                    cameraDialog.dismiss();
                    Log.e("----从相册选择图片", "已执行----");
                } else if (selectImageListPath.size() == 3) {
                    // With three images already attached the gallery option only hides the add
                    // button, and the dialog stays open.
                    iv_add.setEnabled(false);
                    iv_add.setVisibility(View.GONE);
                }
            }


        });
        TextView cancel = dialog_camera.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
            }
        });
        // Pins the dialog to the bottom edge at full screen width, with its height taken from the
        // measured content.
        cameraDialog.setContentView(dialog_camera);
        Window dialogWindow = cameraDialog.getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // The view has not been laid out yet, so it is measured here to get a height before show.
        dialog_camera.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lp.height = dialog_camera.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        cameraDialog.show();
    }
    //下面是拍照或者从相册获取图片完成后的回调

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches append to the existing paths rather than replacing them, then refresh the
        // list and set the add button by the new count.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PICTURES && resultCode == Activity.RESULT_OK) {
            // The picker returns the selected paths under select_result; with a limit of 3 minus
            // the current count, the total is at most three.
            List<String> list = data.getStringArrayListExtra("select_result");
            selectImageListPath.addAll(list);
            imageAdapter.notifyDataSetChanged();
            Log.e("从相册选择的图片路径List<String>", "=" + selectImageListPath);
            // Exactly three attached images hide and disable the add button; any other count shows
            // and enables it.
            if (selectImageListPath.size() == 3) {
                iv_add.setVisibility(View.GONE);
                iv_add.setEnabled(false);
            } else {
                iv_add.setEnabled(true);
                iv_add.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 1818 && resultCode == Activity.RESULT_OK) {
            // photoUri is the row created in takePhoto, or the one restored in onCreate if the
            // activity was recreated while the camera was open.
            String path = getRealPathFromUri(mActivity, photoUri);
            Tool.logE(path);
            selectImageListPath.add(path);
            imageAdapter.notifyDataSetChanged();
            Log.e("----uri = ", "" + path);
            // Logs only the file name, the part after the last slash, e.g. a path ending in
            // /a/b.jpg logs b.jpg.
            Log.e("----名", path.substring(path.lastIndexOf("/") + 1, path.length()));
            Log.e("相机拍照的图片路径List<String>", "=" + path);
            if (selectImageListPath.size() == 3) {
                iv_add.setVisibility(View.GONE);
                iv_add.setEnabled(false);
            } else {
                iv_add.setEnabled(true);
                iv_add.setVisibility(View.VISIBLE);
            }
        }
    }


    //rv适配的的adapter
    private class ImageAdapter extends RecyclerView.Adapter<NormalViewHolder> {

        @Override
        public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the item layout's own layout
            // params apply inside the RecyclerView.
            View view = getLayoutInflater().inflate(R.layout.rv_item_licenses, parent, false);
            NormalViewHolder holder = new NormalViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(NormalViewHolder holder, final int position) {
            // No disk cache, so each bind loads the image again from its local path; a failed load
            // shows the error image.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.error_image)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(InformationDeliveryActivity.this.mActivity).load(selectImageListPath.get(position)).apply(options).into(holder.image);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed when the item is bound; notifyDataSetChanged below rebinds
                    // every item, so each delete listener then holds its item's new position.
                    selectImageListPath.remove(position);
                    // Removing one of three images re-enables and shows the add button.
                    if (selectImageListPath.size() < 3) {
                        iv_add.setEnabled(true);
                        iv_add.setVisibility(View.VISIBLE);
                    }
                    imageAdapter.notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared path list, so every change to it must be
            // followed by a notify call.
            return selectImageListPath.size();
        }
    }

    /**
     * Holds the thumbnail and its delete icon for one attached image.
     */
    private class NormalViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView delete;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_image);
            this.delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * An ArrayAdapter without its own data: getCount and getItem read categoryList, so the popup
     * reflects whichever list the last fetch stored.
     */
    private class TypeAdapter extends ArrayAdapter {

        private LayoutInflater inflater;
        private int res;

        public TypeAdapter(@NonNull Context context, int resource) {
            super(context, resource);
            inflater = LayoutInflater.from(context);
            this.res = resource;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates the layout passed to the
            // constructor otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(res, null);
            }
            // text1 is the TextView id inside android.R.layout.simple_list_item_1, the layout this
            // adapter is built with.
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getItem(position));
            return convertView;
        }

        @Nullable
        @Override
        public String getItem(int position) {
            // Returns the category's name string, which the item-click listener writes into the
            // category field.
            return categoryList.get(position).getMsgcategoryname();
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }
    }
}
