/*
 * Opens UserProtocolActivity through toSkip from a host Activity with a user-agreement URL, a
 * privacy URL and a listener that appends each answer to a buffer. The tests check that agreeing
 * answers once, that refusing answers unAgree, and that both buttons finish the activity. The last
 * test follows the user-agreement link into ProtocolWebActivity and checks that further links load
 * in the same WebView.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.yw.lib.view.propocol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProtocolActivityTest {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty record of answers.
     */
    private final StringBuilder answers = new StringBuilder();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final OnUserProtocolResponseListener listener = new OnUserProtocolResponseListener() {
        @Override
        public void agree() {
            answers.append("agree;");
        }

        @Override
        public void unAgree() {
            answers.append("unAgree;");
        }
    };

    private UserProtocolActivity open() {
        // toSkip only records a start on the host; the activity is then built from that intent.
        UserProtocolActivity.toSkip(host, "http://127.0.0.1/user", "http://127.0.0.1/private", listener);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
    }

    @Test
    public void agreeAnswersOnce() {
        UserProtocolActivity activity = open();
        activity.findViewById(R.id.btn_agree).performClick();
        // The second click must not reach the listener again, so exactly one "agree;" is expected.
        activity.findViewById(R.id.btn_agree).performClick();
        assertEquals("agree;", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refuseAnswersUnAgree() {
        UserProtocolActivity activity = open();
        activity.findViewById(R.id.btn_refuse).performClick();
        assertEquals("unAgree;", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userLinkOpensWebPageThatKeepsNavigation() {
        UserProtocolActivity activity = open();
        TextView content = activity.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Finds the link by its text 《用户协议》 and clicks the first ClickableSpan covering its first
        // character.
        int at = text.toString().indexOf("《用户协议》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolWebActivity.class.getName(), intent.getComponent().getClassName());
        ProtocolWebActivity web = Robolectric.buildActivity(ProtocolWebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.yw_mi_web_view);
        ShadowWebView shadow = shadowOf(webView);
        // The page loads the user URL passed to toSkip and is titled "用户协议".
        assertEquals("http://127.0.0.1/user", shadow.getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tx_title)).getText().toString());
        // A link inside the page is taken over and loaded in the same WebView instead of leaving
        // it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/next"));
        assertEquals("http://127.0.0.1/next", shadow.getLastLoadedUrl());
    }
}
