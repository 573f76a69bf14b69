/*
 * Maps a shop's score level to one of three colour resources for display, resolved through
 * ContextCompat for the given context.
 */
package com.galdarel.android.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.galdarel.android.R;

public class ShopScoreUtils {

    /**
     * Colour of a shop score level as compared with the shop's category: above (level > 0),
     * equal (0) or below (level < 0). A null level counts as equal.
     */
    public static int getScoreColor(Context context, Integer level) {
        // Example: level 2 gives the high colour, -1 the low colour, and 0 or null the equal
        // colour.
        if (level != null && level > 0) {
            return ContextCompat.getColor(context, R.color.color_score_high);
        } else if (level != null && level < 0) {
            return ContextCompat.getColor(context, R.color.color_score_low);
        }
        return ContextCompat.getColor(context, R.color.color_score_equal);
    }
}
