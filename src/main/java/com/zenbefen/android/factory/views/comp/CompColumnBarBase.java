/*
 * Abstract base for column bars: it holds the tag list, layout options, optional item and cursor
 * factories and a selection listener, each set through a setter that returns this so calls can be
 * chained. Subclasses read these fields when building views in showColunmBar and move the
 * selection in updatePosition. A typical order is setModuleData, the other setters, setTagsList
 * and then showColunmBar, which also fires the listener for item 0.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

/**
 * 栏目条基类。CompUtil 按类名反射创建子类，子类需有 (Context) 构造或 static getInstance(Context)。
 */
public abstract class CompColumnBarBase extends RelativeLayout {

    /**
     * 游标（选中项下的背景/下划线）
     */
    public interface IColumnBarCursor {
        View getCursorView();
    }

    /**
     * 栏目项视图
     */
    public interface IColumnBarItem {
        View getItemView(int position, TabData bean);
    }

    /**
     * Stored by reference; changes appear only after showColunmBar rebuilds the bar.
     */
    protected List<TabData> tagsList;
    protected int maxCount = 5; // 等分时一屏最多显示的栏目数
    protected boolean mainTab; // 是否为首页底部导航
    protected boolean columnAverage; // 是否等分
    /**
     * Null means the subclass uses its own default cursor; the same holds for iColumnBarItem.
     */
    protected IColumnBarCursor iColumnBarCursor;
    protected IColumnBarItem iColumnBarItem;
    protected OnPageSelectListener mOnPageSelectListener;

    public CompColumnBarBase(Context context) {
        super(context);
    }

    public CompColumnBarBase setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public CompColumnBarBase isMainTab(boolean mainTab) {
        this.mainTab = mainTab;
        return this;
    }

    public CompColumnBarBase setColumnAverage(boolean columnAverage) {
        this.columnAverage = columnAverage;
        return this;
    }

    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        this.iColumnBarCursor = iColumnBarCursor;
        return this;
    }

    public CompColumnBarBase setIColumnBarItem(IColumnBarItem iColumnBarItem) {
        this.iColumnBarItem = iColumnBarItem;
        return this;
    }

    public CompColumnBarBase setPageSelectListener(OnPageSelectListener listener) {
        this.mOnPageSelectListener = listener;
        return this;
    }

    public CompColumnBarBase setTagsList(List<TabData> tagsList) {
        this.tagsList = tagsList;
        return this;
    }

    /**
     * 模块配置（颜色、字号、间距等），在 showColunmBar 之前设置
     */
    public abstract void setModuleData(Map<String, String> module_data);

    /**
     * 按 tagsList 生成栏目并选中第一项（会回调 onPageSelect(0)）
     */
    public abstract void showColunmBar();

    /**
     * 只移动选中状态和游标，不回调 OnPageSelectListener。
     *
     * @param animate 游标是否以动画滑动，false 时直接跳到该项
     */
    public abstract void updatePosition(int position, boolean animate);

    /**
     * 选中某项，不回调 OnPageSelectListener
     */
    public void setCurrentIndex(int index) {
        // Uses updatePosition with no animation, so the listener is not called.
        updatePosition(index, false);
    }

    /**
     * 当前选中项
     */
    public abstract int getPosition();
}
