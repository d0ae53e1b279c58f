/*
 * Sorts incoming list data into three places and renders it. Slide items and focus ads feed the
 * slider header. Module items only decide whether the card view is shown. Everything else becomes
 * list rows in the inherited items list. appendData, setExData and clearData change these lists
 * and then call updateHeader, which rebuilds slider data only when sliderChanged is set and a
 * slider header is attached. Each row's style comes from getRealCssid, which getItemViewType and
 * getView both use, so the view type and the row class chosen for it agree. setModuleData must be
 * called before rows are created.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.mixlist.ItemView37;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 混排列表的适配器。slide 项进头部轮转图（再加上 setExData 给的焦点广告），module 项进模块九宫格，
 * 其余为列表行，行的样式由每项的 cssid 选 views.mixlist.ItemView&lt;cssid&gt;。
 */
public class ModMixListStyle1Adapter extends DataListAdapter {

    /**
     * Prefix for the row class name; the cssid is appended to it, so cssid "37" resolves to the
     * class ItemView37 in this package, both for the cached lookup and for reflective
     * construction.
     */
    private static final String ITEM_VIEW_PACKAGE = "com.zenbefen.android.factory.views.mixlist.ItemView";
    /**
     * ListView 要求 getItemViewType 在 0..count-1 之间，cssid 大于 100 的按找不到样式处理
     */
    private static final int MAX_ITEM_COUNT = 100 + 1;
    // 已查过的 cssid 是否有对应的 ItemView 类
    private static final Map<String, Boolean> CSSID_CLASSES = new HashMap<String, Boolean>();

    /**
     * Context handed to getInstance of every row view, both through reflection and for the
     * ItemView5 or ItemView9 fallback.
     */
    private Context mContext;
    /**
     * Given to each new row through initView; the adapter itself runs no queries with it.
     */
    private FinalDb fdb;
    /**
     * Module sign, passed only to ItemView37 rows.
     */
    private String sign;
    // 第 4 个构造参数，混排列表传 0，目前没有不同的类型
    private int listType;
    // 列表页的加载回调；分页由 DataListView 驱动，这里只保存
    private DataLoadListener mLoadListener;
    /**
     * Both maps reach a row only when that row is created in getView; rows built earlier are not
     * given later values.
     */
    private Map<String, String> module_data;
    private Map<String, String> listStyle;
    private boolean showSlideTitle = true;

    /**
     * Slides come before adItems in the slider, so 3 slides and 2 focus ads give 5 images with the
     * slides first.
     */
    private ArrayList<NewsBean> slideItems = new ArrayList<NewsBean>();
    private ArrayList<NewsBean> adItems = new ArrayList<NewsBean>();
    /**
     * Module items are only checked for emptiness by updateHeader; rows never receive them.
     */
    private ArrayList<NewsBean> moduleItems = new ArrayList<NewsBean>();
    // 轮转图的数据有变化，下次 updateHeader 时重新设置
    private boolean sliderChanged = true;

    // 行内正在播放的视频位置，没有时为 -1；行内播放还没有实现，所以一直是 -1
    private int playPos = -1;

    /**
     * Only stores its arguments; the header, the card view and the module data are attached later
     * through setters, and each header setter refreshes the header.
     */
    public ModMixListStyle1Adapter(Context context, ItemViewCallBack callBack, FinalDb fdb, int listType,
                                   DataLoadListener loadListener, String sign) {
        super(callBack);
        this.mContext = context;
        this.fdb = fdb;
        this.listType = listType;
        this.mLoadListener = loadListener;
        this.sign = sign;
    }

    /**
     * 在生成行之前调用：行只在创建时读一次 module_data 和 listStyle
     */
    public void setModuleData(Map<String, String> module_data, Map<String, String> listStyle) {
        this.module_data = module_data;
        this.listStyle = listStyle;
    }

    /**
     * "0" 时轮转图不显示标题
     */
    public void setShouldShowSlideTitle(String shouldShowSlideTitle) {
        // Any value other than "0", including null, keeps titles; sliderChanged is forced so
        // toSliderData rebuilds the titles even when the slide data has not changed.
        showSlideTitle = !TextUtils.equals("0", shouldShowSlideTitle);
        sliderChanged = true;
        updateHeader();
    }

    /**
     * 头部焦点广告（NewsBean），作为广告图放在轮转图的内容之后。null 时不变，所以加载更多时传 null
     */
    @SuppressWarnings("unchecked")
    public void setExData(ArrayList ads) {
        if (ads == null) {
            return;
        }
        // A non-null list replaces all previous ads, so an empty list removes them; entries that
        // are not NewsBean are skipped.
        adItems.clear();
        for (Object ad : ads) {
            if (ad instanceof NewsBean) {
                adItems.add((NewsBean) ad);
            }
        }
        sliderChanged = true;
        updateHeader();
    }

