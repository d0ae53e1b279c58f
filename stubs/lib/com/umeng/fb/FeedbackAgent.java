// Stand-in for Umeng feedback's FeedbackAgent (com.umeng.fb, not served): nothing to sync.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }
}
