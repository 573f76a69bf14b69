/*
 * Shows one team member's profile in a dialog with no title bar, fed by a TeamListModel that
 * newInstance parcels into the fragment arguments under "BUNDLE_DATA". onCreateView inflates the
 * layout, then bindViews looks up every view and wires the close icon, and only after that does
 * bindData read the model back and fill those views, so swapping the two calls would leave the
 * view fields null. The avatar loads through Glide with options that buildRequestOptions builds
 * once and caches in requestOptions. Each text row is assembled in a SpannableStringBuilder so
 * that parts of it can be resized or recoloured.
 */
package com.galdarel.android.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseDialogFragment;
import com.galdarel.android.model.TeamListModel;
import com.galdarel.android.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TeamMemberDialog extends BaseDialogFragment {

    private static TeamMemberDialog instance = null;

    private TextView nameView = null;

    private TextView idView = null;

    private ImageView avatarView = null;

    private TextView lastMonthProfitView = null;

    private TextView totalProfitView = null;

    private TextView wechatView = null;

    private TextView phoneView = null;

    private TextView registerTimeView = null;

    private TextView agentsView = null;

    /**
     * Built on first use by buildRequestOptions and reused for any later load from this fragment
     * instance.
     */
    private RequestOptions requestOptions = null;

    /**
     * Scratch builder that bindData replaces for each row; after bindData finishes it still refers
     * to the last row's text.
     */
    private SpannableStringBuilder spannableText = null;

    /**
     * Arguments survive fragment recreation, so bindData can read the same model back after a
     * configuration change; the key must match the one bindData reads.
     */
    public static TeamMemberDialog  newInstance(TeamListModel data){
        TeamMemberDialog dialog = new TeamMemberDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_DATA",data);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs
        // before anything is inflated.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_team_member, container);
        // Order matters: bindData writes into the fields that bindViews assigns.
        bindViews(view);
        bindData();
        return  view;
    }

    private void bindViews(View view){
        nameView = view.findViewById(R.id.member_name_tv);
        idView = view.findViewById(R.id.member_id_tv);
        avatarView = view.findViewById(R.id.member_img_iv);
        lastMonthProfitView = view.findViewById(R.id.last_month_profit_tv);
        totalProfitView = view.findViewById(R.id.total_profit_tv);
        wechatView = view.findViewById(R.id.wx_tv);
        phoneView = view.findViewById(R.id.phone_tv);
        registerTimeView = view.findViewById(R.id.register_time_tv);
        agentsView = view.findViewById(R.id.agents_tv);
        ImageView closeBtn = view.findViewById(R.id.close_iv);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss, unlike dismiss, does not throw when the host state has
                // already been saved, so a late tap still closes the dialog.
                TeamMemberDialog.this.dismissAllowingStateLoss();
            }
        });

    }

    private void bindData() {
        // Assumes the dialog was created through newInstance; without arguments or without this
        // key there is no model, and the first getter call below throws.
        TeamListModel data = getArguments().getParcelable("BUNDLE_DATA");
        nameView.setText(data.getNickname());
        // Concatenating with "" turns the id into the String argument that label_user_id is
        // formatted with.
        idView.setText(getString(R.string.label_user_id, data.getId() + ""));
        // The avatar request uses the shared options, so placeholder, error image, size and
        // rounding are the same on every load.
        Glide.with(getContext()).load(data.getHead_portrait()).apply(buildRequestOptions()).into(avatarView);
        // Each row starts from a fresh builder, so spans set for one row can never spread into the
        // next.
        spannableText = new SpannableStringBuilder();
        // The last-month figure passes through CommonUtils.formatPrice before being placed into
        // the label_rmb_mark format.
        spannableText.append(getContext().getString(R.string.label_rmb_mark, CommonUtils.formatPrice(data.getLast_month_income())));
        lastMonthProfitView.setText(spannableText);
        spannableText = null;
        spannableText = new SpannableStringBuilder();
        // The total income goes into the same format exactly as the model returns it.
        spannableText.append(getContext().getString(R.string.label_rmb_mark, data.getTotal_income()));
        totalProfitView.setText(spannableText);
        spannableText = null;

        spannableText = new SpannableStringBuilder();
        // Ten spaces separate the label from the value; the phone row uses the same gap and the
        // two time rows use two spaces.
        spannableText.append(getContext().getString(R.string.label_share_wx) + "          " + data.getWechat_number());
        // The span starts where the label is found, index 0 since the label opens the text, and
        // ends at the text length, so the whole row is drawn at 13 with the true flag making the
        // size density-independent; a 2-character label and a 9-character value give the span [0,
        // 21).
        spannableText.setSpan(new AbsoluteSizeSpan(13,true),spannableText.toString().indexOf(getContext().getString(R.string.label_share_wx)),spannableText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wechatView.setText(spannableText);
        spannableText = null;

        spannableText = new SpannableStringBuilder();
        spannableText.append(getContext().getString(R.string.label_phone) + "          " + data.getPhone());
        spannableText.setSpan(new AbsoluteSizeSpan(13,true),spannableText.toString().indexOf(getContext().getString(R.string.label_phone)),spannableText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour starts one past the first run of ten spaces: with a 2-character label that
        // run begins at index 2, so the span starts at 3 and covers the last nine spaces and the
        // phone number, and since spaces show no colour only the number looks coloured.
        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4C52")),spannableText.toString().indexOf("          ") + 1,spannableText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        phoneView.setText(spannableText);
        spannableText = null;

        spannableText = new SpannableStringBuilder();
        // Only two spaces separate the label from the time here; the size span again covers the
        // whole row.
        spannableText.append(getContext().getString(R.string.label_register_time) + "  " + data.getCreate_time());
        spannableText.setSpan(new AbsoluteSizeSpan(13,true),spannableText.toString().indexOf(getContext().getString(R.string.label_register_time)),spannableText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTimeView.setText(spannableText);
        spannableText = null;

        spannableText = new SpannableStringBuilder();
        // Same layout as the register-time row, sized 13 from the label to the end.
        spannableText.append(getContext().getString(R.string.label_agents) + "  " + data.getBecome_agent_time());
        spannableText.setSpan(new AbsoluteSizeSpan(13,true),spannableText.toString().indexOf(getContext().getString(R.string.label_agents)),spannableText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agentsView.setText(spannableText);

    }

    /**
     * Built only on the first call and then reused, so the pixel sizes come from the context seen
     * at first use. The image is decoded at a 70 dp square, center-cropped first and then rounded
     * with a 35 dp radius, half the side, so the avatar comes out round; icon_default stands in
     * while loading and when loading fails.
     */
    private RequestOptions buildRequestOptions() {
        if (requestOptions == null) {
            requestOptions = new RequestOptions()
                    .placeholder(R.drawable.icon_default)
                    .error(R.drawable.icon_default)
                    .override(CommonUtils.dp2px(getContext(),70.0F), CommonUtils.dp2px(getContext(),70.0F))
                    .transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(CommonUtils.dp2px(getContext(),35.0F))});
        }

        return requestOptions;
    }



}
