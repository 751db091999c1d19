/*
 * Draws a horizontal slider with evenly spaced ticks, a label above each tick and a round thumb,
 * and lets the user drag the thumb and snap it to the nearest tick. The chained setters only store
 * values; applay() then re-measures and redraws. barLeft, barRight, barY and tickX supply the
 * geometry to onMeasure, onDraw and onTouchEvent, so drawing and hit testing agree. thumbX is the
 * thumb's pixel position, and -1 means onDraw recomputes it from thumbIndex. Dragging moves thumbX
 * freely, and moveTo snaps it and reports a new index to the listener.
 */
package com.solnoza.mynews.mywork.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The font-size slider of the article pop-up: a bar with tickCount ticks labelled 小/中/大 (or
 * 1..n), and a thumb that snaps to the nearest tick. Sizes are in pixels. Configure with the
 * chained setters, then applay().
 */
public class FontSliderBar extends View {

    /**
     * Called only when a drag ends on a tick other than the current one; setThumbIndex never calls
     * it.
     */
    public interface OnSliderBarChangeListener {
        void onIndexChanged(FontSliderBar rangeBar, int index);
    }

    /**
     * Used only when tickCount is exactly 3; any other count is labelled with numbers from 1.
     */
    private static final String[] SIZE_LABELS = {"小", "中", "大"};

    private int tickCount = 3;
    private float tickHeight = 24;
    private int barColor = 0xff666666;
    private int textColor = 0xff666666;
    private float textPadding = 40;
    private float textSize = 36;
    private float thumbRadius = 24;
    private int thumbColorNormal = 0xffffffff;
    private int thumbColorPressed = 0xffdddddd;
    private boolean animation = true;
    /**
     * Index of the selected tick, kept within 0..tickCount-1 by setThumbIndex and moveTo.
     */
    private int thumbIndex = 0;
    /**
     * Thumb centre in pixels; -1 is a sentinel that onDraw replaces with tickX(thumbIndex), so the
     * position follows resizes and index changes.
     */
    private float thumbX = -1;
    private boolean pressed;
    private OnSliderBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FontSliderBar(Context context) {
        super(context);
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontSliderBar setTickCount(int tickCount) {
        // At least 2 ticks, so the tickCount - 1 divisor in tickX and onTouchEvent is never zero.
        this.tickCount = Math.max(2, tickCount);
        return this;
    }

    public FontSliderBar setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontSliderBar setTextPadding(float textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int color) {
        this.thumbColorNormal = color;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int color) {
        this.thumbColorPressed = color;
        return this;
    }

    public FontSliderBar withAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    public FontSliderBar setThumbIndex(int index) {
        // Clamped against the current tickCount, so call setTickCount first; with 3 ticks an index
        // of 5 becomes 2.
        this.thumbIndex = Math.max(0, Math.min(tickCount - 1, index));
        this.thumbX = -1;
        return this;
    }

    public int getCurrentIndex() {
        return thumbIndex;
    }

    public FontSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Re-runs onMeasure for the new sizes and redraws; needed after the setters, which only change
     * fields.
     */
    public void applay() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the text row, the gap and the larger of thumb diameter and tick height, plus
        // paddings; with the defaults that is 36 + 40 + 48 = 124 px before padding. Width is taken
        // from the spec as given.
        int height = (int) (getPaddingTop() + textSize + textPadding + Math.max(thumbRadius, tickHeight / 2) * 2
                + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float barLeft() {
        // Inset by the larger of thumb radius and text size plus 10 px, leaving room for the thumb
        // and the centred end labels inside the view.
        return getPaddingLeft() + Math.max(thumbRadius, textSize) + 10;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - Math.max(thumbRadius, textSize) - 10;
    }

    private float barY() {
        // Vertical centre of the bar, just below the label row and textPadding.
        return getPaddingTop() + textSize + textPadding;
    }

    private float tickX(int index) {
        // Evenly spaced ticks: a bar from 100 to 500 with 3 ticks puts them at 100, 300 and 500.
        return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = barY();
        paint.setColor(barColor);
        // The stroke width stays set, so it also gives the width of the thumb outline drawn later.
        paint.setStrokeWidth(3);
        canvas.drawLine(barLeft(), y, barRight(), y, paint);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < tickCount; i++) {
            float x = tickX(i);
            paint.setColor(barColor);
            canvas.drawLine(x, y - tickHeight / 2, x, y + tickHeight / 2, paint);
            paint.setColor(textColor);
            String label = tickCount == SIZE_LABELS.length ? SIZE_LABELS[i] : String.valueOf(i + 1);
            // Labels sit on a baseline at paddingTop + textSize, centred on their tick.
            canvas.drawText(label, x, getPaddingTop() + textSize, paint);
        }
        // Sentinel set by setThumbIndex or onSizeChanged: the thumb is placed on its tick here,
        // once the width is known.
        if (thumbX < 0) {
            thumbX = tickX(thumbIndex);
        }
        paint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(thumbX, y, thumbRadius, paint);
        // A second pass draws the outline over the fill; the style is reset to FILL afterwards
        // because the same paint fills the thumb on the next draw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(barColor);
        canvas.drawCircle(thumbX, y, thumbRadius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the bar ends are not known, so touches are ignored.
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        // Touch x is clamped to the bar so the thumb cannot leave it.
        float x = Math.max(barLeft(), Math.min(barRight(), event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Keeps a scrolling parent from taking over the drag until the finger is lifted.
                getParent().requestDisallowInterceptTouchEvent(true);
                thumbX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                thumbX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                // Snaps to the nearest tick: a bar from 100 to 500 with 3 ticks gives a step of
                // 200, and a release at 390 gives round(1.45) = 1.
                float step = (barRight() - barLeft()) / (tickCount - 1);
                int index = Math.round((x - barLeft()) / step);
                moveTo(index);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int index) {
        index = Math.max(0, Math.min(tickCount - 1, index));
        float target = tickX(index);
        // The animation starts from wherever the drag left thumbX and runs 150 ms to the tick.
        if (animation) {
            ValueAnimator animator = ValueAnimator.ofFloat(thumbX, target);
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbX = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            thumbX = target;
            invalidate();
        }
        // thumbIndex and the listener are updated at once, before any animation has finished;
        // releasing on the same tick calls nothing.
        if (index != thumbIndex) {
            thumbIndex = index;
            if (listener != null) {
                listener.onIndexChanged(this, index);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width changed, so the thumb's pixel position is recomputed from thumbIndex at the
        // next draw.
        thumbX = -1;
    }
}
