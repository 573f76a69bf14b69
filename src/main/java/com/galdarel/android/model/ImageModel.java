/*
 * Holds an image url with its width and height and carries them across a Parcel in the order url,
 * width, height. The Parcel constructor reads in that same order and CREATOR hands it to the
 * framework. A new field must therefore go at matching places in both methods.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageModel implements Parcelable {

    private String img_url;
    /**
     * width and height default to 0 until set, and nothing here ensures they match the image at
     * img_url.
     */
    private int width;
    private int height;

    public ImageModel() {
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The url is a string and the sizes are ints, so the reader must call readString once and
        // then readInt twice, as the constructor does.
        dest.writeString(this.img_url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected ImageModel(Parcel in) {
        this.img_url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
