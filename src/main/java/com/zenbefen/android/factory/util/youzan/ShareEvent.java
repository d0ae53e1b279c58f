/*
 * Handles the Youzan web bridge's share-data event. It checks the goods share model, copies its
 * title, description, link and image into a Bundle, and opens the app's share screen with that
 * Bundle.
 */
package com.zenbefen.android.factory.util.youzan;

import android.os.Bundle;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;

public final class ShareEvent extends ShareDataEvent{
    private boolean isNewStyle;

    public ShareEvent(boolean isNewStyle) {
        this.isNewStyle = isNewStyle;
    }

    @Override
    public void call(IBridgeEnv hook, GoodsShareModel data) {
        // A null model shows an error toast and stops here.
        if (data == null) {
            CustomToast.showToast(hook.getActivity(), "分享消息获取失败!", 0, 101);
            return;
        }

        String title = data.getTitle();
        String desc = data.getDesc();
        String link = data.getLink();
        String imageUrl = data.getImgUrl();

        // Without a title or link nothing is shared and no message is shown; the description and
        // image may be empty.
        if (Util.isEmpty(title) || Util.isEmpty(link)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", desc);
        bundle.putString("content_url", link);
        bundle.putString("pic_url", imageUrl);
        // The sign passed on comes from the host activity's "extra" bundle, or is null when that
        // bundle is absent.
        Bundle extra = hook.getActivity().getIntent().getBundleExtra("extra");
        Go2Util.goShareActivity(hook.getActivity(), extra == null ? null : extra.getString("sign"), bundle, null);
    }
}
