/*
 * Row style with a round avatar, a vote count and a divider, built on CommentBaseView. The
 * constructor inflates the style's layout as the view's only child, initView adds the avatar, main
 * area and divider to the holder, and setData sizes the avatar, shows the voted state from the
 * local store and sets divider margins and padding by the row's position. setSize must run before
 * setData, since the avatar size comes from it.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class CommentStyle1 extends CommentBaseView{

    public CommentStyle1(Context context) {
        super(context);
        // Inflated with no parent, then added as the only child of this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item_style1, null);
        addView(view);
    }
    @Override
    public void initView(CommentViewHolder holder, View convertView) {
        super.initView(holder, convertView);
        // The row is white here; night mode colours only the main area, in setData.
        convertView.setBackgroundColor(Color.WHITE);
        holder.comment_item1_main_rl = (RelativeLayout) convertView.findViewById(R.id.comment_item1_main_rl);
        holder.commentAvatar = (CircleImageView) convertView.findViewById(R.id.comment_avatar);
        holder.h_line_cb  = convertView.findViewById(R.id.h_line_cb);
    }

    @Override
    public void setData(CommentViewHolder holder, CommentBean bean, int total_count, int position) {
        super.setData(holder, bean,total_count,position);
        /** 设置头像尺寸 */
        holder.commentAvatar.getLayoutParams().width = headSize;
        holder.commentAvatar.getLayoutParams().height = headSize;
        // 设置夜间模式：背景颜色
        if(isNight){
            holder.comment_item1_main_rl.setBackgroundResource(R.color.night_bg_color);
        }
        if(!Util.isEmpty(bean.getAvatar())){
            // The default avatar is used as placeholder and stands in when the bean has no avatar
            // URL.
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), holder.commentAvatar,R.drawable.comment_user_default,headSize,headSize);
        }else{
            ThemeUtil.setImageResource(mContext, holder.commentAvatar, R.drawable.comment_user_default);
        }
        // With voting off the whole bottom bar is hidden; otherwise the vote row, icon and count
        // are all shown.
        if(!showZan){
            Util.setVisibility(holder.commentBottomLayout,View.GONE);
        }else{
            Util.setVisibility(holder.commentBottomLayout,View.VISIBLE);
            Util.setVisibility(holder.commentZanLl,View.VISIBLE);
            Util.setVisibility(holder.commentZanImg,View.VISIBLE);
            Util.setVisibility(holder.commentZanNum,View.VISIBLE);
			ArrayList<SupportBean> zanNum = null;
			// Without a token the lookup uses the anonymous user id; with one it uses the
			// signed-in user id.
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				zanNum = SupportUtil.getUnLoginSupportDate(fdb, sign, bean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
			} else {
				zanNum = SupportUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
			}
            if(holder.commentZanNum != null){
                // A stored vote disables the vote row so its click handler does not run again, and
                // shows the voted icon and colour.
                if(zanNum != null && zanNum.size() >0){
                    holder.commentZanLl.setEnabled(false);
                    holder.commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, holder.commentZanImg, zan_pressed);
                    holder.commentZanNum.setTextColor(Color.parseColor("#ef4850"));
                }else{
                    holder.commentZanLl.setEnabled(true);
                    holder.commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, holder.commentZanImg, zan_common);
                    holder.commentZanNum.setTextColor(Color.parseColor("#999999"));
                }
                // An empty count is shown as "0".
                holder.commentZanNum.setText(Util.isEmpty(bean.getUseful())?"0":bean.getUseful());
            }
        }
        //设置横线
        LinearLayout.LayoutParams bottom_line_params = (LinearLayout.LayoutParams) holder.h_line_cb.getLayoutParams();
        // Every row but the last gets a divider inset 10dp on both sides; e.g. with 5 rows,
        // positions 0 to 3 are inset and position 4 runs full width.
        if (position < (total_count - 1)) {
            bottom_line_params.setMargins(Util.toDip(10),0,Util.toDip(10),0);
        }else{
            bottom_line_params.setMargins(0, 0, 0, 0);
        }
        holder.h_line_cb.setLayoutParams(bottom_line_params);

        // The first row gets 2dp of top padding, the others 10dp.
        if (position == 0){
            holder.comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(2), Util.toDip(10), Util.toDip(12));
        }else{
            holder.comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(12));
        }
    }

    @Override
    public void setSize() {
        super.setSize();
        // The avatar side is 10.67% of screen width, e.g. 1080 px gives 115 px after the cast.
        headSize =(int)(Variable.WIDTH * 0.1067);
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        // Adds nothing to the flags read by the base class.
        super.setModuleData(module_data);
    }

    @Override
    public void setListener(final CommentViewHolder holder, final CommentBean bean) {
        // Uses the base vote and row-tap handlers unchanged.
        super.setListener(holder, bean);
    }
}
