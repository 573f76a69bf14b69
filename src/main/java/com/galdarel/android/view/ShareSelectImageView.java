/*
 * Shows a horizontal strip of images, each with a tick mark, and lets the user pick which ones to
 * share. setImages wraps each path in a SelectableImage, ticks the first nine, installs a fresh
 * ImageAdapter and sets the count label. Each tap flips the checked flag on the shared images
 * list, redraws the adapter and refreshes the label. getSelectedImage reads that same list, so it
 * reflects every toggle. ImageHolder draws each item using the outer context and imageOptions,
 * which init sets before any item can bind.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义分享选择图片控件
 *
 */
public class ShareSelectImageView extends RelativeLayout {

    private Context context = null;

    private TextView selectNumView = null;

    private EasyRecyclerView recyclerView = null;

    /**
     * Glide options shared by every item: the placeholder shows both while loading and on error,
     * and the decode size is 80 dp passed to override.
     */
    private RequestOptions imageOptions = null;

    /**
     * Holds the wrapped paths in the order given, and stays null until setImages receives a
     * non-empty list. The adapter and the click handler both work on these same objects, so a flag
     * change is seen by both.
     */
    private List<SelectableImage> images = null;

    public ShareSelectImageView(Context context) {
        super(context);
        init(context);
    }

    public ShareSelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareSelectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates with this view as parent; the findViewById calls in findViews depend on this
        // running first.
        inflate(getContext(), R.layout.layout_share_select_image, this);

        imageOptions = new RequestOptions()
                .placeholder(R.mipmap.image_placeholder)
                .error(R.mipmap.image_placeholder)
                .override(CommonUtils.dp2px(context, 80.0F));

        findViews();
    }

    private void findViews() {
        selectNumView = findViewById(R.id.select_image_num);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Adds a 10 dp space between the horizontal items.
        com.jude.easyrecyclerview.decoration.SpaceDecoration itemDecoration =
                new com.jude.easyrecyclerview.decoration.SpaceDecoration(CommonUtils.dp2px(context, 10.0F));
        recyclerView.addItemDecoration(itemDecoration);
    }

    public void setImages(List<String> images) {
        // A null or empty list changes nothing: the previous list, adapter and label stay as they
        // were.
        if (images != null && images.size() > 0) {
            this.images = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                SelectableImage selectableImage = new SelectableImage();
                selectableImage.setPath(images.get(i));
                // Only the first nine images start ticked. For example, 12 paths leave indices 0
                // to 8 checked and 9 to 11 unchecked, so the label starts at 9.
                if (i < 9) {
                    selectableImage.setChecked(true);
                } else {
                    selectableImage.setChecked(false);
                }

                this.images.add(selectableImage);
            }

            final ImageAdapter imageAdapter = new ImageAdapter(context);
            imageAdapter.addAll(this.images);
            recyclerView.setAdapter(imageAdapter);

            imageAdapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // an invalid position toggles nothing
                    if (position == -1) {
                        return;
                    }
                    // Unticking is refused when it would leave no image selected, and ticking is
                    // refused when nine are already selected. In both cases a toast is shown and
                    // the flags and label stay unchanged.
                    if (ShareSelectImageView.this.images.get(position).isChecked()) {
                        if (getSelectedImage().size() == 1) {
                            ToastUtils.show(context, R.string.toast_select_img_min);
                            return;
                        }
                        ShareSelectImageView.this.images.get(position).setChecked(false);
                    } else {
                        if (getSelectedImage().size() == 9) {
                            ToastUtils.show(context, R.string.toast_select_img_max);
                            return;
                        }
                        ShareSelectImageView.this.images.get(position).setChecked(true);
                    }
                    // Rebinds every item so the tick icons match the new flags.
                    imageAdapter.notifyDataSetChanged();
                    selectNumView.setText(context.getString(R.string.label_selected_images, getSelectedImage().size()));
                }
            });

            selectNumView.setText(context.getString(R.string.label_selected_images, getSelectedImage().size()));
        }
    }

    /**
     * Builds a new list on every call, holding the paths of the checked images in display order;
     * the list is empty when no images have been set.
     */
    public List<String> getSelectedImage() {
        List<String> selectedImages = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).isChecked()) {
                    selectedImages.add(images.get(i).getPath());
                }
            }
        }
        return selectedImages;
    }

    /******************************模型****************************************/
    class SelectableImage {

        private String path;

        private boolean checked;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /******************************适配器****************************************/
    class ImageAdapter extends com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<SelectableImage> {

        public ImageAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(parent);
        }
    }

    /******************************Item****************************************/
    class ImageHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder {

        private ImageView imageView = null;

        private ImageView checkedView = null;

        public ImageHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_image_view);
            imageView = (ImageView) $(R.id.image);
            checkedView = (ImageView) $(R.id.checked);
        }

        @Override
        public void setData(Object data) {
            bindItem((SelectableImage) data);
        }

        /**
         * Loads the path after passing it through CommonUtils.resizeImageUrl with 120 by 120, then
         * picks the tick icon from the checked flag. Both images are set on every bind, so a
         * reused holder shows this item's tick state rather than the previous item's.
         */
        public void bindItem(SelectableImage selectableImage) {
            Glide.with(context)
                    .load(CommonUtils.resizeImageUrl(selectableImage.getPath(), 120, 120))
                    .apply(imageOptions)
                    .into(imageView);

            if (selectableImage.isChecked()) {
                checkedView.setImageResource(R.mipmap.icon_share_tick_selected);
            } else {
                checkedView.setImageResource(R.mipmap.icon_share_tick_default);
            }
        }
    }
}
