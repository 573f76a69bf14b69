/*
 * Shows browsing-history entries as rows with a title, a visit date and a thumbnail, using the
 * EasyRecyclerView adapter and holder pattern. One RequestOptions built in the constructor is
 * shared by every row's Glide load.
 */
package com.galdarel.android.activity.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.database.entity.BrowserHistoryEntity;
import com.galdarel.android.utils.date.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Date;

public class NewsFlashAdapter extends RecyclerArrayAdapter<BrowserHistoryEntity> {

    private RequestOptions options = null;
    private Context context = null;

    public NewsFlashAdapter(Context context) {
        super(context);
        this.context = context;
        // Every thumbnail is decoded at 40×40 and center-cropped, so images of any aspect ratio
        // fill the same square.
        this.options = new RequestOptions().override(40, 40).centerCrop();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new NewsFlashViewHolder(viewGroup);
    }

    /**
     * Raw BaseViewHolder, so setData receives an Object and casts it; an item of another type
     * would throw ClassCastException.
     */
    class NewsFlashViewHolder extends BaseViewHolder {

        private TextView titleView = null;
        private ImageView imageView = null;
        private TextView dateView = null;

        public NewsFlashViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_news_flash_list);

            titleView = (TextView) $(R.id.item_title);
            imageView = (ImageView) $(R.id.item_image);
            dateView = (TextView) $(R.id.item_date);
        }

        // Receives this row's item from the adapter
        @Override
        public void setData(Object o) {
            bindData((BrowserHistoryEntity) o);
        }

        public void bindData(BrowserHistoryEntity histLog) {
            // The title text comes from getThumbnail and the image from getUrl, as written here.
            // The Date constructor treats getLastVisit as epoch milliseconds.
            titleView.setText(histLog.getThumbnail());
            dateView.setText(DateUtils.toDateTimeString(new Date(histLog.getLastVisit())));
            Glide
                    .with(context)
                    .load(histLog.getUrl())
                    .apply(options)
                    .into(imageView);
        }
    }

}
