/*
 * Runs the whole plug-in in one Robolectric test as a printed walk-through; it has no asserts, so
 * it fails only when a call throws. Each call is followed by step(), which first runs what the
 * main looper holds, then prints Unity's messages and any value its Callable returns, then clears
 * the log so the next step prints only its own messages. The order matters: banner and
 * interstitial steps look up the last window and the latest dialog left by the calls just before
 * them.
 */
package com.mivivo.douyudanmu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the host's part: Android starts the game, then the plug-in is called as Unity's scripts
 * call it. Each step prints what Unity received, or what the call returned.
 * Run: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * The Callable runs after the looper is idled, so it sees what posted work did; a null
     * Callable, or one that returns null, prints no "returned" line.
     */
    private static void step(String what, Callable<Object> result) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Object returned = result == null ? null : result.call();
        System.out.println("== " + what);
        for (String message : UnityMessages.received()) {
            System.out.println("   Unity <- " + message);
        }
        if (returned != null) {
            System.out.println("   returned: " + returned);
        }
        // Unity's lines are the log, so clearing it makes every step start with an empty list.
        ShadowLog.clear();
    }

    /**
     * One ACTION_DOWN at (100, 100), dispatched through the activity.
     */
    private static void touch(FPSTrigger game) {
        long now = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
    }

    private static List<View> windows(FPSTrigger game) {
        return ((ShadowWindowManagerImpl) shadowOf(game.getSystemService(WindowManager.class))).getViews();
    }

    /**
     * Takes the newest window as the banner holder and its first child as the BannerView; in a
     * banner, child 0 is the ad and child 1 is the Close button.
     */
    private static ViewGroup lastBanner(FPSTrigger game) {
        List<View> windows = windows(game);
        return (ViewGroup) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
    }

    @Test
    public void playUnitysPart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FPSTrigger game = Robolectric.buildActivity(FPSTrigger.class, launch).setup().get();
        // Prints the launcher's class name and "resumed true" once the decor view is attached.
        step("launcher intent " + launch.getComponent().getClassName(), () -> "resumed " + game.getWindow().getDecorView().isAttachedToWindow());
        touch(game);
        step("touch", null);
        touch(game);
        // Sent straight after the first touch, so only one FPS message is expected across the two
        // steps.
        step("touch again at once", null);
        Intent service = new Intent(game, BackgroundService.class);
        game.startService(service);
        // The string concatenation makes this print "onBind null", even though onBind returns
        // null.
        step("startService(BackgroundService)", () -> "onBind " + Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1).get().onBind(service));

        GDT gdt = new GDT();
        // Every id is non-empty, so AdError.forIds lets each ad load.
        gdt.Init(game, "app-id", "banner-pos", "inter-pos", "inter-land-pos");
        step("GDT.Init", null);
        gdt.Test();
        step("GDT.Test", null);
        gdt.ShowBannerAd(true);
        step("GDT.ShowBannerAd(true)", null);
        lastBanner(game).getChildAt(0).performClick();
        step("click on the banner", null);
        lastBanner(game).getChildAt(1).performClick();
        // Prints how many windows are still open after the close button removed the banner.
        step("the banner's close button", () -> "windows open " + windows(game).size());
        gdt.ShowBannerAd(true);
        step("GDT.ShowBannerAd(true) again", null);
        // Kept before CloseBannerAd, because the closed banner may no longer be the last window.
        ViewGroup banner = lastBanner(game);
        gdt.CloseBannerAd();
        step("GDT.CloseBannerAd", () -> "the banner holds " + banner.getChildCount() + " views; windows open " + windows(game).size());
        gdt.ShowInterstitialAd(false);
        // The first call is expected to show nothing yet, so this prints "dialog null".
        step("GDT.ShowInterstitialAd(false)", () -> "dialog " + ShadowDialog.getLatestDialog());
        gdt.ShowInterstitialAd(false);
        step("GDT.ShowInterstitialAd(false) again", () -> "dialog showing " + ShadowDialog.getLatestDialog().isShowing());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        step("click on the interstitial", null);
        // The popup is a 600 by 400 dialog and is expected to show at once.
        gdt.ShowAsPopupWindowInterstitial(true);
        step("GDT.ShowAsPopupWindowInterstitial(true)", () -> "popup showing " + ShadowDialog.getLatestDialog().isShowing());
        GDT unplaced = new GDT();
        // The app id is given and the others are empty, so each ad fails with EMPTY_ID and
        // "placement id is empty".
        unplaced.Init(game, "app-id", "", "", "");
        unplaced.ShowBannerAd(false);
        unplaced.ShowInterstitialAd(false);
        step("GDT without placement ids: ShowBannerAd, ShowInterstitialAd", null);

        // Every later MSC call uses the same instance, so the parameters set next apply to Speak.
        MSC.instance().Init(game);
        step("MSC.Init", null);
        MSC.instance().SetParameters("xiaoyan", "60", "90");
        step("MSC.SetParameters(xiaoyan, 60, 90)", null);
        MSC.instance().Speak("欢迎来到直播间");
        // Prints the spoken text and the bundle handed to the engine, holding voice_name, speed,
        // volume and engine_type.
        step("MSC.Speak", () -> "engine spoke " + shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()
                + " with " + ShadowTextToSpeech.getLastParams());
        MSC.instance().Listen();
        // The Android recognizer is only created inside the posted listening task, so the looper
        // must run before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSpeechRecognizer voice = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        voice.triggerOnReadyForSpeech(new Bundle());
        // 6.5 is cast to int and reaches Unity as 6.
        voice.triggerOnRmsChanged(6.5f);
        voice.triggerOnEndOfSpeech();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("送你一个火箭")));
        voice.triggerOnResults(heard);
        step("MSC.Listen, the user says 送你一个火箭", null);

        MyHelper helper = new MyHelper();
        Settings.System.putInt(game.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 180);
        // Expected to print 180, the value just stored.
        step("MyHelper.GetScreenBrightness (user set 180)", () -> helper.GetScreenBrightness(game));
        step("MyHelper.GetMaxVolume", () -> helper.GetMaxVolume(game));
        helper.SetCurrentVolume(game, 5);
        step("MyHelper.SetCurrentVolume(5); GetCurrentVolume", () -> helper.GetCurrentVolume(game));
    }
}
