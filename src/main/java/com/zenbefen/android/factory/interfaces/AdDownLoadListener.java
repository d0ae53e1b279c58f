/*
 * Single callback with no arguments, used to continue once processing ends.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 启动广告数据处理完成后回调
 */
public interface AdDownLoadListener {
    void onNext();
}
