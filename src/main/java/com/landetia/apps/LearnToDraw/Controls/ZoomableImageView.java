package com.landetia.apps.LearnToDraw.Controls;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that zooms with a pinch (up to MAX_SCALE) and pans with one finger while zoomed.
 * The picture is kept inside the area given by setDimintion. At scale 1 it shows fit-center and
 * leaves swipes to the pager.
 */
public class ZoomableImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private int mWidth;
    private int mHeight;
    private float mLastX;
    private float mLastY;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                if (getScaleType() != ScaleType.MATRIX) {
                    mMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                mMatrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
                mScale = scale;
                keepInside();
                return true;
            }
        });
    }

    public void setDimintion(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // When one of two fingers lifts, panning goes on from the finger that stays.
        int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && mScale > 1f) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            keepInside();
        }
        mLastX = event.getX(index);
        mLastY = event.getY(index);
        // While zoomed, the pager must not take the drag as a swipe.
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        return true;
    }

    private void keepInside() {
        if (mScale <= 1f) {
            mMatrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        mMatrix.mapRect(rect);
        mMatrix.postTranslate(offset(rect.left, rect.right, mWidth > 0 ? mWidth : getWidth()),
                offset(rect.top, rect.bottom, mHeight > 0 ? mHeight : getHeight()));
        setImageMatrix(mMatrix);
    }

    /** Centres a side smaller than the area, else moves it so that no gap shows at an edge. */
    private static float offset(float start, float end, float size) {
        if (end - start <= size) {
            return (size - start - end) / 2;
        }
        return start > 0 ? -start : (end < size ? size - end : 0);
    }
}