    /**
     * slide 项和 module 项分到头部，其余追加为列表行
     */
    @SuppressWarnings("unchecked")
    @Override
    public void appendData(ArrayList data) {
        // A null list appends nothing, but the header and the list are still refreshed.
        if (data != null) {
            for (Object obj : data) {
                // The slide test comes first, so a bean that is both slide and module goes to the
                // slider. Only slides set sliderChanged; the card view's visibility is recomputed
                // on every updateHeader call anyway.
                if (obj instanceof NewsBean && ((NewsBean) obj).isSlide()) {
                    slideItems.add((NewsBean) obj);
                    sliderChanged = true;
                } else if (obj instanceof NewsBean && ((NewsBean) obj).isModule()) {
                    moduleItems.add((NewsBean) obj);
                } else {
                    // Objects that are not NewsBean also end up here, and getItemViewType and
                    // getView cast every row to ItemBaseBean.
                    items.add(obj);
                }
            }
        }
        updateHeader();
        notifyDataSetChanged();
    }

    /**
     * 清空列表行和头部的数据（包括焦点广告，刷新时由 setExData 重新给）
     */
    @Override
    public void clearData() {
        items.clear();
        slideItems.clear();
        adItems.clear();
        moduleItems.clear();
        sliderChanged = true;
        // After a clear no row is playing, so the play position goes back to -1 along with the
        // data.
        playPos = -1;
        updateHeader();
        notifyDataSetChanged();
    }

    @Override
    public void setHeaderView(View headerView) {
        // A newly attached header has never received slider data, so sliderChanged is forced to
        // push the current slides and ads into it.
        super.setHeaderView(headerView);
        sliderChanged = true;
        updateHeader();
    }

    @Override
    public void setCardView(View cardView) {
        super.setCardView(cardView);
        // Only the card view's visibility depends on this; the slider is rebuilt only if a rebuild
        // is already pending.
        updateHeader();
    }

    /**
     * Returns the live list rather than a copy; changes made through it reach the slider only
     * after another call sets sliderChanged.
     */
    public List<NewsBean> getSlideItems() {
        return slideItems;
    }

    /**
     * module 项。模块组件（CompModuleBase）只有 setModule_data，没有接收这些项的方法，
     * 这里只按有无 module 项显示或隐藏它
     */
    public List<NewsBean> getModuleItems() {
        return moduleItems;
    }

