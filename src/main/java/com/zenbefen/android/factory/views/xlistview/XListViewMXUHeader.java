/*
 * Draws a pull-to-refresh header whose visible height the list sets directly, with an optional
 * advert image and an animated sun icon that moves along a circular arc. The arc is centred on
 * half the screen width and its radius, group, starts at half the width and grows to the largest
 * pull distance seen. setState places the icon for each state, and finishAnimation bounces it down
 * the right side of the arc. The inDownAnim flag, set on start and cleared by a delayed handler
 * post, blocks overlapping bounces.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

public class XListViewMXUHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    /**
     * Stored by setTopExtraMargin but not read anywhere in this class.
     */
    private int topExtraMargin = 0;
    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private ImageView mADImageView;
    private int ad_Height = 0;
    private Context context;
    /**
     * Latest pull distance, updated by both setState and finishAnimation.
     */
    private float totalHeight;
    /**
     * Radius of the icon's arc; it only grows, so a long pull widens the arc for every later pull.
     */
    private float group;

    public XListViewMXUHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewMXUHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // 初始情况，设置下拉刷新view高度为0
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mxu_xlistview_header, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);
        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        ThemeUtil.loadGif(getContext(),mArrowImageView,R.raw.mxu_header_sun);
        group=0.5f*Variable.WIDTH;
        initADImage();
    }

    /**
     * Returns 0 unless initADImage showed the advert.
     */
    public int getAd_Height() {
        return ad_Height;
    }

    private void initADImage() {
        if (Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            // The advert is 30% as tall as the screen is wide, e.g. 1080 wide gives 324.
            ad_Height = (int) (Variable.WIDTH * 0.3);
            Util.setVisibility(mADImageView, View.VISIBLE);
            LinearLayout.LayoutParams adimgpar = (LinearLayout.LayoutParams) mADImageView.getLayoutParams();
            adimgpar.height = ad_Height;
            mADImageView.setLayoutParams(adimgpar);
            ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, ad_Height);
        }
    }

    public void setState(int state, int distance, float height) {
        totalHeight = distance;
        if (distance > group) {
            group = distance;
        }
        switch (state) {
            case STATE_NORMAL:
                // When this offset is negative, the icon is placed at the raw distance instead.
                float y_pos = totalHeight - height + Util.toDip(10);
                mArrowImageView.setY(y_pos<0?totalHeight:y_pos);
                // The icon sits on the left half of the arc. With width 1080, group 540, distance
                // 200 and height 100: groupY is 440, sqrt(540² − 440²) ≈ 313, so x ≈ 540 − 313 =
                // 227, before the toDip(10) shift.
                float groupY=group-totalHeight+height;
                double x=(Variable.WIDTH / 2)-Math.sqrt(group*group-groupY*groupY);
                mArrowImageView.setX((float) x-Util.toDip(10));
                break;
            case STATE_READY:
                // Ready and refreshing both pin the icon at the top centre.
                mArrowImageView.setX(Variable.WIDTH / 2-Util.toDip(10));
                mArrowImageView.setY(Util.toDip(10));
                break;
            case STATE_REFRESHING:
                mArrowImageView.setX(Variable.WIDTH / 2-Util.toDip(10));
                mArrowImageView.setY(Util.toDip(10));
                break;
            default:
                break;
        }

    }

    public void setTopExtraMargin(int topExtraMargin) {
        this.topExtraMargin = topExtraMargin;
    }

    public int getVisiableHeight() {
        return mContainer.getHeight();
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0 before they reach the layout params.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    private boolean inAnim = false;
    private boolean inDownAnim = false;

    public void finishAnimation(float height) {
        if (inDownAnim)
            return;
        totalHeight = height;
        if (height > group) {
            group = height;
        }
        inDownAnim = true;
        // One keyframe per pixel of travel: with totalHeight 90 and toDip(10) = 30, there are 120
        // frames at fractions 1/120, 2/120 … 1, and Y runs from 31 to 150.
        int count = (int) totalHeight + Util.toDip(10);
        Keyframe[] keyframes = new Keyframe[(int) totalHeight+Util.toDip(10)];
        float step = 1f / count;
        float number = step;
        for (int i = 0; i < keyframes.length; i++) {
            keyframes[i] = Keyframe.ofFloat(number, i + 1 + Util.toDip(10));
            number += step;
        }

        // The same array is refilled because ofKeyframe has already taken the Y values.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("Y", keyframes);
        number = step;
        for (int i = 0; i < keyframes.length; i++) {
            keyframes[i] = Keyframe.ofFloat(number, getX(i + 1));
            number += step;
        }

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("X", keyframes);
        ObjectAnimator yxBouncer = ObjectAnimator.ofPropertyValuesHolder(mArrowImageView, pvhX, pvhY)
                .setDuration(800);
        yxBouncer.setInterpolator(new BounceInterpolator());
        yxBouncer.start();
        // The flag clears after 1000 ms, later than the 800 ms animation, so calls during the
        // bounce are ignored.
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                inDownAnim = false;
            }
        }, 1000);
    }

    private float getX(float distance) {
        // Right half of the same arc: with group 540 and distance 100, groupY is 440 and the
        // result is about 540 + 313 = 853.
        float groupY=group-distance;
        double x=(Variable.WIDTH / 2)+Math.sqrt(group*group-groupY*groupY);
        return (float) x;
    }

}
