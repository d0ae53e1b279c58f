/*
 * Dark panel with the audio icon centred, shown in place of the picture for sound-only programs.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compbase.R;

/**
 * 只有声音的节目在画面处显示的音频图
 */
public class VideoPlayerAudioLayout extends RelativeLayout {

    public VideoPlayerAudioLayout(Context context) {
        super(context);
        setBackgroundColor(0xff222222);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.audio_player_icon);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(icon, lp);
        // Sets its own MATCH_PARENT params, so a plain addView makes the panel fill its parent.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
