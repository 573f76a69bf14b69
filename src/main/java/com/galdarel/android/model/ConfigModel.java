/*
 * Carries app configuration values as a Parcelable so a whole config can travel in a Bundle, as
 * UpgradeDialog does with its title, text, minimum version and download URL. writeToParcel and the
 * Parcel constructor handle all fourteen fields in one fixed order, and that order is the whole
 * format: a field added, removed or moved on one side only makes every later field read the wrong
 * bytes. CREATOR is how the platform rebuilds an instance from a parcel.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigModel implements Parcelable {

    private boolean show_phone_login;

    private boolean auto_update;

    private String qrcode_url;

    private String help_url;

    private String update_url;

    private String classroom;

    private String custom_service;

    private boolean is_being_audited;

    /**
     * UpgradeDialog passes this with the installed version name to CommonUtils.isVersionSupported;
     * an unsupported result hides the dialog's close button.
     */
    private String minimum_version;

    private String latest_version;

    private String upgrade_title;

    private String upgrade_content;

    /**
     * Opened through an ACTION_VIEW intent by UpgradeDialog when no click listener is set.
     */
    private String app_download_url;

    private String register_hint;

    public String getRegister_hint() {
        return register_hint;
    }

    public void setRegister_hint(String register_hint) {
        this.register_hint = register_hint;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public boolean isIs_being_audited() {
        return is_being_audited;
    }

    public void setIs_being_audited(boolean is_being_audited) {
        this.is_being_audited = is_being_audited;
    }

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

    public String getCustom_service() {
        return custom_service;
    }

    public void setCustom_service(String custom_service) {
        this.custom_service = custom_service;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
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

    @Override
    public int describeContents() {
        // Zero because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.show_phone_login ? (byte) 1 : (byte) 0);
        dest.writeByte(this.auto_update ? (byte) 1 : (byte) 0);
        // writeString accepts null and readString returns null for it, so unset strings come back
        // as null.
        dest.writeString(this.qrcode_url);
        dest.writeString(this.help_url);
        dest.writeString(this.update_url);
        dest.writeString(this.classroom);
        dest.writeString(this.custom_service);
        // This flag sits between the strings, so the reader must read a byte at exactly the same
        // point.
        dest.writeByte(this.is_being_audited ? (byte) 1 : (byte) 0);
        dest.writeString(this.minimum_version);
        dest.writeString(this.latest_version);
        dest.writeString(this.upgrade_title);
        dest.writeString(this.upgrade_content);
        dest.writeString(this.app_download_url);
        dest.writeString(this.register_hint);
    }

    /**
     * Reads in the order writeToParcel wrote: two flag bytes, five strings, one flag byte, then
     * six strings.
     */
    protected ConfigModel(Parcel in) {
        this.show_phone_login = in.readByte() != 0;
        this.auto_update = in.readByte() != 0;
        this.qrcode_url = in.readString();
        this.help_url = in.readString();
        this.update_url = in.readString();
        this.classroom = in.readString();
        this.custom_service = in.readString();
        this.is_being_audited = in.readByte() != 0;
        this.minimum_version = in.readString();
        this.latest_version = in.readString();
        this.upgrade_title = in.readString();
        this.upgrade_content = in.readString();
        this.app_download_url = in.readString();
        this.register_hint = in.readString();
    }

    /**
     * The platform looks this field up by name when unparcelling, so it must stay public, static
     * and named CREATOR; newArray supplies typed arrays when arrays of this class are parcelled.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel source) {
            return new ConfigModel(source);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };
}
