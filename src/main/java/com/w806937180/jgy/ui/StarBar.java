/*
 * Draws five stars from one precomputed Path and fills each from grey to gold by a mark clamped to
 * 0..5. Sizes are fixed in dp, so measuring asks only for five stars, four gaps and the padding.
 */
package com.w806937180.jgy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a rating of 0 to 5 as five stars, filled up to the mark (fractions fill part of a star).
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = Color.parseColor("#FFB400");
    private static final int EMPTY_COLOR = Color.parseColor("#DDDDDD");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final int mStarSize;
    private final int mSpacing;
    private float mStarMark;

    /**
     * The only constructor takes an AttributeSet, the form that layout inflation uses.
     */
    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel: at density 2 a star is 32 px and a gap is 8 px.
        mStarSize = (int) (16 * density + 0.5f);
        mSpacing = (int) (4 * density + 0.5f);
        // A five-pointed star in a box of mStarSize, its outer points on the box's circle.
        float r = mStarSize / 2f;
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting straight up and alternating between the
            // outer radius and 0.4 of it.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    /**
     * Sets the rating, kept between 0 and 5, and redraws.
     */
    public void setStarMark(float mark) {
        // For example 7 becomes 5 and -1 becomes 0.
        mStarMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 this gives 5*32 + 4*8 = 192 px before padding; resolveSize then fits the
        // result to the parent's limits.
        int width = STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpacing;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mStarSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            int left = getPaddingLeft() + i * (mStarSize + mSpacing);
            canvas.save();
            canvas.translate(left, getPaddingTop());
            mPaint.setColor(EMPTY_COLOR);
            canvas.drawPath(mStar, mPaint);
            // For a mark of 3.5, stars 0 to 2 get 1, star 3 gets 0.5 and is gold over its left
            // half, and star 4 gets 0 and stays grey.
            float fill = Math.max(0, Math.min(1, mStarMark - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                mPaint.setColor(FILLED_COLOR);
                canvas.drawPath(mStar, mPaint);
            }
            // restore undoes both the translate and the clip, so each star starts from an
            // unclipped canvas.
            canvas.restore();
        }
    }
}
