/*
 * Lists team members with avatar, nickname, superior, invitation count and a role badge. The Glide
 * options come from the caller, so avatar sizing and transforms are decided outside this adapter.
 * Each holder uses its own context for strings and image loads.
 */
package com.galdarel.android.activity.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.TeamListModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class TeamAdapter extends RecyclerArrayAdapter<TeamListModel> {

    private RequestOptions options;

    public TeamAdapter(Context context, RequestOptions options) {
        super(context);
        this.options = options;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TeamViewHolder(viewGroup);
    }

    public class TeamViewHolder extends BaseViewHolder<TeamListModel> {

        private ImageView headImageView = null;
        private TextView nameView = null;
        private TextView invitationView = null;
        private TextView superiorView = null;
        private ImageView levelView = null;

        public TeamViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_team);

            headImageView = (ImageView) $(R.id.head_img);
            nameView = (TextView) $(R.id.name_tv);
            superiorView = (TextView) $(R.id.superior_tv);
            invitationView = (TextView) $(R.id.nvitation_num_tv);
            levelView = (ImageView) $(R.id.level_img);
        }

        // Receives this row's item from the adapter
        @Override
        public void setData(TeamListModel o) {
            bindData(o);
        }

        public void bindData(TeamListModel listModel) {
            nameView.setText(listModel.getNickname());

            // The superior line is the label text with the parent nickname appended directly; no
            // separator is added here.
            superiorView.setText(getContext().getResources().getString(R.string.label_superior) + listModel.getParent_nickname());
            // Concatenating with "" turns the count into a String for the format argument; for
            // example, 5 becomes "5".
            invitationView.setText(getContext().getString(R.string.label_inveration_num, "" + listModel.getInvitation_count()));
            Glide.with(getContext()).load(listModel.getHead_portrait()).apply(options).into(headImageView);

            // Role 2 and role 3 each get their own badge icon. Any other role clears the drawable,
            // so a recycled row does not keep a previous member's badge.
            if (listModel.getRole() == 2) {
                levelView.setImageResource(R.mipmap.icon_level_silver_italic);
            } else if (listModel.getRole() == 3) {
                levelView.setImageResource(R.mipmap.icon_level_gmdal_italic);
            } else {
                levelView.setImageDrawable(null);
            }
        }
    }
}
