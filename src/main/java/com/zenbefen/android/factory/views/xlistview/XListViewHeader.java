/*
 * Pull-to-refresh header whose inflated container starts at height 0 and is resized by XListView
 * through setVisiableHeight. Bottom gravity keeps the content against the bottom edge as it grows.
 * setState moves between normal, ready and refreshing, swapping the arrow and progress views,
 * rotating the arrow and changing the hint. mState holds the last state so animations play only on
 * real transitions.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;

/**
 * 下拉刷新的头部：箭头、提示文字和上次更新时间。高度为 0 时不可见，下拉时由列表改变高度。
 */
public class XListViewHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    /**
     * Duration in milliseconds of each arrow flip.
     */
    private static final int ROTATE_ANIM_DURATION = 180;

    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mTimeTextView;
    /**
     * Starts at normal, so an initial setState(STATE_NORMAL) returns at once.
     */
    private int mState = STATE_NORMAL;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 初始高度为 0
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Inflated without a parent; the 0-height params passed to addView replace its own, so the
        // header takes no space until pulled.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);

        // Looked up from this layout, which now contains the inflated container.
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        mTimeTextView = (TextView) findViewById(R.id.xlistview_header_time);
        mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the arrow at -180 degrees after the 180 ms turn, so it stays pointing
        // up while ready.
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        // The reverse turn, from -180 back to 0, played when going from ready back to normal.
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    /**
     * 0 下拉刷新，1 松开刷新，2 正在刷新
     */
    public void setState(int state) {
        // Repeated calls with the same state return early, so XListView can call this on every
        // move without restarting the animations.
        if (state == mState) {
            return;
        }
        // Refreshing stops and hides the arrow and shows progress; every other state shows the
        // arrow and hides progress.
        if (state == STATE_REFRESHING) {
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case STATE_NORMAL:
                // The arrow turns back down only when leaving ready. Coming from refreshing it is
                // just reset, because it was hidden and not rotated.
                if (mState == STATE_READY) {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                } else if (mState == STATE_REFRESHING) {
                    mArrowImageView.clearAnimation();
                }
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    mArrowImageView.clearAnimation();
                    // Any running rotation is cleared first so the up turn starts from a known
                    // angle.
                    mArrowImageView.startAnimation(mRotateUpAnim);
                    mHintTextView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                break;
        }
        // Saved last, so the checks above compare against the previous state.
        mState = state;
    }

    /**
     * 上次更新时间，空时不显示
     */
    public void setRefreshTime(String time) {
        // A null or empty time hides the line with GONE, so it takes no space.
        if (TextUtils.isEmpty(time)) {
            mTimeTextView.setVisibility(View.GONE);
        } else {
            // The localized last-time label is put in front of the caller's text.
            mTimeTextView.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
            mTimeTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setVisiableHeight(int height) {
        // A negative height, such as from shrinking past the top, clamps to 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    /**
     * 当前设置的高度（还没有布局时也准确）
     */
    public int getVisiableHeight() {
        // Only initView and setVisiableHeight set this height, both with 0 or more, so callers can
        // do arithmetic on it.
        return ((LayoutParams) mContainer.getLayoutParams()).height;
    }
}
