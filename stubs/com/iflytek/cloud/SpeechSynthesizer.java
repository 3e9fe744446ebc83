// Replacement for the cloud speech SDK's synthesizer: hands the text on to Android's TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SpeechSynthesizer {
    private final Bundle params = new Bundle();
    private final TextToSpeech tts;
    private int utterances;

    private SpeechSynthesizer(Context context, InitListener listener) {
        tts = new TextToSpeech(context, status -> {
            if (listener != null) {
                listener.onInit(status);
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public void setParameter(String key, String value) {
        params.putString(key, value);
    }

    /**
     * Only onSpeakBegin and onCompleted are ever called; the cloud SDK also reports buffering and
     * speaking progress.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                listener.onSpeakBegin();
            }

            @Override
            public void onDone(String utteranceId) {
                listener.onCompleted(null);
            }

            @Override
            public void onError(String utteranceId) {
                listener.onCompleted(new SpeechError(TextToSpeech.ERROR));
            }
        });
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(params), String.valueOf(++utterances));
    }
}
