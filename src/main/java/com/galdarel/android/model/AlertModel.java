/*
 * Holds one alert's id, image url with width and height, and redirect url, and carries them across
 * a Parcel. writeToParcel and the Parcel constructor must list the fields in the same order,
 * because a Parcel is read back strictly in the order it was written. CREATOR is what the
 * framework calls to rebuild an instance.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertModel implements Parcelable {

    private long id;
    private String image_url;
    private int image_width;
    private int image_height;
    private String redirect_url;

    public AlertModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special contents flag is needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, image url, width, height and redirect url in that order. A new field must go at
     * the same place in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.image_url);
        dest.writeInt(this.image_width);
        dest.writeInt(this.image_height);
        dest.writeString(this.redirect_url);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. A mismatch would shift every
     * later value into the wrong field.
     */
    protected AlertModel(Parcel in) {
        this.id = in.readLong();
        this.image_url = in.readString();
        this.image_width = in.readInt();
        this.image_height = in.readInt();
        this.redirect_url = in.readString();
    }

    /**
     * Lets the framework create instances and arrays when unparcelling. newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<AlertModel> CREATOR = new Creator<AlertModel>() {
        @Override
        public AlertModel createFromParcel(Parcel source) {
            return new AlertModel(source);
        }

        @Override
        public AlertModel[] newArray(int size) {
            return new AlertModel[size];
        }
    };
}
