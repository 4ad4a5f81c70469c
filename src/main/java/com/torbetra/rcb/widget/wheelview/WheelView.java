/*
 * Draws a vertical picker of adapter items and turns vertical drags into item changes. onMeasure
 * sizes it for VISIBLE_ITEMS rows, each twice the text size high. onDraw paints the grey middle
 * band, the rows around currentItem shifted by the live drag offset, and an optional label on the
 * right. onTouchEvent adds finger movement to scrollingOffset, and doScroll turns each half-row of
 * overshoot into a setCurrentItem step, which notifies the changing listeners. Scrolling listeners
 * only hear when a touch starts and ends.
 */
package com.torbetra.rcb.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter values: the current item sits in the middle band with its neighbours
 * above and below; dragging up or down moves to the next or previous item.
 */
public class WheelView extends View {

    // 可见的行数，当前项在中间
    private static final int VISIBLE_ITEMS = 5;

    /** Text size in pixels; DatePickerDialog adjusts it to the screen width. */
    public int TEXT_SIZE;

    /**
     * May be null; every method that reads it checks first and then treats the wheel as empty.
     */
    private WheelAdapter adapter;
    /**
     * Index into the adapter, kept within 0..count-1 by setCurrentItem and setAdapter.
     */
    private int currentItem = 0;
    private boolean isCyclic = false;
    private String label;
    /**
     * Called from setCurrentItem with the old and new index, so steps made while dragging are
     * reported too.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Told when a touch goes down and when it is released or cancelled, not on each move.
     */
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bandPaint = new Paint();
    // 拖动中的像素偏移，正数表示内容向下移动
    private int scrollingOffset;
    /**
     * Y of the previous touch event, so each move adds only the distance since the last one.
     */
    private float lastTouchY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18sp converted to pixels for this display; the field is public and may be replaced
        // before measuring.
        TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        bandPaint.setColor(Color.parseColor("#E6E6E6"));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // 新的数据可能更少（如日数从31变为28），当前项不能超出范围
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            // Clamps to the last item: day 31 (index 30) becomes index 27 when the adapter shrinks
            // to 28 items, and an empty adapter gives 0. No listener hears of this change, since
            // currentItem is set directly.
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        // The longest item may differ with the new adapter, so the width is measured again as well
        // as redrawn.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. Changing
     * listeners hear of every actual change.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items there is nothing to select, so the call does nothing.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo keeps negatives in range: index -1 with count 12 gives (-1 % 12 +
            // 12) % 12 = 11, and index 12 gives 0.
            index = (index % count + count) % count;
        }
        // Setting the same index does nothing, so listeners never see a change from a value to
        // itself.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemHeight() {
        // A row is twice the text size high, which leaves one text size of space between lines.
        return TEXT_SIZE * 2;
    }

    /**
     * Text of the item at index, wrapped on a cyclic wheel; null where there is none.
     */
    private String getItemText(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return null;
            }
            // Uses the same wrap as setCurrentItem, so on a cyclic wheel the rows beyond either
            // end show items from the other end.
            index = (index % count + count) % count;
        }
        return adapter.getItem(index);
    }

    /**
     * Measures a run of '0' as long as the adapter's longest item. This approximates the widest
     * value at the current text size; it is 0 with no adapter.
     */
    private float getValueWidth() {
        int length = adapter == null ? 0 : adapter.getMaximumLength();
        StringBuilder sample = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sample.append('0');
        }
        return itemPaint.measureText(sample.toString());
    }

    private float getLabelWidth() {
        // Label width plus a gap of a quarter of the text size; 0 when there is no label.
        return label == null ? 0 : itemPaint.measureText(label) + TEXT_SIZE / 4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text size must be set before the widths are measured, since TEXT_SIZE may have
        // changed since construction.
        itemPaint.setTextSize(TEXT_SIZE);
        // Value width, label width, one text size of margin and the horizontal padding.
        int width = (int) (getValueWidth() + getLabelWidth()) + TEXT_SIZE + getPaddingLeft() + getPaddingRight();
        // Five rows plus vertical padding; resolveSize then fits both sizes to the parent's
        // measure specs.
        int height = VISIBLE_ITEMS * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        itemPaint.setTextSize(TEXT_SIZE);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // 中间选中行的底色
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
        float valueWidth = getValueWidth();
        float labelWidth = getLabelWidth();
        // The value column is shifted left by half the label width, so value and label are centred
        // together.
        float valueX = (getWidth() - labelWidth) / 2f;
        // ascent is negative, so -(ascent + descent) / 2 is the shift that puts the middle of the
        // glyphs on y.
        float baselineShift = -(itemPaint.ascent() + itemPaint.descent()) / 2f;
        // half = 5 / 2 + 1 = 3, so rows k = -3..3 are drawn: the five visible rows plus one at
        // each edge that can slide in during a drag.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            String text = getItemText(currentItem + k);
            if (text == null) {
                continue;
            }
            // Each row sits k rows from the centre plus the drag offset, so all rows move together
            // with the finger.
            float y = centerY + k * itemHeight + scrollingOffset;
            // Only the centred row, k == 0, gets the dark text colour.
            itemPaint.setColor(k == 0 ? Color.parseColor("#222222") : Color.parseColor("#999999"));
            canvas.drawText(text, valueX, y + baselineShift, itemPaint);
        }
        if (label != null) {
            itemPaint.setColor(Color.parseColor("#222222"));
            itemPaint.setTextAlign(Paint.Align.LEFT);
            // The label starts half the value width right of valueX plus the quarter-size gap, and
            // it is drawn only on the middle row.
            canvas.drawText(label, valueX + valueWidth / 2f + TEXT_SIZE / 4f, centerY + baselineShift, itemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = event.getY();
            // Stops a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Adds the change since the last event; dragging down makes the offset grow.
            scrollingOffset += (int) (event.getY() - lastTouchY);
            lastTouchY = event.getY();
            // doScroll may change currentItem and pulls the offset back to within about half a row
            // before the redraw.
            doScroll();
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // 松手后停在当前项上
            scrollingOffset = 0;
            // Redraws with a zero offset, so every row snaps to its rest position.
            invalidate();
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            break;
        default:
            break;
        }
        // Returns true for every event, so the view keeps getting the move and up events of the
        // gesture.
        return true;
    }

    /**
     * Dragging more than half an item moves the current item by one; a non-cyclic wheel stops at
     * its ends.
     */
    private void doScroll() {
        int itemHeight = getItemHeight();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Example with itemHeight 72: an offset of 100 is over 36, so the wheel steps to the
        // previous item and the offset becomes 28, leaving the rows where the finger put them. The
        // loop lets a fast drag cross several rows in one move.
        while (scrollingOffset > itemHeight / 2) {
            if (!isCyclic && currentItem == 0) {
                // At the first item of a non-cyclic wheel the offset is held at half a row, so the
                // content cannot be dragged further down.
                scrollingOffset = itemHeight / 2;
                break;
            }
            scrollingOffset -= itemHeight;
            // Dragging down reveals earlier items, so the index goes down; on a cyclic wheel -1
            // wraps to the last item.
            setCurrentItem(currentItem - 1);
        }
        while (scrollingOffset < -itemHeight / 2) {
            // With no adapter, count - 1 is -1, so this holds and the offset is clamped instead of
            // stepping.
            if (!isCyclic && currentItem >= count - 1) {
                scrollingOffset = -itemHeight / 2;
                break;
            }
            scrollingOffset += itemHeight;
            // Dragging up moves on to the next item, wrapping past the end only on a cyclic wheel.
            setCurrentItem(currentItem + 1);
        }
    }
}
