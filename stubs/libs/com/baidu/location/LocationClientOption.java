/* Stand-in for Baidu location's client options: the setters only keep their values. */
package com.baidu.location;

/**
 * Only the scan span and address flag affect LocationClient here; mode, coordinate type and GPS
 * settings change nothing.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress, needDeviceDirect, needLocationDescribe, needLocationPoiList, openGps;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setIsNeedAddress(boolean need) { needAddress = need; }

    public void setNeedDeviceDirect(boolean need) { needDeviceDirect = need; }

    public void setIsNeedLocationDescribe(boolean need) { needLocationDescribe = need; }

    public void setIsNeedLocationPoiList(boolean need) { needLocationPoiList = need; }

    public void setOpenGps(boolean open) { openGps = open; }
}
