/*
 * Carries app settings and release data: three switches, several string fields, and the minimum
 * and latest version strings with a release title and body. It moves between Android components as
 * a Parcelable. writeToParcel writes eleven fields in a fixed order, the protected Parcel
 * constructor reads them back in that order, and CREATOR wraps that constructor. No version
 * comparison happens here; the version strings are stored and returned as they are.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeModel implements Parcelable {
    private boolean show_phone_login;//是否显示手机登录
    private boolean auto_update;//app 更新提醒
    private boolean is_being_audited;
    private String qrcode_url;  //推广码地址
    private String help_url;
    private String classroom;
    private String custom_service;
    private String minimum_version;//最低版本
    private String latest_version;//最新版本
    private String upgrade_title;//发版标题
    private String upgrade_content;//发版内容

    /**
     * The Parcel constructor is the only one declared; its reads must stay in step with
     * writeToParcel, the three booleans first and then the eight strings.
     */
    protected UpgradeModel(Parcel in) {
        // Each flag is read from one byte; any nonzero byte is true, matching the 1 or 0 that
        // writeToParcel stores.
        show_phone_login = in.readByte() != 0;
        auto_update = in.readByte() != 0;
        is_being_audited = in.readByte() != 0;
        qrcode_url = in.readString();
        help_url = in.readString();
        classroom = in.readString();
        custom_service = in.readString();
        minimum_version = in.readString();
        latest_version = in.readString();
        upgrade_title = in.readString();
        upgrade_content = in.readString();
    }


    public boolean isShow_phone_login() {
        return show_phone_login;
    }

    public void setShow_phone_login(boolean show_phone_login) {
        this.show_phone_login = show_phone_login;
    }

    public boolean isAuto_update() {
        return auto_update;
    }

    public void setAuto_update(boolean auto_update) {
        this.auto_update = auto_update;
    }

    public boolean isIs_being_audited() {
        return is_being_audited;
    }

    public void setIs_being_audited(boolean is_being_audited) {
        this.is_being_audited = is_being_audited;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getCustom_service() {
        return custom_service;
    }

    public void setCustom_service(String custom_service) {
        this.custom_service = custom_service;
    }

    /**
     * Minimum and latest versions are plain strings; whatever compares them with an installed
     * version must parse them itself.
     */
    public String getMinimum_version() {
        return minimum_version;
    }

    public void setMinimum_version(String minimum_version) {
        this.minimum_version = minimum_version;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public String getUpgrade_title() {
        return upgrade_title;
    }

    public void setUpgrade_title(String upgrade_title) {
        this.upgrade_title = upgrade_title;
    }

    public String getUpgrade_content() {
        return upgrade_content;
    }

    public void setUpgrade_content(String upgrade_content) {
        this.upgrade_content = upgrade_content;
    }


    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 for true and 0 for false, so three bytes precede the
        // strings.
        dest.writeByte((byte) (show_phone_login ? 1 : 0));
        dest.writeByte((byte) (auto_update ? 1 : 0));
        dest.writeByte((byte) (is_being_audited ? 1 : 0));
        // writeString also carries null, so unset text fields come back as null.
        dest.writeString(qrcode_url);
        dest.writeString(help_url);
        dest.writeString(classroom);
        dest.writeString(custom_service);
        dest.writeString(minimum_version);
        dest.writeString(latest_version);
        dest.writeString(upgrade_title);
        dest.writeString(upgrade_content);
    }

    /**
     * createFromParcel rebuilds one instance through the Parcel constructor; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<UpgradeModel> CREATOR = new Creator<UpgradeModel>() {
        @Override
        public UpgradeModel createFromParcel(Parcel in) {
            return new UpgradeModel(in);
        }

        @Override
        public UpgradeModel[] newArray(int size) {
            return new UpgradeModel[size];
        }
    };

}
