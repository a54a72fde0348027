package com.pelvano.libs.expression;

import android.widget.BaseAdapter;

/**
 * 表情适配器（教室里只作字段类型，表情由 NewExpressionAdapter 显示）
 */
public abstract class ExpressionAdapter extends BaseAdapter {
}
