/*
 * Search entry screen that loads the signed-in user's search history, shows it as a tappable grid
 * and starts Sousuo2Activity with the typed text and a chosen category. History lives in a
 * SharedPreferences file named after the stored "USER_ID", under a key equal to that same id, as a
 * JSON array of strings. Both the search button and a tapped history entry launch the result
 * screen with request code 100. Coming back with that code rereads the stored history, so anything
 * written to preferences in the meantime shows up. initView must run before initListener and
 * initHistory, because both use the views it looks up.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.ProductSouBean;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SousuoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to this at construction, so it is usable as a Context before onCreate runs.
     */
    private Activity mActivity = this;
    private ListView mListView;
    private ImageView iv_back;
    private ImageView image_ss;
    private LinearLayout linear_ss;
    private TextView tv_sousuo, text_ss, tv_clear;
    /**
     * Built lazily on the first popup open and then reused, so the adapter and listeners are
     * attached only once.
     */
    private ListPopupWindow listPopupWindow = null;
    private SortAadapter adapter = null;
    private ProductSouBean productSouBean;
    private ArrayList<ProductSouBean.DataBean.ListBean> mList = new ArrayList<>();
    private EditText et_shop_name;
    private RecyclerView recyclerView;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String userAccount;
    /**
     * Search terms parsed from the stored JSON array, in stored order; MyAdapter reads this field
     * directly, and initHistory replaces it with a new list on each call.
     */
    private List<String> historyList;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuo);
        initView();
        initListener();
        initHistory();
        // The category popup opens from the whole linear_ss row, anchored to it.
        linear_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupWindow(linear_ss);
            }
        });
    }

    /**
     * Reads the history string and parses it as a JSON array, e.g. a stored ["tea","rice"] gives
     * historyList [tea, rice]. When nothing is stored, or after a clear, the value is "", which
     * org.json rejects. The caught JSONException then leaves the list empty, or holding whatever
     * was parsed before the failure. Each call also builds a fresh adapter and layout manager.
     */
    private void initHistory() {
        userAccount = PreferencesUtils.getStringPreferences(mActivity,
                "USER_ID");
        sharedPreferences = getSharedPreferences(userAccount,
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String historyjson = sharedPreferences.getString(userAccount, "");//当前登陆用户的搜索历史
        Tool.logE(historyjson);
        // A new list rather than clearing the old one; the adapter created below reads the field,
        // so it sees this list.
        historyList = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(historyjson);
            for (int i = 0; i < jsonArray.length(); i++) {
                historyList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        myAdapter = new MyAdapter();
        // Three columns, filled vertically, so short terms pack several to a row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(myAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_sousuo.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_sousuo = (TextView) findViewById(R.id.sousuo);
        linear_ss = (LinearLayout) findViewById(R.id.linear_ss);
        image_ss = (ImageView) findViewById(R.id.image_ss);
        text_ss = (TextView) findViewById(R.id.text_ss);
        et_shop_name = (EditText) findViewById(R.id.et_shop_name);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerview);
    }

    /**
     * Each call re-anchors the popup to the given view, places it 5 dp below it and matches its
     * width. It then shows the popup modally and turns the arrow image to 180 degrees over 500 ms.
     * The dismiss listener turns the arrow back to 0, so the arrow follows the popup whether it
     * closes on a pick or on an outside tap.
     */
    public void showListPopupWindow(View view) {
        if (listPopupWindow == null) {
            listPopupWindow = new ListPopupWindow(this);
        }
        if (adapter == null) {
            adapter = new SortAadapter(this, android.R.layout.simple_list_item_1);
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    //点击事件操作
                    text_ss.setText(adapter.getItem(pos));
                    listPopupWindow.dismiss();
                }
            });
            listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    image_ss.animate().setDuration(500).rotation(0).start();
                }
            });
        }
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setVerticalOffset(Tool.dip2px(this, 5));
        listPopupWindow.setWidth(view.getWidth());
        listPopupWindow.setModal(true);
        listPopupWindow.show();
        image_ss.animate().setDuration(500).rotation(180).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.sousuo:
                Intent intent1 = new Intent(this, Sousuo2Activity.class);
                // The search text is trimmed but may be empty; the category is sent exactly as
                // displayed.
                intent1.putExtra("text", et_shop_name.getText().toString().trim());
                intent1.putExtra("type", text_ss.getText().toString());
                // Request code 100 is what onActivityResult checks before reloading the history.
                startActivityForResult(intent1, 100);
                break;
            case R.id.tv_clear:
                historyList.clear();
                // Writes "" instead of removing the key; the next initHistory fails to parse it
                // and ends with an empty list.
                editor.putString(userAccount, "");
                // commit writes synchronously, so the cleared value is stored before the grid
                // refreshes.
                editor.commit();
                myAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code under request 100, including a cancelled return.
        if (requestCode == 100) {
            initHistory();
        }
    }

    /**
     * One grid cell per historyList entry; getItemCount follows the current list size.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.rv_item_sousuo, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv.setText(historyList.get(position));
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills the search field with the tapped term and runs the same launch as the
                    // search button, so a history tap searches immediately.
                    et_shop_name.setText(historyList.get(position));
                    // Moves the cursor to the end of the filled text.
                    et_shop_name.setSelection(et_shop_name.getText().length());
                    Intent intent1 = new Intent(SousuoActivity.this, Sousuo2Activity.class);
                    intent1.putExtra("text", et_shop_name.getText().toString().trim());
                    intent1.putExtra("type", text_ss.getText().toString());
                    startActivityForResult(intent1, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }
    }
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_history_item);
        }
    }

    /**
     * Popup adapter with a fixed pair of category labels. getItem and getCount are overridden to
     * read strs, so ArrayAdapter's own item list is never used. The resource passed in is inflated
     * for each row and must contain android.R.id.text1.
     */
    private class SortAadapter extends ArrayAdapter {
        private LayoutInflater inflater;
        private int res;
        private String[] strs = {"店铺", "产品"};

        public SortAadapter(Context context, int resource) {
            super(context, resource);
            inflater = LayoutInflater.from(context);
            res = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; only a missing convertView is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(res, null);
            }
            TextView text = (TextView) convertView.findViewById(android.R.id.text1);
            text.setText(getItem(position));
            // Gray 10 sp text on a white background is applied on every bind, so recycled rows
            // keep the same look.
            text.setTextColor(Color.GRAY);
            text.setTextSize(10);
            convertView.setBackgroundColor(Color.WHITE);
            return convertView;
        }

        @Override
        public String getItem(int position) {
            return strs[position];
        }

        @Override
        public int getCount() {
            return strs.length;
        }
    }


}
