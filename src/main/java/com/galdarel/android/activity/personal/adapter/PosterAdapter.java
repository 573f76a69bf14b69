package com.galdarel.android.activity.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdarel.android.R;
import com.bumptech.glide.request.f;
import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.e;

public class PosterAdapter extends e<String> {
    private f options = null;
    private int selectedPosition = 0;
    private Context context = null;

    public PosterAdapter(Context context) {
        super(context);
        this.context = context;
        this.options = new f().b(200, 355).m();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        f();
    }

    @Override
    public a_2 a(ViewGroup viewGroup, int viewType) {
        return new PosterViewHolder(viewGroup);
    }

    public class PosterViewHolder extends a_2 {
        private ImageView posterView = null;
        private ImageView checkView = null;

        public PosterViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_poster);

            posterView = (ImageView) c(R.id.poster);
            checkView = (ImageView) c(R.id.check);
        }

        // Receives this row's item from the adapter
        @Override
        public void b(Object o) {
            bindData((String) o);
        }

        public void bindData(String posterUrl) {
            com.bumptech.glide.c_2
                    .c(context)
                    .a(posterUrl)
                    .a(options)
                    .a(posterView);

            if (f() == selectedPosition) {
                checkView.setImageResource(R.mipmap.check_true);
            } else {
                checkView.setImageResource(R.mipmap.check_false);
            }
        }
    }
}
