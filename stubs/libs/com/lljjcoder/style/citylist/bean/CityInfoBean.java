/* Part of the city list picker replacement: one city (id, name, centre), passed back as a Parcelable. */
package com.lljjcoder.style.citylist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CityInfoBean implements Parcelable {
    private final String id, name;
    private final double latitude, longitude;

    public CityInfoBean(String id, String name, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<CityInfoBean> CREATOR = new Creator<CityInfoBean>() {
        @Override
        public CityInfoBean createFromParcel(Parcel in) {
            return new CityInfoBean(in.readString(), in.readString(), in.readDouble(), in.readDouble());
        }

        @Override
        public CityInfoBean[] newArray(int size) { return new CityInfoBean[size]; }
    };
}
