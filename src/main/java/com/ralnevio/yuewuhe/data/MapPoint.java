/*
 * Carries one map marker between screens; writeToParcel and the private Parcel constructor must
 * write and read the same fields in the same order: lat, lng, title, address, type.
 */
package com.ralnevio.yuewuhe.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图上的一个标注点：坐标、标题、地址和类型（0我的位置，1取货地址，2收货地址）。
 * 以 Parcelable 列表放进 Intent（"csl.map.lbs.point.arr"）交给地图页面。
 */
public class MapPoint implements Parcelable {

	/**
	 * 纬度
	 */
	public double lat;
	/**
	 * 经度
	 */
	public double lng;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 地址
	 */
	public String address;
	/**
	 * 类型：0我的位置，1取货地址，2收货地址
	 */
	public int type;

	public MapPoint() {
	}

	private MapPoint(Parcel in) {
		// Reading out of order, such as title before lng, would shift every later value and
		// corrupt the point.
		lat = in.readDouble();
		lng = in.readDouble();
		title = in.readString();
		address = in.readString();
		type = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeString(title);
		dest.writeString(address);
		dest.writeInt(type);
	}

	/**
	 * Android finds this through the public static field named CREATOR, so its name and modifiers
	 * must stay.
	 */
	public static final Parcelable.Creator<MapPoint> CREATOR = new Parcelable.Creator<MapPoint>() {

		@Override
		public MapPoint createFromParcel(Parcel source) {
			return new MapPoint(source);
		}

		@Override
		public MapPoint[] newArray(int size) {
			return new MapPoint[size];
		}
	};
}
