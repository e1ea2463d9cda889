/*
 * Abstract base for a two-button question dialog: subclasses give the title, both button labels
 * and the right button's action, and may adjust the builder before creation or the dialog after
 * it. The left button always dismisses; the right button only calls rightBtnClick, so a subclass
 * that wants the dialog closed must dismiss it there.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

/**
 * 安装BT盒子确认的对话框
 */
public abstract class BtQuestionDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sy_box_install_box_yes_dialog, null);
        TextView title = view.findViewById(R.id.sdk_dialog_title);
        TextView cancel = view.findViewById(R.id.sdk_cancel);
        TextView start = view.findViewById(R.id.sdk_start);
        title.setText(title());
        cancel.setText(leftBtnName());
        start.setText(rightBtnName());
        cancel.setOnClickListener(textView -> dismiss());
        // No dismiss here; closing after the right button is left to rightBtnClick.
        start.setOnClickListener(v -> rightBtnClick());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Runs before setView and create, so builder options set here apply, but a view set here
        // is replaced by the inflated one.
        alertDialogBuilder(builder);
        AlertDialog dialog = builder.setView(view).create();
        // Runs on the created dialog before the transparent background is set and before the
        // fragment shows it.
        alertDialog(dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    protected abstract CharSequence title();

    protected abstract String leftBtnName();

    protected abstract String rightBtnName();

    protected abstract void rightBtnClick();

    protected void alertDialogBuilder(AlertDialog.Builder builder) {

    }

    protected void alertDialog(AlertDialog dialog) {

    }
}
