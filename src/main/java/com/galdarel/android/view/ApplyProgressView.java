/*
 * Two-step progress indicator in which each step has a line, a numbered badge and a label,
 * inflated from a layout and looked up once in initView. showStepOne and showStepTwo mirror each
 * other: one side gets the highlight line color, the selected badge drawable and dark text, while
 * the other gets a grey line, the normal badge and lighter text. Every constructor leaves it on
 * step one. No current step is stored, so callers can switch with either method at any time.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.android.R;

public class ApplyProgressView extends LinearLayout {

    private Context context = null;
    private View leftLine = null;
    private TextView leftNum = null;
    private TextView leftText = null;

    private View rightLine = null;
    private TextView rightNum = null;
    private TextView rightText = null;

    public ApplyProgressView(Context context) {
        super(context);
        initView(context);
    }

    public ApplyProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ApplyProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this, so all six child references are set before any show method can
     * be called.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_apply_progress, this);
        leftLine = findViewById(R.id.left_line);
        leftNum = findViewById(R.id.left_num);
        leftText = findViewById(R.id.left_text);
        rightLine = findViewById(R.id.right_line);
        rightNum = findViewById(R.id.right_num);
        rightText = findViewById(R.id.right_text);

        showStepOne();
    }

    /**
     * Highlights the left step and dims the right. Each call sets all six views, so the result
     * does not depend on what was shown before.
     */
    public void showStepOne() {
        leftLine.setBackgroundColor(Color.parseColor("#f24660"));
        leftNum.setBackgroundResource(R.drawable.apply_progress_select);
        leftText.setTextColor(Color.parseColor("#333333"));

        rightLine.setBackgroundColor(Color.parseColor("#cccccc"));
        rightNum.setBackgroundResource(R.drawable.apply_progress_normal);
        rightText.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * The reverse of showStepOne: the right step is highlighted and the left is dimmed.
     */
    public void showStepTwo() {
        leftLine.setBackgroundColor(Color.parseColor("#cccccc"));
        leftNum.setBackgroundResource(R.drawable.apply_progress_normal);
        leftText.setTextColor(Color.parseColor("#999999"));

        rightLine.setBackgroundColor(Color.parseColor("#f24660"));
        rightNum.setBackgroundResource(R.drawable.apply_progress_select);
        rightText.setTextColor(Color.parseColor("#333333"));
    }
}
