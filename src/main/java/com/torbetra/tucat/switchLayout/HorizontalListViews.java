/*
 * Lays out an adapter's views in a single horizontal row and lets the user drag it sideways.
 * Adapter changes reach fillChildren through the registered observer, which rebuilds the children
 * and reuses the view at each index as convertView. onMeasure gives every child its natural width,
 * onLayout places them left to right with mDividerWidth pixels between them, and dispatchDraw
 * paints mDivider in those gaps. A move beyond the touch slop becomes a clamped scroll, and a
 * release without dragging becomes an item click.
 */
package com.torbetra.tucat.switchLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.torbetra.tucat.activity.R;

/**
 * 横向的ListView：子项从左到右排列，超出宽度时可左右拖动，点击子项回调OnItemClickListener。
 */
public class HorizontalListViews extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    // 子项之间的间距和分割线
    private int mDividerWidth;
    private Drawable mDivider;
    private int mTouchSlop;
    /**
     * mDownX is where the finger went down and is used for the slop test. mLastX is the previous x
     * and is used for each move's scroll delta.
     */
    private float mDownX, mLastX;
    /**
     * Set once a move passes the slop. It decides interception and keeps a drag from ending as a
     * click.
     */
    private boolean mDragging;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    public HorizontalListViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListViews);
        mDivider = a.getDrawable(R.styleable.HorizontalListViews_android_divider);
        // Defaults to 0, which gives no gap and no divider drawn.
        mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListViews_dividerWidth, 0);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregister first so the old adapter's changes stop rebuilding this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Old children are removed before fillChildren, so the new adapter never receives the
        // previous adapter's views as convertView. The scroll also goes back to the start.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        fillChildren();
    }

    /**
     * 按adapter重建全部子项；已有的子项作为convertView交给adapter复用。
     */
    private void fillChildren() {
        // With no adapter the count is 0, so the loop is skipped and the trim below removes every
        // child.
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // This is null once i passes the current child count, so new positions are inflated
            // fresh.
            View old = getChildAt(i);
            View child = mAdapter.getView(i, old, this);
            // A different view replaces the old one at the same index, which keeps children in
            // adapter order.
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = child.getLayoutParams();
                // The default size is the child's natural width and the full height of this view.
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // The true flag skips a layout request for each child; a single requestLayout
                // follows after the loop.
                addViewInLayout(child, i, params, true);
            }
        }
        // Drops surplus children from the end when the adapter shrank: 5 children and a count of 3
        // removes indexes 4 and then 3.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        requestLayout();
        invalidate();
    }

    /**
     * No selection is kept, and setSelection below does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Child height follows this view's inner height: EXACTLY stays EXACTLY, AT_MOST stays
        // AT_MOST, and UNSPECIFIED lets children choose.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(),
                        heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is UNSPECIFIED so each child takes its natural width. The total may exceed
            // this view's width and is then reached by scrolling.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Without an exact height, the tallest child plus padding is used, capped under AT_MOST.
        // For example, padding 10+10 and a tallest child of 150 give 170.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : maxHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            // Children are stretched to the inner bottom but never cut below their measured
            // height. For example, top 10, inner bottom 90 and measured height 100 give a bottom
            // of 110.
            child.layout(left, top, left + width, Math.max(bottom, top + child.getMeasuredHeight()));
            // The gap after each child is where dispatchDraw paints the divider.
            left += width + mDividerWidth;
        }
        // Re-clamp because the content or width may have changed. After the content shrinks, an
        // old scroll offset could lie past the new maximum.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    /**
     * 子项总宽度超出控件宽度的部分，即最大可滚动距离。
     */
    private int getMaxScroll() {
        if (getChildCount() == 0) {
            return 0;
        }
        // Example: a last child's right edge of 700, right padding of 20 and width of 480 give a
        // maximum scroll of 240. Content that fits gives 0.
        int contentRight = getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
        return Math.max(0, contentRight - getWidth());
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, getMaxScroll()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 分割线画在相邻子项之间的间距里
        if (mDivider != null && mDividerWidth > 0) {
            // Stops one short of the last child, so no divider follows it. The bounds use child
            // coordinates, which scroll with the content.
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                mDivider.setBounds(child.getRight(), child.getTop(),
                        child.getRight() + mDividerWidth, child.getBottom());
                mDivider.draw(canvas);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Once the finger moves past the slop, returning true takes the gesture from the child
            // under it, so dragging over an item scrolls instead of pressing it. mLastX restarts
            // here so the first scroll step has no jump.
            if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                mDragging = true;
                mLastX = ev.getX();
            }
            break;
        default:
            break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDragging = false;
            // Claims the gesture so later moves and the release arrive here.
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                mDragging = true;
            }
            if (mDragging) {
                // The delta is the previous x minus the current x. Moving the finger from 300 to
                // 260 raises scrollX by 40, and the result is then clamped to the range
                // 0..getMaxScroll().
                scrollTo(clampScroll(getScrollX() + (int) (mLastX - ev.getX())), 0);
                // Keeps parent views from taking over the gesture while the row is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Updated on every move, also before dragging starts, so the first drag step covers
            // only the latest move.
            mLastX = ev.getX();
            return true;
        case MotionEvent.ACTION_UP:
            if (!mDragging) {
                // 没有拖动即为点击：找出点中的子项
                int x = (int) ev.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Reports position i and the adapter's id for it to the
                        // OnItemClickListener.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
            }
            mDragging = false;
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture never produces a click.
            mDragging = false;
            return true;
        default:
            return super.onTouchEvent(ev);
        }
    }
}
