/*
 * Declares the controls a list view exposes: a data-load callback, pull-refresh and load-more
 * switches, a header view, and refresh, failure, empty and data states.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

import android.view.View;

public interface RecyclerListener {
	public void setListLoadCall(RecyclerDataLoadListener call);
	public void setPullRefreshEnable(boolean refresh);
	public void setPullLoadEnable(boolean load);
	public void removeHeaderView();
	public void setHeaderView(View view);
	public void startRefresh();
	public void stopRefresh();
	public void showFailure();
	public void showEmpty();
	public void showData(boolean empty);
}
