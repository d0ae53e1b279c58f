/*
 * Concrete bottom bar that inflates its layout into itself and routes taps on the write-comment,
 * comment-count, favourite and share controls through one onClick, plus a toggle that reports the
 * danmu state. Every action is forwarded to the listener inherited from the base class; when none
 * is set, taps do nothing.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;

/**
 * 样式一的详情页底部栏
 */
public class NewsDetailBottomStyle1 extends NewsDetailBottomBaseView implements View.OnClickListener {
    /**
     * Must stay without an initializer: initView runs from the superclass constructor, before this
     * class's field initializers, and an initializer would then overwrite the value initView
     * assigned.
     */
    private TextView commentNum;

    public NewsDetailBottomStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_style1, this, true);
        commentNum = (TextView) findViewById(R.id.detail_bottom_comment_num);
        findViewById(R.id.detail_bottom_comment_write).setOnClickListener(this);
        commentNum.setOnClickListener(this);
        findViewById(R.id.detail_bottom_favor).setOnClickListener(this);
        findViewById(R.id.detail_bottom_share).setOnClickListener(this);
        ToggleButton danmu = (ToggleButton) findViewById(R.id.detail_bottom_danmu);
        // getDaftBullet already holds its value here because the base constructor computes it
        // before calling initView; a hidden toggle keeps its listener.
        Util.setVisibility(danmu, getDaftBullet() ? View.VISIBLE : View.GONE);
        danmu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is looked up when the toggle changes, so one set later through
                // setCallBackListener still receives the change.
                if (listener != null) {
                    listener.onDanmuAction(isChecked);
                }
            }
        });
    }

    @Override
    public void setCommentNum(String num) {
        commentNum.setText(num);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.detail_bottom_comment_write) {
            listener.onCommentAction();
        } else if (id == R.id.detail_bottom_comment_num) {
            listener.goCommentList();
        } else if (id == R.id.detail_bottom_favor) {
            listener.onFaverAction();
        } else if (id == R.id.detail_bottom_share) {
            listener.onShareAction();
        }
    }
}
