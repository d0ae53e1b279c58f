/*
 * Renders a news row with a quarter-width thumbnail and a listen mark. The mark shows the
 * listening drawable when the item's id matches mNowNewsId. Tapping the mark on any other item
 * hands that item to a listener. The listener and NEWS_POSITION are static, so one listener
 * registered through setOnItemViewListener serves every row, and a tap from any row clears the
 * shared position. setImageSize fixes the thumbnail size, and resetView applies it to the index
 * layout.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView36 extends BaseItemView {

    /**
     * This is bound in initView from each convertView. setData and setOnMoreClickListener use the
     * mark of the view bound most recently.
     */
    private ImageView mix_item_listen_mark;
    /**
     * Shared by every instance, so it must be registered before the listen mark is tapped on a
     * non-current item.
     */
    private static onItemViewNewsListener mOnItemViewListener;
    public static String NEWS_POSITION = "";

    public static void setOnItemViewListener(onItemViewNewsListener mOnItemViewListener) {
        ItemView36.mOnItemViewListener = mOnItemViewListener;
    }

    public static ItemView36 getInstance(Context context) {
        return new ItemView36(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_36, null);
        View bottomLine = inflater.inflate(R.layout.h_line_e0, null);
        this.addView(view);
        this.addView(bottomLine);
        View lTopLine = inflater.inflate(R.layout.h_line_transparent, null);
        this.addView(lTopLine);
        default_line_color = "#cccccc";
        playIconWidth = 16;
        commentNumDisplayMode = 1;
        showTujiNum = 1;
        cornerPicLocationInt = 5;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_showTime = 1;
    }

    public ItemView36(Context context) {
        super(context);
        init();
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        mix_item_listen_mark = (ImageView) convertView.findViewById(R.id.mix_item_listen_mark);
    }

    @Override
    public void setImageSize() {
        // Example: WIDTH 720 gives a width of 180 and a height of (int)(180 / 1.3) = 138.
        index_pic_width = (int) (Variable.WIDTH * 0.25);
        index_pic_height = (int) (index_pic_width / 1.3);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        super.resetView(holder, baseItemView);
        if (holder.index_layout != null) {
            // The cast means the index layout must sit inside a RelativeLayout. The params object
            // is changed in place, then set again so that the new size takes effect.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.index_layout
                    .getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        // 设置图片
        if (data.getId().equals(mNowNewsId)) {
            ThemeUtil.setImageResource(context, mix_item_listen_mark, R.drawable.mix_item_lisenting_news);
        } else {
            ThemeUtil.setImageResource(context, mix_item_listen_mark, R.drawable.mix_item_listen_news);
        }
    }

    @Override
    public void setOnMoreClickListener(ItemBaseBean itemBaseBean) {
        super.setOnMoreClickListener(itemBaseBean);

        mix_item_listen_mark.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping the current item does nothing. Any other item clears NEWS_POSITION
                // before the bean is handed to the shared listener.
                if (!itemBaseBean.getId().equals(mNowNewsId)) {
                    NEWS_POSITION = "";
                    mOnItemViewListener.onReadNewsClickListener(itemBaseBean);
                }
            }
        });
    }
}
