/*
 * One-shot location request. Each call creates its own client, registers a listener and starts it.
 * The first result stops the client, fills the shared Variable fields on success, and reports to
 * the caller.
 */
package com.zenbefen.android.factory.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 百度定位：定位一次，成功时把经纬度（bd09ll）、地址和城市写入 Variable
 */
public class LocationUtil {

    public static void getLocation(Context context, final CurrentLocationListener listener) {
        // Application context, so the client holds no activity.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping first makes the request one-shot: later fixes from
                // this client are not delivered.
                client.unRegisterLocationListener(this);
                client.stop();
                // A null result maps to type 0, which matches none of the accepted types and
                // reports failure.
                int type = location == null ? 0 : location.getLocType();
                // GPS, network and offline results count as success; any other code fails without
                // touching Variable.
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                        || type == BDLocation.TypeOffLineLocation) {
                    Variable.LAT = String.valueOf(location.getLatitude());
                    Variable.LNG = String.valueOf(location.getLongitude());
                    // A null address or city is stored as an empty string, so readers of Variable
                    // never see null here.
                    Variable.LOCATION_ADDRESS = location.getAddrStr() == null ? "" : location.getAddrStr();
                    Variable.LOCATION_CITY_NAME = location.getCity() == null ? "" : location.getCity();
                    listener.onReceiveLocationSuccess(location);
                } else {
                    listener.onReceiveLocationFail();
                }
            }
        });
        client.start();
    }
}
