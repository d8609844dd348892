/*
 * Lets the Parcelable machinery rebuild BGTransErrList objects and arrays; createFromParcel and
 * newArray forward to the typed fromParcel and newTypedArray.
 */
package jp.co.dalvolor.bgmanagerif;

import android.os.Parcel;
import android.os.Parcelable;

class BGTransErrListCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel in) {
		return fromParcel(in);
	}

	public Object[] newArray(int size) {
		return newTypedArray(size);
	}

	public BGTransErrList fromParcel(Parcel in) {
		return new BGTransErrList(in);
	}

	public BGTransErrList[] newTypedArray(int size) {
		return new BGTransErrList[size];
	}

}
