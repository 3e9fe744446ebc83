// Replacement for the cloud speech SDK's set-up: the speech work is handed on to Android's own
// engines, which need no app id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
