/*
 * Receives push clicks and passes the module_id, id and outlink extras to Go2Util.goToForPush; any
 * missing extra arrives as null.
 */
package com.zenbefen.android.factory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.util.Go2Util;

/**
 * 推送通知点击：打开推送的内容（通知本身点击后自动收起）
 */
public class ClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Go2Util.goToForPush(context, intent.getStringExtra("module_id"), intent.getStringExtra("id"),
                intent.getStringExtra("outlink"));
    }
}
