/*
 * Base for fragments: onCreate initialises the shared MyAsyncHttpClient with the host activity.
 */
package com.pelvano.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelvano.libs.ucpaas.common.MyAsyncHttpClient;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

    protected MyAsyncHttpClient myAsyncHttpClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myAsyncHttpClient = MyAsyncHttpClient.getInstance();
        myAsyncHttpClient.init(getActivity());
    }

    public MyApplication getMyApplication() {
        // getActivity is null once detached, so this only works while the fragment is attached.
        return (MyApplication) getActivity().getApplication();
    }
}