    /**
     * 轮转图：没有内容和广告时隐藏；模块：没有 module 项时隐藏
     */
    private void updateHeader() {
        // With a null header, or one that is not a SliderImageViewBase, this block is skipped and
        // sliderChanged stays set, so the build happens after setHeaderView attaches a slider.
        if (mHeaderView instanceof SliderImageViewBase && sliderChanged) {
            // Cleared before building, so repeated calls with no data change do not reset the
            // slider.
            sliderChanged = false;
            List<SliderDataBean> sliderDatas = new ArrayList<SliderDataBean>();
            for (NewsBean bean : slideItems) {
                sliderDatas.add(toSliderData(bean, bean.isAd()));
            }
            for (NewsBean bean : adItems) {
                sliderDatas.add(toSliderData(bean, true));
            }
            // With no slides and no ads the header is hidden and setSliderDatas is not called.
            if (sliderDatas.isEmpty()) {
                mHeaderView.setVisibility(View.GONE);
            } else {
                ((SliderImageViewBase) mHeaderView).setSliderDatas(sliderDatas);
                mHeaderView.setVisibility(View.VISIBLE);
            }
        }
        if (mCardView != null) {
            // Depends only on whether any module item exists, and unlike the slider it is
            // recomputed on every call.
            mCardView.setVisibility(moduleItems.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Copies the display fields of a NewsBean into a slider bean. isAd comes from the bean itself
     * for slide items and is always true for focus ads.
     */
    private SliderDataBean toSliderData(NewsBean bean, boolean isAd) {
        SliderDataBean data = new SliderDataBean();
        data.setId(bean.getId());
        // When setShouldShowSlideTitle("0") has turned titles off, the title is set to an empty
        // string rather than null.
        data.setTitle(showSlideTitle ? bean.getTitle() : "");
        data.setImgUrl(bean.getImgUrl());
        data.setOutlink(bean.getOutlink());
        data.setModule_id(bean.getModule_id());
        data.setContent_fromid(bean.getContent_fromid());
        data.setAd(isAd);
        if (isAd) {
            // 广告角标的文字和底色取该项的 card_mark，其余样式用轮转图的配置
            data.setAd_text(bean.getCard_mark());
            data.setAd_bgColor(bean.getCard_mark_color());
        }
        return data;
    }

    /**
     * 行内视频：正在播放的位置，没有时为 -1
     */
    public int getPlayPos() {
        return playPos;
    }

    /**
     * 停止行内播放的视频。目前列表行不在行内播放，只清掉位置
     */
    public void resestVedio() {
        // Only resets the position, so getPlayPos returns -1 afterwards.
        playPos = -1;
    }

    @Override
    public int getViewTypeCount() {
        // Fixed at 101 so every cssid from 0 to 100 can have its own recycled view type.
        return MAX_ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean data = (ItemBaseBean) items.get(position);
        // getRealCssid returns either a cssid that has already converted to a value from 0 to 100,
        // or "5" or "9", so the type is always in range. For example, "37" gives type 37 and "150"
        // gives 9.
        return ConvertUtils.toInt(getRealCssid(data.getCssid(), data.getModule_id()), 1);
    }

    /**
     * 实际使用的样式：cssid 为空、"100"、大于 100 或没有对应的类时，tuji 用 5，其余用 9。
     * 类型与 getViewByCssid 选的类一致，复用的行不会是别的样式
     */
    private String getRealCssid(String cssid, String module_id) {
        // Examples: "" and "100" fall back; "150" converts to 150, which is at least 101, so it
        // falls back; "37" is kept only when the class ItemView37 exists.
        if (TextUtils.isEmpty(cssid) || TextUtils.equals("100", cssid)
                || ConvertUtils.toInt(cssid, -1) < 0 || ConvertUtils.toInt(cssid, -1) >= MAX_ITEM_COUNT
                || !hasItemViewClass(cssid)) {
            // The fallback depends only on module_id: "tuji" gives "5", and anything else,
            // including null, gives "9".
            return TextUtils.equals("tuji", module_id) ? "5" : "9";
        }
        return cssid;
    }

    private static boolean hasItemViewClass(String cssid) {
        // Results are cached per cssid string, misses included, in a static map, so a cssid
        // already seen is not looked up again.
        Boolean has = CSSID_CLASSES.get(cssid);
        if (has == null) {
            has = ReflectUtil.getClass(ITEM_VIEW_PACKAGE + cssid) != null;
            CSSID_CLASSES.put(cssid, has);
        }
        return has;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBaseBean data = (ItemBaseBean) items.get(position);

        // 复用的行与本项的样式相同（同一 view type）
        BaseItemView itemView = convertView instanceof BaseItemView ? (BaseItemView) convertView : null;
        ListViewHolder holder;
        // A new row is built from the resolved cssid and then set up in a fixed order: initView,
        // setModuleData, setImageSize, resetView. The holder is stored as the tag because the
        // reuse branch reads it back.
        if (itemView == null) {
            holder = new ListViewHolder();
            itemView = getViewByCssid(getRealCssid(data.getCssid(), data.getModule_id()), data.getModule_id());
            itemView.initView(holder, itemView, fdb);
            // setModuleData 按 cssid 取列表样式，所以在 getViewByCssid 设置 cssid 之后
            itemView.setModuleData(module_data, listStyle);
            itemView.setImageSize();
            itemView.resetView(holder, itemView);
            // Only ItemView37 rows receive the sign and the list view.
            if (itemView instanceof ItemView37) {
                ((ItemView37) itemView).setSign(sign);
                ((ItemView37) itemView).setDataListView(mDataListView);
            }
            itemView.setTag(holder);
        } else {
            // A reused row already carries the holder tag it was given when it was created.
            holder = (ListViewHolder) itemView.getTag();
        }
        // 详情页左右滑动时用整个列表
        itemView.setList(items);
        // Runs for both new and reused rows, after setList and before setPosition.
        itemView.setData(holder, data);
        itemView.setPosition(position);
        return itemView;
    }

    /**
     * 按 cssid 反射取 ItemView&lt;cssid&gt;.getInstance(Context)；找不到时 tuji 用 ItemView5，其余用 ItemView9
     */
    public BaseItemView getViewByCssid(String cssid, String module_id) {
        BaseItemView itemView = null;
        // getView passes an already resolved cssid, but a direct caller may pass anything; an
        // empty cssid or "100" skips reflection entirely.
        if (!TextUtils.isEmpty(cssid) && !TextUtils.equals("100", cssid)) {
            // Builds the row through its static getInstance(Context); a null result falls through
            // to the fallback below.
            itemView = (BaseItemView) ReflectUtil.invokeByConstructor(ITEM_VIEW_PACKAGE + cssid,
                    new Class[]{Context.class}, new Object[]{mContext},
                    "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        }
        if (itemView == null) {
            if (TextUtils.equals("tuji", module_id)) {
                cssid = "5";
                itemView = ItemView5.getInstance(mContext);
            } else {
                cssid = "9";
                itemView = ItemView9.getInstance(mContext);
            }
        }
        // The cssid actually used is stored on the row, so a fallback row reports "5" or "9"
        // rather than the requested value; setModuleData in getView relies on this.
        itemView.setCssid(cssid);
        return itemView;
    }
}
