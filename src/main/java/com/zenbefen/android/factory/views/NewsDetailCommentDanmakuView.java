/*
 * Shows a list of CommentBean comments one by one as pop-up bubbles near the bottom-left of the
 * view. setData resets state and posts INIT_VIEW; the handler inflates the next item, and 30 ms
 * later START_ANIM scales it in from 0 to 1. When that scale ends, the bubble rises while fading
 * and is then removed, and the index advances so the next item is inflated. The chain stops after
 * the last item, or once hideDanmaku clears visibility or destory nulls the child list.
 */
package com.zenbefen.android.factory.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐条弹出显示评论（头像、昵称、内容）的弹幕view
 */

public class NewsDetailCommentDanmakuView extends RelativeLayout {
    /**
     * How many bubble heights each item rises; it also scales the fade and rise timings.
     */
    private int maxNum = 3;
    /**
     * Index into both list and mChildList, which grow in step.
     */
    private int currentIndex;
    private final int INIT_VIEW = 11;
    private final int START_ANIM = 22;
    /**
     * Cleared by hideDanmaku; addView and START_ANIM do nothing while it is false.
     */
    private boolean visibile;
    private View itemView;
    /**
     * Only the latest scale animator is kept, so cancel affects just the bubble currently scaling
     * in.
     */
    private ObjectAnimator scaleAnimator = null;
    private int listSize;
    private boolean isRepeat;
    private Context mContext;
    /**
     * Inflated bubbles in display order; destory nulls it, which halts the handler chain.
     */
    private List<View> mChildList;
    private List list;

    public NewsDetailCommentDanmakuView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NewsDetailCommentDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NewsDetailCommentDanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mChildList = new ArrayList<>();
        currentIndex = 0;
    }

    public void setData(List list, int maxNum) {
        this.list = list;
        listSize = list.size();
        // Clamped to the list size and raised to 2 when it would be 1, so a single item still
        // rises and fades. Example: 5 items with max 3 give 3, and 1 item gives 2.
        this.maxNum = listSize < maxNum ? listSize : maxNum;
        if (this.maxNum == 1) {
            this.maxNum = 2;
        }
        visibile = true;
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        // Pending steps of a previous list are dropped before the index resets, so they can't run
        // against the new data.
        mHandler.removeCallbacksAndMessages(null);
        init();
        if (getChildCount() > 0) {
            removeAllViews();
        }
        mHandler.sendEmptyMessageDelayed(INIT_VIEW, 0);
    }

    public void hideDanmaku() {
        visibile = false;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // INIT_VIEW runs regardless of visibility because addView checks it; START_ANIM needs
            // a bubble to exist at currentIndex.
            if (msg.what == INIT_VIEW) {
                addView();
            } else if (visibile && mChildList != null && currentIndex < mChildList.size()) {
                View view = null;
                if (msg.what == START_ANIM) {
                    view = mChildList.get(currentIndex);
                    initAnim(view);
                }
            }
        }
    };

    private void addView() {
        try {
            if (mChildList != null && visibile) {
                // Past the end nothing is added, but START_ANIM is still posted; the handler's
                // size check then skips it.
                if (currentIndex < listSize) {
                    View view = getItemView(currentIndex);
                    mChildList.add(view);
                }
                mHandler.sendEmptyMessageDelayed(START_ANIM, 30);
            }
        } catch (Exception e) {
        }
    }

    private View getItemView(int currentIndex) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Every bubble starts at the same spot; the stacking look comes only from the upward
        // translation in setAnim.
        lp.bottomMargin = Util.toDip(230);
        lp.leftMargin = Util.toDip(8);
        CommentBean item = (CommentBean) list.get(currentIndex);
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.news_danmu_item_layout, null);
        TextView danmu_comment_name = (TextView) itemView.findViewById(R.id.danmu_comment_name);
        TextView danmu_comment_content = (TextView) itemView.findViewById(R.id.danmu_comment_content);
        ImageView danmu_comment_avatar = (ImageView) itemView.findViewById(R.id.danmu_comment_avatar);
        danmu_comment_name.setText(item.getUserName());
        danmu_comment_content.setText(item.getContent());
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoaderUtil.loadingCircleImage(mContext, item.getAvatar(), danmu_comment_avatar, Util.toDip(36), Util.toDip(36), Util.toDip(20), R.drawable.comment_user_default_icon);
        } else {
            danmu_comment_avatar.setImageResource(R.drawable.comment_user_default_icon);
        }

        itemView.setLayoutParams(lp);
        return itemView;

    }

    private void initAnim(final View view) {
        scaleAnimator = ObjectAnimator.ofFloat(view, "scale", 0f, 1f).setDuration(700);
        // Grows out from the left edge, at a point 90 dp below the top.
        view.setPivotX(0);
        view.setPivotY(Util.toDip(90));
        //属性动画更新监听
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setScaleX((Float) animation.getAnimatedValue());
                view.setScaleY((Float) animation.getAnimatedValue());

            }
        });
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                try {
                    // Attached only when scaling begins, so the bubble never appears at full size
                    // first.
                    addView(view);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setAnim(view);
                // The next bubble starts as soon as this one has finished scaling, while this one
                // is still rising.
                currentIndex++;
                if (currentIndex < listSize) {
                    mHandler.sendEmptyMessageDelayed(INIT_VIEW, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        scaleAnimator.start();

    }

    private void setAnim(final View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        // Example with maxNum 3: the fade waits 800 ms and runs for 600 ms, while the rise moves
        // two bubble heights over 1400 ms.
        alphaAnimator.setStartDelay(((maxNum - 1) * 400));
        alphaAnimator.setDuration(((maxNum - 1) * 300)).start();

        ViewPropertyAnimator enterAnim = view.animate().translationY(-view.getMeasuredHeight() * (maxNum - 1))
                .setDuration((maxNum - 1) * 700);
        enterAnim.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                try {
                    // Once it has risen, the bubble is hidden and detached.
                    Util.setVisibility(view, View.GONE);
                    removeView(view);
                } catch (Exception e) {
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        enterAnim.start();
    }

    public void destory() {
        // With the list nulled, queued or late steps find nothing to add or animate.
        mChildList = null;
        removeAllViews();
        mHandler.removeCallbacksAndMessages(null);
    }
}
