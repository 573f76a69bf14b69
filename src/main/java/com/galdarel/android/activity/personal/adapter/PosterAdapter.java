/*
 * Shows poster image URLs with a check mark on a single selected position. The owner calls
 * setSelectedPosition, which redraws every row. Each bind compares the row's data position with
 * the stored index to choose the checked or unchecked icon.
 */
package com.galdarel.android.activity.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdarel.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PosterAdapter extends RecyclerArrayAdapter<String> {
    private RequestOptions options = null;
    /**
     * Starts at 0, so the first poster is checked before any selection is made.
     */
    private int selectedPosition = 0;
    private Context context = null;

    public PosterAdapter(Context context) {
        super(context);
        this.context = context;
        // Posters are decoded at 200×355 with center crop.
        this.options = new RequestOptions().override(200, 355).centerCrop();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh, so the previously checked row is rebound and loses its mark.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PosterViewHolder(viewGroup);
    }

    public class PosterViewHolder extends BaseViewHolder {
        private ImageView posterView = null;
        private ImageView checkView = null;

        public PosterViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_poster);

            posterView = (ImageView) $(R.id.poster);
            checkView = (ImageView) $(R.id.check);
        }

        // Receives this row's item from the adapter
        @Override
        public void setData(Object o) {
            bindData((String) o);
        }

        public void bindData(String posterUrl) {
            Glide
                    .with(context)
                    .load(posterUrl)
                    .apply(options)
                    .into(posterView);

            // Uses the holder's data position, so it is compared against the same index that was
            // passed to setSelectedPosition.
            if (getDataPosition() == selectedPosition) {
                checkView.setImageResource(R.mipmap.check_true);
            } else {
                checkView.setImageResource(R.mipmap.check_false);
            }
        }
    }
}
