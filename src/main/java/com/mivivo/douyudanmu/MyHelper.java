/*
 * Gives Unity read access to the system screen brightness and read and write access to the music
 * stream volume. The AudioManager is fetched once and cached for all later volume calls.
 */
package com.mivivo.douyudanmu;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

public class MyHelper
{


    /**
     * Returns the raw system setting and throws SettingNotFoundException when it is absent.
     */
    public int GetScreenBrightness(Activity act) throws Settings.SettingNotFoundException
    {
        return Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    }
    AudioManager audioManager;
    /**
     * Cached from the first activity passed in. Later act arguments are ignored once the field is
     * set.
     */
    AudioManager GetAudioManager(Activity act)
    {
        if (audioManager == null)
        {
            audioManager = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }
    /**
     * Unlike the other volume methods, this has no null check on the AudioManager.
     */
    public int GetMaxVolume(Activity act)
    {
        return GetAudioManager(act).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int GetCurrentVolume(Activity act)
    {
        AudioManager audioManager = GetAudioManager(act);
        if (audioManager != null)
        {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Returns 1 when the audio service could not be obtained.
        return 1;
    }

    public void SetCurrentVolume(Activity act, int Volume)
    {
        AudioManager audioManager = GetAudioManager(act);
        if (audioManager != null)
        {
            // FLAG_PLAY_SOUND plays a feedback sound on each change. Volume is read on the same
            // scale as GetMaxVolume.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }
}
