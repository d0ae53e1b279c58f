/*
 * Episode list adapter whose DataListAdapter items must be PlayBean objects. onClick marks the
 * chosen row as selected and hands its bean to the player. next moves one row on; past the last
 * row it calls player.onComplete instead.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * 选集列表：点哪集播哪集，当前集用主色标出；next 播下一集，已是最后一集时视频播完
 */
public class VideoPlayerDramaAdapter extends DataListAdapter {
    private final Context context;
    private final VideoPlayerBase player;
    private final int mainColor;

    public VideoPlayerDramaAdapter(Context context, VideoPlayerBase player, Map<String, String> module_data) {
        this.context = context;
        this.player = player;
        mainColor = ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/colorScheme", "attrs/colorScheme", "#03b6a7");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_drama_item, parent, false);
        }
        // The item layout's root must be a TextView, since the recycled view is cast directly.
        TextView title = (TextView) convertView;
        title.setText(((PlayBean) items.get(position)).getTitle());
        // Only the selected row gets mainColor; every other row is white.
        title.setTextColor(position == getSelected() ? mainColor : 0xffffffff);
        return convertView;
    }

    public void onClick(int position) {
        setSelected(position);
        player.setPlayBean((PlayBean) items.get(position));
    }

    public void next() {
        // Example: with 3 episodes and row 2 selected, next is 3, which is not below 3, so the
        // player completes instead of wrapping around.
        int next = getSelected() + 1;
        if (next < getCount()) {
            onClick(next);
        } else {
            player.onComplete();
        }
    }
}
