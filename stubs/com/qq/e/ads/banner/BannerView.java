// Stand-in for the ad SDK's banner, which no ad service fills here: a loaded banner shows a plain
// placeholder ad, and a close button when asked for.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class BannerView extends LinearLayout {
    private final String appId;
    private final String posId;
    private AbstractBannerADListener listener;
    private boolean showClose;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    /**
     * Answers at once from the ids alone, unlike the ad SDK, which fetches an ad over the network
     * and calls the listener later.
     */
    public void loadAD() {
        AdError error = AdError.forIds(appId, posId);
        if (error != null) {
            listener.onNoAD(error);
            return;
        }
        removeAllViews();
        TextView ad = new TextView(getContext());
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> listener.onADClicked());
        addView(ad, new LayoutParams(640, 100));
        if (showClose) {
            Button close = new Button(getContext());
            close.setText("Close");
            close.setOnClickListener(v -> {
                removeAllViews();
                listener.onADClosed();
            });
            addView(close);
        }
        listener.onADReceiv();
    }

    public void destroy() {
        removeAllViews();
    }
}
