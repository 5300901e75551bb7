package com.allator.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager with a background picture that slides slower than the pages: across all pages the
 * picture, scaled to the pager's height, moves once from its left edge to its right edge.
 */
public class BgSlideViewPager extends ViewPager {
    private Bitmap background;
    private int maxPages = 1;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public BgSlideViewPager(Context context) {
        super(context);
    }

    public BgSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The number of pages the picture spans.
     */
    public void setMaxPages(int maxPages) {
        this.maxPages = Math.max(1, maxPages);
        invalidate();
    }

    /**
     * The picture, from a drawable or raw resource holding an image file.
     */
    public void setBackgroundAsset(int resId) {
        background = BitmapFactory.decodeResource(getResources(), resId);
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null && getWidth() > 0 && getHeight() > 0) {
            int width = getWidth();
            int height = getHeight();
            // The part of the picture that fits the pager's shape, in picture pixels.
            float scale = (float) background.getHeight() / height;
            int visible = Math.min(background.getWidth(), Math.round(width * scale));
            int travel = background.getWidth() - visible;
            int range = width * (maxPages - 1);
            float fraction = range > 0 ? Math.min(1f, Math.max(0f, (float) getScrollX() / range)) : 0f;
            int left = Math.round(travel * fraction);
            src.set(left, 0, left + visible, background.getHeight());
            // The canvas is already shifted by the scroll, so the picture is drawn at it.
            dst.set(getScrollX(), 0, getScrollX() + width, height);
            canvas.drawBitmap(background, src, dst, null);
        }
        super.onDraw(canvas);
    }
}
