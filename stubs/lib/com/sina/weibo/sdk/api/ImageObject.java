// Stand-in for Sina Weibo SDK's ImageObject (com.sina.weibo.sdk, not served): a post's picture.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
