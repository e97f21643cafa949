// Stand-in for the Bluetooth-lock SDK's BleBase (the SDK is not served): a lock's address, name and
// the password the app pairs with, carried as a Parcelable between screens.
package com.flsmart.app.blelibrary.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BleBase implements Parcelable {
    private final String address;
    private final String name;
    private String passWord;

    public BleBase(String address, String name, String passWord) {
        this.address = address;
        this.name = name;
        this.passWord = passWord;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(passWord);
    }

    public static final Creator<BleBase> CREATOR = new Creator<BleBase>() {
        @Override
        public BleBase createFromParcel(Parcel in) {
            return new BleBase(in.readString(), in.readString(), in.readString());
        }

        @Override
        public BleBase[] newArray(int size) {
            return new BleBase[size];
        }
    };
}
