/*
 * Sizes and fills an image carousel from a list of banner models, and hides itself when the list
 * is null or empty. The carousel is an inner Banner found in the inflated layout, not this view
 * itself. bindData configures it in one chain: an image page creator, a binder that loads each
 * banner picture with Glide and rounded corners, and a click listener that routes through
 * ActivityRouter with the given user and logs an analytics event. The carousel is as wide as the
 * screen, with its height set by a 750:320 ratio.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galdarel.android.R;
import com.galdarel.android.model.BannerModel;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.ActivityRouter;
import com.galdarel.android.utils.RoundedCornersTransformation;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.view.banner.Banner;
import com.galdarel.android.view.banner.page.ImagePageCreator;
import com.galdarel.android.view.banner.page.OnPageClickListener;
import com.galdarel.android.view.banner.page.PageBinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BannerView extends Banner {

    private Context context = null;
    private Banner banner = null;

    public BannerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this, so banner is looked up before bindData uses it.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_banner, this);
        banner = findViewById(R.id.banner);
    }


    public void bindData(List<BannerModel> list, final UserInfoModel userInfoModel) {
        // An empty list hides the whole view and leaves the inner banner untouched. A later call
        // with data does not make the view visible again by itself.
        if (list == null || list.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        Point point = CommonUtils.getScreenSize(getContext());
        // When the screen size is unavailable, the inner banner keeps the size given by its
        // layout.
        if (null != point) {
            // Width to height is 750:320 with integer division. For example, a 1080 px wide screen
            // gives 1080 * 320 / 750 = 460 px.
            int height = point.x * 320 / 750;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(point.x, height);
            banner.setLayoutParams(params);
        }

        // The click listener captures userInfoModel as passed to this call. Pages are supplied
        // last, after the creator, binder and listener are set.
        banner
                .setPageCreator(ImagePageCreator.create())
                .setPageBinder(new PageBinder<FrameLayout, BannerModel>() {
                    @Override
                    public void bind(FrameLayout view, BannerModel data, int position) {
                        // Takes the image view out of the page frame built by ImagePageCreator and
                        // loads this position's picture. All four corners are rounded, using the
                        // arguments 20 and 8 dp converted to pixels.
                        AppCompatImageView imageView = ImagePageCreator.getImageView(view);
                        Glide.with(view.getContext())
                                .load(data.getPic_url())
                                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, CommonUtils.dp2px(getContext().getApplicationContext(), 8.0F), RoundedCornersTransformation.CornerType.ALL)))
                                .into(imageView);
                    }
                })
                .setOnPageClickListener(new OnPageClickListener<FrameLayout, BannerModel>() {
                    @Override
                    public void onPageClick(FrameLayout v, BannerModel data, int position) {
                        ActivityRouter.openBanner(context, data, userInfoModel);
                        MobclickAgent.onEvent(context, context.getResources().getString(R.string.banner_click));
                    }
                })
                .setPages(list);
    }
}
