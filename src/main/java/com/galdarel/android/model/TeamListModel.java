/*
 * Describes one member of a team: ids of the member and of the parent above them, names, contact
 * details, sign-up and agent times, income figures, a type code and a role value. Instances travel
 * between Android components as a Parcelable. writeToParcel writes fifteen fields in order, the
 * protected Parcel constructor reads them back in that order, and CREATOR wraps that constructor.
 * Four getters, for phone, WeChat number and the two times, replace a null or empty value with a
 * full-width dash so display code never receives blank text, while the other getters return stored
 * values unchanged.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

public class TeamListModel implements Parcelable {
    private long id;//id
    private long parent_id;//上级id
    private String parent_nickname;//上级昵称
    private int invitation_count;//粉丝数量
    private String nickname;//自己昵称
    private String head_portrait;//自己头像
    private String phone;//自己电话
    private String become_agent_time;//成为代理时间
    private String create_time;//注册时间
    /**
     * Last month's income is the only BigDecimal and goes through the parcel as a Serializable,
     * whereas total_income stays a plain String.
     */
    private BigDecimal last_month_income;//上月收益
    private String total_income;//总收益
    private int type;//类型
    private String wechat_number;//微信号
    private String invitation_code;//粉丝的邀请码
    private int role;//是否为代理

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected TeamListModel(Parcel in) {
        id = in.readLong();
        parent_id = in.readLong();
        parent_nickname = in.readString();
        invitation_count = in.readInt();
        nickname = in.readString();
        head_portrait = in.readString();
        phone = in.readString();
        become_agent_time = in.readString();
        create_time = in.readString();
        // readSerializable gives back whatever writeSerializable stored, including null, so the
        // cast also passes a null through.
        last_month_income = (BigDecimal) in.readSerializable();
        total_income = in.readString();
        type = in.readInt();
        wechat_number = in.readString();
        invitation_code = in.readString();
        role = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here mirrors the constructor field for field; a new field must be added at
        // the same position in both places.
        dest.writeLong(id);
        dest.writeLong(parent_id);
        dest.writeString(parent_nickname);
        dest.writeInt(invitation_count);
        dest.writeString(nickname);
        dest.writeString(head_portrait);
        dest.writeString(phone);
        dest.writeString(become_agent_time);
        dest.writeString(create_time);
        dest.writeSerializable(last_month_income);
        dest.writeString(total_income);
        dest.writeInt(type);
        dest.writeString(wechat_number);
        dest.writeString(invitation_code);
        dest.writeInt(role);
    }

    /**
     * The Parcel constructor is the only one declared, so CREATOR is how the framework builds
     * instances from a parcel.
     */
    public static final Creator<TeamListModel> CREATOR = new Creator<TeamListModel>() {
        @Override
        public TeamListModel createFromParcel(Parcel in) {
            return new TeamListModel(in);
        }

        @Override
        public TeamListModel[] newArray(int size) {
            return new TeamListModel[size];
        }
    };

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either case returns the full-width
     * dash instead.
     */
    public String getWechat_number() {
        if (TextUtils.isEmpty(wechat_number)) {
            return "－";
        }
        return wechat_number;
    }

    public void setWechat_number(String wechat_number) {
        this.wechat_number = wechat_number;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_nickname() {
        return parent_nickname;
    }

    public void setParent_nickname(String parent_nickname) {
        this.parent_nickname = parent_nickname;
    }

    public int getInvitation_count() {
        return invitation_count;
    }

    public void setInvitation_count(int invitation_count) {
        this.invitation_count = invitation_count;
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

    public String getPhone() {
        // Same dash fallback as getWechat_number; setPhone still stores the raw value, so the dash
        // exists only in what this getter returns.
        if (TextUtils.isEmpty(phone)) {
            return "－";
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The two time fields get the same fallback; the strings are otherwise returned as stored,
     * with no date parsing or formatting.
     */
    public String getBecome_agent_time() {
        if (TextUtils.isEmpty(become_agent_time)) {
            return "－";
        }
        return become_agent_time;
    }

    public void setBecome_agent_time(String become_agent_time) {
        this.become_agent_time = become_agent_time;
    }

    public String getCreate_time() {
        if (TextUtils.isEmpty(create_time)) {
            return "－";
        }
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Unlike the text getters above, this one has no fallback and returns null if no value was set
     * or parcelled.
     */
    public BigDecimal getLast_month_income() {
        return last_month_income;
    }

    public void setLast_month_income(BigDecimal last_month_income) {
        this.last_month_income = last_month_income;
    }

    public String getTotal_income() {
        return total_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 0 signals that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
