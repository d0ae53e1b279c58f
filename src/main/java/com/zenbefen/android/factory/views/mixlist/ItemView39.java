/*
 * A list row view that inflates the view_39 layout plus two divider rows, binds a more-button, a
 * left-side mark icon and left-side count text views, and shows comment and click counts on the
 * left. setData lets the base class bind first, then updateData hides the base count views and
 * fills the left ones, and then the more-button is wired to open a share screen. For module ids
 * news, vod and tuji the click runs a favorite check and sends a bundle carrying item id, title,
 * image, comment count and favorite state; any other module id gets a plain share bundle. Items
 * whose module id starts with special, when showLogoImage is nonzero, show the left mark icon and
 * hide time and counts.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView39 extends BaseItemView {
    /**
     * Set inside the favorite callback just before the share bundle is built and read only there
     * for share_collect_state; each click overwrites it.
     */
    private boolean isFavor;
    /**
     * Link path passed to getShareBundle for vod items; the news and tuji paths below do the same
     * for their module ids.
     */
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";

    public ItemView39(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // Inflated with no parent, so the lint warning is suppressed on the method; the children
        // are added in this order: row content, then the e0 divider, then the transparent spacer.
        View view = LayoutInflater.from(context).inflate(R.layout.view_39, null);
        addView(view);
        View h_line_e0 = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(h_line_e0);
        View h_line_transparent = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(h_line_transparent);

        // Replaces the inherited default divider colour with the shared Variable.DividerColor
        // before any data is bound.
        default_line_color = Variable.DividerColor;

    }

    @Override
    public void initView(ListViewHolder holder, View v, FinalDb fdb) {
        // The base call runs first, then this row adds the four views only its layout has.
        super.initView(holder, v, fdb);
        holder.action_more = (ImageView) v.findViewById(R.id.action_more);
        holder.left_mark_icon = (ImageView) v.findViewById(R.id.left_mark_icon);
        holder.left_comment_num_tv = (TextView) v.findViewById(R.id.left_comment_num_tv);
        holder.left_click_num_tv = (TextView) v.findViewById(R.id.left_click_num_tv);
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);

        // The more-button is made visible on every bind for this row, unlike rows that read
        // is_show_more.
        Util.setVisibility(holder.action_more, View.VISIBLE);
        // Runs after super.setData, so its hides and left-side counts override whatever the base
        // binding set on the same views.
        updateData(holder);
        // A new listener is set on every bind, replacing the old one, so a recycled row shares the
        // item it currently shows.
        holder.action_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (data != null) {
                    final String moudleId = data.getModule_id();
                    // Only these three module ids go through the favorite check; any other id,
                    // including null, falls to the plain share in the else branch.
                    if (moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId)  || "tuji".equals(moudleId))) {
                        // Nothing is shared until isFavorite() runs; the bundle is built and sent
                        // only inside that callback.
                        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                            @Override
                            public void isFavorite() {
                                // Looks up the item by its id and module id in the fdb database.
                                if (FavoriteUtil.isFavor(fdb, data.getId(),data.getModule_id())) {
                                    isFavor = true;
                                } else {
                                    isFavor = false;
                                }
                                // The empty bundle is only a fallback; moudleId is one of news,
                                // vod or tuji here, so exactly one branch below replaces it with
                                // getShareBundle's result.
                                Bundle bundle = new Bundle();
                                if ("news".equals(moudleId)) {
                                    bundle = getShareBundle(data, hgOutlinknews, true);
                                }
                                if ("vod".equals(moudleId)) {
                                    bundle = getShareBundle(data, hgOutlinkvod, true);
                                }
                                if ("tuji".equals(moudleId)) {
                                    bundle = getShareBundle(data, hgOutlinktuji, true);
                                }
                                // These keys are put on top of what getShareBundle returned,
                                // overwriting any keys of the same name.
                                bundle.putString("id", data.getId());
                                bundle.putString("module_id", data.getModule_id());
                                bundle.putString("come_from_list", "1");
                                if (data != null) {
                                    bundle.putString("title", data.getTitle());
                                    bundle.putString("pic1",data.getImgUrl());
                                    // A null or empty count is sent as "0"; a count of "12" passes
                                    // unchanged.
                                    bundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
                                    // "1" when the item was found in the favorites database,
                                    // otherwise "0".
                                    bundle.putString("share_collect_state", isFavor ? "1" : "0");
                                    // Passes the ename value of module_data, or an empty string
                                    // when absent, together with the bundle.
                                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), bundle, null);
                                }
                            }

                        });
                    } else {
                        // Other modules share a bundle from getShareBundle with an empty link path
                        // and false, with no favorite state or extra keys.
                        Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false),null);
                    }
                }
            }
        });
    }

    public static ItemView39 getInstance(Context context) {
        return new ItemView39(context);
    }

    @Override
    public void setImageSize() {
        // Fixed 87 by 69 thumbnail size converted by Util.toDip; resetView applies these values to
        // index_layout.
        index_pic_width = Util.toDip(87.0F);
        index_pic_height = Util.toDip(69.0F);
    }

    @Override
    public void setType(ListViewHolder holder) {
        super.setType(holder);
        // Same special-item rule as at the end of updateData, so both paths leave the left mark
        // icon shown and time and counts hidden; itemBaseBean and its module id must be non-null
        // here.
        if (itemBaseBean.getModule_id().startsWith("special") && showLogoImage != 0) {
            setViewVisibility(holder.mark_icon, View.GONE);
            setViewVisibility(holder.left_mark_icon,View.VISIBLE);
            ThemeUtil.setImageResource(context,holder.left_mark_icon, com.zenbefen.android.factory.compbase.R.drawable.default_list_special);
            setViewVisibility(holder.time_tv, View.GONE);
            setViewVisibility(holder.left_click_num_tv,View.GONE);
            setViewVisibility(holder.left_comment_num_tv,View.GONE);
        }
    }
    @Override
    public void resetView(ListViewHolder holder, BaseItemView item) {
        super.resetView(holder, item);
        // Resizing is skipped when there is no index_layout; the params are cast to
        // RelativeLayout.LayoutParams, so its parent must be a RelativeLayout.
        if(holder.index_layout != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hides the base comment and click views and their labels, then shows the left-side counts
     * only when enabled and nonzero.
     */
    private void updateData(ListViewHolder holder) {
        setViewVisibility(holder.comment_num_tv, View.GONE);
        setViewVisibility(holder.comment_tv, View.GONE);
        setViewVisibility(holder.click_num_tv, View.GONE);
        setViewVisibility(holder.click_tv, View.GONE);

        // Shown only when showComment is 1 and the count is neither empty nor the exact text "0";
        // "5" shows as 5 with the fixed suffix, while "0" or "" is not shown by this step.
        if (showComment == 1 && !TextUtils.isEmpty(itemBaseBean.getComment_num()) && !TextUtils.equals("0", itemBaseBean.getComment_num())) {
            setText(holder.left_comment_num_tv, itemBaseBean.getComment_num() + "评论");
            setViewVisibility(holder.left_comment_num_tv, View.VISIBLE);
        }
        // Same rule for clicks: showClick must be 1 and the count non-empty and not "0".
        if (showClick == 1 && !TextUtils.isEmpty(itemBaseBean.getClick_num()) && !TextUtils.equals("0", itemBaseBean.getClick_num())) {
            setText(holder.left_click_num_tv, itemBaseBean.getClick_num() + "阅读");
            setViewVisibility(holder.left_click_num_tv, View.VISIBLE);
        }
        // Runs last so it overrides the counts just shown: special items hide both left counts and
        // the time even when the counts are nonzero.
        if (itemBaseBean.getModule_id().startsWith("special") && showLogoImage != 0) {
            setViewVisibility(holder.mark_icon, View.GONE);
            setViewVisibility(holder.left_mark_icon,View.VISIBLE);
            ThemeUtil.setImageResource(context,holder.left_mark_icon, com.zenbefen.android.factory.compbase.R.drawable.default_list_special);
            setViewVisibility(holder.time_tv, View.GONE);
            setViewVisibility(holder.left_click_num_tv,View.GONE);
            setViewVisibility(holder.left_comment_num_tv,View.GONE);
        }
    }

}
