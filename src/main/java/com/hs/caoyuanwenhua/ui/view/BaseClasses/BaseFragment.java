/*
 * Base for fragments. onAttach keeps the host as a BaseActivity, onCreateView injects the layout
 * through xUtils and calls init with the root, and onViewCreated then calls initData.
 */
package com.hs.caoyuanwenhua.ui.view.BaseClasses;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.xutils.x;

/**
 * Fragment 基类：注入布局后调用 init(root)，视图建好后调用 initData。
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = x.view().inject(this, inflater, container);
        // init runs before the view is returned, so initData in onViewCreated sees the views init
        // set up.
        init(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract void init(View root);

    protected abstract void initData(Bundle savedInstanceState);
}
