// Stand-in for Umeng update's UmengUpdateAgent (com.umeng.update, not served): there is never an
// update to show.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
