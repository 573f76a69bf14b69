/*
 * Gives banner code an ImageBannerItem type that builds pages exactly as ImagePageCreator does.
 */
package com.galdarel.android.view.banner.item;

import com.galdarel.android.view.banner.page.ImagePageCreator;

/**
 * 图片页面（ImagePageCreator 的别名）
 */
public class ImageBannerItem extends ImagePageCreator {

    public static ImageBannerItem create() {
        return new ImageBannerItem();
    }
}
