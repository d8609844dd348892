/*
 * Rebuilds BGparameter objects and arrays from a Parcel; createFromParcel and newArray forward to
 * the typed fromParcel and newTypedArray.
 */
package jp.co.dalvolor.bgmanagerif;

import android.os.Parcel;
import android.os.Parcelable;

class BGparameterCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel in) {
		return fromParcel(in);
	}

	public Object[] newArray(int size) {
		return newTypedArray(size);
	}

	public BGparameter fromParcel(Parcel in) {
		return new BGparameter(in);
	}

	public BGparameter[] newTypedArray(int size) {
		return new BGparameter[size];
	}

}
