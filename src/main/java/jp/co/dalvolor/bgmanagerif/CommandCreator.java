/*
 * Acts as the Parcelable creator for Command: it rebuilds a Command from a Parcel and makes
 * Command arrays, and the untyped interface methods forward to the typed ones.
 */
package jp.co.dalvolor.bgmanagerif;

import android.os.Parcel;
import android.os.Parcelable;

class CommandCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel in) {
		return fromParcel(in);
	}

	public Object[] newArray(int size) {
		return newTypedArray(size);
	}

	public Command fromParcel(Parcel in) {
		return new Command(in);
	}

	public Command[] newTypedArray(int size) {
		return new Command[size];
	}

}
