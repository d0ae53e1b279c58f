package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带标题栏的二级页面，BaseSimpleFragment 的页面版
 */
public class BaseSimpleActivity extends HogeActionBarActivity {
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected LinearLayout mRequestLayout, mLoadingFailureLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
    }

    /**
     * 找到内容布局中的加载中层和加载失败层，setContentView 之后调用
     */
    public void initBaseViews() {
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
    }

    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showToast(String msg) {
        CustomToast.showToast(mContext, msg, 0, 0);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, 0, type);
    }

    public void showToast(int msg, int type) {
        CustomToast.showToast(mContext, msg, 0, type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LoginUtil.getInstance(mContext).onEventMainThread(event);
    }

    //需要响应该事件的子类请重写
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }
}
