/*
 * A FrameLayout that shows a list of data objects as pages, one per object. setPages copies the
 * list, creates the inner ViewPager on first use and installs a new adapter. For each position the
 * adapter asks the page creator for a view (or ImagePageCreator.create() when none is set) and
 * lets the binder fill it. Creator and binder are read when a page is built, so setting them
 * before setPages makes them apply to the first pages. The click listener is read only at click
 * time.
 */
package com.galdarel.android.view.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdarel.android.view.banner.item.ImageBannerItem;
import com.galdarel.android.view.banner.item.ItemBinder;
import com.galdarel.android.view.banner.page.ImagePageCreator;
import com.galdarel.android.view.banner.page.OnPageClickListener;
import com.galdarel.android.view.banner.page.PageBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件：每个数据一页，creator 创建页面，binder 填充页面，点击回调 listener
 * （setItemCreator/setItemBinder/setData 是 setPageCreator/setPageBinder/setPages 的别名）
 */
public class Banner extends FrameLayout {

    private ViewPager viewPager = null;
    private ImagePageCreator pageCreator = null;
    private PageBinder pageBinder = null;
    private OnPageClickListener pageClickListener = null;
    /**
     * The Banner's own copy of the data, so later changes to the caller's list show only after the
     * next setPages call.
     */
    private List<Object> pages = new ArrayList<>();

    public Banner(@NonNull Context context) {
        super(context);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner setPageCreator(ImagePageCreator creator) {
        this.pageCreator = creator;
        return this;
    }

    public Banner setPageBinder(PageBinder binder) {
        this.pageBinder = binder;
        return this;
    }

    public Banner setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
        return this;
    }

    public Banner setPages(List<?> list) {
        pages.clear();
        // A null list leaves no pages.
        if (list != null) {
            pages.addAll(list);
        }
        if (viewPager == null) {
            viewPager = new ViewPager(getContext());
            // Gives the pager a view id, which the platform needs to save and restore its state.
            viewPager.setId(View.generateViewId());
            addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A new adapter on each call rebuilds every page from the current list.
        viewPager.setAdapter(new BannerAdapter());
        return this;
    }

    /**
     * These aliases pass an ImageBannerItem and an ItemBinder to setters that take
     * ImagePageCreator and PageBinder, so those types are subtypes of them.
     */
    public Banner setItemCreator(ImageBannerItem creator) {
        return setPageCreator(creator);
    }

    public Banner setItemBinder(ItemBinder binder) {
        return setPageBinder(binder);
    }

    public Banner setData(List<?> list) {
        return setPages(list);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // When no creator is set, a fresh default creator is made for each page.
            ImagePageCreator creator = pageCreator != null ? pageCreator : ImagePageCreator.create();
            final View page = creator.createPage(container.getContext());
            // The data and the final position are captured here, so a click reports the values
            // from when the page was built.
            final Object data = pages.get(position);
            if (pageBinder != null) {
                pageBinder.bind(page, data, position);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so a listener set after the pages were built still
                    // receives clicks.
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(page, data, position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only removes the view; if the page comes back, instantiateItem builds and binds a
            // new one.
            container.removeView((View) object);
        }
    }
}
