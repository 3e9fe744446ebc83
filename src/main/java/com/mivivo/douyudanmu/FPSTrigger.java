package com.mivivo.douyudanmu;

import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Date;

/**
 * Unity activity that asks Unity to run at 60 while the user keeps touching, with a bounded
 * message rate.
 */
public class FPSTrigger extends UnityPlayerActivity {
    long time;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        long _crtTime = new Date().getTime();

        // Notify Unity at most once every few seconds while the user is touching
        if ((_crtTime - time) / 1000 > 6)
        {
            time = _crtTime;
            UnityPlayer.UnitySendMessage("FPSManage", "CallFromNative", "60");
        }
        return super.dispatchTouchEvent(ev);
    }
}
