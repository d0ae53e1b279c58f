/*
 * Callback pair for one location request: failure carries nothing, success carries the BDLocation.
 */
package com.zenbefen.android.factory.listeners;

import com.baidu.location.BDLocation;

/**
 * 一次定位的结果
 */
public interface CurrentLocationListener {
    void onReceiveLocationFail();

    void onReceiveLocationSuccess(BDLocation location);
}
