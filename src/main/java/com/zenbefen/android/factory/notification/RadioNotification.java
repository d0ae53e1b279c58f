/*
 * Builds and posts the audio playback notification under the fixed id, so each show call replaces
 * the previous one and remove cancels it. The constructor registers a low-importance channel on
 * API 26 and later, and show posts to that channel, so the constructor must run first on those
 * versions. show derives paused from the given state. It builds a service intent that asks
 * AudioService for the opposite state, and it builds a launch intent that brings the app forward.
 */
package com.zenbefen.android.factory.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.views.NewAudioViewLayout;

/**
 * 音频播放的通知（id 1）：正在播放的音频名称、播放或暂停状态；按钮让 AudioService 暂停或继续，点通知回到应用
 */
public class RadioNotification {
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "audio";
    private final NotificationManager manager;

    public RadioNotification(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.radio_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * state 为 AudioService.STATE_PAUSE 时显示已暂停，其他为播放中；outLink 随按钮的命令交回服务
     */
    public void show(Context context, int state, String mode, String outLink) {
        boolean paused = state == AudioService.STATE_PAUSE;
        Intent command = new Intent(context, AudioService.class);
        // The command is the inverse of the shown state. When paused the button sends "playing";
        // otherwise it sends "pause".
        command.putExtra("state", paused ? "playing" : "pause");
        command.putExtra("outLink", outLink);
        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its extras
        // are overwritten on each show.
        PendingIntent action = PendingIntent.getService(context, 0, command,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // getLaunchIntentForPackage can return null, and then the notification gets no tap action.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The title falls back to the app name when the stored audio name is empty or missing.
        String name = AudioSharedPreference.getInstance(context).getString(NewAudioViewLayout.AUDIO_NAME, "");
        // setOngoing(!paused) makes the notification ongoing only while playing, so a paused
        // notification can be swiped away.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(TextUtils.isEmpty(name) ? context.getString(R.string.app_name) : name)
                .setContentText(context.getString(paused ? R.string.radio_paused : R.string.radio_playing))
                .setOngoing(!paused)
                .addAction(0, context.getString(paused ? R.string.radio_play : R.string.radio_pause), action)
                .setContentIntent(open == null ? null : PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    public void remove() {
        manager.cancel(NOTIFICATION_ID);
    }
}
