/*
 * Activity that displays the index_act layout as its content, after BaseActivity's own onCreate
 * has run.
 */
package com.pelvano.teacher.activity;

import android.os.Bundle;

import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.R;

public class IndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_act);
    }
}
