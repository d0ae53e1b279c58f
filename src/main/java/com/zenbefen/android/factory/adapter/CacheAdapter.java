/*
 * Shows a DownloadManager's downloads as rows with cover, title, progress, rate and state. In
 * delete mode the user can tick rows, and the ticked positions, held as decimal strings, build up
 * in removeIds. setState switches delete mode and queues a select-all or deselect-all command.
 * getView applies that command row by row as rows are bound and clears it after the last position.
 * The header's select-all icon and label change as row checkboxes change. Each bound holder is set
 * as a weakly held user tag on its download handler's callback.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.videocache.util.BaseDownloadHolder;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadRequestCallBack;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CacheAdapter extends BaseAdapter {
    private DownloadManager downloadManager;
    private Context mContext;
    /**
     * Header select-all icon and label, owned by the screen. Rows change them when the last row is
     * ticked or when a full selection loses one row.
     */
    private ImageView cache_check;
    private TextView cache_check_text;
    /**
     * Pending command: 0 none, 1 tick every row, 2 untick every row. getView reads and clears it,
     * and the checkbox listener sets it to 1 or 0.
     */
    private int checkAll;
    private boolean showDelete;
    /**
     * Each position is kept as a string such as "3". setState swaps in a new list, so a list taken
     * earlier from getRemoveIds keeps its old contents.
     */
    private List<String> removeIds = new ArrayList<>();

    public CacheAdapter(DownloadManager downloadManager, Context mContext, ImageView cache_check, TextView cache_check_text) {
        this.downloadManager = downloadManager;
        this.mContext = mContext;
        this.cache_check = cache_check;
        this.cache_check_text = cache_check_text;
    }

    /**
     * Ticks made earlier are dropped. With checkAll 1, each row adds itself back as it is bound
     * again after notifyDataSetChanged.
     */
    public void setState(boolean showDelete, int checkAll) {
        this.checkAll = checkAll;
        this.showDelete = showDelete;
        removeIds = new ArrayList<>();//重置
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so later ticks change what the caller holds.
     */
    public List<String> getRemoveIds() {
        return removeIds;
    }


    @Override
    public int getCount() {
        // Count and items come straight from the manager, so the adapter keeps no copy of its own;
        // the item id is just the position.
        return downloadManager.getDownloadingInfosCount();
    }

    @Override
    public Object getItem(int i) {
        return downloadManager.getDownloadingInfos(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched before the recycle check because both new and reused holders must point at this
        // position's download.
        final DownloadInfo downloadInfo = downloadManager.getDownloadingInfos(position);
        ViewHolder holder = null;
        // A new row inflates its layout, finds its child views and calls refresh to draw the
        // current state. A reused row calls update with this position's download instead.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.download_item, null);
            holder = new ViewHolder(downloadInfo);
            holder.cache_index_pic = (ImageView) convertView.findViewById(R.id.cache_index_pic);
            holder.cache_title = (TextView) convertView.findViewById(R.id.cache_title);
            holder.cache_rate = (TextView) convertView.findViewById(R.id.cache_rate);
            holder.cache_state = (TextView) convertView.findViewById(R.id.cache_state);
            holder.cache_size = (TextView) convertView.findViewById(R.id.cache_size);
            holder.cache_progress = (ProgressBar) convertView.findViewById(R.id.cache_progress);
            holder.cache_layout = (LinearLayout) convertView.findViewById(R.id.cache_layout);
            holder.cache_state_item = (LinearLayout) convertView.findViewById(R.id.cache_state_item);
            holder.cache_check = (CheckBox) convertView.findViewById(R.id.cache_check);
            convertView.setTag(holder);
            holder.refresh();
        } else {
            holder = (ViewHolder) convertView.getTag();
            //每次getView时更新信息
            holder.update(downloadInfo);
        }

        final ViewHolder tempHolder = holder;
        HttpHandler<File> handler = downloadInfo.getHandler();
        // Only downloads with a live handler get this. A base callback is put in if none is set.
        // The WeakReference keeps the callback from holding the row view alive.
        if (handler != null) {
            DownloadManager.ManagerCallBack requestCallBack = (DownloadManager.ManagerCallBack) handler
                    .getRequestCallBack();
            if (requestCallBack.getBaseCallBack() == null) {
                requestCallBack.setBaseCallBack(new DownloadRequestCallBack());
            }
            requestCallBack.setUserTag(new WeakReference<BaseDownloadHolder>(tempHolder));
        }

        Util.setVisibility(holder.cache_check, showDelete ? View.VISIBLE : View.GONE);
        // The listener is taken off first so that setChecked does not fire one bound for another
        // position. Example: with 3 downloads and checkAll 1, binding positions 0, 1 and 2 adds
        // "0", "1" and "2" with no duplicates, and binding position 2 clears the command.
        if (showDelete && checkAll != 0) {
            holder.cache_check.setOnCheckedChangeListener(null);
            if (checkAll == 1) {
                holder.cache_check.setChecked(true);
                if (!removeIds.contains(position + "")) {
                    removeIds.add(position + "");
                }
            } else if (checkAll == 2) {
                holder.cache_check.setChecked(false);
                removeIds.remove(position + "");
            }
            if (position == getCount() - 1) {
                this.checkAll = 0;
            }
        }

        // The cover is loaded at 96x52 dp with a placeholder, and only when the download has a
        // picture path.
        if (!TextUtils.isEmpty(downloadInfo.getIndexpic())) {
            ImageLoaderUtil.loadingImg(mContext, downloadInfo.getIndexpic(),
                    holder.cache_index_pic, ImageLoaderUtil.loading_50, Util.toDip(96), Util.toDip(52));
        }

        // The listener is replaced on every bind so it captures the current position; setChecked
        // above runs with no listener attached and records its change in removeIds directly.
        holder.cache_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When the number of ticked rows reaches the download count, the state turns to
                // select-all and the header shows the "取消全选" text.
                if (b) {
                    removeIds.add(position + "");
                    if (removeIds.size() == downloadManager.getDownloadingInfosCount()) {
                        checkAll = 1;
                        cache_check.setImageResource(R.drawable.cache_check_active);
                        cache_check_text.setText("取消全选");
                    }
                } else {
                    // Unless a deselect-all is running, unticking clears checkAll. Example: with 5
                    // downloads all ticked, unticking one leaves 4, which equals 5 - 1, so the
                    // header goes back to "全选".
                    removeIds.remove(position + "");
                    if (checkAll != 2) {
                        checkAll = 0;
                        if (removeIds.size() == downloadManager.getDownloadingInfosCount() - 1) {
                            cache_check.setImageResource(R.drawable.cache_check);
                            cache_check_text.setText("全选");
                        }

                    }
                }
            }
        });

        final ViewHolder clickHolder = holder;
        // In delete mode a row tap flips the checkbox, which runs the listener above. Otherwise
        // the tap pauses or resumes the download through pause().
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showDelete) {
                    clickHolder.cache_check.setChecked(clickHolder.cache_check.isChecked() ? false : true);
                } else {
                    clickHolder.pause();
                }
            }
        });

        return convertView;
    }

    /**
     * 下载项控件
     */
    public class ViewHolder extends BaseDownloadHolder {
        private LinearLayout cache_layout;
        private LinearLayout cache_state_item;
        private ImageView cache_index_pic;
        private TextView cache_title;
        private TextView cache_rate;
        private TextView cache_state;
        private TextView cache_size;
        private ProgressBar cache_progress;
        private CheckBox cache_check;

        /**
         * The download this holder draws is kept by the base class as downloadInfo, and refresh
         * and pause read it.
         */
        public ViewHolder(DownloadInfo downloadInfo) {
            super(downloadInfo);
        }


        @Override
        public void refresh() {
            cache_title.setText(downloadInfo.getFileName());
            cache_progress.setProgress(downloadInfo.getProgress());
            cache_size.setText(downloadInfo.getProgress() + "%");
            // Under 1000 the rate shows as B/s. Otherwise it is divided by 1000 in integer maths
            // and shows as KB/s while below 1024, else divided by 1024 with one decimal. Examples:
            // 512000 gives "512KB/s" and 2500000 gives 2500, then "2.4M/s".
            long rate = downloadInfo.getDownload_rate();
            DecimalFormat df = new DecimalFormat("#.#");
            String rateStr = "";
            if (rate < 1000) {
                rateStr = rate + "B/s";
            } else {
                rate = rate / 1000;
                if (rate < 1024) {
                    rateStr = rate + "KB/s";
                } else {
                    rateStr = df.format((double) rate / 1024) + "M/s";
                }
            }
            HttpHandler.State state = downloadInfo.getState();
            // With no live state, the state is rebuilt from the stored integer form. pause does
            // the same.
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }
            // While waiting, started or loading, the state item is hidden. Cancelled and failed
            // downloads show it with a resume or retry label. On success the whole list is redrawn
            // so it reads from the manager again.
            switch (state) {
                case WAITING:
                    cache_rate.setText("等待下载");
                    Util.setVisibility(cache_state_item, View.GONE);
                    break;
                case STARTED:
                    cache_rate.setText("暂停");
                    Util.setVisibility(cache_state_item, View.GONE);
                    break;
                case LOADING:
                    cache_rate.setText(rateStr);
                    Util.setVisibility(cache_state_item, View.GONE);
                    break;
                case CANCELLED:
                    Util.setVisibility(cache_state_item, View.VISIBLE);
                    cache_rate.setText("继续");
                    break;
                case SUCCESS:
                    notifyDataSetChanged();
                    break;
                case FAILURE:
                    Util.setVisibility(cache_state_item, View.VISIBLE);
                    cache_rate.setText("重试");
                    break;
                default:
                    break;
            }
        }

        /**
         * Running downloads are stopped. Cancelled or failed ones get a new create time (current
         * millis as a string), resume with a new callback and redraw the list.
         */
        private void pause() {
            HttpHandler.State state = downloadInfo.getState();
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }
            switch (state) {
                case WAITING:
                case STARTED:
                case LOADING:
                    downloadManager.stopDownload(downloadInfo);
                    cache_state.setText("继续");
                    break;
                case CANCELLED:
                case FAILURE:
                    downloadInfo.setCreate_time(System.currentTimeMillis() + "");
                    downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack(), false);
                    cache_state.setText("下载失败");
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


}
