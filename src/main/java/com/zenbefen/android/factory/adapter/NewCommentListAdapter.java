/*
 * Backs a comment list. Each row is a CommentBaseView whose concrete style (1, 2 or 3) is chosen
 * from the global "attrs/commentStyle" setting. The adapter keeps its own CommentBean list, filled
 * by appendData and emptied by clearData, and getCount reads from that list. A new row view is
 * initialised once with the sign, FinalDb, module data, sizes, icons and the current Bundle. On
 * every bind it gets the report reasons, the item data and listeners. setIsNight must precede
 * setBundleData, and setBundleData must precede view creation, for the night flag and bundle to
 * reach new rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.views.CommentBaseView;
import com.zenbefen.android.factory.views.CommentStyle1;
import com.zenbefen.android.factory.views.CommentStyle2;
import com.zenbefen.android.factory.views.CommentStyle3;
import com.zenbefen.android.factory.views.CommentViewHolder;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class NewCommentListAdapter extends DataListAdapter {

    /**
     * Rows are served from this list, so data must arrive through appendData or clearData to be
     * shown.
     */
    private ArrayList<CommentBean> list = new ArrayList<CommentBean>();
    private Context mContext;
    private FinalDb fdb;
    private String sign;
    private ArrayList<ReasonBean> report_list;
    private DataRequestUtil mDataRequestUtil;
    private Bundle bundle;
    private Map<String, String> module_data;
    private boolean isNight;

    public NewCommentListAdapter(Context context,
                                 DataRequestUtil mDataRequestUtil, String sign,
                                 FinalDb fdb) {
        this.mContext = context;
        this.sign = sign;
        this.fdb = fdb;
        this.mDataRequestUtil = mDataRequestUtil;
        // Module settings are looked up by sign once and passed to every row view created later.
        module_data = ConfigureUtils.getModuleData(sign);
    }

    @Override
    public void appendData(ArrayList data) {
        // A null argument makes addAll throw; each call appends after existing items and refreshes
        // the list.
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentViewHolder holder;
        // A recycled convertView is assumed to be a CommentBaseView created by this adapter; the
        // cast happens before the null check.
        CommentBaseView commentBaseVeiw = (CommentBaseView) convertView;

        // Initialisation order matters: init supplies context, sign and db before initView fills
        // the holder, and the sizing and icons are applied afterwards to those bound views.
        if (convertView == null) {
            holder = new CommentViewHolder();
            commentBaseVeiw = getCommentView(mContext);
            commentBaseVeiw.init(mContext, sign, fdb);
            commentBaseVeiw.setModuleData(module_data);
            commentBaseVeiw.initView(holder, commentBaseVeiw);
            commentBaseVeiw.setSize();
            commentBaseVeiw.setItemIcons();
            // The bundle is read only when a row is first created, so rows already built keep the
            // bundle they received then.
            commentBaseVeiw.setBundle(bundle);
            commentBaseVeiw.setTag(holder);
        } else {
            holder = (CommentViewHolder) commentBaseVeiw.getTag();
        }
        // A null or empty report list is not passed on, so rows keep any list set earlier.
        if (report_list != null && report_list.size() > 0) {
            commentBaseVeiw.setReportList(report_list);
        }
        // The list size and position are passed in so the view can style items differently
        // depending on their place in the list.
        commentBaseVeiw.setData(holder, list.get(position), list.size(), position);
        commentBaseVeiw.setListener(holder, list.get(position));

        commentBaseVeiw.setCommentItemListner(new CommentBaseView.ICommentItemClickListener() {

            @Override
            public void onReplyAction() {

            }

            @Override
            public void onReportAction() {
            }

            // A praise action redraws every row so the changed praise state becomes visible.
            @Override
            public void onPraiseAction() {
                notifyDataSetChanged();
            }
        });

        return commentBaseVeiw;
    }


    /**
     * "CompCommentStyle2" and "CompCommentStyle3" select those styles; any other value, including
     * the "default" fallback, gives CommentStyle1.
     */
    private CommentBaseView getCommentView(Context context) {
        String commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");

        CommentBaseView commentBaseView;

        if (TextUtils.equals("CompCommentStyle2", commentStyle)) {
            commentBaseView = new CommentStyle2(context);
        } else if (TextUtils.equals("CompCommentStyle3", commentStyle)) {
            commentBaseView = new CommentStyle3(context);
        } else {
            commentBaseView = new CommentStyle1(context);
        }

        return commentBaseView;
    }

    /**
     * The flag is only read when setBundleData builds the bundle.
     */
    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
    }

    /**
     * Replacing the reasons triggers a refresh so the visible rows receive them on rebind.
     */
    public void setReportList(ArrayList<ReasonBean> report_list) {
        this.report_list = report_list;
        notifyDataSetChanged();
    }

    /**
     * A new Bundle replaces the old one each call, and it is handed only to rows created
     * afterwards.
     */
    public void setBundleData(String uniqueId, String cmid, String contentId, String mod_id, String app_id, String column_id,
                              String content_title,String cid) {
        bundle = new Bundle();
        bundle.putString("sign", uniqueId);
        bundle.putString("cmid", cmid);
        bundle.putString("content_id", contentId);
        // The content id is stored under both "content_id" and "contentid".
        bundle.putString("contentid",contentId);
        bundle.putString("mod_uniqueid", mod_id);//模块id
        bundle.putString("app_uniqueid", app_id);//来自哪个应用
        bundle.putString("column_id", column_id);
        bundle.putString("content_title", content_title);
        bundle.putString("cid",cid);
        bundle.putBoolean("is_night_mode", isNight);//夜间模式 true 开
    }
}
