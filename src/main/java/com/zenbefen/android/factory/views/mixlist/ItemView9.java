/*
 * Builds one mixed-list row from the view_9 layout, followed by a divider and a transparent spacer
 * line, and sets the base class's display defaults. The picture area is sized from the screen
 * width, and setType hides the "more" icon. A panel of extra actions (read, collect, download,
 * share) sends each click to one listener shared by every instance through a static field.
 * setOnItemViewListener must be called before any handler fires, and initView must run before
 * setOnMoreClickListener so the panel's views are already bound. The static NEWS_POSITION holds
 * the id of the item whose panel was last opened, or "" when none is.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView9 extends BaseItemView {

    /**
     * Shared by all rows: set to an item's id when its panel opens, and reset to "" when the panel
     * is closed or "read" is chosen.
     */
    public static String NEWS_POSITION="";

    private ImageView close_more_iv;
    private ImageView mark_more_icon;
    private LinearLayout item_more_layout;
    private LinearLayout collect_ll;
    private LinearLayout download_ll;
    private LinearLayout share_ll;
    private LinearLayout read_news_ll;
    private TextView read_news_tv;


    /**
     * Set to true when the more icon opens the panel and to false when close or read hides it.
     */
    private boolean flagemore=false;
    public static void setOnItemViewListener(onItemViewNewsListener mOnItemViewListene) {
        mOnItemView9Listener = mOnItemViewListene;
    }

    /**
     * One listener serves every ItemView9, so the last call to setOnItemViewListener replaces any
     * earlier one.
     */
    private static onItemViewNewsListener mOnItemView9Listener;

    public static ItemView9 getInstance(Context context){
        return new ItemView9(context);
    }

    /**
     * The views are added in this order: content, divider, transparent line. The field assignments
     * afterwards override the base defaults for this row style.
     */
    @SuppressLint("InflateParams") private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_9, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view);
        addView(line);

        View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(lineTop);
        default_line_color = "#cccccc";
        playIconWidth = 16;
        commentNumDisplayMode = 1;
        showTujiNum = 1;
        cornerPicLocationInt = 5;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_showTime = 1;
    }

    public ItemView9(Context context) {
        super(context);
        init();
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        // These lookups run against the recycled convertView, so the fields always point at the
        // row currently bound.
        mark_more_icon = (ImageView) convertView.findViewById(R.id.mark_more_icon);
        item_more_layout = (LinearLayout) convertView.findViewById(R.id.item_more_layout);
        close_more_iv = (ImageView) convertView.findViewById(R.id.close_more_iv);
        read_news_ll = (LinearLayout) convertView.findViewById(R.id.read_news_ll);
        collect_ll = (LinearLayout) convertView.findViewById(R.id.collect_ll);
        download_ll = (LinearLayout) convertView.findViewById(R.id.download_ll);
        share_ll = (LinearLayout) convertView.findViewById(R.id.share_ll);
        read_news_tv  = (TextView) convertView.findViewById(R.id.read_news_tv);
    }

    @Override
    public void setImageSize() {
        // For example, a WIDTH of 1080 gives a width of 270 and a height of 270 / 1.3 = 207.69,
        // truncated to 207.
        index_pic_width = (int) (Variable.WIDTH * 0.25);
        index_pic_height = (int) (index_pic_width / 1.3);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        if (holder.index_layout != null) {
            // The cast requires index_layout's parent to be a RelativeLayout; any other parent
            // makes it throw ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setType(ListViewHolder holder) {
        super.setType(holder);
        // Runs after super.setType, so this hide comes after whatever the base class sets for the
        // icon.
        setViewVisibility(mark_more_icon, View.GONE);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean bean) {
        super.setData(holder, bean);
    }


    @Override
    public void setOnMoreClickListener(final ItemBaseBean itemBaseBean) {
        super.setOnMoreClickListener(itemBaseBean);
        mark_more_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The id is stored before the refresh request, so a list redrawn by the listener
                // can already see which item's panel is open.
                NEWS_POSITION=itemBaseBean.getId();
                mOnItemView9Listener.onReFrashListViewListener();
                setViewVisibility(item_more_layout, View.VISIBLE);
                flagemore=true;
            }
        });
        close_more_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                flagemore=false;
                setViewVisibility(item_more_layout, View.GONE);
                NEWS_POSITION="";
            }
        });
        read_news_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The panel is closed and the shared id cleared before the bean is handed to the
                // listener.
                flagemore=false;
                setViewVisibility(item_more_layout, View.GONE);
                NEWS_POSITION="";
                mOnItemView9Listener.onReadNewsClickListener(itemBaseBean);
            }
        });
        collect_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Collect, download and share leave the panel open and NEWS_POSITION unchanged.
                mOnItemView9Listener.onConllectClickListener(itemBaseBean);
            }
        });
        download_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                mOnItemView9Listener.onDownloadClickListener(itemBaseBean);
            }
        });
        share_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                mOnItemView9Listener.onShareClickListener(itemBaseBean);
            }
        });
    }

}
