/*
 * Support-library dialog asking the user to confirm installing a box, with the box name colored
 * inside the message. createAndShow stores the name and install listener in plain fields and shows
 * the dialog; neither is saved in state, so a dialog the system rebuilds finds no listener and
 * closes itself in onCreate. The download button runs the listener and then dismisses; cancel only
 * dismisses.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

/**
 * 安装盒子的确认的对话框
 */
public class BoxInstallDialog extends DialogFragment {

    public static final String FRAGMENT_TAG = "box_download_install_dialog";

    /**
     * 盒子名称，在提示文字中高亮显示
     */
    private String name;

    /**
     * 确认安装
     */
    private View.OnClickListener installClickListener;

    /**
     * The only way here that sets both name and listener before showing, which onCreateDialog
     * depends on.
     */
    public static void createAndShow(FragmentManager fm, String name, View.OnClickListener installClickListener) {
        BoxInstallDialog dialog = new BoxInstallDialog();
        dialog.setName(name);
        dialog.setInstallClickListener(installClickListener);
        dialog.show(fm, FRAGMENT_TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (installClickListener == null) {
            // 系统重建（旋转、进程恢复）时名称和监听都已丢失：直接关闭，不再显示
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.sy_box_download_install_dialog, null);
        TextView tvMsg = view.findViewById(R.id.tvMessage);
        String template = getString(R.string.sy_box_download_install_tip_str);
        // name must be non-null here; the span covers its first match in the formatted text, e.g.
        // a 4-character name at index 6 spans 6 to 10.
        String content = String.format(template, name);
        int begin = content.indexOf(name);
        int end = begin + name.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Used for its draw-state hook: updateDrawState recolors the name and turns off the
        // underline ClickableSpan would otherwise draw; clicking it does nothing.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                int color = getResources().getColor(R.color.sy_height_weight_color);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setText(builder);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.tvDownload).setOnClickListener(v -> {
            // The listener runs before dismiss, while the dialog is still attached.
            installClickListener.onClick(v);
            dismiss();
        });
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(view);
        dialog.show();
        //将背景设置成透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    private void setName(String name) {
        this.name = name;
    }

    public void setInstallClickListener(View.OnClickListener installClickListener) {
        this.installClickListener = installClickListener;
    }
}
