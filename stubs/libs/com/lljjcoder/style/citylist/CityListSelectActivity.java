/*
 * Replacement for the city list picker screen (com.lljjcoder citypicker, not served): a list of the cities
 * from CityListLoader's data file with a filter box; tapping one returns it as the Parcelable extra
 * "cityinfo" (a CityInfoBean) with RESULT_OK. Views are built in code.
 */
package com.lljjcoder.style.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;

import java.util.ArrayList;
import java.util.List;

public class CityListSelectActivity extends Activity {
    private final List<CityInfoBean> shown = new ArrayList<>();
    private ArrayAdapter<CityInfoBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CityListLoader.getInstance().loadCityData(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择城市");
        title.setTextSize(18);
        title.setPadding(24, 16, 24, 16);
        root.addView(title);
        EditText filter = new EditText(this);
        filter.setHint("输入城市名");
        filter.setSingleLine(true);
        root.addView(filter);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        show("");
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show(s.toString().trim());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("cityinfo", shown.get(position)));
                finish();
            }
        });
        setContentView(root);
    }

    private void show(String text) {
        shown.clear();
        for (CityInfoBean city : CityListLoader.getInstance().getCityListData())
            if (text.isEmpty() || city.getName().contains(text)) shown.add(city);
        adapter.notifyDataSetChanged();
    }
}
