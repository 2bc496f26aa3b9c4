/*
 * Carries the slide offset and status through view state saving. The parcel constructor must read
 * the superclass state, then the float, then the int, in the same order writeToParcel writes them.
 */
package com.ralnevio.yuewuhe.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SlideSavedState extends View.BaseSavedState { 

    float offset; 
    int status; 

    public SlideSavedState(Parcelable state) { 
        super(state); 
    } 

    public SlideSavedState(Parcel in) { 
        super(in); 
        offset = in.readFloat(); 
        status = in.readInt(); 
    } 

    @Override 
    public void writeToParcel(Parcel out, int flags) { 
        super.writeToParcel(out, flags); 
        out.writeFloat(offset); 
        out.writeInt(status); 
    } 

    public static final Parcelable.Creator<SlideSavedState> CREATOR = new SlideSavedStateCreator(); 
}
