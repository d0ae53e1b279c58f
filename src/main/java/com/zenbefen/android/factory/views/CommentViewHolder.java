/*
 * Holds the view references for one comment row. The base initView fills the shared fields, and
 * each style fills its own group, so fields for another style stay null, and code must null-check
 * them or only use them in the style that binds them. The fields are package-private, so the views
 * in this package assign them directly.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommentViewHolder {
    RelativeLayout comment_item1_main_rl;
    //head info
    CircleImageView commentAvatar;
    TextView commentItemName, commentItemTime, commentItemAddress, commentItemContent, comment_item_floor;
    //preinfo
    LinearLayout commentItemPreLl;
    TextView commentItemPreName, commentItemPreContent, commentItemPreTime;
    ImageView commentItemPreArrow;

    //bottom
    LinearLayout commentItemLayout, commentBottomLayout;// 底部整个评论信息
    RelativeLayout commentContentLayout;
    LinearLayout commentZanLl;
    TextView commentZanNum, commentCommentNum;
    ImageView commentCommentImg, commentZanImg;

    //style2
    RelativeLayout comment2Rl;
    /**
     * CommentStyle2 alone binds this field and checks it for null before use.
     */
    RoundedImageView comment2Header;
    View comment2BottomLine;// 列表底部线条

    //style3
    View h_line_cb;// 列表底部线条

}
