/*
 * Shows the expression panel layout in a dialog that can be cancelled and whose window is
 * transparent, untitled and full screen.
 */
package com.pelvano.libs.expression;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.pelvano.libs.android.R;

/**
 * 表情面板
 */
public class ExpressionDialog extends Dialog {

    public ExpressionDialog(Context context) {
        super(context);
        //设置全屏
        setFullScrean();

        setContentView(R.layout.dialog_expression);
        setCancelable(true);
    }

    /**
     * 设置全屏
     */
    private void setFullScrean() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);  //设置window背景
        requestWindowFeature(Window.FEATURE_NO_TITLE);                           //隐藏标题
        getWindow().setFlags(                                                    //设置全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
