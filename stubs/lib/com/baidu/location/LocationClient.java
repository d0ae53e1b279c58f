// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), a device service no
// registry serves: start() answers every registered listener once, on the main thread, with a set
// network position (Hangzhou, bd09ll) and, when asked for, its address and city.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final double LATITUDE = 30.280146;
    public static final double LONGITUDE = 120.169441;
    public static final String ADDRESS = "浙江省杭州市西湖区";
    public static final String CITY = "杭州市";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                // Always the fixed position, unlike the SDK, which reports the device's own fix.
                BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation, LATITUDE, LONGITUDE,
                        option.needAddress ? ADDRESS : null, option.needAddress ? CITY : null);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
