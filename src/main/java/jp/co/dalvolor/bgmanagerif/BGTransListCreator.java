/*
 * Rebuilds BGTransList objects and arrays from a Parcel; the untyped Parcelable.Creator methods
 * forward to fromParcel and newTypedArray.
 */
package jp.co.dalvolor.bgmanagerif;

import android.os.Parcel;
import android.os.Parcelable;

class BGTransListCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel in) {
		return fromParcel(in);
	}

	public Object[] newArray(int size) {
		return newTypedArray(size);
	}

	public BGTransList fromParcel(Parcel in) {
		return new BGTransList(in);
	}

	public BGTransList[] newTypedArray(int size) {
		return new BGTransList[size];
	}

}
