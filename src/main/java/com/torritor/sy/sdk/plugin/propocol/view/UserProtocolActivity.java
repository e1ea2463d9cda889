/*
 * Asks the user to accept the user agreement and the privacy policy. toSkip keeps the listener in
 * a static field and starts the activity with both URLs as extras. onCreate turns the two
 * bracketed titles in the message into links that open ProtocolWebActivity. Both buttons end in
 * answer, which finishes the activity and hands the result to the stored listener; accepting first
 * writes the agree flag through setAgree.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.yw.lib.view.propocol.R;

/**
 * 用户协议与隐私政策确认页；同意过后不再显示
 */
public class UserProtocolActivity extends Activity {
    private static final String SP_NAME = "sy_user_protocol";
    private static final String KEY_AGREE = "agree";
    /**
     * Static so that it outlives the Intent; only the latest toSkip caller is kept, and answer
     * clears it.
     */
    private static OnUserProtocolResponseListener listener;

    public static void toSkip(Activity activity, String userUrl, String privateUrl, OnUserProtocolResponseListener listener) {
        UserProtocolActivity.listener = listener;
        activity.startActivity(new Intent(activity, UserProtocolActivity.class)
                .putExtra("userUrl", userUrl).putExtra("privateUrl", privateUrl));
    }

    public static void setAgree(Context context, boolean agree) {
        // apply writes asynchronously, and setAgree(false) stores false under the same key rather
        // than removing it.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREE, agree).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iyw_lib_view_user_protocol);
        ((TextView) findViewById(R.id.tx_title)).setText(R.string.wx_person_provider_guidance_welcome_msg);
        TextView content = findViewById(R.id.tv_content);
        SpannableString text = new SpannableString(getString(R.string.wx_person_provider_guidance_protocol_msg));
        link(text, "《用户协议》", getIntent().getStringExtra("userUrl"));
        link(text, "《隐私政策》", getIntent().getStringExtra("privateUrl"));
        content.setText(text);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            setAgree(this, true);
            answer(true);
        });
        findViewById(R.id.btn_refuse).setOnClickListener(v -> answer(false));
    }

    private void link(SpannableString text, String name, String url) {
        // The message string must contain name, because start is used directly as the span's
        // bounds.
        int start = text.toString().indexOf(name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(UserProtocolActivity.this, ProtocolWebActivity.class)
                        .putExtra("title", name.substring(1, name.length() - 1)).putExtra("url", url));
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void answer(boolean agree) {
        OnUserProtocolResponseListener l = listener;
        // The listener is cleared before finish and before the callback, so a second button press
        // reaches no listener.
        listener = null;
        finish();
        if (l != null) {
            if (agree) {
                l.agree();
            } else {
                l.unAgree();
            }
        }
    }
}
