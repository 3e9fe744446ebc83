/*
 * A started-only Android service: onBind returns null, so clients cannot bind to it.
 */
package com.mivivo.douyudanmu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class BackgroundService extends Service
{

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
