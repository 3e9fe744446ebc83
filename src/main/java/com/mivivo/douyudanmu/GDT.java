/*
 * Wraps the ad SDK's banner and interstitial ads so Unity can show and close them, and reports ad
 * events to Unity's "AD" object through its Msg method. Init must run first, because every ad is
 * built from the activity and ids it stores. The public Show and Close methods only post work to
 * the main-thread handler, and the private methods there build the ad objects and their listeners.
 * The banner lives in its own WindowManager overlay and is kept in bannerAD until it is closed.
 * Normal interstitials are preloaded, and a receive flag tells the next show call whether one is
 * ready. The popup variant loads a new ad on each call and shows it as soon as it arrives.
 */
package com.mivivo.douyudanmu;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;

public class GDT
{
    /**
     * Set to true only by the portrait listener's onADReceive and set back to false by
     * showInterstitial once iad is shown, so a portrait ad is shown only after its load has
     * finished.
     */
    public boolean iadReceive;
    /**
     * Replaced by a new InterstitialAD on every portrait loadInterstitial call, so it always
     * refers to the most recent load.
     */
    InterstitialAD iad;
    InterstitialAD iad_land;
    /**
     * The landscape counterpart of iadReceive, tied to iad_land, so each orientation tracks its
     * own loaded ad.
     */
    public boolean iadReceive_land;

    /**
     * These five fields are filled only by Init, and every ad constructor reads them, so any Show
     * call made before Init works with a null activity and null ids.
     */
    Activity act;
    String APPID;
    String BannerPosID;
    String InterteristalPosID;
    String InterteristalPosID_Landscape;

    /**
     * Bound to the main looper from construction on, so every public Show/Close method posts its
     * work to the UI thread, whichever thread Unity calls from.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Only stores the values. No ad is created or loaded until the first Show call.
     */
    public void Init(Activity pAct, String pAppId, String pBannerPosId, String pInterteristalPosId, String pInterteristalPosId_land)
    {
        act = pAct;
        APPID = pAppId;
        BannerPosID = pBannerPosId;
        InterteristalPosID = pInterteristalPosId;
        InterteristalPosID_Landscape = pInterteristalPosId_land;
    }

