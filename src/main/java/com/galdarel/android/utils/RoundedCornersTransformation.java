/*
 * A Glide bitmap transformation that redraws an image with rounded corners, inset by margin on
 * every side, and can keep only some of the corners round. transform paints the source onto a
 * pooled ARGB bitmap through a shader. drawRoundRect draws the rounded rectangle, then square
 * paints plain squares over the corners that are meant to stay sharp. equals, hashCode and
 * updateDiskCacheKey all depend on radius, margin and cornerType, so Glide caches a separate
 * result for each setting.
 */
package com.galdarel.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 圆角变换
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Prefixes the hash and the disk cache key so they differ from those of other transformations.
     */
    private static final String ID = "com.galdarel.android.utils.RoundedCornersTransformation";

    /**
     * Names the corners that stay round; square fills every other corner back in as a right angle.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT
    }

    private int radius;
    /**
     * Side length of each square patch that covers a corner; radius 8 gives 16-pixel squares.
     */
    private int diameter;
    private int margin;
    private CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.diameter = radius * 2;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is needed so the margin strip and the rounded-off corners stay transparent.
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader lays the source over the canvas pixel for pixel from the origin, so every
        // shape drawn afterwards shows the image beneath it.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        drawRoundRect(canvas, paint, width, height);
        return bitmap;
    }

    private void drawRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // Example: a 100x60 source with margin 4 gives the rounded rectangle (4,4)-(96,56).
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // 不需要圆角的角补成直角
        switch (cornerType) {
            // ALL reaches default and keeps all four corners round.
            case TOP_LEFT:
                square(canvas, paint, true, false, false, false, right, bottom);
                break;
            case TOP_RIGHT:
                square(canvas, paint, false, true, false, false, right, bottom);
                break;
            case BOTTOM_LEFT:
                square(canvas, paint, false, false, true, false, right, bottom);
                break;
            case BOTTOM_RIGHT:
                square(canvas, paint, false, false, false, true, right, bottom);
                break;
            case TOP:
                square(canvas, paint, true, true, false, false, right, bottom);
                break;
            case BOTTOM:
                square(canvas, paint, false, false, true, true, right, bottom);
                break;
            case LEFT:
                square(canvas, paint, true, false, true, false, right, bottom);
                break;
            case RIGHT:
                square(canvas, paint, false, true, false, true, right, bottom);
                break;
            default:
                break;
        }
    }

    /**
     * A true flag keeps that corner round. Each false flag paints a diameter-sized square in that
     * corner of the inset rectangle, covering the arc. Example: radius 8, margin 4 and width 100
     * give the top-right square (80,4)-(96,20).
     */
    private void square(Canvas canvas, Paint paint, boolean topLeft, boolean topRight,
                        boolean bottomLeft, boolean bottomRight, float right, float bottom) {
        // 圆角保留的角不补
        if (!topLeft) {
            canvas.drawRect(new RectF(margin, margin, margin + diameter, margin + diameter), paint);
        }
        if (!topRight) {
            canvas.drawRect(new RectF(right - diameter, margin, right, margin + diameter), paint);
        }
        if (!bottomLeft) {
            canvas.drawRect(new RectF(margin, bottom - diameter, margin + diameter, bottom), paint);
        }
        if (!bottomRight) {
            canvas.drawRect(new RectF(right - diameter, bottom - diameter, right, bottom), paint);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin
                && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Objects that are equal share radius, margin and cornerType, so they also share this
        // hash.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Covers the same three fields as equals; CHARSET comes from Glide's Key interface.
        messageDigest.update((ID + radius + margin + cornerType).getBytes(CHARSET));
    }

    @Override
    public String toString() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin
                + ", cornerType=" + cornerType.name() + ")";
    }
}
