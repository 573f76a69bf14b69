/*
 * Vertical list of detail images, each scaled to the screen width and loaded with Glide, under a
 * fixed 50 dp text header. setImages does nothing for null or empty input. Otherwise it shows the
 * view, adds the header and, when the screen size is known, adds one image view per model in list
 * order. Each image starts centered on its placeholder and is stretched to fill its bounds once
 * loaded.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.ImageModel;
import com.galdarel.android.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class ItemDetailImageView extends LinearLayout {

    private Context context = null;

    public ItemDetailImageView(Context context) {
        super(context);
        initView(context);
    }

    public ItemDetailImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemDetailImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        this.context = context;
    }

    public void setImages(List<ImageModel> images) {
        if (images == null || images.size() == 0) {
            return;
        }

        // Views are added after any already present; this method removes nothing.
        setVisibility(VISIBLE);
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2px(context, 50)));
        tv.setBackgroundColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(14);
        tv.setText(R.string.label_item_detail_text);
        addView(tv);

        Point point = CommonUtils.getScreenSize(context);

        // Without a screen size, the header is kept but no images are added.
        if (point == null) {
            return;
        }

        for (int i = 0; i < images.size(); i++) {
            final ImageView imageView = new ImageView(context);
            // Keeps the image's aspect ratio at screen width. For example, a 750 x 1500 image on a
            // 1080 px screen gets 1080 * 1500 / 750 = 2160 px of height.
            int height = (point.x * images.get(i).getHeight()) / images.get(i).getWidth();
            imageView.setLayoutParams(new LayoutParams(point.x, height));
            // CENTER keeps the placeholder at its own size until the real image arrives.
            imageView.setScaleType(ImageView.ScaleType.CENTER);

            // The image is decoded at 60% of the view size, e.g. 648 x 1296 for the 1080 x 2160
            // case, and FIT_XY then stretches it to fill the view.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.image_placeholder)
                    .error(R.mipmap.image_placeholder)
                    .override((int) (point.x * 0.6), (int) (height * 0.6));
            Glide.with(getContext())
                    .load(images.get(i).getImg_url())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // FIT_XY is set only on success, so the error placeholder stays
                            // centered. Returning false lets Glide still put the drawable into the
                            // view.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            return false;
                        }
                    })
                    .into(imageView);
            addView(imageView);
        }
    }

}
