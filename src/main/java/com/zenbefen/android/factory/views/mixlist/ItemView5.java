/*
 * A list row that shows up to three pictures side by side from the item's child data, plus an
 * optional more-button that opens a share screen. resetView computes one shared picture width and
 * height from the screen width, margins and an optional configured aspect ratio, and setData loads
 * each picture at that size, rounded when indexPicRadian is nonzero. setData uses whatever size
 * the last resetView left, which is 0 before the first one. The more-button shows only when config
 * is_show_more is "1"; its click checks favorites for news, vod and tuji items and sends a bundle
 * with item details and favorite state, otherwise a plain share bundle.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 制表符ID:5
 */
public class ItemView5 extends BaseItemView {
    /**
     * Set inside the favorite callback and read only there for share_collect_state; each click
     * overwrites it.
     */
    private boolean isFavor;
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";

    public static ItemView5 getInstance(Context context) {
        return new ItemView5(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_5, null);
        addView(view);
        View h_line_e0 = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(h_line_e0);
        View h_line_transparent = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(h_line_transparent);

        // Turns on tuji count and time display, sets comment number mode 1, zero outer side and
        // top distances, and a fixed grey divider colour in place of the shared one.
        showTujiNum = 1;
        default_showTime = 1;
        commentNumDisplayMode = 1;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_line_color = "#cccccc";

    }

    public ItemView5(Context context) {
        super(context);
        init();
    }

    @Override
    public void initView(ListViewHolder holder, View v, FinalDb fdb) {
        super.initView(holder, v, fdb);
        // The three picture slots and the more-button exist only in this row's layout.
        holder.pic_1 = (ImageView) v.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView) v.findViewById(R.id.pic_2);
        holder.pic_3 = (ImageView) v.findViewById(R.id.pic_3);
        holder.action_more = (ImageView) v.findViewById(R.id.action_more);
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        // The mark icon is hidden for this row after the base binding has run.
        setViewVisibility(holder.mark_icon, View.GONE);

        // Pictures come from the child data list, not from the item's main image.
        List<String> imgs = itemBaseBean.getChild_datas();
        // With at least one URL the first picture shows; missing second or third slots become
        // INVISIBLE so the shown ones keep their thirds of the row, while a null or empty list
        // hides all three with GONE. With two URLs, pic_1 and pic_2 load and pic_3 keeps its space
        // but stays blank.
        if (imgs != null && imgs.size() != 0) {
            String imgUrl0 = imgs.get(0);
            holder.pic_1.setVisibility(View.VISIBLE);
            // Rounded loading with the placeholder when a corner radius is set, plain loading
            // otherwise; both use the width and height from resetView.
            if (indexPicRadian != 0) {
                ImageLoaderUtil.loadingCircleImage(context, imgUrl0, holder.pic_1, width, height, indexPicRadian, placeIndexpic);
            } else {
                ImageLoaderUtil.loadingImg(context, imgUrl0, holder.pic_1, width, height);
            }
            if (imgs.size() > 1) {
                String imgUrl = imgs.get(1);
                holder.pic_2.setVisibility(View.VISIBLE);
                if (indexPicRadian != 0) {
                    ImageLoaderUtil.loadingCircleImage(context, imgUrl, holder.pic_2, width, height, indexPicRadian, placeIndexpic);
                } else {
                    ImageLoaderUtil.loadingImg(context, imgUrl, holder.pic_2, width, height);
                }
            } else {
                holder.pic_2.setVisibility(View.INVISIBLE);
            }

            if (imgs.size() > 2) {
                String imgUrl = imgs.get(2);
                holder.pic_3.setVisibility(View.VISIBLE);
                if (indexPicRadian != 0) {
                    ImageLoaderUtil.loadingCircleImage(context, imgUrl, holder.pic_3, width, height, indexPicRadian, placeIndexpic);
                } else {
                    ImageLoaderUtil.loadingImg(context, imgUrl, holder.pic_3, width, height);
                }
            } else {
                holder.pic_3.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.pic_1.setVisibility(View.GONE);
            holder.pic_2.setVisibility(View.GONE);
            holder.pic_3.setVisibility(View.GONE);
        }

        // The config value is compared as text; any value but "1", including the default "0",
        // hides the button, though its listener is still attached below.
        if (getConfigData("is_show_more", "0").equals("1")) {
            Util.setVisibility(holder.action_more, View.VISIBLE);
        } else {
            Util.setVisibility(holder.action_more, View.GONE);
        }
        holder.action_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (data != null) {
                    final String moudleId = data.getModule_id();
                    // Only these three module ids go through the favorite check; any other id,
                    // including null, gets the plain share in the else branch.
                    if (moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId) || "tuji".equals(moudleId))) {
                        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                            @Override
                            public void isFavorite() {
                                // Looks up the item by its id and module id in the fdb database.
                                if (FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id())) {
                                    isFavor = true;
                                } else {
                                    isFavor = false;
                                }
                                // A fallback only; exactly one branch below replaces it, since
                                // moudleId is news, vod or tuji here.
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
                                bundle.putString("id", data.getId());
                                bundle.putString("module_id", data.getModule_id());
                                bundle.putString("come_from_list", "1");
                                if (data != null) {
                                    bundle.putString("title", data.getTitle());
                                    bundle.putString("pic1", data.getImgUrl());
                                    // A null or empty count is sent as "0".
                                    bundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
                                    bundle.putString("share_collect_state", isFavor ? "1" : "0");
                                    // Passes the ename value of module_data, or an empty string
                                    // when absent, with the filled bundle.
                                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), bundle, null);
                                }
                            }

                        });
                    } else {
                        // Other modules get a bundle built with an empty link path and false, with
                        // no favorite state.
                        Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);
                    }
                }
            }
        });

    }

    /**
     * Shared pixel size of each of the three pictures, written by resetView and read by setData.
     */
    private int width;
    private int height;

    @Override
    public void resetView(ListViewHolder holder, BaseItemView item) {
        super.resetView(holder, item);
        // When the converted ratio is 0, the fixed 1.34 ratio below is used instead.
        float radio = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", ""));
        // Screen width minus 10 dp, both side distances and both outer distances, split into
        // three; WIDTH 1080, 10 dp as 30 px, sideDistance 20 and outSideDistance 0 give (1080 - 30
        // - 40 - 0) / 3 = 336.
        width = (Variable.WIDTH - Util.dip2px(10.0F) - sideDistance * 2 - outSideDistance * 2) / 3;
        if (radio != 0) {
            // Width divided by the ratio and truncated; width 336 with ratio 1.5 gives 224, and
            // with the 1.34 fallback it gives 250.
            height = (int) (width / radio);
        } else {
            height = (int) (width / 1.34);
        }

        // The picture layout is left as it is when either size computes to 0.
        if (width != 0 && height != 0) {
            // One params object is shared by all three pictures: width is MATCH_PARENT with weight
            // 1, so in a horizontal LinearLayout they split the row evenly, and only the height
            // uses the computed value.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            lp.weight = 1.0f;
            holder.pic_1.setLayoutParams(lp);
            holder.pic_2.setLayoutParams(lp);
            holder.pic_3.setLayoutParams(lp);

            // Padding leaves 4 dp gaps: 4 right of the first, 2 on each side of the middle, 4 left
            // of the last.
            holder.pic_1.setPadding(0, 0, Util.toDip(4.0F), 0);
            holder.pic_2.setPadding(Util.toDip(2.0F), 0, Util.toDip(2.0F), 0);
            holder.pic_3.setPadding(Util.toDip(4.0F), 0, 0, 0);
        }
    }
}
