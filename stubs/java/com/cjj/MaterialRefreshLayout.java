/*
 * Stand-in for com.cjj:materialrefeshlayout's MaterialRefreshLayout (the "Material" pull-to-refresh
 * container, not on Maven Central). Only what the app calls: pulling the content down past the header
 * height (70dp) and letting go calls MaterialRefreshListener.onRefresh; finishRefresh puts the content
 * back. There is no wave/progress header drawing, and load-more (setLoadMore) is only remembered.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private static final float HEADER_DP = 70;

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private final int touchSlop;
    private final float headerHeight;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes are only passed to FrameLayout and never read here, so header, colour or
     * load-more settings in a layout file have no effect, unlike the library, which reads its own
     * attributes from attrs.
     */
    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = HEADER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Ends the refresh the listener was told of: the content goes back to its place. */
    public void finishRefresh() {
        refreshing = false;
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    private boolean canContentScrollUp() {
        View content = getChildAt(0);
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !canContentScrollUp()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return true;
        }
        float dy = ev.getY() - downY;
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && dy > touchSlop && !canContentScrollUp()) {
                    pulling = true;
                }
                if (pulling && content != null) {
                    content.setTranslationY(Math.max(0, Math.min(dy / 2, headerHeight * 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling && dy >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    pulling = false;
                    refreshing = true;
                    if (content != null) {
                        content.setTranslationY(headerHeight);
                    }
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    pulling = false;
                    if (content != null) {
                        content.setTranslationY(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
