/*
 * Framework DialogFragment offering one-key login through an installed box app. create stores the
 * GameBoxFactory, BoxModule and result listener in fields; the login button opens the factory's
 * login Uri for a result, and on RESULT_OK with a non-empty authCode the code is saved through
 * BoxModule, the listener gets true and the dialog closes. An empty code shows a toast and keeps
 * the dialog open; other result codes do nothing. The other-login link reports false and closes.
 * The box icon is read from the installed package.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.listener.BoxOneKeyCheckResultListener;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.wx.fx.sdk.R;

/**
 * 一键登录的对话框
 */
public class BoxOneKeyLoginDialog extends DialogFragment {

    public final static String TAG = "sy-box-ok";


    private BoxModule boxModule;

    private BoxOneKeyCheckResultListener boxOneKeyCheckResultListener;

    private GameBoxFactory gameBoxFactory;

    /**
     * Use this instead of the constructor, since all three collaborators are only set here. They
     * are held in fields, not in the arguments Bundle, so a dialog that the system rebuilds closes
     * itself in onCreate.
     */
    public static BoxOneKeyLoginDialog create(GameBoxFactory gameBoxFactory,
                                              BoxModule boxModule,
                                              BoxOneKeyCheckResultListener boxOneKeyCheckResultListener) {
        BoxOneKeyLoginDialog loginDialog = new BoxOneKeyLoginDialog();
        loginDialog.setFactory(gameBoxFactory);
        loginDialog.setBoxModule(boxModule);
        loginDialog.setBoxOneKeyCheckResultListener(boxOneKeyCheckResultListener);
        return loginDialog;
    }

    private void setBoxModule(BoxModule boxModule) {
        this.boxModule = boxModule;
    }

    private void setBoxOneKeyCheckResultListener(BoxOneKeyCheckResultListener boxOneKeyCheckResultListener) {
        this.boxOneKeyCheckResultListener = boxOneKeyCheckResultListener;
    }

    private void setFactory(GameBoxFactory gameBoxFactory) {
        this.gameBoxFactory = gameBoxFactory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the listener is checked: create sets all three fields together, so its absence
        // marks a dialog rebuilt without them.
        if (boxOneKeyCheckResultListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Activity context = getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.sy_box_sdk_skip_wxbox_dialog, null);
        Button btnLogin = view.findViewById(R.id.wx_btn_bt_login);
        TextView tvOtherTypeLogin = view.findViewById(R.id.wx_tv_other_login_type);
        ImageView ivIcon = view.findViewById(R.id.wx_iv_btbox_logo);
        TextView tvBoxName = view.findViewById(R.id.wx_tv_box_name);
        btnLogin.setOnClickListener(v -> {
            // The Uri comes from the factory, so each box type supplies its own login link.
            Uri loginUri = gameBoxFactory.getOneKeyLoginBoxUrl();
            Log.d(TAG, "onCreateDialog: ");
            ActUtil.startActivityForResult(context, new Intent(Intent.ACTION_VIEW, loginUri), (resultCode, data) -> {
                // Any other result code, such as the user backing out of the box, leaves the
                // dialog open for another try.
                if (resultCode == Activity.RESULT_OK) {
                    //登录成功
                    String authCode = data.getStringExtra("authCode");
                    Log.i(TAG, "onActivityResult--->: " + authCode);
                    if (!TextUtils.isEmpty(authCode)) {
                        //授权码不为空
                        boxModule.saveOneKeyLoginAuth(authCode);
                        boxOneKeyCheckResultListener.useWxLogin(true);
                        dismiss();
                    } else {
                        Toast.makeText(getActivity(), "authCode不正确", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        tvOtherTypeLogin.setOnClickListener(v -> {
            boxOneKeyCheckResultListener.useWxLogin(false);
            dismiss();
        });
        tvBoxName.setText(gameBoxFactory.getBoxName());
        // If the box package cannot be found or its icon fails to load, the exception is caught
        // and the ImageView keeps what the layout inflated.
        try {
            PackageManager pm = this.getActivity().getPackageManager();
            PackageInfo info = pm.getPackageInfo(gameBoxFactory.getBoxPackage(), 0);
            Drawable d = info.applicationInfo.loadIcon(pm);
            ivIcon.setImageDrawable(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog boxDialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        boxDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return boxDialog;
    }
}
