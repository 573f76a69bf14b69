/*
 * Holds an id, nickname and head portrait value and carries them across a Parcel. writeToParcel
 * writes id, nickname and head portrait in that order, and the Parcel constructor reads them in
 * the same order, so both must change together. CREATOR lets the framework rebuild instances and
 * arrays.
 */
package com.galdarel.android.model.result;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitaionResultData implements Parcelable {

    private long id;
    private String nickname;
    private String head_portrait;

    public InvitaionResultData() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    /**
     * A Parcel stores values without names, so this order is the only thing the reader can follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.head_portrait);
    }

    protected InvitaionResultData(Parcel in) {
        this.id = in.readLong();
        this.nickname = in.readString();
        this.head_portrait = in.readString();
    }

    /**
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<InvitaionResultData> CREATOR = new Creator<InvitaionResultData>() {
        @Override
        public InvitaionResultData createFromParcel(Parcel source) {
            return new InvitaionResultData(source);
        }

        @Override
        public InvitaionResultData[] newArray(int size) {
            return new InvitaionResultData[size];
        }
    };
}
