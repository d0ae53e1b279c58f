/*
 * Shows the list of in-progress video downloads held by the DownloadManager, with a header row
 * that switches between a start-all/pause-all toggle and, in edit mode, a select-all control. The
 * action-bar edit menu turns edit mode on and off, and the delete button removes the checked rows
 * by their position in the manager's downloading list. A Watcher registered with DataChanger
 * refreshes the list on every download change and resyncs the toggle from the download and wait
 * queues. The toggle state is saved in onStop and restored at creation only if the number of
 * downloads has not changed.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.CacheAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.util.DataChanger;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadService;
import com.zenbefen.android.factory.videocache.util.Watcher;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheActivity extends BaseSimpleActivity {

    private static final int MENU_EDIT = 11;
    private DownloadManager downloadManager;
    private ListViewLayout mListViewLayout;
    private XListView mListView;
    private CacheAdapter adapter;

    private LinearLayout cache_list_layout;//视频列表布局
    private TextView change_text;//全部开始/全部暂停
    private ImageView change_all;
    private Button cache_bottom_delete;

    private LinearLayout cache_check_layout;//选中全选所在的布局，且为ListView的header
    private ImageView cache_check;//表示全选的按钮
    private LinearLayout cache_update_layout;//全部开始/全部暂停所在的布局，且为ListView的header
    private TextView cache_check_text;
    private boolean showDelete;//是否显示编辑页面

    /**
     * STOPALL means downloads are paused, so the header offers 全部开始; RESUMEALL means they are
     * running, so it offers 全部暂停.
     */
    private final int STOPALL = 1;
    private final int RESUMEALL = 2;
    private int state = 2;//当前按钮状态。判断全部开始与全部暂停
    private int checkAll = 0;//0没选择 1选择 2重新选择

    /**
     * Preference keys written in onStop and read back by initState.
     */
    private String VIDEO_CACHE_STATE = "video_cache_state";
    private String VIDEO_CACHE_COUNT = "video_cache_count";

    public VideoCacheActivity() {
    }

    @Override
    protected void onRestart() {
        // Redraws the rows from the manager's current data so changes made while the screen was
        // stopped show up.
        adapter.notifyDataSetChanged();
        super.onRestart();
    }

    /**
     * 给全部开始/全部暂停设置初始状态
     */
    private void initState() {
        int count = mSharedPreferenceService.get(VIDEO_CACHE_COUNT, 0);
        // The saved state is used only when the download count still matches. For example, if 3
        // were saved and 4 now exist, state keeps its default of 2 (RESUMEALL) and updateLayout is
        // not called here.
        if (count == downloadManager.getDownloadingInfosCount()) {
            state = mSharedPreferenceService.get(VIDEO_CACHE_STATE, RESUMEALL);
            updateLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved together with the count so initState can tell whether the stored toggle still
        // describes the same set of downloads.
        mSharedPreferenceService.put(VIDEO_CACHE_STATE, state);
        mSharedPreferenceService.put(VIDEO_CACHE_COUNT, downloadManager.getDownloadingInfosCount());
    }

    @Override
    protected void onDestroy() {
        // Unregisters the watcher so DataChanger stops calling back into this activity after it is
        // destroyed.
        DataChanger.getInstance().deleteObserver(watcher);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cache_layout);
        cache_bottom_delete = (Button) findViewById(R.id.cache_bottom_delete);
        cache_list_layout = (LinearLayout) findViewById(R.id.cache_list_layout);
        mListViewLayout = new ListViewLayout(this, null);
        cache_list_layout.addView(mListViewLayout);

        // Must be set before initListView, which passes it to the adapter, and before initState,
        // which reads its count.
        downloadManager = DownloadService.getDownloadManager(VideoCacheActivity.this);

        initListView();
        // Runs after initListView because updateLayout writes to header views inflated there.
        initState();
        // Registered last, once the adapter and header exist for the callback to update.
        DataChanger.getInstance().addObserver(watcher);
    }

    private void initListView() {
        mListViewLayout.setEmptyImage(R.drawable.favor_nodata_2x);
        mListViewLayout.firstLoad();
        mListView = mListViewLayout.getListView();
        mListView.setPullRefreshEnable(false);
        mListView.setDividerHeight(1);

        actionBar.setTitle("正在下载");
        final TextView editView = new TextView(mContext);
        // Uses the module's nav-bar title color, falling back to the global config value and then
        // to white.
        editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        editView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        editView.setText("编辑");
        editView.setGravity(Gravity.CENTER_VERTICAL);
        actionBar.addMenu(MENU_EDIT, editView);

        // The request/loading layout is hidden and the list shown at once, with no network load.
        Util.setVisibility(mListViewLayout.getmRequestLayout(), View.GONE);
        Util.setVisibility(mListViewLayout.getListView(), View.VISIBLE);

        // The header has to be inflated first because its check icon and text are handed to the
        // adapter's constructor.
        initHeaderView();
        adapter = new CacheAdapter(downloadManager, this, cache_check, cache_check_text);
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(false);

        cache_bottom_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除adapter中选中的视频
                remove();
                // Deleting always leaves edit mode, and change resets the menu text and header
                // visibility.
                showDelete = false;
                change(editView);
            }
        });
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.video_cache_header, null);
        change_all = (ImageView) headerView.findViewById(R.id.change_all);
        change_text = (TextView) headerView.findViewById(R.id.change_text);
        cache_check_layout = (LinearLayout) headerView.findViewById(R.id.cache_check_layout);
        cache_check = (ImageView) headerView.findViewById(R.id.cache_check);
        cache_update_layout = (LinearLayout) headerView.findViewById(R.id.cache_update_layout);
        cache_check_text = (TextView) headerView.findViewById(R.id.cache_check_text);
        mListView.addHeaderView(headerView);

        cache_update_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeAll flips the downloads and the state, and updateLayout then redraws the
                // text and icon to match.
                changeAll();
                updateLayout();
            }
        });

        cache_check_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all cycles 0 or 2 to 1 (all selected) and 1 to 2 (deselected); the
                // adapter is told of each new value.
                switch (checkAll) {
                    case 0:
                    case 2:
                        checkAll = 1;
                        cache_check.setImageResource(R.drawable.cache_check_active);
                        cache_check_text.setText("取消全选");
                        adapter.setState(showDelete, checkAll);
                        break;
                    case 1:
                        checkAll = 2;
                        cache_check.setImageResource(R.drawable.cache_check);
                        cache_check_text.setText("全选");
                        adapter.setState(showDelete, checkAll);
                        break;
                }
            }
        });
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.ACTIONBAR_ICON://回退键
                finish();
                break;
            case MENU_EDIT:
                //是否有下载的视频，根据download的集合大小判断。
                if (downloadManager.getDownloadingInfosCount() > 0) {
                    showDelete = !showDelete;
                    checkAll = 2;
                    cache_check_text.setText("全选");
                    change((TextView) v);
                }
                break;

        }
    }

    /**
     * Swaps the header between the select-all row (edit mode) and the start/pause row (normal
     * mode), and shows the delete button only in edit mode.
     */
    private void change(TextView menuView) {
        String text = "编辑";
        if (showDelete) {
            text = "取消";
        }
        menuView.setText(text);

        Util.setVisibility(cache_bottom_delete, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cache_check_layout, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cache_update_layout, showDelete ? View.GONE : View.VISIBLE);
        // The check icon is active only when in edit mode and all rows are selected.
        cache_check.setImageResource(checkAll == 1 && showDelete ? R.drawable.cache_check_active : R.drawable.cache_check);
        adapter.setState(showDelete, checkAll);

    }

    private void changeAll() {
        // Each branch acts on the manager and then flips state, so repeated clicks alternate
        // between resume-all and stop-all.
        switch (state) {
            case STOPALL:
                downloadManager.resumeAllDownload();
                state = RESUMEALL;
                break;
            case RESUMEALL:
                downloadManager.stopAllDownload();
                state = STOPALL;
                break;
        }

    }

    private void remove() {
        // The ids are string positions into the downloading list. An empty selection only shows a
        // toast asking the user to choose videos.
        List<String> removeIds = adapter.getRemoveIds();
        if (removeIds.isEmpty()) {
            showToast("请选择要删除的视频");
        } else {
            // Indexes a copy taken before any removal, so the positions are not shifted by earlier
            // deletions. For example, ids "0" and "2" over [a, b, c] remove a and c.
            List<DownloadInfo> list = new ArrayList<>();
            list.addAll(downloadManager.getDownloadingInfos());
            for (int i = 0; i < removeIds.size(); i++) {
                try {
                    downloadManager.removeDownload(list.get(Integer.parseInt(removeIds.get(i))));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void updateLayout() {
        switch (state) {
            case STOPALL:
                change_text.setText("全部开始");
                change_all.setImageResource(R.drawable.cache_resume);
                break;
            case RESUMEALL:
                change_text.setText("全部暂停");
                change_all.setImageResource(R.drawable.cache_pause);
                break;
        }
    }

    /**
     * On each download change the list is refreshed. An empty or missing download queue sets
     * STOPALL; otherwise an empty or missing wait queue sets RESUMEALL. When both queues hold
     * items, the state is left as it is.
     */
    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (downloadManager.getDownloadQueue() == null || downloadManager.getDownloadQueue().isEmpty()) {
                state = STOPALL;
                updateLayout();
            } else {
                if (downloadManager.getWaitQueue() == null || downloadManager.getWaitQueue().isEmpty()) {
                    state = RESUMEALL;
                    updateLayout();
                }
            }
        }
    };
}
