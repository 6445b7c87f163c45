/*
 * Holds one app's display data (label, package name, list position, icon, open count, PIN and a
 * selection flag) as mutable fields behind plain getters and setters with no validation. Every
 * field starts at its Java default except selected.
 */
package com.selvevik.message.messengerformessage.lite.model;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Suppresses the lint check that a Parcelable class declares a CREATOR field, which this class
 * does not.
 */
@SuppressLint("ParcelCreator")
public class AppInfo implements Parcelable{

    private String name;
    private String packageName;
    private int index;
    private  Drawable icon;
    private int openCount;
    private String pin;


    /**
     * Boxed Boolean starting at false; setSelected(null) makes getSelected return null, which
     * throws NullPointerException if a caller unboxes it in a condition.
     */
    private Boolean selected = false;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    public int describeContents() {
        // 0 signals that the flattened form has no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
