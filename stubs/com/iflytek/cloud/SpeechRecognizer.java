// Replacement for the cloud speech SDK's recognizer: hands the listening on to Android's
// SpeechRecognizer, made and started on the main thread as that engine requires.
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

public class SpeechRecognizer {
    private final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private android.speech.SpeechRecognizer recognizer;
    private volatile boolean listening;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    /**
     * The InitListener is ignored and never told anything, unlike the cloud SDK, whose recognizer
     * reports its set-up status through onInit.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(context);
    }

    /** The parameters go to the recognizer as extras of its intent. */
    public void setParameter(String key, String value) {
        intent.putExtra(key, value);
    }

    public boolean isListening() {
        return listening;
    }

    public void startListening(RecognizerListener listener) {
        listening = true;
        main.post(() -> {
            if (recognizer == null) {
                recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
            }
            recognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle params) {
                    listener.onBeginOfSpeech();
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                    listener.onVolumeChanged((int) rmsdB, null);
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                    listener.onEndOfSpeech();
                }

                @Override
                public void onError(int error) {
                    listening = false;
                    listener.onError(new SpeechError(error));
                }

                @Override
                public void onResults(Bundle results) {
                    listening = false;
                    ArrayList<String> matches = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
                    listener.onResult(matches == null || matches.isEmpty() ? null : new RecognizerResult(matches.get(0)), true);
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                    listener.onEvent(eventType, 0, 0, params);
                }
            });
            recognizer.startListening(intent);
        });
    }
}
