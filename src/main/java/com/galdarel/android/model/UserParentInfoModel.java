/*
 * Holds a numeric id, a pid string, a nickname and a head portrait value, and carries them across
 * a Parcel. writeToParcel writes id, pid, nickname and head portrait in that order, and the Parcel
 * constructor reads them back in the same order, so the two must change together. CREATOR is the
 * hook the framework uses to rebuild instances.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserParentInfoModel implements Parcelable {

    private long id;
    /**
     * pid is a string kept apart from the long id, and nothing here links the two.
     */
    private String pid;
    private String nickname;
    private String head_portrait;

    public UserParentInfoModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.nickname);
        dest.writeString(this.head_portrait);
    }

    /**
     * A Parcel keeps no field names, so a reordered read would put pid's text into nickname and so
     * on down the list.
     */
    protected UserParentInfoModel(Parcel in) {
        this.id = in.readLong();
        this.pid = in.readString();
        this.nickname = in.readString();
        this.head_portrait = in.readString();
    }

    /**
     * Creates instances from a Parcel, and arrays of nulls, for the framework.
     */
    public static final Creator<UserParentInfoModel> CREATOR = new Creator<UserParentInfoModel>() {
        @Override
        public UserParentInfoModel createFromParcel(Parcel source) {
            return new UserParentInfoModel(source);
        }

        @Override
        public UserParentInfoModel[] newArray(int size) {
            return new UserParentInfoModel[size];
        }
    };
}
