package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用在前台时收到推送，以浮窗显示
 */
public class PushFloatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
