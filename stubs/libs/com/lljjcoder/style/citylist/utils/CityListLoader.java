/*
 * Part of the city list picker replacement: loads the cities once from the data file cities.txt beside the
 * picker (a classpath resource; lines "id,name,latitude,longitude", # for comments).
 */
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import com.lljjcoder.style.citylist.bean.CityInfoBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityListLoader {
    private static final CityListLoader INSTANCE = new CityListLoader();
    private List<CityInfoBean> cities;

    public static CityListLoader getInstance() { return INSTANCE; }

    public synchronized void loadCityData(Context context) {
        if (cities != null) return;
        List<CityInfoBean> list = new ArrayList<>();
        InputStream in = CityListLoader.class.getResourceAsStream("/com/lljjcoder/style/citylist/cities.txt");
        if (in != null) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
                String line;
                while ((line = r.readLine()) != null) {
                    String[] f = line.trim().split(",");
                    if (line.startsWith("#") || f.length != 4) continue;
                    list.add(new CityInfoBean(f[0].trim(), f[1].trim(), Double.parseDouble(f[2].trim()), Double.parseDouble(f[3].trim())));
                }
            } catch (Exception ignored) {
            }
        }
        cities = Collections.unmodifiableList(list);
    }

    /** the loaded cities (empty until loadCityData ran or when the data file is missing) */
    public synchronized List<CityInfoBean> getCityListData() {
        return cities != null ? cities : Collections.<CityInfoBean>emptyList();
    }
}
