/*
 * Holds one account's four strings, final once built, and carries them across processes as a
 * Parcelable, as the mail service's login does.
 */
package com.jalrera.pagescopemobile.ui.mail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mail account: the Exchange (EWS) address, the user, the password and the host.
 */
public class PsMailAccount implements Parcelable {
    public final String address;
    public final String userName;
    public final String password;
    public final String host;

    public PsMailAccount(String address, String userName, String password, String host) {
        this.address = address;
        this.userName = userName;
        this.password = password;
        this.host = host;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written in this order, and createFromParcel reads them back in the
        // same order; changing one side without the other mixes up the fields.
        dest.writeString(address);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(host);
    }

    public static final Parcelable.Creator<PsMailAccount> CREATOR = new Parcelable.Creator<PsMailAccount>() {
        @Override
        public PsMailAccount createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow writeToParcel's order.
            return new PsMailAccount(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public PsMailAccount[] newArray(int size) {
            return new PsMailAccount[size];
        }
    };
}
