/*
 * Fragment whose view is just the inflated web loading layout.
 */
package com.torritor.sy.sdk.core.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritor.wx.fx.sdk.R;

/**
 * 网页加载完成前盖在网页上的加载页
 */
public class LoadingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sy_fragment_web_loading_view, container, false);
    }
}
