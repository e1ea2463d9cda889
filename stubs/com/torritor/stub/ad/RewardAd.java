package com.torritor.stub.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the rewarded-video ad SDK behind the TT_PANGOLIN_AD_CODE ad slot (the real SDK is not
 * available here). load() answers on the main thread; show() opens a plain "广告" dialog whose close
 * button gives onReward, then onClose.
 */
public final class RewardAd {
    private final String codeId;
    private final Listener listener;

    private RewardAd(String codeId, Listener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    public static void load(Context context, String codeId, Listener listener) {
        new Handler(context.getMainLooper()).post(() -> {
            if (codeId == null || codeId.isEmpty()) {
                listener.onError("empty ad code");
            } else {
                listener.onLoad(new RewardAd(codeId, listener));
            }
        });
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("广告")
                .setMessage(codeId)
                .setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> {
                    listener.onReward();
                    listener.onClose();
                })
                .show();
    }

    public interface Listener {
        void onLoad(RewardAd ad);

        void onError(String message);

        void onReward();

        void onClose();
    }
}
