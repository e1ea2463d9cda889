/*
 * Question dialog that offers to open the box once it is installed, using BtQuestionDialog's title
 * and two buttons. start() sets the listener before showing the dialog under a fixed tag. Pressing
 * the right button calls the listener with a null view and then dismisses the dialog. The left
 * button keeps the base class behaviour.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.Activity;
import android.view.View;

/**
 * 盒子安装完成后询问是否前往盒子
 */
public class BtInstallFinishToSkipDialog extends BtQuestionDialog {

    public static final String FRAGMENT_TAG = "box_install_finish_to_skip_dialog";

    private View.OnClickListener skipClickListener;

    public static void start(Activity activity, View.OnClickListener skipClickListener) {
        BtInstallFinishToSkipDialog dialog = new BtInstallFinishToSkipDialog();
        dialog.skipClickListener = skipClickListener;
        dialog.show(activity.getFragmentManager(), FRAGMENT_TAG);
    }

    @Override
    protected CharSequence title() {
        return "盒子已安装，是否立即前往？";
    }

    @Override
    protected String leftBtnName() {
        return "取消";
    }

    @Override
    protected String rightBtnName() {
        return "立即前往";
    }

    @Override
    protected void rightBtnClick() {
        skipClickListener.onClick(null);
        dismiss();
    }
}
