package com.galdarel.android.activity.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.database.entity.BrowserHistoryEntity;
import com.galdarel.android.utils.date.DateUtils;
import com.bumptech.glide.request.f;
import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.e;

import java.util.Date;

public class NewsFlashAdapter extends e<BrowserHistoryEntity> {

    private f options = null;
    private Context context = null;

    public NewsFlashAdapter(Context context) {
        super(context);
        this.context = context;
        this.options = new f().b(40, 40).m();
    }

    @Override
    public a_2 a(ViewGroup viewGroup, int viewType) {
        return new NewsFlashViewHolder(viewGroup);
    }

    class NewsFlashViewHolder extends a_2 {

        private TextView titleView = null;
        private ImageView imageView = null;
        private TextView dateView = null;

        public NewsFlashViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_news_flash_list);

            titleView = (TextView) c(R.id.item_title);
            imageView = (ImageView) c(R.id.item_image);
            dateView = (TextView) c(R.id.item_date);
        }

        // Receives this row's item from the adapter
        @Override
        public void b(Object o) {
            bindData((BrowserHistoryEntity) o);
        }

        public void bindData(BrowserHistoryEntity histLog) {
            titleView.setText(histLog.getThumbnail());
            dateView.setText(DateUtils.toDateTimeString(new Date(histLog.getLastVisit())));
            com.bumptech.glide.c_2
                    .c(context)
                    .a(histLog.getUrl())
                    .a(options)
                    .a(imageView);
        }
    }

}
