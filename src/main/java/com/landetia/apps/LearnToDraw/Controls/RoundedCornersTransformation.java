/*
 * Draws the source bitmap into a pooled ARGB bitmap of the same size as a rounded rectangle inset
 * by a margin, so the corners and the margin are left outside the drawn shape. Radius and margin
 * are part of the disk cache key, equals and hashCode, so results with different settings are
 * cached apart and never reused for one another.
 */
package com.landetia.apps.LearnToDraw.Controls;

import android.content.Context;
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
 * Glide transformation that rounds the corners with the given radius, the picture inset by the
 * given margin on every side (both in pixels).
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "com.landetia.apps.LearnToDraw.Controls.RoundedCornersTransformation";
    private final int mRadius;
    private final int mMargin;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's own size; outWidth and outHeight are not used here.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is turned on so pixels outside the rounded rectangle can be transparent instead of
        // black.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader paints source pixels at their own positions, so the inset rectangle
        // crops the picture rather than shrinking it. With margin 10 on a 100x100 source, pixels
        // 10 to 90 remain on each axis.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius and margin are joined with a comma, so radius 12 with margin 4 ends in "12,4"
        // while radius 1 with margin 24 ends in "1,24". Without the comma both would give the same
        // key.
        messageDigest.update((ID + mRadius + "," + mMargin).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).mRadius == mRadius
                && ((RoundedCornersTransformation) o).mMargin == mMargin;
    }

    @Override
    public int hashCode() {
        // Unequal settings can share a hash, for example radius 0 with margin 31 and radius 1 with
        // margin 0. This only causes a bucket clash, because equals compares both values.
        return ID.hashCode() + mRadius * 31 + mMargin;
    }
}
