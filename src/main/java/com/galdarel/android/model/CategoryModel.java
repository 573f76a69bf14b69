/*
 * Holds a category id and name and carries them across a Parcel. It writes id then name and reads
 * them back in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryModel implements Parcelable {

    private long id;
    private String name;

    public CategoryModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id then name, and the Parcel constructor must mirror it or the name would be
     * read from the id's bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
    }

    protected CategoryModel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
    }

    /**
     * Required by Parcelable to unparcel. newArray gives an array of nulls of the requested size.
     */
    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel source) {
            return new CategoryModel(source);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
