/*
 * Parcelable creator for SlideSavedState: createFromParcel rebuilds one through the parcel
 * constructor, and newArray returns an array of the given size whose slots are all null.
 */
package com.ralnevio.yuewuhe.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SlideSavedStateCreator implements Parcelable.Creator<SlideSavedState> { 
    public SlideSavedState createState(Parcel in) { 
        return new SlideSavedState(in); 
    }

	@Override
	public SlideSavedState createFromParcel(Parcel source) {
		SlideSavedState slide=	createState(source); 
		return slide;
	}

	@Override
	public SlideSavedState[] newArray(int size) {
		SlideSavedState slide1[]=newStateArray(size); 
		return slide1;
	}

	public SlideSavedState[] newStateArray(int size) { 
		SlideSavedState[] types= new SlideSavedState[size]; 
        return types; 
    } 
}
