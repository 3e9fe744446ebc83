/*
 * Checks MSC against Robolectric's TextToSpeech and SpeechRecognizer shadows, which the
 * com.iflytek.cloud classes in this document hand their work to. Most tests call Init on the
 * shared MSC.instance() and then clear the log, so only the messages of the step under test are
 * compared. Two tests use fresh MSC objects, to see Init's own report and what happens without
 * Init. Recognizer callbacks are fired by hand through the shadow after idling, because the
 * Android recognizer is only created in a task posted to the main looper.
 */
package com.mivivo.douyudanmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MSCTest {
    private final Activity act = Robolectric.buildActivity(FPSTrigger.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MSC init() {
        // Init itself sends "MSC.InitRet" messages, so clearing the log here keeps them, and any
        // earlier MST_Android lines, out of later asserts.
        MSC.instance().Init(act);
        ShadowLog.clear();
        return MSC.instance();
    }

    @Test
    public void initReportsSuccess() {
        // A fresh object, so the message checked comes from this Init alone.
        new MSC().Init(act);
        assertEquals(Collections.singletonList("MSC.InitRet: Succ_SpeechSynthesizer"), UnityMessages.received());
    }

    @Test
    public void speakBeforeInitDoesNothing() {
        new MSC().Speak("hello");
        new MSC().SetParameters("a", "1", "2");
        idle();
        // No TextToSpeech was ever created, and Unity was sent nothing.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue(UnityMessages.received().isEmpty());
    }

    @Test
    public void speakSendsTheTextAndParametersToTheEngine() {
        MSC msc = init();
        // The three values are expected as voice_name, speed and volume, and MSC is expected to
        // add engine_type "cloud" by itself.
        msc.SetParameters("xiaoyan", "70", "80");
        msc.Speak("你好，主播");
        idle();
        assertEquals("你好，主播", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The synthesizer passes a copy of its parameter bundle to speak, and this is that copy.
        Bundle params = ShadowTextToSpeech.getLastParams();
        assertEquals(Arrays.asList("xiaoyan", "70", "80", "cloud"), Arrays.asList(params.getString("voice_name"),
                params.getString("speed"), params.getString("volume"), params.getString("engine_type")));
        // The utterance progress callbacks become onSpeakBegin and onCompleted, sent to Unity as
        // Begin and then Completed.
        assertEquals(Arrays.asList("MSC.SpeakingRet: Begin", "MSC.SpeakingRet: Completed"), UnityMessages.received());
    }

    @Test
    public void listenReportsTheUsersVoiceAndIgnoresASecondListen() {
        MSC msc = init();
        msc.Listen();
        // Running the posted task creates the Android recognizer, so getLatestSpeechRecognizer has
        // one to return.
        idle();
        ShadowSpeechRecognizer voice = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        voice.triggerOnReadyForSpeech(new Bundle());
        msc.Listen();
        // Nothing was queued, so the second Listen did not start the recognizer again; the
        // recognizer's listening flag is still true.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // 7.6 is cast to int and becomes 7, as the expected "OnVolumeChanged: 7" shows.
        voice.triggerOnRmsChanged(7.6f);
        voice.triggerOnEndOfSpeech();
        Bundle results = new Bundle();
        // Two matches are given, but only the first, "点个赞", is expected to reach Unity.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("点个赞", "点个站")));
        voice.triggerOnResults(results);
        assertEquals(Arrays.asList("MSC.OnBeginSpeech: ", "MSC.OnVolumeChanged: 7", "MSC.OnEndSpeech: ",
                "MSC.ListenRet: 点个赞"), UnityMessages.received());
    }

    @Test
    public void listenErrorEndsWithAnEmptyResultAndListeningCanStartAgain() {
        MSC msc = init();
        msc.Listen();
        idle();
        // onError clears the listening flag, sends an empty ListenRet and logs the code under
        // MST_Android, which is why the next Listen can start again.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(Collections.singletonList("MSC.ListenRet: "), UnityMessages.received());
        assertEquals("Tips：onError Code：" + SpeechRecognizer.ERROR_NO_MATCH,
                ShadowLog.getLogsForTag("MST_Android").get(0).msg);
        msc.Listen();
        idle();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnReadyForSpeech(new Bundle());
        assertEquals(Arrays.asList("MSC.ListenRet: ", "MSC.OnBeginSpeech: "), UnityMessages.received());
    }
}
