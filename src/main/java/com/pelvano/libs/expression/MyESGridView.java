/*
 * A GridView that measures itself tall enough to show every item instead of scrolling.
 */
package com.pelvano.libs.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 表情网格：展开显示全部表情，不自行滚动（作为翻页控件的一页）
 */
public class MyESGridView extends GridView {

    public MyESGridView(Context context) {
        super(context);
    }

    public MyESGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 with AT_MOST is a very large height that still fits in a
        // MeasureSpec's size bits, so the grid lays out all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
