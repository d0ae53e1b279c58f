/*
 * Renders one comment row with a round avatar on a white background. After the base binding,
 * initView adds the avatar, address and divider views. setData loads the avatar, shows the like
 * state for the current or anonymous user, and aligns the divider by list position. setSize
 * overrides the inherited avatar size that setData reads.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class CommentStyle3 extends CommentBaseView {

    public CommentStyle3(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item_style3, null);
        addView(view);
    }

    @Override
    public void initView(CommentViewHolder holder, View view) {
        super.initView(holder, view);

        // This is set on the inflated row view, not on this wrapper.
        view.setBackgroundColor(Color.WHITE);

        holder.commentAvatar = (CircleImageView) view.findViewById(R.id.comment_avatar);
        holder.commentItemAddress = (TextView) view.findViewById(R.id.comment_item_address);
        holder.h_line_cb = view.findViewById(R.id.h_line_cb);
    }

    @Override
    public void setData(CommentViewHolder holder, CommentBean commentBean, int totalSize, int position) {
        super.setData(holder, commentBean, totalSize, position);

        // There is no null check, so the layout must contain comment_avatar, or setData throws.
        holder.commentAvatar.getLayoutParams().width = headSize;
        holder.commentAvatar.getLayoutParams().height = headSize;
        // With an avatar URL, the default drawable also serves as the loader's placeholder;
        // without one, it is shown directly.
        if (!Util.isEmpty(commentBean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, commentBean.getAvatar(), holder.commentAvatar, R.drawable.comment_user_default, headSize, headSize);
        } else {
            ThemeUtil.setImageResource(mContext, holder.commentAvatar, R.drawable.comment_user_default);
        }

        // Unlike style 2, only the like row is toggled; the bottom bar is left as the base class
        // set it.
        if (!showZan) {
            Util.setVisibility(holder.commentZanLl, View.GONE);
        } else {
            Util.setVisibility(holder.commentZanLl, View.VISIBLE);
            ArrayList<SupportBean> supportList;
            // Without a token, records are read under the anonymous id, otherwise under the
            // logged-in user's id.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                supportList = SupportUtil.getUnLoginSupportDate(fdb, sign, commentBean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            } else {
                supportList = SupportUtil.getSupportDate(fdb, sign, commentBean.getId(), Variable.SETTING_USER_ID);
            }

            if (holder.commentZanNum != null) {
                // A non-empty record list marks the comment as liked by this user: the row is
                // disabled but stays clickable, with the pressed icon and this style's highlight
                // color.
                if (supportList != null && supportList.size() > 0) {
                    holder.commentZanLl.setEnabled(false);
                    holder.commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, holder.commentZanImg, zan_pressed);
                    holder.commentZanNum.setTextColor(Color.parseColor("#ef4850"));
                } else {
                    holder.commentZanLl.setEnabled(true);
                    holder.commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, holder.commentZanImg, zan_common);
                    holder.commentZanNum.setTextColor(Color.parseColor("#999999"));
                }
                // A missing count shows "0".
                holder.commentZanNum.setText(Util.isEmpty(commentBean.getUseful()) ? "0" : commentBean.getUseful());
            }

        }

        // The divider's parent must be a RelativeLayout for this cast.
        RelativeLayout.LayoutParams lineparam = (RelativeLayout.LayoutParams) holder.h_line_cb.getLayoutParams();
        // removeRule exists only from API 17. On older versions, addRule with the same verb still
        // overwrites the stored anchor, so the alignment below takes effect either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lineparam.removeRule(RelativeLayout.ALIGN_LEFT);
        }
        // The last row's divider starts at the avatar's left edge; every other row's divider
        // starts at the name. For example, with totalSize 4, positions 0 to 2 align to the name
        // and position 3 to the avatar.
        if (totalSize == 1 || position == totalSize - 1) {
            lineparam.addRule(RelativeLayout.ALIGN_LEFT, holder.commentAvatar.getId());
        } else {
            lineparam.addRule(RelativeLayout.ALIGN_LEFT, holder.commentItemName.getId());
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
        // Same formula as style 2: a width of 750 gives an 80 px avatar.
        headSize = (int) (Variable.WIDTH * 0.1067);
    }

}
