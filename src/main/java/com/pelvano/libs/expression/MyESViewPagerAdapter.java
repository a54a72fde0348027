/*
 * Pages over a list of grids: instantiateItem attaches the grid at a position to the pager and
 * returns it as the page key, and destroyItem detaches it again.
 */
package com.pelvano.libs.expression;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 表情翻页适配器：每页一个表情网格
 */
public class MyESViewPagerAdapter extends PagerAdapter {
    /**
     * The list is held as given, not copied; the pager only notices later changes to it after
     * notifyDataSetChanged.
     */
    private ArrayList<MyESGridView> views;

    /**
     * context is accepted but not kept.
     */
    public MyESViewPagerAdapter(Context context, ArrayList<MyESGridView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyESGridView view = views.get(position);
        // 网格取自对话框布局，先从原来的父布局中移除
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // addView throws IllegalStateException if the view still has a parent, which is why it is
        // detached first.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
