// Stand-in for the Tencent Weibo SDK's Util (com.tencent.weibo.sdk, not served): the SDK keeps its
// sign-in in its own preferences, which clearSharePersistent empties.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

    public static void clearSharePersistent(Context context) {
        context.getSharedPreferences("Tencent_weibo", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
