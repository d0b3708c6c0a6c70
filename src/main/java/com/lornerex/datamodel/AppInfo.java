/*
 * Name and package of one installed app, made Parcelable so it can travel in an intent extra.
 * writeToParcel and the private Parcel constructor must write and read the fields in the same
 * order, name then package, or the two strings swap.
 */
package com.lornerex.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed app picked for the favor panel; passed to the service as an intent extra.
 */
public class AppInfo implements Parcelable {
    private String name;
    private String packageName;

    public AppInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    private AppInfo(Parcel in) {
        name = in.readString();
        packageName = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        // No file descriptors inside, so no special contents flag is needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
    }

    /**
     * Required by Parcelable: the system finds this public static field by the name CREATOR to
     * rebuild instances and arrays.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
