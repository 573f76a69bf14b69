/*
 * Settings row with an optional icon, left text, right text and arrow, inflated from a layout.
 * Each call to bind sets every part and hides those with no value, so the same row can be bound
 * again with new data.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.android.R;

public class SetRowView extends RelativeLayout {

    private Context context = null;
    private ImageView icon = null;
    private TextView leftText = null;
    private TextView rightText = null;
    private ImageView arrow = null;

    public SetRowView(Context context) {
        super(context);
        initView(context);
    }

    public SetRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SetRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this, so all four children are found before bind is called.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_set_row_view, this);
        icon = findViewById(R.id.icon);
        leftText = findViewById(R.id.left_text);
        rightText = findViewById(R.id.right_text);
        arrow = findViewById(R.id.arrow);
    }

    /**
     * Exposes the left label typed as a plain View.
     */
    public View getLeftText() {
        return leftText;
    }

    /**
     * A null drawableId hides the icon, null or empty text hides that label, and showArrow false
     * hides the arrow. Each part that has a value is made visible again, so nothing from an
     * earlier bind carries over. For example, bind(null, "Cache", "", true) shows only the left
     * text and the arrow.
     */
    public void bind(Integer drawableId, String left, String right, boolean showArrow) {
        // 图标部分
        if (drawableId == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(drawableId);
        }
        // 左侧文字
        if (TextUtils.isEmpty(left)) {
            leftText.setVisibility(View.GONE);
        } else {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(left);
        }
        // 右侧文字
        if (TextUtils.isEmpty(right)) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(right);
        }
        // 箭头
        if (!showArrow) {
            arrow.setVisibility(View.GONE);
        } else {
            arrow.setVisibility(View.VISIBLE);
        }
    }

}
