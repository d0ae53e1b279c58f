/*
 * Builds a tab-sorting panel in which the tabs a user shows sit in a draggable list and the hidden
 * ones in a second list, and tapping or drag-deleting moves a TagBean between them. setAdapter
 * wires both adapters to the shared tagList and hideList, and each move edits those lists and then
 * pushes them back into the matching adapter. A reset button asks for confirmation, rebuilds both
 * lists from netList through columnSortUtil, and points tagList and hideList at the adapters' new
 * item lists. The header adds a cancel button that leaves delete mode and a search area that opens
 * searchLink.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.factory.views.recycledrag.OnRecyclerItemClickListener;
import com.zenbefen.android.factory.widget.CustomDialog;

public class TabSortStyle2LayoutNew extends TabSortBaseViewNew {

    private TextView tabCancle, tabReset;
    private RelativeLayout tab_sort_search;
    /**
     * Theme colour read from the configuration, falling back to "#ff4c87"; used for both the reset
     * button's stroke and its text.
     */
    private int checkedColor;

    public static TabSortStyle2LayoutNew getInstance(Context context) {
        return new TabSortStyle2LayoutNew(context);
    }

    public TabSortStyle2LayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSortStyle2LayoutNew(Context context) {
        super(context);
    }

    @Override
    public void initBaseView() {
        // tabSortView and tabReset are set up and styled before the base initialization is called.
        tabSortView = LayoutInflater.from(mContext).inflate(R.layout.tab_sort_tyle2_layout, null);
        tabReset = (TextView) tabSortView.findViewById(R.id.tab_reset);
        checkedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme","#ff4c87");
        ThemeUtil.setStrokeBg(tabReset,checkedColor, Util.toDip(12));
        tabReset.setTextColor(checkedColor);
        super.initBaseView();

        tabReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.setTitle(Util.getString(R.string.reset_state) + "？");
                // The cancel button gets no listener, so choosing it changes nothing.
                dialog.addButton(Util.getString(R.string.app_cancel), null);
                dialog.addButton(Util.getString(R.string.app_confirm), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        columnSortUtil.updateAllColumn(netList);
                        dragAdapter.updateItems(columnSortUtil.getSelectedTags());
                        customAdapter.updateItems(columnSortUtil.getHideColumns());
                        // tagList and hideList are pointed at the adapters' current item lists so
                        // that later moves edit the same lists the adapters show.
                        tagList = dragAdapter.getItems();
                        hideList = customAdapter.getItems();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void setAdapter() {
        super.setAdapter();
        // The hidden list uses the same adapter class as the draggable list, but is built with
        // false as its second argument.
        customAdapter = new TabDragRecycleStyle2Adapter(hideList, false);
        customRecycleView.setAdapter(customAdapter);
        customRecycleView.addOnItemTouchListener(new OnRecyclerItemClickListener(customRecycleView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Ignores taps when the hidden list is null or empty, or when the position is past
                // its end, so get and remove cannot go out of range.
                if (hideList == null || hideList.size() == 0 || position >= hideList.size()) {
                    return;
                }
                TagBean deleteBean = hideList.get(position);
                // Is_dy "1" marks a tag as shown; drag-delete sets it back to "0" when the tag
                // moves into the hidden list.
                deleteBean.setIs_dy("1");
                hideList.remove(position);
                customAdapter.updateItems(hideList);
                tagList.add(deleteBean);
                dragAdapter.updateItems(tagList);
            }
        });
        dragAdapter = new TabDragRecycleStyle2Adapter(tagList);
        // Dragging to reorder goes through ItemTouchCallBack on the same adapter, and is started
        // by hand from onTouch.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallBack(dragAdapter));
        itemTouchHelper.attachToRecyclerView(dragRecycleView);
        dragRecycleView.setAdapter(dragAdapter);
        dragAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {
            @Override
            public void dragDelete(int position, TagBean bean) {
                bean.setIs_dy("0");
                tagList.remove(position);
                dragAdapter.updateItems(tagList);
                hideList.add(bean);
                customAdapter.updateItems(hideList);
            }

            @Override
            public void onLongClick() {
                // A long press only turns on delete mode; it never turns it off.
                if (!dragAdapter.isShowDelete()) {
                    dragAdapter.showDelete();
                }
            }

            @Override
            public void onTouch(RecyclerView.ViewHolder vh) {
                // A drag can start only while delete mode is on, so a plain touch in normal mode
                // does not reorder.
                if (dragAdapter.isShowDelete()) {
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onClick(int position) {
                // In delete mode a tap does not reach the tab listener, so editing the list never
                // switches tabs.
                if (!dragAdapter.isShowDelete()) {
                    if (mTabItemClickListener != null) {
                        mTabItemClickListener.onTabItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public void setTabSortVisibility(boolean isCanSaveData, int position, ITabSort iTabSort) {
        super.setTabSortVisibility(isCanSaveData, position, iTabSort);
    }

    @Override
    public void initHeaderView(View headerView) {
        super.initHeaderView(headerView);
        // The null check binds the header views and their listeners only on the first call, even
        // when a header is passed again.
        if (tabCancle == null) {
            tabCancle = (TextView) headerView.findViewById(R.id.tab_sort_search_cancle);
            tab_sort_search = (RelativeLayout) headerView.findViewById(R.id.tab_sort_search);
            tabCancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel leaves delete mode first, then reports the base class's current
                    // position to the tab listener.
                    dragAdapter.hideDelete();
                    if (mTabItemClickListener != null) {
                        mTabItemClickListener.onTabItemClick(position);
                    }
                }
            });
            tab_sort_search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(searchLink)) {
                        Go2Util.startModule(mContext, searchLink, null);
                    }
                }
            });
        }
    }

}
