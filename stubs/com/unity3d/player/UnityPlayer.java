// Stand-in for the Unity engine, which loads this plug-in and is not rebuilt here: a message to a
// Unity game object becomes one log line under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
