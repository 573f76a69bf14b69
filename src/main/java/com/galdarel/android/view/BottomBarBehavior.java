/*
 * CoordinatorLayout behavior that moves a bottom bar down by the same distance the app bar scrolls
 * up.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Depends on the AppBarLayout
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    // Moves the bar along with the app bar's offset
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The app bar's top goes negative as it scrolls away, e.g. -120 px, so the bar is
        // translated down 120 px. Returning true reports that the child changed.
        child.setTranslationY(Math.abs(dependency.getTop()));
        return true;
    }
}
