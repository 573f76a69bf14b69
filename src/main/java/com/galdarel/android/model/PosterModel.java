/*
 * Describes a poster as a background string plus three ImagePositionModel entries for the
 * invitation code, head portrait and qrcode, with plain getters and setters and no logic. Unlike
 * the other models shown, it does not implement Parcelable.
 */
package com.galdarel.android.model;

public class PosterModel {

    private ImagePositionModel invitation_code;

    private String background;

    private ImagePositionModel head_portrait;

    private ImagePositionModel qrcode;

    public ImagePositionModel getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(ImagePositionModel invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public ImagePositionModel getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(ImagePositionModel head_portrait) {
        this.head_portrait = head_portrait;
    }

    public ImagePositionModel getQrcode() {
        return qrcode;
    }

    public void setQrcode(ImagePositionModel qrcode) {
        this.qrcode = qrcode;
    }
}
