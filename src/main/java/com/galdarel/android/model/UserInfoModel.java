/*
 * Holds one user's profile and agent data as a mutable bean that Android passes between components
 * through a Parcel, and that CacheManager stores as encrypted Gson JSON. writeToParcel and the
 * Parcel constructor must visit the fields in exactly the same order and with matching types,
 * because a Parcel carries no field names. CREATOR links that constructor to the framework. Gson
 * maps these field names, underscores included, straight to JSON keys, so renaming a field makes
 * its value vanish from JSON that is already cached.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoModel implements Parcelable {

    private long id;
    private int status;
    /**
     * Both timestamps are kept as the strings received; nothing here parses or checks their
     * format.
     */
    private String update_time;
    private String create_time;
    private long tbk_id;
    private String head_portrait;
    private String nickname;
    private long parent_id;
    /**
     * Kept as a String, so no numeric range or rounding is enforced on this value.
     */
    private String percentage;
    private String phone;
    private int source_type;
    /**
     * Gson reads and writes the field itself, not the isIs_ accessor, so the JSON key is
     * is_real_agent.
     */
    private boolean is_real_agent;
    private String open_id;//--微信公众号的平台固定id
    private String pid;//--用户的淘宝pid
    private String wechat_number;//--用户微信号
    private String custom_head_portrait;// --用户头像
    private String qrcode_url;// --生成的二维码地址
    private String custom_nickname;//--用户昵称
    private int gender;//--用户性别
    private int role;//--用户角色
    private String cms_pid;//--cms推广位
    private String invitation_code;// --邀请码
    private boolean is_apply;//--是否已提交申请
    private String role_desc;//--角色描述
    private String union_id;//微信唯一ID
    private String manager_wechat_number;//上级微信号

    /**
     * May be null; Gson and the Parcel code both carry null through unchanged.
     */
    private UserParentInfoModel parent_agent;

    public String getManager_wechat_number() {
        return manager_wechat_number;
    }

    public void setManager_wechat_number(String manager_wechat_number) {
        this.manager_wechat_number = manager_wechat_number;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public boolean isIs_apply() {
        return is_apply;
    }

    public void setIs_apply(boolean is_apply) {
        this.is_apply = is_apply;
    }

    public String getRole_desc() {
        return role_desc;
    }

    public void setRole_desc(String role_desc) {
        this.role_desc = role_desc;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getCms_pid() {
        return cms_pid;
    }

    public void setCms_pid(String cms_pid) {
        this.cms_pid = cms_pid;
    }

    public String getWechat_number() {
        return wechat_number;
    }

    public void setWechat_number(String wechat_number) {
        this.wechat_number = wechat_number;
    }

    public String getCustom_head_portrait() {
        return custom_head_portrait;
    }

    public void setCustom_head_portrait(String custom_head_portrait) {
        this.custom_head_portrait = custom_head_portrait;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getCustom_nickname() {
        return custom_nickname;
    }

    public void setCustom_nickname(String custom_nickname) {
        this.custom_nickname = custom_nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public boolean isIs_real_agent() {
        return is_real_agent;
    }

    public void setIs_real_agent(boolean is_real_agent) {
        this.is_real_agent = is_real_agent;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public long getTbk_id() {
        return tbk_id;
    }

    public void setTbk_id(long tbk_id) {
        this.tbk_id = tbk_id;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public UserParentInfoModel getParent_agent() {
        return parent_agent;
    }

    public void setParent_agent(UserParentInfoModel parent_agent) {
        this.parent_agent = parent_agent;
    }

    /**
     * Returning 0 declares that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here has a matching read in the Parcel constructor at the same position;
     * inserting, removing or reordering one line shifts every later read and corrupts the rebuilt
     * object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.status);
        dest.writeString(this.update_time);
        dest.writeString(this.create_time);
        dest.writeLong(this.tbk_id);
        dest.writeString(this.head_portrait);
        dest.writeString(this.nickname);
        dest.writeLong(this.parent_id);
        dest.writeString(this.percentage);
        dest.writeString(this.phone);
        dest.writeInt(this.source_type);
        // A boolean goes out as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.is_real_agent ? (byte) 1 : (byte) 0);
        dest.writeString(this.open_id);
        dest.writeString(this.pid);
        dest.writeString(this.wechat_number);
        dest.writeString(this.custom_head_portrait);
        dest.writeString(this.qrcode_url);
        dest.writeString(this.custom_nickname);
        dest.writeInt(this.gender);
        dest.writeInt(this.role);
        dest.writeString(this.cms_pid);
        dest.writeString(this.invitation_code);
        dest.writeByte(this.is_apply ? (byte) 1 : (byte) 0);
        dest.writeString(this.role_desc);
        dest.writeString(this.union_id);
        dest.writeString(this.manager_wechat_number);
        // writeParcelable records the nested object's class name before its contents and accepts
        // null, which reads back as null; flags are passed on unchanged.
        dest.writeParcelable(this.parent_agent, flags);
    }

    /**
     * CacheManager.getUserInfo rebuilds objects through this no-arg constructor, so any field
     * absent from the cached JSON stays at 0, false or null.
     */
    public UserInfoModel() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; it is protected, so other code
     * rebuilds instances through CREATOR.
     */
    protected UserInfoModel(Parcel in) {
        this.id = in.readLong();
        this.status = in.readInt();
        this.update_time = in.readString();
        this.create_time = in.readString();
        this.tbk_id = in.readLong();
        this.head_portrait = in.readString();
        this.nickname = in.readString();
        this.parent_id = in.readLong();
        this.percentage = in.readString();
        this.phone = in.readString();
        this.source_type = in.readInt();
        this.is_real_agent = in.readByte() != 0;
        this.open_id = in.readString();
        this.pid = in.readString();
        this.wechat_number = in.readString();
        this.custom_head_portrait = in.readString();
        this.qrcode_url = in.readString();
        this.custom_nickname = in.readString();
        this.gender = in.readInt();
        this.role = in.readInt();
        this.cms_pid = in.readString();
        this.invitation_code = in.readString();
        this.is_apply = in.readByte() != 0;
        this.role_desc = in.readString();
        this.union_id = in.readString();
        this.manager_wechat_number = in.readString();
        // The class loader of UserParentInfoModel lets the framework resolve the class name stored
        // by writeParcelable when it rebuilds the nested object.
        this.parent_agent = in.readParcelable(UserParentInfoModel.class.getClassLoader());
    }

    /**
     * Android finds this field by its exact name, so it must stay public, static and called
     * CREATOR.
     */
    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel source) {
            return new UserInfoModel(source);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            // Only allocates the array; every element starts as null.
            return new UserInfoModel[size];
        }
    };
}
