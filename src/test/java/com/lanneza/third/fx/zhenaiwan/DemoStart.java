/*
 * Drives the demo through DemoRig. run starts it, then handles each clicks entry: it finds the
 * front screen, acts on it, pumps the main looper and calls show. front turns every activity start
 * queued on the application into a live activity and prefers a showing dialog. show prints the
 * front class, the visible texts, new toasts and new sy- logs, then saves a picture. The
 * activities list and the logs, toasts and step counters carry over between steps.
 */
package com.lanneza.third.fx.zhenaiwan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the demo (not a test: asserts nothing, surefire's default includes skip it). Clicks the view ids given by
 * -Dclicks=id1,id2,... (or back; id=text types the text into that field) on whatever is in front and prints what a
 * person would see after each; PNGs go to target/demo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart {
    private final DemoRig rig = new DemoRig();
    /**
     * The back stack as this class sees it: front appends to it and drops finishing activities,
     * and the last entry counts as the screen in front.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Index of the first ShadowLog entry not yet printed, so each show prints only the logs added
     * since the previous one.
     */
    private int logs;
    private int toasts;
    /**
     * Prefix for the next PNG name, so the pictures sort in click order: 00-start.png, then 01-…
     * and so on.
     */
    private int step;

    @Test
    public void run() throws Exception {
        rig.start();
        activities.add(rig.main);
        show("start");
        for (String name : System.getProperty("clicks", "").split(",")) {
            if (!name.trim().isEmpty()) {
                // The limit of 2 keeps any further '=' inside the typed text: "input=a=b" gives
                // the field input and the text "a=b".
                String[] typed = name.trim().split("=", 2);
                View view = front().findViewById(id(typed[0]));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (name.trim().equals("back")) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.onBackPressed();
                    } else {
                        activities.get(activities.size() - 1).onBackPressed();
                    }
                } else if (view == null || typed.length > 1 && !(view instanceof EditText || view instanceof TextInputLayout)) {
                    System.out.println("!! no " + (typed.length > 1 ? "field '" : "view '") + typed[0] + "' on the screen in front");
                    continue;
                } else if (typed.length > 1) {
                    (view instanceof EditText ? (EditText) view : ((TextInputLayout) view).getEditText()).setText(typed[1]);
                } else {
                    view.performClick();
                }
                // About 1.5 s of idling, with sleeps in between, so work posted from other threads
                // (such as network answers) can reach the main looper.
                for (int i = 0; i < 100; i++) {
                    DemoRig.idle();
                    Thread.sleep(15);
                }
                show(name.trim());
            }
        }
        rig.server.stop();
    }

    private int id(String name) {
        int id = rig.app.getResources().getIdentifier(name, "id", rig.app.getPackageName());
        // Falls back to framework ids such as message when the app has no id of that name; 0 then
        // means neither exists.
        return id != 0 ? id : rig.app.getResources().getIdentifier(name, "id", "android");
    }

    private View front() {
        Intent intent;
        while ((intent = shadowOf(rig.app).getNextStartedActivity()) != null) {
            try {
                activities.add(Robolectric.buildActivity(DemoRig.classOf(intent), intent).setup().get());
            } catch (RuntimeException e) {
                System.out.println("-- opens outside the app: " + intent);
            }
        }
        activities.removeIf(Activity::isFinishing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        // With every activity finished, an empty View is returned so that show still has a root to
        // walk and draw.
        return activities.isEmpty() ? new View(rig.app) : activities.get(activities.size() - 1).getWindow().getDecorView();
    }

    private void show(String what) {
        View root = front();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("\n==== after " + what + " | in front: " + (activities.isEmpty() ? "(app ended)"
                : activities.get(activities.size() - 1).getClass().getSimpleName())
                + (dialog != null && dialog.isShowing() ? " + dialog" : ""));
        texts(root);
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            if (items.get(logs).tag.startsWith("sy-")) {
                System.out.println("  log " + items.get(logs).tag + ": " + items.get(logs).msg);
            }
        }
        try {
            // Math.max(1, …) is needed because createBitmap rejects a zero width or height, which
            // an unlaid-out or empty root has.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/demo", String.format("%02d-%s.png", step++, what));
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screen: " + png);
        } catch (Exception | LinkageError e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        if (view instanceof TextInputLayout) {
            text = ((TextInputLayout) view).getHint() + ": " + ((TextInputLayout) view).getEditText().getText();
        }
        // EditText content is skipped because its TextInputLayout already printed it as "hint:
        // text"; a bare EditText therefore prints nothing.
        if (text.length() > 0 && !(view instanceof EditText)) {
            String id = "";
            // Only ids whose top byte lies between 0x01 and 0xfe are looked up. This excludes
            // NO_ID (-1 shifts to 0xff) and generated ids below 0x01000000. A failed lookup leaves
            // the id empty.
            if (view.getId() >>> 24 > 0 && view.getId() >>> 24 < 0xff) {
                try {
                    id = " #" + view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException ignored) {
                }
            }
            System.out.println("  [" + view.getClass().getSimpleName() + id + "] " + text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
