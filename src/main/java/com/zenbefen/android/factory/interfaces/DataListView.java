/*
 * Declares the contract for a pull-to-refresh list screen. Callers give it tab data, an adapter
 * and a load callback, then drive its refresh, empty and failure states. It also manages a stack
 * of optional header views: marquee, card banner, a two-screen scrolling header and a column
 * header. Header ordering depends on the order the headers are added.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;
import java.util.Map;

public interface DataListView {

	public abstract View getView();

	public abstract View getListView();

	/**
	 * Read-side partner of setTabData; an implementation returns the tab that setTabData stored.
	 */
	public abstract TabData getTab();

	public abstract void setTabData(TabData tab);

	public abstract int getIndex();

	/**
	 * The DataLoadListener passed here is how the view asks its owner for data when a refresh or a
	 * pull-to-load is triggered.
	 */
	public abstract void setListLoadCall(DataLoadListener listLoadCall);

	public abstract void setAdapter(DataListAdapter adapter);

	public abstract void updateRefreshTime();

	public abstract void setEmptyImage(int resId);

	public abstract void setEmptyText(String text);

	/**
	 * The requestCode is passed straight through, so callers can tell apart which request the
	 * progress belongs to.
	 */
	public abstract void showRefreshProgress(int requestCode);

	public abstract void showData(boolean reload);

	public abstract void showFailure();

	/**
	 * 设置横向滑动部分
	 * 
	 * @param view
	 * @param need_header
	 */
	public abstract void setMarQHeaderView(View view, boolean need_header);

	/**
	 * Returns the view given to setMarQHeaderView.
	 */
	public abstract View getMarqueeView();

	/**
	 * 设置带滑动效果的头部banner，此方法在child中需要特殊处理，默认super调用后将其顺序置为header的第一个位置
	 * 覆盖之前说明：如果headerview尺寸变化，会出bug
	 * 
	 * @param view
	 *            banner
	 * @param need_header
	 *            是否显示header区域
	 */
	public abstract void setCardHeaderView(View view, boolean need_header);

	/**
	 * 获取scroll view 初始化时需要在header中add。而headerview的顺序与添加顺序有关故写在此处
	 * 
	 * @return
	 */
	public abstract View getHeaderView();

	/**
	 * 设置滚动式头部，配合{@link #setSecondHeaderView}使用 类似头条中第一个推荐区占全屏，滑动后显示类似tab头部
	 * 
	 * @param firstHeadrView
	 *            第一个屏幕区域
	 */
	public abstract void setHeaderView(View firstHeadrView);

	/**
	 * 获取scroll view 初始化时需要在header中add。而headerview的顺序与添加顺序有关故写在此处
	 * 
	 * @return
	 */
	public abstract View getColumnHeaderView();

	/**
	 * Counterpart of setCardHeaderView for reading back the banner view.
	 */
	public abstract View getCardView();

	/**
	 * 设置滚动式头部的第二屏，配合{@link #setHeaderView}使用
	 * 
	 * @param secondHeadrView
	 *            第二个屏幕区域
	 */
	public abstract void setSecondHeaderView(View secondHeadrView);

	public abstract void stopRefresh();

	/**
	 * 设置第二屏时需要在滑动时去掉
	 */
	public abstract void removeSecondHeaderView();

	/**
	 * 获取滚动式头部的第二屏，配合{@link #getHeaderView}使用
	 * 
	 * @return
	 */
	public abstract View getSecondHeaderView();

	/**
	 * Takes the sub-tab list plus two separate positions: one indexes into tabDatas, the other is
	 * a position within the content.
	 */
	public abstract void setSubTagDates(List<TabData> tabDatas,
			int tabDataPosition, int contentPosition);

	public abstract void setSelection(int num);

	public abstract void setNewMsg(boolean newMsg);

	/**
	 * 设置是否支持上拉加载
	 * 
	 * @param enable
	 */
	public abstract void setPullLoadEnable(boolean enable);

	/**
	 * 设置是否支持上拉加载
	 * 
	 * @param enable
	 * @param callload
	 *            如果顶部显示正在加载，底部同时显示无用
	 */
	public abstract void setPullLoadEnable(boolean enable, boolean callload);

	/**
	 * 设置是否支持上拉刷新
	 * 
	 * @param enable
	 */
	public abstract void setPullRefreshEnable(boolean enable);

	public abstract TagBean getSubTag();

	/**
	 * Besides the view, this takes the action bar and the column's title, id and URL, so one call
	 * carries everything the column header needs.
	 */
	public abstract void setColumnHeaderView(View view,
			HogeActionBar actionbar, String columnTitle, int columnId,
			String columnUrl);

	public abstract void setLocal(boolean local);

	/**
	 * Reads back the flag written by setLocal.
	 */
	public abstract boolean isLocal();

	/**
	 * 设置加载后首先获取的刷新时间
	 * 
	 * @param datetime
	 */
	public abstract void setRefreshTime(String datetime);

	/**
	 * Separate from showData and showRefreshProgress, so the initial load can be triggered on its
	 * own.
	 */
	public abstract void firstLoad();

	public abstract void setColumnCount(int count);

	/**
	 * Returns what setAdapter stored.
	 */
	public abstract DataListAdapter getAdapter();

	public abstract void setModule_data(Map<String, String> module_data);

	/**
	 * Read-side partner of setNewMsg.
	 */
	public abstract boolean getNewMsg();
}
