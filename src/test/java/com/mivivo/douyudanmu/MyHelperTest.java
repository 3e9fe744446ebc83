/*
 * Checks MyHelper's brightness and music-volume calls against the values Robolectric's settings
 * and AudioManager hold.
 */
package com.mivivo.douyudanmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyHelperTest {
    private final Activity act = Robolectric.buildActivity(FPSTrigger.class).setup().get();
    private final MyHelper helper = new MyHelper();

    @Test
    public void brightnessIsTheSystemValue() throws Exception {
        // A null setting cannot be read as an int, so Settings.System.getInt throws; the test
        // expects that exception to reach the caller instead of a default value.
        Settings.System.putString(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, null);
        assertThrows(Settings.SettingNotFoundException.class, () -> helper.GetScreenBrightness(act));
        Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 123);
        assertEquals(123, helper.GetScreenBrightness(act));
    }

    @Test
    public void musicVolumeIsReadAndSet() {
        AudioManager audio = act.getSystemService(AudioManager.class);
        // Must equal the maximum of STREAM_MUSIC.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), helper.GetMaxVolume(act));
        // The volume 4 is then read both from AudioManager and through GetCurrentVolume, so both
        // calls must use STREAM_MUSIC.
        helper.SetCurrentVolume(act, 4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, helper.GetCurrentVolume(act));
    }
}
