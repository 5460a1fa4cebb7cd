/*
 * Stand-in for the bubble page indicator library (not served here): draws a dot per page of a
 * ViewPager, the current page's larger and in the accent colour, and follows page changes.
 */
package com.shuhart.bubblepagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BubblePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentItem;

    public BubblePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        // Every page gets a dot here, with fixed colours and radius; the library can cap the dots
        // on screen and read colours and sizes from attributes.
        for (int i = 0; i < count; i++, x += step) {
            paint.setColor(i == currentItem ? Color.rgb(0xFF, 0x40, 0x81) : Color.LTGRAY);
            canvas.drawCircle(x, getHeight() / 2f, i == currentItem ? radius * 1.5f : radius, paint);
        }
    }
}
