// Working replacement of NumberRunningTextView (com.chaychan.viewlib, not served here): a TextView whose setContent counts up to the number and ends showing the text given.
package com.chaychan.viewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberRunningTextView extends TextView {

    private ValueAnimator counter;

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        // Custom attributes in attrs are not read, so the count always lasts 1000 ms; the real
        // view takes its duration and number type from them.
        super(context, attrs);
    }

    public void setContent(final String text) {
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
        BigDecimal number;
        try {
            number = new BigDecimal(text.replace(",", ""));
        } catch (RuntimeException e) {
            // no number (or no text): nothing to count
            setText(text);
            return;
        }
        final BigDecimal target = number;
        counter = ValueAnimator.ofFloat(0f, 1f);
        counter.setDuration(1000);
        counter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float done = animation.getAnimatedFraction();
                if (done < 1f) {
                    setText(target.multiply(new BigDecimal(done)).setScale(target.scale(), RoundingMode.DOWN).toPlainString());
                } else {
                    setText(text);
                }
            }
        });
        counter.start();
        // the text is the final one at once; the count shows on the next frames
        setText(text);
    }
}
