// Working replacement of MaterialShowcaseView (uk.co.deanwild.materialshowcaseview, not served here): a tip over the activity that dims all but its target and shows a text with a dismiss button; with singleUse(id) it shows once per id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private final LinearLayout box;
    private final TextView contentText;
    private final TextView dismissButton;
    private final Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private String onceId;
    private Runnable onDismissed;

    MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        hole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(16), dp(16), dp(16), dp(16));
        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        box.addView(contentText);
        dismissButton = new TextView(context);
        dismissButton.setTextColor(Color.WHITE);
        dismissButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissButton.setGravity(Gravity.END);
        dismissButton.setPadding(0, dp(12), 0, dp(12));
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        box.addView(dismissButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView getContentTextView() {
        return contentText;
    }

    public TextView getDismissButton() {
        return dismissButton;
    }

    static SharedPreferences tipsShown(Context context) {
        return context.getSharedPreferences("showcase_tips", Context.MODE_PRIVATE);
    }

    void setUp(View target, CharSequence content, CharSequence dismissText, Runnable onDismissed) {
        this.target = target;
        this.onDismissed = onDismissed;
        contentText.setText(content);
        dismissButton.setText(dismissText);
    }

    void show(Activity activity, long delay) {
        if (onceId != null) {
            if (tipsShown(activity).getInt(onceId, 0) > 0) {
                return;
            }
            tipsShown(activity).edit().putInt(onceId, 1).apply();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(INVISIBLE);
        // The tip just appears after the delay, with no fade-in, unlike the library's view, which
        // animates in by default.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        }, delay);
    }

    private void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // the centre of the target in this view, or null while it has no size
    private int[] targetCentre() {
        if (target == null || target.getWidth() == 0 || target.getHeight() == 0) {
            return null;
        }
        int[] targetAt = new int[2];
        int[] ownAt = new int[2];
        target.getLocationInWindow(targetAt);
        getLocationInWindow(ownAt);
        return new int[]{targetAt[0] - ownAt[0] + target.getWidth() / 2, targetAt[1] - ownAt[1] + target.getHeight() / 2};
    }

    private int radius() {
        return Math.max(target.getWidth(), target.getHeight()) / 2 + dp(10);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        int boxHeight = box.getMeasuredHeight();
        int[] centre = targetCentre();
        int y = (height - boxHeight) / 2;
        if (centre != null) {
            // under a target in the upper half, over one in the lower half
            y = centre[1] < height / 2 ? centre[1] + radius() : centre[1] - radius() - boxHeight;
        }
        y = Math.max(0, Math.min(y, height - boxHeight));
        box.layout(0, y, right - left, y + boxHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(0xcc000000);
        int[] centre = targetCentre();
        if (centre != null) {
            canvas.drawCircle(centre[0], centre[1], radius(), hole);
        }
        super.dispatchDraw(canvas);
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView view;
        private View target;
        private CharSequence content;
        private CharSequence dismissText;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setContentText(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            this.dismissText = dismissText;
            return this;
        }

        public Builder singleUse(String id) {
            view.onceId = id;
            return this;
        }

        public MaterialShowcaseView show() {
            view.setUp(target, content, dismissText, null);
            view.show(activity, 0);
            return view;
        }
    }
}
