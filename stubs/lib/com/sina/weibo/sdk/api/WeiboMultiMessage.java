// Stand-in for Sina Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk, not served): what one post holds.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
