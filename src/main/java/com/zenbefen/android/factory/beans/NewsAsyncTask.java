/*
 * Builds a read-aloud queue off the main thread and hands it to the main thread. The constructor
 * takes a snapshot of the list. doInBackground picks entries from that snapshot only.
 * onPostExecute is the one place the event is posted, and it runs only when the queue is
 * non-empty.
 */
package com.zenbefen.android.factory.beans;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.event.EventUtil;

import java.util.ArrayList;

/**
 * 朗读新闻的队列：从 first 起（没有时从头）取列表中有标题的项，作为事件
 * ("ReadNewsService", "newslist") 发给朗读服务，附带 {list, column_id}。朗读服务按类名反射加载，不存在时没有接收者。
 */
public class NewsAsyncTask extends AsyncTask<Void, Void, ArrayList<ItemBaseBean>> {

    public static final String SIGN = "ReadNewsService";
    public static final String ACTION_NEWS_LIST = "newslist";

    private ItemBaseBean first;
    private ArrayList items;
    private String columnId;

    public NewsAsyncTask(ItemBaseBean first, ArrayList items, String columnId) {
        this.first = first;
        // 复制一份，列表之后的变化不影响队列
        this.items = items == null ? new ArrayList() : new ArrayList(items);
        this.columnId = columnId;
    }

    @Override
    protected ArrayList<ItemBaseBean> doInBackground(Void... params) {
        ArrayList<ItemBaseBean> queue = new ArrayList<ItemBaseBean>();
        // indexOf compares with equals and returns -1 when first is absent, and max turns that
        // into 0, so an unknown first item queues from the top. For example, first at index 3 of
        // 10 scans indices 3 to 9.
        int start = first == null ? 0 : Math.max(0, items.indexOf(first));
        for (int i = start; i < items.size(); i++) {
            Object item = items.get(i);
            // Entries that are not ItemBaseBean, and beans with a null or empty title, are
            // skipped, so the queue may be shorter than the scanned range.
            if (item instanceof ItemBaseBean && !TextUtils.isEmpty(((ItemBaseBean) item).getTitle())) {
                queue.add((ItemBaseBean) item);
            }
        }
        return queue;
    }

    @Override
    protected void onPostExecute(ArrayList<ItemBaseBean> queue) {
        // When no item qualified nothing is posted, so the receiver never gets an empty list.
        if (queue == null || queue.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", queue);
        bundle.putString("column_id", columnId);
        EventUtil.getInstance().post(SIGN, ACTION_NEWS_LIST, bundle);
    }
}
