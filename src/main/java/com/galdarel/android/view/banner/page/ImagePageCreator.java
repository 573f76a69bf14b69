/*
 * Builds banner pages that each hold one full-size image. createPage returns a FrameLayout whose
 * only child, at index 0, is a centre-cropped AppCompatImageView, and getImageView relies on that
 * position to hand the image back so a binder can fill it.
 */
package com.galdarel.android.view.banner.page;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 图片页面：FrameLayout 中放一个 AppCompatImageView
 */
public class ImagePageCreator {

    public static ImagePageCreator create() {
        return new ImagePageCreator();
    }

    /**
     * Valid only for a page made by createPage: any other first child fails the cast.
     */
    public static AppCompatImageView getImageView(FrameLayout page) {
        return (AppCompatImageView) page.getChildAt(0);
    }

    public View createPage(Context context) {
        FrameLayout page = new FrameLayout(context);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return page;
    }
}
