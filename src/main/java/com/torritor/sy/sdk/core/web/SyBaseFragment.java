/*
 * Base for pages in a fragment container. add stacks another fragment into the same container id,
 * remove takes one out, and finish closes the hosting activity if there is one.
 */
package com.torritor.sy.sdk.core.web;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 网页容器里的页面：在自身所在的容器上叠加/移除其它页面，关闭所在的界面
 */
public class SyBaseFragment extends Fragment {

    /**
     * 叠加到本页面所在的容器之上
     */
    public void add(Fragment fragment) {
        // getId() is the container id this fragment was added to; allowing state loss keeps the
        // commit from throwing after onSaveInstanceState.
        getFragmentManager().beginTransaction().add(getId(), fragment).commitAllowingStateLoss();
    }

    public void remove(Fragment fragment) {
        // Skipped when this fragment is not added, since it then has no fragment manager to commit
        // through.
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
