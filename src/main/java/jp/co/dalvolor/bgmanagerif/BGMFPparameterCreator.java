/*
 * Rebuilds BGMFPparameter objects and arrays from a Parcel; the untyped createFromParcel and
 * newArray forward to the typed fromParcel and newTypedArray.
 */
package jp.co.dalvolor.bgmanagerif;

import android.os.Parcel;
import android.os.Parcelable;

class BGMFPparameterCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel in) {
		return fromParcel(in);
	}

	public Object[] newArray(int size) {
		return newTypedArray(size);
	}

	public BGMFPparameter fromParcel(Parcel in) {
		return new BGMFPparameter(in);
	}

	public BGMFPparameter[] newTypedArray(int size) {
		return new BGMFPparameter[size];
	}

}
