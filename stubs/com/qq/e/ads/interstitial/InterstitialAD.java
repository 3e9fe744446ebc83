// Stand-in for the ad SDK's interstitial, which no ad service fills here: a loaded ad is a plain
// placeholder shown in a dialog, full-screen or as a smaller popup.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private final Activity activity;
    private final String appId;
    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once from the ids alone; the ad SDK instead requests an ad over the network and
     * calls the listener when it arrives.
     */
    public void loadAD() {
        AdError error = AdError.forIds(appId, posId);
        if (error != null) {
            listener.onNoAD(error);
        } else {
            listener.onADReceive();
        }
    }

    public void show() {
        show(new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showAsPopupWindow() {
        show(new Dialog(activity), 600, 400);
    }

    private void show(Dialog dialog, int width, int height) {
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> listener.onADClicked());
        dialog.setContentView(ad, new ViewGroup.LayoutParams(width, height));
        dialog.show();
    }
}
