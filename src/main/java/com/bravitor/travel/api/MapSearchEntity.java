/*
 * Carries the start and end points of a route search between Android components as a Parcelable.
 * writeToParcel flattens ten fields in one fixed order. CREATOR.createFromParcel calls the Parcel
 * constructor, which calls readFromParcel to read them back in that same order, so the two methods
 * must always change together. Coordinates are held as ints and everything else as Strings. The
 * getters and setters only store and return values, with no checks.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述： 线路搜索实体类
 */

public class MapSearchEntity implements Parcelable {

    /**
     * Leaves every coordinate at 0 and every String at null until the setters are called; callers
     * fill this state before writing the entity to a Parcel.
     */
    public MapSearchEntity() {

    }

    /**
     * 从Parcel中读取数据
     * 
     * @param in
     */
    public MapSearchEntity(Parcel in) {
        // Delegates to readFromParcel so that the read order is defined in one place.
        readFromParcel(in);
    }

    /**
     * 初始化数据
     * 
     * @param in
     */
    public void readFromParcel(Parcel in) {
        // A Parcel has no field names, only a cursor, so each read takes the next value. This
        // interleaving of ints and Strings must stay identical to writeToParcel: reordering one
        // side alone shifts every later field, for example startCity would receive what was
        // written as startAddr. The method is public, so an existing instance can also be refilled
        // from a Parcel positioned at this data.
        this.startLaitude = in.readInt();
        this.startLongitude = in.readInt();
        this.startCity = in.readString();
        this.startAddr = in.readString();
        this.baiduStartAddr = in.readString();
        this.baiduEndAddr = in.readString();
        this.endLaitude = in.readInt();
        this.endLongitude = in.readInt();
        this.endCity = in.readString();
        this.endAddr = in.readString();

    }

    /**
     * 将数据写入Parcel
     * 
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the start coordinates, start city and address, both baidu addresses, then the end
        // coordinates, city and address; writeString accepts null, and readString returns it as
        // null.
        dest.writeInt(this.startLaitude);
        dest.writeInt(this.startLongitude);
        dest.writeString(this.startCity);
        dest.writeString(this.startAddr);
        dest.writeString(this.baiduStartAddr);
        dest.writeString(this.baiduEndAddr);
        dest.writeInt(this.endLaitude);
        dest.writeInt(this.endLongitude);
        dest.writeString(this.endCity);
        dest.writeString(this.endAddr);

    }

    /**
     * Returns 0 because none of the fields is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field, which must be named CREATOR, to rebuild instances
     * from a Parcel and to allocate typed arrays.
     */
    public static final Creator<MapSearchEntity> CREATOR = new Creator<MapSearchEntity>() {
        @Override
        public MapSearchEntity createFromParcel(Parcel source) {
            return new MapSearchEntity(source);
        }

        @Override
        public MapSearchEntity[] newArray(int size) {
            // The slots start null and are filled by the caller.
            return new MapSearchEntity[size];
        }
    };

    /**
     * Coordinates are ints, so a fractional value cannot be stored directly. An unset coordinate
     * stays 0, which this class cannot tell apart from a real 0.
     */
    private int startLaitude; // 起点纬度
    private int startLongitude; // 起点经度
    private int endLaitude; // 终点纬度
    private int endLongitude; // 终点经度

    private String startCity; // 起点城市
    private String endCity;

    private String endAddr;
    private String startAddr;

    /**
     * Kept separate from startAddr and endAddr. In the parcel they sit between startAddr and
     * endLaitude.
     */
    private String baiduStartAddr;
    private String baiduEndAddr;

    public String getBaiduStartAddr() {
        return baiduStartAddr;
    }

    public void setBaiduStartAddr(String baiduStartAddr) {
        this.baiduStartAddr = baiduStartAddr;
    }

    public String getBaiduEndAddr() {
        return baiduEndAddr;
    }

    public void setBaiduEndAddr(String baiduEndAddr) {
        this.baiduEndAddr = baiduEndAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public int getStartLaitude() {
        return startLaitude;
    }

    public void setStartLaitude(int startLaitude) {
        this.startLaitude = startLaitude;
    }

    public int getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(int startLongitude) {
        this.startLongitude = startLongitude;
    }

    public int getEndLaitude() {
        return endLaitude;
    }

    public void setEndLaitude(int endLaitude) {
        this.endLaitude = endLaitude;
    }

    public int getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(int endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    /**
     * Lists the fields in a different order from the parcel, so it is no guide to the wire layout.
     */
    @Override
    public String toString() {
        return "MapSearchEntity [startLaitude=" + startLaitude + ", startLongitude=" + startLongitude + ", endLaitude="
                + endLaitude + ", endLongitude=" + endLongitude + ", startCity=" + startCity + ", endCity=" + endCity
                + ", endAddr=" + endAddr + ", startAddr=" + startAddr + ", baiduStartAddr=" + baiduStartAddr
                + ", baiduEndAddr=" + baiduEndAddr + "]";
    }

}