    /**
     * Its parent is the LinearLayout that LoadingBannerAD adds to the WindowManager. That is why
     * both teardown paths remove getParent() rather than the banner itself.
     */
    private BannerView bannerAD;
    /**
     * Runs on the UI thread via mHandler. The banner and its window are built only while bannerAD
     * is null. Later calls only reload the ad, and showClosebtn is applied only at creation. After
     * onADClosed or CloseBannerAd remove its window and null the field, the next call builds a new
     * banner in a new window.
     */
    private void LoadingBannerAD(boolean showClosebtn)
    {
        try
        {

            if (bannerAD == null) {
                // Only one banner exists per GDT instance. A repeated ShowBannerAd skips this
                // block and goes straight to loadAD below.
                bannerAD = new BannerView(act, ADSize.BANNER, APPID, BannerPosID);
                bannerAD.setADListener(new AbstractBannerADListener() {

                    @Override
                    public void onNoAD(AdError error) {
                        UnityPlayer.UnitySendMessage("AD","Msg","GDT_Banner_onNoAD，eCode=" + error.getErrorCode());
                    }

                    @Override
                    public void onADReceiv() {
                        UnityPlayer.UnitySendMessage("AD","Msg","GDT_Banner_onADReceiv");
                    }

                    @Override
                    public void onADClicked() {
                        UnityPlayer.UnitySendMessage("AD","Msg","GDT_Banner_onADClicked");
                    }

                    @Override
                    public void onADClosed() {
                        ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).removeView((View) bannerAD.getParent());
                        bannerAD.destroy();
                        bannerAD = null;
                        UnityPlayer.UnitySendMessage("AD","Msg","GDT_Banner_onADClosed");
                    }

                });

                // The WindowManager takes one root view, so the banner is wrapped in a layout
                // sized to its content.
                LinearLayout layout = new LinearLayout(act);
                layout.addView(bannerAD, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                WindowManager mWindowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();

                // FLAG_NOT_FOCUSABLE keeps key input with the game activity. FLAG_NOT_TOUCH_MODAL
                // lets touches outside the banner reach the windows behind it, so the overlay
                // covers only the banner's own area.
                mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                mWmParams.alpha = 1;
                mWmParams.format = PixelFormat.RGBA_8888;
                // Places the banner centered along the bottom edge of the screen.
                mWmParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                mWindowManager.addView(layout, mWmParams);
                bannerAD.setShowClose(showClosebtn);
            }
            // Runs on every call, so a ShowBannerAd made while a banner is already up requests
            // fresh content for that same view.
            bannerAD.loadAD();
        }  catch (Exception e) {
            // Failures are only logged. Unity gets no Msg for them, so from Unity's side a failed
            // banner setup looks like nothing happened.
            Log.i("AD_DEMO", e.toString());
        }
    }
    /**
     * Creates a new ad object for the chosen orientation on every call and starts its load.
     * Readiness is signalled only when that listener's onADReceive sets the matching flag.
     */
    private void loadInterstitial(boolean pIsLandscape)
    {

        try
        {
            // Landscape uses its own position id, field and flag, so a loaded ad of one
            // orientation is never shown for the other.
            if (pIsLandscape)
            {
                iad_land = new InterstitialAD(act, APPID, InterteristalPosID_Landscape);
                iad_land.setADListener(new AbstractInterstitialADListener() {

                    @Override
                    public void onNoAD(AdError error) {
                        Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
                        UnityPlayer.UnitySendMessage("AD","Msg","GDT_Interstitial_onNoAD" +  String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));

                    }

                    @Override
                    public void onADReceive() {
                        // showInterstitial reads this flag on its next landscape call.
                        iadReceive_land = true;
                    }

                    @Override
                    public void onADClicked() {
                        UnityPlayer.UnitySendMessage("AD","Msg","GDT_Interstitial_onADClicked");
                    }

                });
                /**
                 * 加载广告
                 */
                iad_land.loadAD();
            }
            else
            {
                iad = new InterstitialAD(act, APPID, InterteristalPosID);
                iad.setADListener(new AbstractInterstitialADListener() {

                    @Override
                    public void onNoAD(AdError error) {
                        Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
                        UnityPlayer.UnitySendMessage("AD","Msg","GDT_Interstitial_onNoAD" +  String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
                    }

                    @Override
                    public void onADReceive() {
                        iadReceive = true;
                    }

                    @Override
                    public void onADClicked() {
                        UnityPlayer.UnitySendMessage("AD","Msg","GDT_Interstitial_onADClicked");
                    }

                });
                /**
                 * 加载广告
                 */
                iad.loadAD();
            }

        } catch (Exception e) {
            Log.i("AD_DEMO", e.toString());
        }
    }
    /**
     * Shows an ad only if one has already loaded, and always starts a new load. Example: the first
     * ShowInterstitialAd(false) finds iadReceive false and only loads. Once onADReceive sets the
     * flag, the second call shows iad, clears the flag and preloads the next ad.
     */
    private void showInterstitial(boolean pIsLandscape)
    {
        try
        {


            // Both the flag and the requested orientation must match. A portrait request with only
            // a landscape ad ready shows nothing and just loads a portrait ad.
            if (iadReceive && !pIsLandscape) {
                iad.show();
                // Cleared right after showing, so the same ad is not shown again on the next call.
                iadReceive = false;
            }else if (iadReceive_land && pIsLandscape) {
                iad_land.show();
                iadReceive_land = false;
            }
            // Runs whether or not an ad was shown, replacing iad or iad_land with a new load for
            // the requested orientation.
            loadInterstitial(pIsLandscape);
        } catch (Exception e) {
            Log.i("AD_DEMO", e.toString());
        }
    }
    /**
     * Unlike showInterstitial, this keeps no field or flag. Each call creates its own ad, and that
     * ad's onADReceive shows it at once, so it appears only after the network load finishes.
     */
    private void showAsPopupWindowInterstitial(boolean pIsLandscape)
    {
        try
        {
            // Declared final so the anonymous listener can call showAsPopupWindow on this same
            // object.
            final InterstitialAD iad = new InterstitialAD(act, APPID, pIsLandscape ? InterteristalPosID_Landscape : InterteristalPosID);
            iad.setADListener(new AbstractInterstitialADListener() {

                @Override
                public void onNoAD(AdError error) {
                    Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));
                    UnityPlayer.UnitySendMessage("AD","Msg","GDT_Interstitial_onNoAD" +  String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));
                }

                @Override
                public void onADReceive() {
                    // Shows the ad as soon as it has loaded, with no separate show call from
                    // Unity.
                    iad.showAsPopupWindow();
                }

                @Override
                public void onADClicked() {
                    UnityPlayer.UnitySendMessage("AD","Msg","GDT_Interstitial_onADClicked");
                }

            });
            /**
             * 加载广告
             */
            iad.loadAD();


        } catch (Exception e) {
            Log.i("AD_DEMO", e.toString());
        }
    }

    /**
     * The try only covers posting the runnable. Errors inside the banner setup are caught and
     * logged by LoadingBannerAD.
     */
    public void ShowBannerAd(final boolean showCloseBtn)
    {
        try
        {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoadingBannerAD(showCloseBtn);
                }
            });
        } catch (Exception e) {
            Log.i("AD_DEMO", e.toString());
        }
    }
    /**
     * Does nothing when no banner exists. When one does, it tears it down like the banner's
     * onADClosed does, but sends no Msg to Unity.
     */
    public void CloseBannerAd()
    {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerAD != null) {
                    ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).removeView((View) bannerAD.getParent());
                    bannerAD.destroy();
                    bannerAD = null;
                }
            }
        });

    }
    /**
     * Runs showInterstitial on the main thread, so a call needs one earlier call, plus a finished
     * load, before anything appears.
     */
    public void ShowInterstitialAd(final boolean pIsLandscape)
    {
        try
        {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showInterstitial(pIsLandscape);
                }
            });

        } catch (Exception e) {
            Log.i("AD_DEMO", e.toString());
        }
    }
    /**
     * Runs the load-then-show popup flow on the main thread for the given orientation.
     */
    public void ShowAsPopupWindowInterstitial(final boolean pIsLandscape)
    {
        try
        {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAsPopupWindowInterstitial(pIsLandscape);
                }
            });

        } catch (Exception e) {
            Log.i("AD_DEMO", e.toString());
        }
    }

    /**
     * Logs and sends the fixed text "Test" to Unity's AD.Msg, the same message path the ad
     * listeners use, without touching any ad state.
     */
    public void Test()
    {
        Log.i("AD_DEMO", "Test Test ");
        UnityPlayer.UnitySendMessage("AD","Msg","Test");
    }
}
