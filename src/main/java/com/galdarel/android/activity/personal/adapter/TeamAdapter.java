package com.galdarel.android.activity.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.TeamListModel;
import com.bumptech.glide.request.f;
import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.e;

public class TeamAdapter extends e<TeamListModel> {

    private f options;

    public TeamAdapter(Context context, f options) {
        super(context);
        this.options = options;
    }

    @Override
    public a_2 a(ViewGroup viewGroup, int i) {
        return new TeamViewHolder(viewGroup);
    }

    public class TeamViewHolder extends a_2 {

        private ImageView headImageView = null;
        private TextView nameView = null;
        private TextView invitationView = null;
        private TextView superiorView = null;
        private ImageView levelView = null;

        public TeamViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_team);

            headImageView = (ImageView) c(R.id.head_img);
            nameView = (TextView) c(R.id.name_tv);
            superiorView = (TextView) c(R.id.superior_tv);
            invitationView = (TextView) c(R.id.nvitation_num_tv);
            levelView = (ImageView) c(R.id.level_img);
        }

        // Receives this row's item from the adapter
        @Override
        public void b(Object o) {
            bindData((TeamListModel) o);
        }

        public void bindData(TeamListModel listModel) {
            nameView.setText(listModel.getNickname());

            superiorView.setText(A().getResources().getString(R.string.label_superior) + listModel.getParent_nickname());
            invitationView.setText(A().getString(R.string.label_inveration_num, "" + listModel.getInvitation_count()));
            com.bumptech.glide.c_2.c(A()).a(listModel.getHead_portrait()).a(options).a(headImageView);

            if (listModel.getRole() == 2) {
                levelView.setImageResource(R.mipmap.icon_level_silver_italic);
            } else if (listModel.getRole() == 3) {
                levelView.setImageResource(R.mipmap.icon_level_gmdal_italic);
            }
        }
    }
}
