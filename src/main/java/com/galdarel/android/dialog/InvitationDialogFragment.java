/*
 * Shows an invitation dialog with no title bar, holding the inviter's nickname and round avatar
 * from an InvitaionResultData in the arguments, plus confirm and cancel buttons. bindViews must
 * run before showInvitation, because showInvitation writes into the views that bindViews looks up.
 * Cancel dismisses the dialog here. Confirm is passed to a listener that the caller sets through
 * setConfirmListener, and this class does not dismiss on confirm.
 */
package com.galdarel.android.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseDialogFragment;
import com.galdarel.android.model.result.InvitaionResultData;
import com.galdarel.android.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class InvitationDialogFragment extends BaseDialogFragment {

    private TextView nameText = null;
    private ImageView headImage = null;
    /**
     * Set by the caller after newInstance and called directly for confirm, so it must be set
     * before the dialog can be clicked; it lives only in this instance, not in the arguments
     * bundle.
     */
    private View.OnClickListener confirmListener;

    public static InvitationDialogFragment newInstance(InvitaionResultData invitaionResultData) {
        InvitationDialogFragment fragment = new InvitationDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_DATA", invitaionResultData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.dialog_invitation, container);
        bindViews(dialogView);
        // Runs after bindViews, since it fills nameText and headImage.
        showInvitation();
        return dialogView;
    }

    private void showInvitation() {
        // Read straight from the arguments each time the view is created, rather than kept in a
        // field.
        InvitaionResultData invitaionResultData = getArguments().getParcelable("BUNDLE_DATA");
        nameText.setText(invitaionResultData.getNickname());
        // The 45dp passed to RoundedCorners is half the 90dp override size. Both placeholder calls take the
        // same small placeholder resource.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.image_placeholder_small)
                .error(R.mipmap.image_placeholder_small)
                .override(CommonUtils.dp2px(getContext(), 90), CommonUtils.dp2px(getContext(), 90))
                .transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(CommonUtils.dp2px(getContext(), 45))});
        Glide.with(getContext()).load(invitaionResultData.getHead_portrait()).apply(requestOptions).into(headImage);
    }

    private void bindViews(View view) {
        nameText = view.findViewById(R.id.name_tv);
        headImage = view.findViewById(R.id.head_img_iv);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // super.onClick is not called, so BaseDialogFragment's onClick does not run for these
        // buttons.
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Confirm does not dismiss here; the dialog closes only if the listener does so.
                confirmListener.onClick(v);
                break;
            case R.id.cancel_btn:
                dismissAllowingStateLoss();
                break;
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
