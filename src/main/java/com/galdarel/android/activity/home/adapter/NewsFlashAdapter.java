/*
 * Binds newsletter models to item_news_flash_list rows. The description fills the title, sub_title
 * fills the date line, and pic_url is loaded through Glide with shared corner options at 48dp.
 * NewsFlashListActivity passes this adapter to ListResultHandler to fill it and handles taps
 * itself. The adapter only builds and fills rows.
 */
package com.galdarel.android.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.NewsletterModel;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 快报
 *
 */

public class NewsFlashAdapter extends RecyclerArrayAdapter<NewsletterModel> {

    private RequestOptions imageOptions = null;

    private Context context = null;

    public NewsFlashAdapter(Context context) {
        super(context);


        this.context = context;
        // Built once for all rows. It applies a corner transformation to every corner, uses the
        // small placeholder for loading and failure, and decodes at 48dp square.
        imageOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, CommonUtils.dp2px(getContext().getApplicationContext(), 0.0f),
                RoundedCornersTransformation.CornerType.ALL)).placeholder(R.mipmap.image_placeholder_small)
                .error(R.mipmap.image_placeholder_small)
                .override(CommonUtils.dp2px(context, 48.0f), CommonUtils.dp2px(context, 48.0f));
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsFlashViewHolder(parent);
    }

    class NewsFlashViewHolder extends BaseViewHolder<NewsletterModel> {
        private ImageView imageView;
        private TextView titleText;
        private TextView dateText;
        private RelativeLayout rootLayout;


        @Override
        public void setData(NewsletterModel data) {
            bind(data);
        }

        public NewsFlashViewHolder(ViewGroup itemView) {
            // Views are found once per holder and reused by each bind.
            super(itemView, R.layout.item_news_flash_list);
            titleText = $(R.id.item_title);
            imageView = $(R.id.item_image);
            rootLayout = $(R.id.item_root);
            dateText = $(R.id.item_date);


        }

        public void bind(final NewsletterModel item) {
            RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();


            // Padding is 12dp on the left, top and right and 0 at the bottom. It is applied on
            // every bind, so each recycled row gets the same spacing.
            rootLayout.setPadding(CommonUtils.dp2px(context, 12.0f), CommonUtils.dp2px(context, 12.0f), CommonUtils.dp2px(context, 12.0f), 0);


            rootLayout.setLayoutParams(linearParams);


            // The date view shows sub_title, not a formatted time.
            titleText.setText(item.getDescription());
            dateText.setText(item.getSub_title());
            // Each bind starts a new load into imageView, which replaces the request of the item
            // the row showed before.
            Glide.with(context).load(item.getPic_url()).apply(imageOptions).into(imageView);
        }
    }
}
