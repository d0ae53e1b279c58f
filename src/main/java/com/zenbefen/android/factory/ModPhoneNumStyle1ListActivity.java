/*
 * Shows the phone-book entries of one category, loaded in one request with paging turned off. Each
 * successful response replaces the whole adapter content with the parsed MobileBean list. The
 * adapter asks this activity for each row through ItemViewCallBack. A tap on a row opens the
 * detail page with the entry id and the category image from the extras.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 电话本某一分类的号码列表页（外链 "<sign>/ModPhoneNumStyle1List?name=…&id=…&imgUrl=…"）：标题为分类名，
 * 每行一个号码条目，点击打开它的详情页；加载失败时显示失败层，点击重试
 */
public class ModPhoneNumStyle1ListActivity extends BaseSimpleActivity implements DataLoadListener, DataListAdapter.ItemViewCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(bundle.getString("name"));
        // The whole screen is built in code; this layout is the content view.
        ListViewLayout listViewLayout = new ListViewLayout(mContext, null);
        listViewLayout.setListLoadCall(this);
        listViewLayout.setAdapter(new DataListAdapter(this));
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Pull-up loading is off; onLoadMore ignores isRefresh, so any call reloads the whole
        // category.
        listViewLayout.getListView().setPullLoadEnable(false);
        setContentView(listViewLayout);
        // Called after the load callback and adapter are set, so the first load can reach
        // onLoadMore and fill this adapter.
        listViewLayout.firstLoad();
    }

    @Override
    public void onLoadMore(final DataListView listView, boolean isRefresh) {
        // The configured URL must already carry a query string, because the id is joined with '&';
        // for id 12 this appends "&id=12".
        String url = ConfigureUtils.getUrl(api_data, "phone_know_list") + "&id=" + bundle.getString("id");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Clearing first makes a refresh replace the rows rather than add duplicates;
                // appendData leaves the list empty if parsing gives null.
                listView.getAdapter().clearData();
                listView.getAdapter().appendData(MobileJsonUtil.getMobileList(json));
                listView.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Shows the error message, then switches the layout to its failure layer.
                ValidateHelper.showFailureError(ModPhoneNumStyle1ListActivity.this, error);
                ((ListViewLayout) listView).showFailure();
            }
        });
    }

    /**
     * 一行：条目名称，点击时把条目 id 和分类图标（详情页没有图片时用）交给详情页
     */
    @Override
    public View getItemView(DataListAdapter adapter, int position, View convertView, ViewGroup parent) {
        // A new TextView is built for every row; convertView is not reused.
        final MobileBean bean = (MobileBean) adapter.getItem(position);
        TextView row = Util.getNewTextView(mContext);
        row.setText(bean.getTitle());
        row.setTextSize(15);
        // 15 dp of padding on each side, converted through Util.toDip.
        row.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(15));
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", bean.getId());
                // The category image from this page's own extras is passed on as indexUrl.
                map.put("indexUrl", bundle.getString("imgUrl"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1Detail", map), "", "", null);
            }
        });
        return row;
    }

    /**
     * 有内容且不是错误信息时为 true；否则提示接口给的错误信息，没有时提示 errText
     */
    public static boolean isValidData(Context context, String json, String errText) {
        return ValidateHelper.isHogeValidData(context, json, errText);
    }
}
