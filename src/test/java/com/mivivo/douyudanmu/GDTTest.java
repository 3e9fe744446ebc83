/*
 * Drives GDT's banner and interstitial calls against a live FPSTrigger activity and checks both
 * what appears on screen and what Unity is sent. A banner is found among the window manager's
 * views as a LinearLayout whose first child is a BannerView, and an interstitial is the latest
 * dialog Robolectric recorded. Calls are followed by idle() so work posted to the main looper has
 * run before each check. Empty ids are passed in some tests so that AdError.forIds answers with
 * EMPTY_ID.
 */
package com.mivivo.douyudanmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GDTTest {
    /**
     * JUnit makes a new test object for each test, so every test gets its own activity and its own
     * GDT.
     */
    private final Activity act = Robolectric.buildActivity(FPSTrigger.class).setup().get();
    private final GDT gdt = new GDT();

    private GDT init(String bannerPosId, String landscapePosId) {
        // The app id and the ordinary interstitial id are fixed here; tests vary only the banner
        // id and the landscape id.
        gdt.Init(act, "app", bannerPosId, "inter", landscapePosId);
        idle();
        return gdt;
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<BannerView> banners() {
        // Robolectric's window manager keeps a list of every view added to it, and banners are
        // looked for there.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(act.getSystemService(WindowManager.class));
        return windows.getViews().stream()
                .filter(v -> v instanceof LinearLayout && ((LinearLayout) v).getChildAt(0) instanceof BannerView)
                .map(v -> (BannerView) ((LinearLayout) v).getChildAt(0)).collect(Collectors.toList());
    }

    @Test
    public void testRoundTrip() {
        init("banner", "land").Test();
        assertEquals(Collections.singletonList("AD.Msg: Test"), UnityMessages.received());
    }

    @Test
    public void bannerShowsAtTheBottomAndReportsClicksAndClose() {
        // true asks for the close button, which BannerView adds as its second child, after the ad
        // view.
        init("banner", "land").ShowBannerAd(true);
        idle();
        BannerView banner = banners().get(0);
        // The banner's holder must sit at the bottom, centred horizontally.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((WindowManager.LayoutParams) ((View) banner.getParent()).getLayoutParams()).gravity);
        // Child 0 is the ad text, whose click calls onADClicked; child 1 is the Close button,
        // which empties the banner and calls onADClosed.
        banner.getChildAt(0).performClick();
        banner.getChildAt(1).performClick();
        assertEquals(0, banner.getChildCount());
        // After closing, the holder window is expected to be gone as well as the banner's views.
        assertTrue(banners().isEmpty());
        gdt.ShowBannerAd(true);
        idle();
        assertEquals(1, banners().size());
        // Showing again after a close is expected to build a new BannerView rather than reuse the
        // emptied one.
        assertNotSame(banner, banners().get(0));
        assertEquals(Arrays.asList("AD.Msg: GDT_Banner_onADReceiv", "AD.Msg: GDT_Banner_onADClicked",
                "AD.Msg: GDT_Banner_onADClosed", "AD.Msg: GDT_Banner_onADReceiv"), UnityMessages.received());
    }

    @Test
    public void closedBannerIsDestroyedAndRebuilt() {
        // false means no close button, so the banner holds only its ad view.
        init("banner", "land").ShowBannerAd(false);
        idle();
        BannerView banner = banners().get(0);
        assertEquals(1, banner.getChildCount());
        // CloseBannerAd is expected to empty the banner, as BannerView.destroy does, and to remove
        // its window.
        gdt.CloseBannerAd();
        idle();
        assertEquals(0, banner.getChildCount());
        assertTrue(banners().isEmpty());
        gdt.ShowBannerAd(false);
        idle();
        assertEquals(1, banners().size());
    }

    @Test
    public void bannerWithoutPlacementIdHasNoAd() {
        // An empty banner id makes AdError.forIds return EMPTY_ID, and Unity receives only that
        // code in the "eCode=" message.
        init("", "land").ShowBannerAd(true);
        idle();
        assertEquals(Collections.singletonList("AD.Msg: GDT_Banner_onNoAD，eCode=" + AdError.EMPTY_ID),
                UnityMessages.received());
    }

    @Test
    public void interstitialShowsEachLoadedAdOnceOnALaterCall() {
        // No dialog appears after the first call; the test expects each call to show the ad loaded
        // by the one before it.
        init("banner", "land").ShowInterstitialAd(false);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        gdt.ShowInterstitialAd(false);
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        gdt.ShowInterstitialAd(false);
        idle();
        // The third call shows a new dialog, so the first one's ad is not shown twice.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Loading sends Unity nothing here; only the click on the first dialog's ad text does.
        assertEquals(Collections.singletonList("AD.Msg: GDT_Interstitial_onADClicked"), UnityMessages.received());
    }

    @Test
    public void landscapeInterstitialUsesItsOwnPlacementId() {
        // With an empty landscape id, all three landscape calls, the popup included, are expected
        // to fail, and after one idle no dialog exists.
        init("banner", "").ShowInterstitialAd(true);
        gdt.ShowInterstitialAd(true);
        gdt.ShowAsPopupWindowInterstitial(true);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(gdt.iadReceive_land);
        // Built from AdError's code and its "placement id is empty" message, the text the
        // landscape calls are expected to send.
        String noAd = "AD.Msg: GDT_Interstitial_onNoADLoadInterstitialAd Fail, error code: " + AdError.EMPTY_ID
                + ", error msg: placement id is empty";
        assertEquals(Arrays.asList(noAd, noAd, noAd), UnityMessages.received());
        // The portrait call uses "inter", so it still loads: iadReceive turns true while
        // iadReceive_land stayed false.
        gdt.ShowInterstitialAd(false);
        idle();
        assertTrue(gdt.iadReceive);
    }

    @Test
    public void popupInterstitialShowsAsSoonAsLoaded() {
        // Unlike ShowInterstitialAd, a single popup call is expected to show a dialog as soon as
        // the looper has run.
        init("banner", "land").ShowAsPopupWindowInterstitial(true);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
