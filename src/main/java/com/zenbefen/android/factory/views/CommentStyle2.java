/*
 * Renders one comment row in a card style, where consecutive rows join into one rounded group. The
 * constructor inflates the row layout. initView runs the base binding first, then looks up the
 * style's container, rounded header and divider. setData lets the base class fill the shared
 * fields, then sets the avatar and the like state, and picks a background piece and margins from
 * the row's place in the list. setSize and setItemIcons override the inherited headSize and like
 * icons that setData reads, so they must run before setData for this style's values to apply.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Map;

public class CommentStyle2 extends CommentBaseView {

    public CommentStyle2(Context context) {
        super(context);
        // No parent is passed to inflate, so layout_ attributes on the layout's root are dropped
        // and addView supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item_style2, null);
        addView(view);
    }

    @Override
    public void initView(CommentViewHolder holder, View view) {
        // The base call comes first because it binds commentItemPreLl and the other shared holder
        // fields used below.
        super.initView(holder, view);
        holder.comment2Rl = (RelativeLayout) view.findViewById(R.id.comment2_rl);
        holder.comment2Header = (RoundedImageView) view.findViewById(R.id.comment2_header);
        holder.comment2BottomLine = view.findViewById(R.id.comment2_bottom_line);

        // Replaces the quoted-comment block's background with a shape drawable built by
        // ViewBackGroundUtil.myCustomShape from these arguments.
        holder.commentItemPreLl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, 0xfff2f1f6, 0, 0xfff2f1f6));
    }

    @Override
    public void setData(CommentViewHolder holder, CommentBean commentBean, int totalSize, int position) {
        super.setData(holder, commentBean, totalSize, position);

        // Guarded because the header view may not exist in the inflated layout, in which case the
        // avatar step is skipped.
        if (holder.comment2Header != null) {
            // Forces a square of headSize pixels, the value computed in setSize, so the loader
            // below requests the same size it is shown at.
            holder.comment2Header.getLayoutParams().width = headSize;
            holder.comment2Header.getLayoutParams().height = headSize;
            // With an avatar URL, the default header drawable also serves as the loader's
            // placeholder; without one, the default is set directly.
            if (!Util.isEmpty(commentBean.getAvatar())) {
                ImageLoaderUtil.loadingImg(mContext, commentBean.getAvatar(), holder.comment2Header, R.drawable.comment_item_style2_default_header, headSize, headSize);
            } else {
                ThemeUtil.setImageResource(mContext, holder.comment2Header, R.drawable.comment_item_style2_default_header);
            }
        }

        if (!Util.isEmpty(commentBean.getOri_content())) {
            Util.setVisibility(holder.commentItemPreArrow, View.GONE);
        }

        // When likes are off, the whole bottom bar is hidden. When they are on, the bar and each
        // part of the like row are set VISIBLE again, so a GONE left from an earlier bind does not
        // stay.
        if (!showZan) {
            Util.setVisibility(holder.commentBottomLayout, View.GONE);
        } else {
            Util.setVisibility(holder.commentBottomLayout, View.VISIBLE);
            Util.setVisibility(holder.commentZanLl, View.VISIBLE);
            Util.setVisibility(holder.commentZanImg, View.VISIBLE);
            Util.setVisibility(holder.commentZanNum, View.VISIBLE);
            ArrayList<SupportBean> supportList;

            // An empty user token means no one is logged in, so support records are looked up
            // under the anonymous user id, otherwise under the logged-in id; both use the
            // inherited fdb and sign.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                supportList = SupportUtil.getUnLoginSupportDate(fdb, sign, commentBean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            } else {
                supportList = SupportUtil.getSupportDate(fdb, sign, commentBean.getId(), Variable.SETTING_USER_ID);
            }

            if (holder.commentZanNum != null) {
                // Any record means this user already liked the comment: the row is disabled but
                // left clickable, and it gets the pressed icon and highlight text color. An empty
                // or null list gives the enabled row with the plain icon and neutral color.
                if (supportList != null && supportList.size() > 0) {
                    holder.commentZanLl.setEnabled(false);
                    holder.commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, holder.commentZanImg, zan_pressed);
                    holder.commentZanNum.setTextColor(Color.parseColor("#00b0ff"));
                } else {
                    holder.commentZanLl.setEnabled(true);
                    holder.commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, holder.commentZanImg, zan_common);
                    holder.commentZanNum.setTextColor(Color.parseColor("#999999"));
                }
                // A missing or empty useful count is shown as "0".
                Util.setText(holder.commentZanNum, Util.isEmpty(commentBean.getUseful()) ? "0" : commentBean.getUseful());
            }
        }
        // The container's parent must be a RelativeLayout or this cast throws; the margins below
        // change these params in place.
        RelativeLayout.LayoutParams parentPa = (RelativeLayout.LayoutParams) holder.comment2Rl.getLayoutParams();
        // A lone row gets the complete card background, a bottom margin and no divider.
        if (totalSize == 1) {
            holder.comment2BottomLine.setVisibility(View.INVISIBLE);
            parentPa.setMargins(Util.toDip(10), 0, Util.toDip(10), Util.toDip(10));
            holder.comment2Rl.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.mxu_jichu_sytle2_bg));
        } else {
            // With several rows, each position picks a piece of the card. For example, with
            // totalSize 3, position 0 gets the top piece, 1 the middle and 2 the bottom. With
            // totalSize 2, only the top and bottom branches run.
            if (position == 0) {
                holder.comment2BottomLine.setVisibility(View.VISIBLE);
                parentPa.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
                holder.comment2Rl.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.mxu_jichu_sytle2_bg_top));
            }

            // Middle rows keep the divider and have no bottom margin, so the pieces sit flush.
            if (position > 0 && position < totalSize - 1) {
                holder.comment2BottomLine.setVisibility(View.VISIBLE);
                parentPa.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
                holder.comment2Rl.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.mxu_jichu_sytle2_bg_common));
            }

            // The last row closes the card with the bottom piece and a bottom margin, and hides
            // its divider.
            if (position == totalSize - 1) {
                holder.comment2BottomLine.setVisibility(View.INVISIBLE);
                parentPa.setMargins(Util.toDip(10), 0, Util.toDip(10), Util.toDip(10));
                holder.comment2Rl.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.mxu_jichu_sytle2_bg_bottom));
            }
        }
    }

    @Override
    public void setModuleData(Map<String, String> map_data) {
        super.setModuleData(map_data);
    }

    @Override
    public void setListener(CommentViewHolder holder, CommentBean commentBean) {
        super.setListener(holder, commentBean);
    }

    @Override
    public void setSize() {
        super.setSize();
        // The avatar is 10.67% of Variable.WIDTH, truncated. For example, a width of 750 gives
        // 80.025, so 80 px.
        headSize = (int) (Variable.WIDTH * 0.1067);
    }

    @Override
    public void setItemIcons() {
        super.setItemIcons();
        // These drawables replace the inherited like icons and are what setData shows for liked
        // and not-liked rows.
        zan_pressed = R.drawable.comment_base_like_active_style2;
        zan_common = R.drawable.comment_base_like_style2;
    }
}
