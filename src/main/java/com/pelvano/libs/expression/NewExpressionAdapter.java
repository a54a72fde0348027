/*
 * Supplies grid cells for a list of emoticons. Each cell loads its image from the item's url with
 * ".png" appended, cached in memory and on disk. The cell at the remembered selected position gets
 * a different background. setSelection only records the position; a cell's background changes only
 * when getView runs for it again.
 */
package com.pelvano.libs.expression;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvano.libs.android.R;
import com.pelvano.libs.business.models.ExpressionInfo;

import java.util.List;

/**
 * 功能： 表情适配器
 */
public class NewExpressionAdapter extends BaseAdapter {
    private LayoutInflater inflater;          //填充器
    private Context context;
    private List<ExpressionInfo> list_data;   //表情数据
    /**
     * -1 matches no cell because positions start at 0.
     */
    private int clickTemp = -1;               //记录选中的表情位置

    public NewExpressionAdapter(Context context, List<ExpressionInfo> list_data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // getCount and getView read this list directly, so it must be non-null and stay in step
        // with what the grid shows.
        this.list_data = list_data;
    }

    public void setSelection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return list_data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void initData() {
    }

    /**
     * 功能：填充数据
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflates a new cell only when there is no recycled view, and keeps its ViewHolder in the
        // view tag so later calls skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expression, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        //表情配置--初始化imageLoader参数对象
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        //填充图片
        ImageLoader.getInstance().displayImage(list_data.get(position).url + ".png", mHolder.iv_icon, options);

        // Both branches set a background so that a recycled view never keeps the highlight from
        // its previous position.
        if (clickTemp == position) {
            mHolder.iv_icon_bg.setBackgroundResource(R.drawable.expression_2);
        } else {
            mHolder.iv_icon_bg.setBackgroundResource(R.drawable.expression_1);
        }
        return convertView;
    }

    /**
     * 优化gridview
     */
    class ViewHolder {
        public ImageView iv_icon;
        public RelativeLayout iv_icon_bg;

        /**
         * Looks up the icon and its background container once per inflated cell.
         */
        ViewHolder(View view) {
            iv_icon = (ImageView) view.findViewById(R.id.my_icon_iv);
            iv_icon_bg = (RelativeLayout) view.findViewById(R.id.my_icon_bg);
        }
    }
}
