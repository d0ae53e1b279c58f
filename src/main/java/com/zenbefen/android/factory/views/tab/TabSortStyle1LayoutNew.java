/*
 * Builds the style-1 sort panel: it inflates the layout, themes the edit button and wires both
 * grids. Tapping a hidden column moves it to the end of the shown list. In edit mode a touch
 * starts a drag and a delete moves the column to the hidden list; outside edit mode a tap goes to
 * onTagClick. The edit button, a long press and closing the panel all change edit mode, and each
 * refreshes the button text afterwards.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.factory.views.recycledrag.OnRecyclerItemClickListener;

/**
 * 栏目排序页样式 1：“编辑”进入编辑状态（长按也可），编辑时拖动排序、点删除隐藏栏目；
 * 点下面隐藏的栏目加回显示的栏目末尾；不在编辑时点栏目切到该栏目
 */
public class TabSortStyle1LayoutNew extends TabSortBaseViewNew {

    private TextView tabEdit;

    public static TabSortStyle1LayoutNew getInstance(Context context) {
        return new TabSortStyle1LayoutNew(context);
    }

    public TabSortStyle1LayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSortStyle1LayoutNew(Context context) {
        super(context);
    }

    @Override
    public void initBaseView() {
        // tabSortView and tabEdit are set before super.initBaseView, which needs the inflated
        // view; this method runs from the base constructor, so tabEdit has no field initializer
        // that could reset it.
        tabSortView = LayoutInflater.from(mContext).inflate(R.layout.tab_sort_style1_layout, null);
        tabEdit = (TextView) tabSortView.findViewById(R.id.tab_edit);
        // The scheme color comes from the global config, with the literal as fallback.
        int checkedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
        ThemeUtil.setStrokeBg(tabEdit, checkedColor, Util.toDip(12));
        tabEdit.setTextColor(checkedColor);
        super.initBaseView();

        // The listener is attached after super.initBaseView because dragAdapter only exists once
        // setAdapter has run.
        tabEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dragAdapter.isShowDelete()) {
                    dragAdapter.hideDelete();
                } else {
                    dragAdapter.showDelete();
                }
                refreshEditText();
            }
        });
    }

    @Override
    public void setAdapter() {
        super.setAdapter();
        // 隐藏的栏目：点一下加回显示的栏目
        customAdapter = new TabDragRecycleAdapter(hideList, false);
        customRecycleView.setAdapter(customAdapter);
        customRecycleView.addOnItemTouchListener(new OnRecyclerItemClickListener(customRecycleView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                if (position < 0 || position >= hideList.size()) {
                    return;
                }
                // The bean is marked shown and appended. For example, with hidden [x, y] and shown
                // [a, b], tapping y gives hidden [x] and shown [a, b, y].
                TagBean bean = hideList.remove(position);
                bean.setIs_dy("1");
                customAdapter.updateItems(hideList);
                tagList.add(bean);
                dragAdapter.updateItems(tagList);
            }
        });
        // 显示的栏目：第一个固定，其余可拖动、可删除
        dragAdapter = new TabDragRecycleAdapter(tagList);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallBack(dragAdapter));
        itemTouchHelper.attachToRecyclerView(dragRecycleView);
        dragRecycleView.setAdapter(dragAdapter);
        dragAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {
            @Override
            public void dragDelete(int position, TagBean bean) {
                // The bean is looked up in tagList rather than by the passed position; a bean no
                // longer there is ignored.
                int index = tagList.indexOf(bean);
                if (index < 0) {
                    return;
                }
                bean.setIs_dy("0");
                tagList.remove(index);
                dragAdapter.updateItems(tagList);
                hideList.add(bean);
                customAdapter.updateItems(hideList);
            }

            @Override
            public void onLongClick() {
                if (!dragAdapter.isShowDelete()) {
                    dragAdapter.showDelete();
                    refreshEditText();
                }
            }

            @Override
            public void onTouch(RecyclerView.ViewHolder vh) {
                // Dragging is started by hand and only in edit mode, so touches outside it never
                // move columns through this path.
                if (dragAdapter.isShowDelete()) {
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onClick(int position) {
                if (!dragAdapter.isShowDelete()) {
                    onTagClick(position);
                }
            }
        });
    }

    @Override
    public void setTabSortVisibility(boolean isShow, int position, ITabSort iTabSort) {
        // refreshEditText runs after super because closing may have left edit mode.
        super.setTabSortVisibility(isShow, position, iTabSort);
        refreshEditText();
    }

    private void refreshEditText() {
        tabEdit.setText(dragAdapter.isShowDelete() ? R.string.tab_sort_done : R.string.tab_sort_edit);
    }
}
